/*
 * Checks the menu sort order: default shortcuts come first, then menus by innerOrd read as a
 * number, with the "00" menu last.
 */
package com.brinevik.mbank.lz.eliveeout.utils.menu;

import static org.junit.Assert.assertEquals;

import com.brinevik.mbank.lz.eliveeout.utils.menu.entity.DynamicMenuVo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class DynamicMenuSortUtilTest {

	private static DynamicMenuVo menu(String id, String fav, String ord) {
		DynamicMenuVo vo = new DynamicMenuVo();
		vo.setMenuId(id);
		vo.setIsFavDefault(fav);
		vo.setInnerOrd(ord);
		return vo;
	}

	@Test
	public void defaultShortcutsFirstThenByNumericOrder() {
		List<DynamicMenuVo> list = new ArrayList<DynamicMenuVo>();
		// The expected order is "ebcad". e and b (code "11") come first, by order 1 then 2. c
		// (order 9) comes before a (order 10), which needs a numeric comparison, since as strings
		// "10" sorts before "9". d, with code "00", comes last even though its order is 1.
		list.add(menu("a", "10", "10"));
		list.add(menu("b", "11", "2"));
		list.add(menu("c", "10", "9"));
		list.add(menu("d", "00", "1"));
		list.add(menu("e", "11", "1"));
		DynamicMenuSortUtil.sort(list);

		StringBuilder ids = new StringBuilder();
		for (DynamicMenuVo vo : list) {
			ids.append(vo.getMenuId());
		}
		assertEquals("ebcad", ids.toString());
	}
}
