/*
 * Drives the menu manager end to end: loading menus from a LocalBankServer, grouping them by
 * parent id, managing favourites and feeding the grid adapter, whose delete mode marks which
 * favourites can be removed. The manager is the shared instance from sharedDynamicMenuManage.
 * Loading finishes through a callback that needs the main looper to run, so the test polls for it.
 * The second test writes straight through the DAO and reads back through the manager to check its
 * ordering.
 */
package com.brinevik.mbank.lz.eliveeout.utils.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.utils.menu.entity.DynamicMenuVo;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalBankServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DynamicMenuManageTest {

	/**
	 * Joins menu ids with single spaces and trims the trailing one, so a list reads as "M01 M02".
	 */
	private static String ids(List<DynamicMenuVo> menus) {
		StringBuilder ids = new StringBuilder();
		for (DynamicMenuVo vo : menus) {
			ids.append(vo.getMenuId()).append(' ');
		}
		return ids.toString().trim();
	}

	@Test
	public void loadsMenusAndKeepsFavouritesShownWithDeleteMode() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LocalBankServer server = new LocalBankServer();
		server.start();
		// The app is pointed at the local server before loading, and the server is stopped once
		// loading is done or the wait has run out.
		server.pointApp(app);
		DynamicMenuManage manage = DynamicMenuManage.sharedDynamicMenuManage(app);
		final boolean[] loaded = new boolean[1];
		manage.loadMenus(new DynamicMenuManage.LoadMenuCallback() {
			public void onFinish() {
				loaded[0] = true;
			}
		});
		// Polls for up to 20 seconds, idling the main looper between 10 ms sleeps so that work the
		// load posts there, onFinish included, can run. If time runs out, the assertions below see
		// whatever had loaded.
		for (long end = System.currentTimeMillis() + 20000; !loaded[0] && System.currentTimeMillis() < end;) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		server.stop();

		assertEquals("M01 M02 M03 M04", ids(manage.getMenuListByPid(DynamicMenuManage.PID_MBANK)));
		assertEquals("M05 M06", ids(manage.getMenuListByPid(DynamicMenuManage.PID_LIFE)));
		// Adding every addable menu puts M05 among the favourites, ahead of M03. Deleting index 2
		// then removes M05, while deleting index 0 leaves M01 in place because default favourites
		// cannot be removed.
		manage.addCustomFavorMenus(manage.getCanAddMenuList());
		assertEquals("M01 M02 M05 M03", ids(manage.getFavorMenuList()));
		manage.deleteCustomFavorMenu(manage.getFavorMenuList().get(2));
		manage.deleteCustomFavorMenu(manage.getFavorMenuList().get(0)); // a default one stays
		List<DynamicMenuVo> favors = manage.getFavorMenuList();
		assertEquals("M01 M02 M03", ids(favors));

		Activity activity = Robolectric.setupActivity(Activity.class);
		DynamicMenuGridViewAdapter adapter = new DynamicMenuGridViewAdapter(activity);
		adapter.setItems(favors);
		// In delete mode, position 0 (M01, a default) hides its delete icon, and position 2 (M03,
		// a custom favourite) shows the icon with an animation attached.
		adapter.setMenuMode(DynamicMenuGridViewAdapter.MENU_MODE_DELETE);
		View fixed = adapter.getView(0, null, null);
		View removable = adapter.getView(2, null, null);
		assertEquals(View.GONE, fixed.findViewById(R.id.ivMenuDel).getVisibility());
		assertEquals(View.VISIBLE, removable.findViewById(R.id.ivMenuDel).getVisibility());
		assertTrue(removable.getAnimation() != null);
	}

	@Test
	public void sortsManyMenusWithEqualOrders() {
		Application app = RuntimeEnvironment.getApplication();
		List<DynamicMenuVo> menus = new ArrayList<DynamicMenuVo>();
		// 32 menus share parent "S", with innerOrd cycling 0, 1, 2, so many menus share a key. The
		// check only requires neighbours to be non-decreasing; it fixes no order among equal keys.
		for (int i = 0; i < 32; i++) {
			DynamicMenuVo vo = new DynamicMenuVo();
			vo.setMenuId("S" + i);
			vo.setMenuParId("S");
			vo.setInnerOrd(String.valueOf(i % 3));
			menus.add(vo);
		}
		new DynamicMenuDao(app).addMenuList(menus);

		List<DynamicMenuVo> sorted = DynamicMenuManage.sharedDynamicMenuManage(app).getMenuListByPid("S");
		assertEquals(32, sorted.size());
		for (int i = 1; i < sorted.size(); i++) {
			assertTrue(Integer.parseInt(sorted.get(i - 1).getInnerOrd()) <= Integer.parseInt(sorted.get(i).getInnerOrd()));
		}
	}
}
