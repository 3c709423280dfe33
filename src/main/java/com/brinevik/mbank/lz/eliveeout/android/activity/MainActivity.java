/*
 * Hosts the app's pages, switches them from the bottom tab group, and fills the side drawer with
 * either a login view or a menu grid, depending on whether the user is logged in. On create it
 * shows the home choice page and asks the server for version data, which it stores in AppConstants
 * for the more page. showLoginInfo opens or closes the drawer, both when a page calls it and when
 * a SlidingMenuToggleEvent arrives. After the drawer closes, it rebuilds the drawer and may open a
 * URL left pending in AppConstants. Each touch goes to the registered listeners before normal
 * dispatch.
 */
package com.brinevik.mbank.lz.eliveeout.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.brinevik.android.activity.YTFragmentActivity;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.entity.UpdateVersion;
import com.brinevik.mbank.lz.eliveeout.android.fragment.fragment.event.SlidingMenuToggleEvent;
import com.brinevik.mbank.lz.eliveeout.android.fragment.fragment.home.HomeFragment;
import com.brinevik.mbank.lz.eliveeout.android.fragment.fragment.home.HomePreFragment;
import com.brinevik.mbank.lz.eliveeout.android.fragment.fragment.more.MoreFragment;
import com.brinevik.mbank.lz.eliveeout.android.fragment.fragment.search.SearchFragment;
import com.brinevik.mbank.lz.eliveeout.android.fragment.listener.FragmentListener;
import com.brinevik.mbank.lz.eliveeout.android.fragment.vo.GridviewMenuAdapter;
import com.brinevik.mbank.lz.eliveeout.android.fragment.vo.MenuItem;
import com.brinevik.mbank.lz.eliveeout.android.fragment.vo.SearchMenuFactory;
import com.brinevik.mbank.lz.eliveeout.android.plugin.NativePlugin;
import com.brinevik.mbank.lz.eliveeout.android.view.LoginView;
import com.brinevik.mbank.lz.eliveeout.consts.AppConstants;
import com.brinevik.mbank.lz.eliveeout.consts.Constans;
import com.brinevik.mbank.lz.eliveeout.service.ServiceCode;
import com.brinevik.mbank.lz.eliveeout.utils.UserManager;
import com.brinevik.mbank.lz.eliveeout.utils.webview.WebViewFragment;
import com.brinevik.service.APPResponseHandler;
import com.brinevik.service.APPRestClient;
import com.brinevik.service.ServiceUrlManager;
import com.brinevik.service.YTRequestParams;
import com.brinevik.utils.AndroidUtil;

import java.util.ArrayList;

/**
 * 主界面：页面容器、底部标签栏（首页、我的、更多）和侧边菜单（未登录时为登录，登录后为菜单）
 */
