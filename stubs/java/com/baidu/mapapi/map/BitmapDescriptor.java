// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BitmapDescriptor), which no registry serves.
package com.baidu.mapapi.map;

/**
 * An image for a marker or the location dot; the map draws nothing, so it holds none.
 */
public class BitmapDescriptor {
}
