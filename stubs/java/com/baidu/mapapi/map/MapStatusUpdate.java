// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MapStatusUpdate), which no registry serves.
// A change of where the map looks; the map draws nothing, so it carries nothing.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
}
