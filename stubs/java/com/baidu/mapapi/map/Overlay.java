// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.Overlay), which no registry serves.
package com.baidu.mapapi.map;

/**
 * Something drawn on the map, made by BaiduMap.addOverlay from its options.
 */
public abstract class Overlay {
}