public class MainActivity extends YTFragmentActivity implements FragmentListener,
		HomePreFragment.FragmentListener, RadioGroup.OnCheckedChangeListener {

	/** 触摸事件监听，页面用来收起软键盘 */
	public interface MyOnTouchListener {
		public boolean onTouch(MotionEvent ev);
	}

	/**
	 * One instance is reused each time the home tab is checked, while the other tabs build a new
	 * page on every check.
	 */
	public HomeFragment homefragment = new HomeFragment();

	private RadioGroup rg;
	private DrawerLayout drawerLayout;
	private FrameLayout menuLayout;
	private LoginView loginView;
	/**
	 * Called in registration order on every touch by dispatchTouchEvent.
	 */
	private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		rg = (RadioGroup) findViewById(R.id.main_tab_rg);
		drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer);
		menuLayout = (FrameLayout) findViewById(R.id.main_side_menu);
		rg.setOnCheckedChangeListener(this);
		// Runs after menuLayout is looked up, since it clears and refills that container.
		changeSliding();
		// 启动时先选择进入网页门户还是首页
		changeFragment(new HomePreFragment(), false);
		checkVersion();
	}

	public RadioGroup getRG() {
		return rg;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rbTabHome:
			changeFragment(homefragment, false);
			break;
		case R.id.rbTabMy:
			changeFragment(new SearchFragment(), false);
			break;
		case R.id.rbTabMore:
			changeFragment(new MoreFragment(), false);
			break;
		default:
			break;
		}
	}

	/**
	 * 首页选择页的点击：进入首页时标签栏选中首页（不再切换页面，选择页自己打开首页）
	 */
	@Override
	public void fragmentOnclick(int resId) {
		// The listener is detached so that check and clearCheck below do not fire onCheckedChanged
		// and switch the page a second time. It is restored afterwards.
		rg.setOnCheckedChangeListener(null);
		if (resId == R.id.home_but) {
			rg.check(R.id.rbTabHome);
		} else {
			// Any other button leaves no tab checked.
			rg.clearCheck();
		}
		rg.setOnCheckedChangeListener(this);
	}

	/**
	 * 打开或关闭侧边菜单
	 */
	@Override
	public void showLoginInfo() {
		if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawer(GravityCompat.START);
			// 登录后关闭菜单：菜单换成登录后的样子，打开登录前点击的链接（登录回调在关闭菜单之后才设置跳转标志）
			drawerLayout.post(new Runnable() {
				@Override
				public void run() {
					changeSliding();
					openJumpUrl();
				}
			});
		} else {
			drawerLayout.openDrawer(GravityCompat.START);
		}
	}

	/**
	 * 按登录状态刷新侧边菜单：未登录显示登录，登录后显示菜单
	 */
	public void changeSliding() {
		// Clearing first means each call leaves exactly one child in the drawer: the grid or the
		// login view.
		menuLayout.removeAllViews();
		if (UserManager.getInstance().isLogin()) {
			ArrayList<MenuItem> menus = SearchMenuFactory.getInstance().getMineMenus();
			int size = menus.size();
			String[] ids = new String[size];
			Integer[] images = new Integer[size];
			String[] names = new String[size];
			String[] flags = new String[size];
			// The four arrays are parallel: index i of each describes the same menu item.
			for (int i = 0; i < size; i++) {
				MenuItem item = menus.get(i);
				ids[i] = item.getMenuId();
				images[i] = item.getImgResId();
				names[i] = item.getName();
				flags[i] = item.getFlag();
			}
			GridView gridView = (GridView) getLayoutInflater().inflate(R.layout.side_menu_grid,
					menuLayout, false);
			gridView.setAdapter(new GridviewMenuAdapter(ids, images, names, flags, this));
			menuLayout.addView(gridView);
		} else {
			// Built lazily on first need and then kept across calls.
			if (loginView == null) {
				loginView = new LoginView(this);
			}
			menuLayout.addView(loginView.getView());
		}
	}

	private void openJumpUrl() {
		// The jump happens only when the flag and the URL are both set and the user is logged in.
		// Both are cleared before the page opens, so each pending URL is opened once.
		if (AppConstants.isNotTurnToLogin && AppConstants.JUMP_URL != null
				&& UserManager.getInstance().isLogin()) {
			String url = AppConstants.JUMP_URL;
			AppConstants.JUMP_URL = null;
			AppConstants.isNotTurnToLogin = false;
			Bundle bundle = new Bundle();
			// A URL starting with http, which includes https, is used as is; anything else is
			// treated as relative to WEB_ROOT.
			bundle.putString("URL", url.startsWith("http") ? url : Constans.WEB_ROOT + url);
			WebViewFragment fragment = new WebViewFragment();
			fragment.setArguments(bundle);
			changeFragment(fragment, true);
		} else if (UserManager.getInstance().isLogin() && getCurrentFragment() instanceof SearchFragment) {
			// 在“我的”页登录后显示我的页面
			changeFragment(new SearchFragment(), false);
		}
	}

	/**
	 * 检查新版本，结果给更多页的“检查更新”
	 */
	private void checkVersion() {
		APPRestClient.post(ServiceUrlManager.getServiceAbsUrl(ServiceCode.UPDATE_VERSION),
				new YTRequestParams(0), new APPResponseHandler<UpdateVersion>(UpdateVersion.class) {

					@Override
					public void onSuccess(UpdateVersion result) {
						String current = AndroidUtil.getAppVersion(MainActivity.this);
						// True only when the server's version is strictly newer; a null on either
						// side leaves it false.
						AppConstants.UPDATE_VERSION = result.getNEW_VER() != null && current != null
								&& compareVersion(result.getNEW_VER(), current) > 0;
						AppConstants.UPDATE_VERSION_URL = result.getUrl();
						AppConstants.UPDATE_VERSION_CONTENT = result.getCONTENT();
					}

					// On failure the stored update values are left as they were.
					@Override
					public void onFailure(String errorCode, String errorMsg) {
					}
				});
	}

	/** 按点分的数字逐段比较版本号 */
	static int compareVersion(String a, String b) {
		// split takes a regular expression, so the dot is escaped.
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			// Each non-digit becomes 0, so "2b" reads as 20, and a missing segment counts as 0, so
			// "1.2" equals "1.2.0". For example, "1.10" against "1.9" ties on 1, then returns 1
			// because 10 > 9, the opposite of a plain string comparison.
			int va = i < pa.length ? Integer.parseInt(pa[i].replaceAll("\\D", "0")) : 0;
			int vb = i < pb.length ? Integer.parseInt(pb[i].replaceAll("\\D", "0")) : 0;
			if (va != vb) {
				return va < vb ? -1 : 1;
			}
		}
		return 0;
	}

	public void registerMyOnTouchListener(MyOnTouchListener listener) {
		onTouchListeners.add(listener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		for (MyOnTouchListener listener : onTouchListeners) {
			// The listeners' return values are ignored, so none of them can stop the event from
			// reaching super.
			listener.onTouch(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the drawer open, back only closes it and consumes the key; otherwise the default
		// handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawer(GravityCompat.START);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 拍照、相册的结果交给当前页面 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed on with the shared webView, whatever its request code.
		NativePlugin.onImageResult(this, AppConstants.webView, requestCode, resultCode, data);
	}

	@Override
	public void onEvent(Object event) {
		super.onEvent(event);
		// Any other event is left to the handling in super.
		if (event instanceof SlidingMenuToggleEvent) {
			showLoginInfo();
		}
	}
}
