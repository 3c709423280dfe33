/*
 * Sorts a list of DynamicMenuVo in place with Collections.sort, using a YTComparator built from
 * the DynamicMenuVo class; nothing is returned, and the caller's own list is reordered.
 */
package com.brinevik.mbank.lz.eliveeout.utils.menu;

import com.brinevik.mbank.lz.eliveeout.utils.menu.entity.DynamicMenuVo;
import com.brinevik.utils.YTComparator;

import java.util.Collections;
import java.util.List;

public class DynamicMenuSortUtil {

    public static void sort(List<DynamicMenuVo> menuList) {
        YTComparator<DynamicMenuVo> comparator = new YTComparator<DynamicMenuVo>(
                DynamicMenuVo.class);
        Collections.sort(menuList, comparator);
    }
}
