// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.OverlayOptions), which no registry serves.
package com.baidu.mapapi.map;

/**
 * How to make an overlay.
 */
public abstract class OverlayOptions {

	abstract Overlay build();
}
