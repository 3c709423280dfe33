/*
 * Shows a map page with one marker, placed either at coordinates passed in the intent extras or at
 * the result of geocoding an address string, while a location layer tracks the device position.
 * onCreate wires the parts in order: the icon radio group, the map, a location client that feeds
 * MyLocationListenner, and then one of the two marker paths, chosen by intentFlag. The geocoding
 * path is asynchronous, so its marker appears later, in onGetGeoCodeResult. The lifecycle
 * callbacks forward to the map view, and onDestroy stops the location client and the geocoder
 * before tearing down the map.
 */
package com.brinevik.mbank.lz.eliveeout.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.brinevik.logs.Logs;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.utils.StringUtil;

public class WebMapActivity extends Activity implements OnGetGeoCoderResultListener {
	/**
	 * 地图定位监听器
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// mMapView is nulled in onDestroy, so a fix that arrives after teardown is dropped
			// here instead of touching a destroyed map.
			if (location == null || mMapView == null)
				return;
			// Accuracy and coordinates come from the fix, but direction is a fixed 100, so the
			// location arrow does not follow the device heading.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Only the first fix recenters the map. Later fixes just move the location dot, so the
			// view is not pulled back each time the user pans.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

		    public void onReceivePoi(BDLocation poiLocation) {
		}
				
	}
	
	/**
	 * Created when the field is initialised, so it already exists when onCreate registers it with
	 * mLocClient.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
		
	private MapView mMapView = null;
	private BaiduMap mBaiduMap = null;
	private ImageView title_normal_iv_back;
	private TextView  title_normal_tv_title;
	private BitmapDescriptor mCurrentMarker;  // 定位图标
	RadioGroup.OnCheckedChangeListener radioButtonListener = null;
	private BitmapDescriptor blueDotIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.bluedot);
	private com.baidu.mapapi.map.MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * The first fix in MyLocationListenner clears this flag, and it stays false for the rest of
	 * the activity's life.
	 */
	boolean isFirstLoc = true;// 是否首次定位

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webmap_xml);
		// 获取传递过来的数据
		Bundle bundle = this.getIntent().getExtras();
		RadioGroup group = (RadioGroup) this.findViewById(R.id.radioGroup);
		radioButtonListener = new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Two separate ifs test the checked id, so any other id leaves the location icon
				// unchanged.
				if (checkedId == R.id.defaulticon) {
					// 传入null则，恢复默认图标
					mCurrentMarker = null;
					mBaiduMap
							.setMyLocationConfigeration(new MyLocationConfiguration(
									mCurrentMode, true, null));
				}
				if (checkedId == R.id.customicon) {
					// 修改为自定义marker
					mCurrentMarker = BitmapDescriptorFactory
							.fromResource(R.drawable.icon);
					mBaiduMap
							.setMyLocationConfigeration(new MyLocationConfiguration(
									mCurrentMode, true, mCurrentMarker));
				}
			}
		};
		group.setOnCheckedChangeListener(radioButtonListener);
		mMapView = (MapView) findViewById(R.id.bmapView);
		// 获取地图控制器
		mBaiduMap = mMapView.getMap();
		// 设置地图类型
		mBaiduMap.setMapType(1);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		/* 创建定位客户端LocationClient,然后需要通过LocationClient 调start()方法采集数据,
		   采集到的数据的返回由BDLocationListener类进行处理.*/
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		// GPS, the bd09ll coordinate type and a scan span of 1000 are set before start(), so the
		// first request already uses them and fixes keep arriving at myListener.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// 控制地图缩放级别
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		// The zoom is applied at once with setMapStatus, while the first location fix later
		// recenters with an animation.
		mBaiduMap.setMapStatus(msu);
		// intentFlag为1时直接按坐标标注，否则按地址检索坐标
		int intentFlag = bundle.getInt("intentFlag");
		// Bundle.getInt gives 0 for a missing key, so an intent without intentFlag, or with any
		// value other than 1, takes the geocoding branch.
		if (intentFlag == 1) {
			// Missing coordinate keys read as 0.0. initOverlay uses posX as the longitude and posY
			// as the latitude.
			Double posX = bundle.getDouble("posX");
			Double posY = bundle.getDouble("posY");
			initOverlay(posX, posY);
		}else {
			/*
			 * 地理编码是指将地址转化成地理坐标的过程，通过地址检索结果获取相应的经纬度信息。
			 * 通过 GeoCoder创建一个搜索实例，并设置结果监听。
			 */
			mSearch = GeoCoder.newInstance();
			// The activity itself is the result listener, so the outcome arrives in
			// onGetGeoCodeResult.
			mSearch.setOnGetGeoCodeResultListener(this);
			// Kept in a field because the marker click handler in onGetGeoCodeResult shows this
			// text later.
			addressDetail = bundle.getString("addressDetail");
			// With a null or empty address no search is sent, so neither a marker nor an error
			// toast appears, and the map stays on the device location.
			if(StringUtil.isNotEmpty(addressDetail)){
				mSearch.geocode(new GeoCodeOption().city(
						"兰州").address(addressDetail));
			}
		}
		title_normal_iv_back = (ImageView) findViewById(R.id.title_normal_iv_back);
		title_normal_iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back icon in the title bar closes the activity; onDestroy then releases the
				// map resources.
				WebMapActivity.this.finish();
			}
		});
		title_normal_tv_title = (TextView) findViewById(R.id.title_normal_tv_title);
		title_normal_tv_title.setText(getResources().getString(R.string.webmapactivity_title));
	}
	LocationClient mLocClient;
	GeoCoder mSearch = null; // 搜索模块
	private String addressDetail;
	
	/**
	 * Adds the blue-dot marker, centers the map on it without animation, and installs the click
	 * and drag handlers. For example, posX 103.8 and posY 36.0 give LatLng(36.0, 103.8), that is
	 * latitude 36.0 and longitude 103.8.
	 */
	private void initOverlay(double posX,double posY) {
		LatLng llA = new LatLng(posY,posX);
		Log.d("TAG", "posX===" + posX);
		Log.d("TAG", "posY==" + posY);
		OverlayOptions ooA = new MarkerOptions().position(llA).icon(blueDotIcon);
		// Final so that the click handler can compare the tapped marker with it by identity.
		final Marker mMarker = (Marker) mBaiduMap.addOverlay(ooA);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(llA);
		mBaiduMap.setMapStatus(u);
		// 添加图标点的点击事件
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// A new Button is built on each tap and becomes the content view of the info
				// window.
				Button button = new Button(getApplicationContext());
				if (marker == mMarker) {
					button.setText("" + marker.getExtraInfo());
					LatLng ll = marker.getPosition();
					InfoWindow mInfoWindow = new InfoWindow(button, ll, -47);
					mBaiduMap.showInfoWindow(mInfoWindow);
				}
				// Returning true marks every tap as handled, including taps on markers other than
				// this one.
				return true;
			}
		});
		// 添加图标点的拖拽事件
		mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
			
			@Override
			public void onMarkerDragStart(Marker marker) {
				
			}
			
			@Override
			public void onMarkerDragEnd(Marker marker) {
				
			}
			
			@Override
			public void onMarkerDrag(Marker marker) {
				
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Forwarded so that the map view pauses and resumes together with the activity.
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mLocClient is always created in onCreate, but mSearch only on the geocoding branch,
		// hence the null check below.
		mLocClient.stop();
		if (mSearch != null) {
			mSearch.destroy();
		}
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// Nulling the field lets MyLocationListenner ignore any fix that arrives after this point.
		mMapView = null;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null result, or any error code other than NO_ERROR, leads to the generic failure
		// toast.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			OverlayOptions ooB = new MarkerOptions().position(result
					.getLocation()).icon(
					BitmapDescriptorFactory
							.fromResource(R.drawable.bluedot));
			// Final so the click handler can recognise this marker by identity. Taps on other
			// markers still return true but show nothing.
			final Marker mMarkerB = (Marker) (mBaiduMap
					.addOverlay(ooB));
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(result
					.getLocation());
			mBaiduMap.setMapStatus(u);
			mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					Button button = new Button(getApplicationContext());
					// The label is the address text that was searched for, not text from the
					// geocoded result.
					button.setText(addressDetail);
					if (marker == mMarkerB) {
						LatLng ll = marker.getPosition();
						InfoWindow mInfoWindow = new InfoWindow(button,
								ll, -47);
						mBaiduMap.showInfoWindow(mInfoWindow);
					}
				
					return true;
				}
			});
			Logs.d("TAG", "latitude===" + result.getLocation().latitude);
			Logs.d("TAG", "longitude====" + result.getLocation().longitude);
		}else {
			Toast.makeText(WebMapActivity.this,
					getResources().getString(R.string.Toast_text2), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Handles reverse-geocoding results much like forward ones, but shows the returned address
		// in a toast instead of wiring a click handler.
		if (result != null
				&& result.error == SearchResult.ERRORNO.NO_ERROR) {
			mBaiduMap.addOverlay(new MarkerOptions().position(
					result.getLocation()).icon(
					BitmapDescriptorFactory
							.fromResource(R.drawable.bluedot)));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory
					.newLatLng(result.getLocation()));
			Toast.makeText(WebMapActivity.this,
					result.getAddress(), Toast.LENGTH_LONG).show();
		}else {
			Toast.makeText(WebMapActivity.this,
					getResources().getString(R.string.Toast_text2), Toast.LENGTH_LONG).show();
		}
		
	}

}
