/*
 * Runs the menu DAO against the app's SQLite database. It covers storing menus, finding default,
 * custom and still-addable shortcuts, and how DAO calls treat the database connection that DBUtil
 * shares with other users. The second and third tests open that shared connection directly, then
 * check that it is still open and not left inside a transaction after DAO calls.
 */
package com.brinevik.mbank.lz.eliveeout.utils.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.brinevik.mbank.lz.eliveeout.android.sqlite.DBUtil;
import com.brinevik.mbank.lz.eliveeout.utils.menu.entity.DynamicMenuVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DynamicMenuDaoTest {

	/**
	 * Builds a top-level menu (parent "0") named "name" + id. In these tests the fav code is "11"
	 * for a default shortcut, "10" for one the user may add and "00" for one that is neither.
	 */
	private static DynamicMenuVo menu(String id, String fav) {
		DynamicMenuVo vo = new DynamicMenuVo();
		vo.setMenuId(id);
		vo.setMenuName("name" + id);
		vo.setMenuParId("0");
		vo.setIsFavDefault(fav);
		return vo;
	}

	@Test
	public void storesMenusAndShortcuts() {
		Context context = RuntimeEnvironment.getApplication();
		DynamicMenuDao dao = new DynamicMenuDao(context);
		// Both tables are cleared first so the counts below see only the four menus added here.
		dao.deleteAllMenus();
		dao.deleteAllCustomFavorMenus();
		dao.addMenuList(Arrays.asList(menu("1", "11"), menu("2", "10"), menu("3", "10"), menu("4", "00")));

		assertEquals(4, dao.queryMenusByPid("0").size());
		assertEquals("name2", dao.getMenuById("2").getMenuName());
		// Only menu 1 has code "11", so it is the single default shortcut.
		assertEquals("1", dao.queryDefaultFavorMenus().get(0).getMenuId());

		dao.addFavorMenu(dao.getMenuById("3"));
		List<DynamicMenuVo> custom = dao.queryCustomFavorMenus();
		assertEquals(1, custom.size());
		assertEquals("3", custom.get(0).getMenuId());
		// After menu 3 becomes a custom shortcut, menu 2 is the only one left to add: menu 1 is
		// already a default, menu 3 is taken and menu 4 has "00".
		List<DynamicMenuVo> canAdd = dao.queryCanAddFavorMenus();
		assertEquals(1, canAdd.size());
		assertEquals("2", canAdd.get(0).getMenuId());
	}

	@Test
	public void closeAfterEachOperationLeavesOtherUsersOpen() {
		Context context = RuntimeEnvironment.getApplication();
		// the web resource cache opens the database and never closes it
		SQLiteDatabase cacheDb = DBUtil.getInstance(context).open();
		// The DAO works through the same DBUtil connection, so it must not close that connection
		// when it finishes. isOpen checks this.
		new DynamicMenuDao(context).deleteAllMenus();
		assertTrue(cacheDb.isOpen());
	}

	@Test
	public void aFailedBatchInsertEndsItsTransaction() {
		Context context = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = DBUtil.getInstance(context).open();
		DynamicMenuDao dao = new DynamicMenuDao(context);
		// The null element makes the batch insert fail part way. The call must return without
		// throwing and without leaving the shared connection inside a transaction, and
		// addFavorMenuList(null) is held to the same rule.
		dao.addMenuList(Arrays.asList(menu("1", "10"), null));
		assertFalse(db.inTransaction());
		dao.addFavorMenuList(null);
		assertFalse(db.inTransaction());
		// Closes the connection this test opened at its start.
		DBUtil.getInstance(context).close();
	}
}
