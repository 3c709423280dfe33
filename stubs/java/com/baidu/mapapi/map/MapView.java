// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MapView), which no registry serves (the real
// one renders map tiles with native libraries). A plain view holding its BaiduMap; nothing is drawn.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** Nothing is drawn, so there is nothing to pause. */
	public void onPause() {
	}

	/** Nothing is drawn, so there is nothing to resume. */
	public void onResume() {
	}

	/** Drops what the map shows. */
	public void onDestroy() {
		map.clear();
	}
}
