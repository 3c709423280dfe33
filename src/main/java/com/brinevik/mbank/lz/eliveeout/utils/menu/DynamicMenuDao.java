/*
 * Stores menu entries in table TDynamicMenu and the user's chosen shortcut menus in
 * TCustomFavorMenu, with the two tables linked by MENU_ID. Methods get the database through the
 * DBUtil instance for the stored context and close it again when they finish. Query methods copy
 * every column of each matching row into a DynamicMenuVo. The shortcut queries split menus three
 * ways: rows flagged MENU_FAV_DEFAULT are system defaults; rows flagged MENU_FAV_DEFAULT_NOT are
 * custom shortcuts when their MENU_ID is in TCustomFavorMenu, and candidates when it is not. Write
 * methods catch their exceptions, so a caller cannot tell whether a write took effect.
 */
package com.brinevik.mbank.lz.eliveeout.utils.menu;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.brinevik.logs.Logs;
import com.brinevik.mbank.lz.eliveeout.android.sqlite.DBUtil;
import com.brinevik.mbank.lz.eliveeout.utils.menu.entity.DynamicMenuVo;

import java.util.ArrayList;
import java.util.List;

public class DynamicMenuDao {

    private static final String TAG = DynamicMenuDao.class.getSimpleName();

    /**
     * Used only to look up the DBUtil instance on each call; the database itself is not held
     * between calls.
     */
    private Context context;

    public DynamicMenuDao(Context context) {
        this.context = context;
    }

    /**
     * 删除所有栏目
     */
    public void deleteAllMenus() {
        // A null where clause removes every row of TDynamicMenu. TCustomFavorMenu is untouched, so
        // its MENU_IDs can outlive the menus they point to until a reload inserts them again.
        try {
            SQLiteDatabase db = DBUtil.getInstance(this.context).open();
            db.delete("TDynamicMenu", null, null);
        } catch (Exception e) {
            Logs.d("", e.getMessage());
        } finally {
            DBUtil.getInstance(this.context).close();
        }
    }

    /**
     * 批量插入栏目列表
     */
    public void addMenuList(List<DynamicMenuVo> menuList) {
        // All rows go into one transaction, so a failure midway leaves none of them committed.
        // Exceptions are only logged, and the caller gets no signal that the insert failed.
        try {
            SQLiteDatabase db = DBUtil.getInstance(this.context).open();
            db.beginTransaction();
            try {
                // A null list throws inside the try and is logged; an empty list commits an empty
                // transaction.
                for (DynamicMenuVo menu : menuList) {
                    // The column names written here must match the ones the query methods read
                    // back with getColumnIndex; a renamed column breaks both sides.
                    ContentValues values = new ContentValues();
                    values.put("MENU_ID", menu.getMenuId());
                    values.put("MENU_NAME", menu.getMenuName());
                    values.put("MENU_IMG", menu.getMenuImg());
                    values.put("MENU_URL", menu.getMenuUrl());
                    values.put("MENU_DATATIME", menu.getMenuDatatime());
                    values.put("MENU_PAR_ID", menu.getMenuParId());
                    values.put("INNER_ORD", menu.getInnerOrd());
                    values.put("IS_FAV_DEFAULT", menu.getIsFavDefault());
                    values.put("IS_NEED_LOGIN", menu.getIsNeedLogin());
                    values.put("IS_NATIVE", menu.getIsNative());
                    values.put("MENU_FLAG", menu.getMenuFlag());
                    // SQLiteDatabase.insert reports a constraint failure by returning -1 rather
                    // than throwing. Such a row is skipped and the rest of the transaction still
                    // commits.
                    db.insert("TDynamicMenu", null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                // ended on every path, so a failed insert rolls back instead of holding the database
                db.endTransaction();
            }
        } catch (Exception e) {
            Logs.d(TAG, "addMenuList: " + e);
        } finally {
            DBUtil.getInstance(this.context).close();
        }
    }

    /**
     * Returns every row whose MENU_PAR_ID equals menuPid, in whatever order SQLite yields them, so
     * callers sort afterwards. When nothing matches, the result is an empty ArrayList, never null.
     * DynamicMenuManage casts the result to ArrayList, so that concrete type must be kept.
     */
    public List<DynamicMenuVo> queryMenusByPid(String menuPid) {
        List<DynamicMenuVo> menuList = new ArrayList<>();
        SQLiteDatabase db = DBUtil.getInstance(this.context).open();
        String sql = "select * from TDynamicMenu where MENU_PAR_ID = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{menuPid});
        if (null != cursor) {
            while (cursor.moveToNext()) {
                DynamicMenuVo menu = new DynamicMenuVo();
                // getColumnIndex gives -1 for a column the table lacks, and getString then throws,
                // so each mapped name must exist in TDynamicMenu.
                menu.setMenuId(cursor.getString(cursor.getColumnIndex("MENU_ID")));
                menu.setMenuName(cursor.getString(cursor.getColumnIndex("MENU_NAME")));
                menu.setMenuImg(cursor.getString(cursor.getColumnIndex("MENU_IMG")));
                menu.setMenuUrl(cursor.getString(cursor.getColumnIndex("MENU_URL")));
                menu.setMenuDatatime(cursor.getString(cursor.getColumnIndex("MENU_DATATIME")));
                menu.setMenuParId(cursor.getString(cursor.getColumnIndex("MENU_PAR_ID")));
                menu.setInnerOrd(cursor.getString(cursor.getColumnIndex("INNER_ORD")));
                menu.setIsFavDefault(cursor.getString(cursor.getColumnIndex("IS_FAV_DEFAULT")));
                menu.setIsNeedLogin(cursor.getString(cursor.getColumnIndex("IS_NEED_LOGIN")));
                menu.setIsNative(cursor.getString(cursor.getColumnIndex("IS_NATIVE")));
                menu.setMenuFlag(cursor.getString(cursor.getColumnIndex("MENU_FLAG")));
                menuList.add(menu);
            }
            // The cursor is closed before the database, because it reads from the open connection.
            DBUtil.getInstance(this.context).closeCursor(cursor);
            DBUtil.getInstance(this.context).close();
        } else {
            DBUtil.getInstance(this.context).close();
        }
        return menuList;
    }

    /**
     * When no row matches, this returns an empty DynamicMenuVo whose fields are unset rather than
     * null; null comes only from a null cursor. If several rows share the id, only the first is
     * read.
     */
    public DynamicMenuVo getMenuById(String menuId) {
        DynamicMenuVo menu = new DynamicMenuVo();
        SQLiteDatabase db = DBUtil.getInstance(this.context).open();
        String sql = "select * from TDynamicMenu where MENU_ID = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{menuId});
        if (null != cursor) {
            if (cursor.moveToNext()) {
                menu.setMenuId(cursor.getString(cursor.getColumnIndex("MENU_ID")));
                menu.setMenuName(cursor.getString(cursor.getColumnIndex("MENU_NAME")));
                menu.setMenuImg(cursor.getString(cursor.getColumnIndex("MENU_IMG")));
                menu.setMenuUrl(cursor.getString(cursor.getColumnIndex("MENU_URL")));
                menu.setMenuDatatime(cursor.getString(cursor.getColumnIndex("MENU_DATATIME")));
                menu.setMenuParId(cursor.getString(cursor.getColumnIndex("MENU_PAR_ID")));
                menu.setInnerOrd(cursor.getString(cursor.getColumnIndex("INNER_ORD")));
                menu.setIsFavDefault(cursor.getString(cursor.getColumnIndex("IS_FAV_DEFAULT")));
                menu.setIsNeedLogin(cursor.getString(cursor.getColumnIndex("IS_NEED_LOGIN")));
                menu.setIsNative(cursor.getString(cursor.getColumnIndex("IS_NATIVE")));
                menu.setMenuFlag(cursor.getString(cursor.getColumnIndex("MENU_FLAG")));
            }
            DBUtil.getInstance(this.context).closeCursor(cursor);
            DBUtil.getInstance(this.context).close();
        } else {
            menu = null;
        }
        return menu;
    }

    /**
     * 获取可以添加为快捷栏目的栏目列表
     */
    public List<DynamicMenuVo> queryCanAddFavorMenus() {
        // Lists shortcut candidates: menus flagged MENU_FAV_DEFAULT_NOT whose MENU_ID is not yet
        // in TCustomFavorMenu.
        List<DynamicMenuVo> menuList = new ArrayList<>();
        SQLiteDatabase db = DBUtil.getInstance(this.context).open();
        // SQLite column names ignore case, so menu_id and MENU_ID name the same column. Example:
        // with A and B flagged MENU_FAV_DEFAULT_NOT, C flagged MENU_FAV_DEFAULT, and only A in
        // TCustomFavorMenu, the result is B alone.
        String sql = "select a.* from TDynamicMenu a where a.menu_id not in (select b.MENU_ID from TCustomFavorMenu b)"
                + " and a.IS_FAV_DEFAULT = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{DynamicMenuVo.MENU_FAV_DEFAULT_NOT});
        if (null != cursor) {
            while (cursor.moveToNext()) {
                DynamicMenuVo menu = new DynamicMenuVo();
                menu.setMenuId(cursor.getString(cursor.getColumnIndex("MENU_ID")));
                menu.setMenuName(cursor.getString(cursor.getColumnIndex("MENU_NAME")));
                menu.setMenuImg(cursor.getString(cursor.getColumnIndex("MENU_IMG")));
                menu.setMenuUrl(cursor.getString(cursor.getColumnIndex("MENU_URL")));
                menu.setMenuDatatime(cursor.getString(cursor.getColumnIndex("MENU_DATATIME")));
                menu.setMenuParId(cursor.getString(cursor.getColumnIndex("MENU_PAR_ID")));
                menu.setInnerOrd(cursor.getString(cursor.getColumnIndex("INNER_ORD")));
                menu.setIsFavDefault(cursor.getString(cursor.getColumnIndex("IS_FAV_DEFAULT")));
                menu.setIsNeedLogin(cursor.getString(cursor.getColumnIndex("IS_NEED_LOGIN")));
                menu.setIsNative(cursor.getString(cursor.getColumnIndex("IS_NATIVE")));
                menu.setMenuFlag(cursor.getString(cursor.getColumnIndex("MENU_FLAG")));
                menuList.add(menu);
            }
            DBUtil.getInstance(this.context).closeCursor(cursor);
            DBUtil.getInstance(this.context).close();
        } else {
            DBUtil.getInstance(this.context).close();
        }
        return menuList;
    }

    /**
     * 获取系统默认快捷栏目列表
     */
    public List<DynamicMenuVo> queryDefaultFavorMenus() {
        List<DynamicMenuVo> menuList = new ArrayList<>();
        SQLiteDatabase db = DBUtil.getInstance(this.context).open();
        // System default shortcuts are found by flag alone; TCustomFavorMenu plays no part here.
        String sql = "select * from TDynamicMenu where IS_FAV_DEFAULT = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{DynamicMenuVo.MENU_FAV_DEFAULT});
        if (null != cursor) {
            while (cursor.moveToNext()) {
                DynamicMenuVo menu = new DynamicMenuVo();
                menu.setMenuId(cursor.getString(cursor.getColumnIndex("MENU_ID")));
                menu.setMenuName(cursor.getString(cursor.getColumnIndex("MENU_NAME")));
                menu.setMenuImg(cursor.getString(cursor.getColumnIndex("MENU_IMG")));
                menu.setMenuUrl(cursor.getString(cursor.getColumnIndex("MENU_URL")));
                menu.setMenuDatatime(cursor.getString(cursor.getColumnIndex("MENU_DATATIME")));
                menu.setMenuParId(cursor.getString(cursor.getColumnIndex("MENU_PAR_ID")));
                menu.setInnerOrd(cursor.getString(cursor.getColumnIndex("INNER_ORD")));
                menu.setIsFavDefault(cursor.getString(cursor.getColumnIndex("IS_FAV_DEFAULT")));
                menu.setIsNeedLogin(cursor.getString(cursor.getColumnIndex("IS_NEED_LOGIN")));
                menu.setIsNative(cursor.getString(cursor.getColumnIndex("IS_NATIVE")));
                menu.setMenuFlag(cursor.getString(cursor.getColumnIndex("MENU_FLAG")));
                menuList.add(menu);
            }
            DBUtil.getInstance(this.context).closeCursor(cursor);
            DBUtil.getInstance(this.context).close();
        } else {
            DBUtil.getInstance(this.context).close();
        }
        return menuList;
    }

    /**
     * 获取用户自定义快捷栏目列表
     */
    public List<DynamicMenuVo> queryCustomFavorMenus() {
        List<DynamicMenuVo> menuList = new ArrayList<>();
        SQLiteDatabase db = DBUtil.getInstance(this.context).open();
        // This inner join yields one result per matching TCustomFavorMenu row. If a MENU_ID is
        // stored there twice, that menu comes back twice. Entries whose menu is gone from
        // TDynamicMenu drop out.
        String sql = "select a.* from TDynamicMenu a, TCustomFavorMenu b "
                + "where a.MENU_ID = b.MENU_ID and a.IS_FAV_DEFAULT = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{DynamicMenuVo.MENU_FAV_DEFAULT_NOT});
        if (null != cursor) {
            while (cursor.moveToNext()) {
                DynamicMenuVo menu = new DynamicMenuVo();
                menu.setMenuId(cursor.getString(cursor.getColumnIndex("MENU_ID")));
                menu.setMenuName(cursor.getString(cursor.getColumnIndex("MENU_NAME")));
                menu.setMenuImg(cursor.getString(cursor.getColumnIndex("MENU_IMG")));
                menu.setMenuUrl(cursor.getString(cursor.getColumnIndex("MENU_URL")));
                menu.setMenuDatatime(cursor.getString(cursor.getColumnIndex("MENU_DATATIME")));
                menu.setMenuParId(cursor.getString(cursor.getColumnIndex("MENU_PAR_ID")));
                menu.setInnerOrd(cursor.getString(cursor.getColumnIndex("INNER_ORD")));
                menu.setIsFavDefault(cursor.getString(cursor.getColumnIndex("IS_FAV_DEFAULT")));
                menu.setIsNeedLogin(cursor.getString(cursor.getColumnIndex("IS_NEED_LOGIN")));
                menu.setIsNative(cursor.getString(cursor.getColumnIndex("IS_NATIVE")));
                menu.setMenuFlag(cursor.getString(cursor.getColumnIndex("MENU_FLAG")));
                menuList.add(menu);
            }
            DBUtil.getInstance(this.context).closeCursor(cursor);
            DBUtil.getInstance(this.context).close();
        } else {
            DBUtil.getInstance(this.context).close();
        }
        return menuList;
    }

    /**
     * 添加一个栏目为快捷栏目
     */
    public void addFavorMenu(DynamicMenuVo menu) {
        // Menus flagged MENU_FAV_DEFAULT or MENU_FAV_NOT are never stored as custom shortcuts. A
        // null flag throws a NullPointerException here, before the try block.
        if (menu.getIsFavDefault().equals(DynamicMenuVo.MENU_FAV_DEFAULT) || menu.getIsFavDefault().equals(DynamicMenuVo.MENU_FAV_NOT)) {
            return;
        }
        try {
            SQLiteDatabase db = DBUtil.getInstance(this.context).open();
            ContentValues values = new ContentValues();
            values.put("MENU_ID", menu.getMenuId());
            // Only the id is stored; the rest of the menu is recovered through the join in
            // queryCustomFavorMenus.
            db.insert("TCustomFavorMenu", null, values);
        } catch (SQLException e) {
            // nothing inserted
        } finally {
            DBUtil.getInstance(this.context).close();
        }
    }

    /**
     * 批量增加栏目为快捷栏目
     */
    public void addFavorMenuList(List<DynamicMenuVo> list) {
        // Unlike addFavorMenu, this does no flag filtering; DynamicMenuManage.addCustomFavorMenus
        // filters first. Nothing checks for a MENU_ID already present, so whether a repeat is kept
        // depends on the table's constraints.
        try {
            SQLiteDatabase db = DBUtil.getInstance(this.context).open();
            db.beginTransaction();
            try {
                // A null list throws inside the transaction, and the exception is caught and
                // logged below. An empty list commits an empty transaction.
                for (DynamicMenuVo menu : list) {
                    ContentValues values = new ContentValues();
                    values.put("MENU_ID", menu.getMenuId());
                    db.insert("TCustomFavorMenu", null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            Logs.d(TAG, "addFavorMenuList: " + e);
        } finally {
            DBUtil.getInstance(this.context).close();
        }
    }

    /**
     * 删除所有用户自定义快捷栏目
     */
    public void deleteAllCustomFavorMenus() {
        try {
            SQLiteDatabase db = DBUtil.getInstance(this.context).open();
            // Clears every custom shortcut; the menus themselves in TDynamicMenu stay.
            db.delete("TCustomFavorMenu", null, null);
        } catch (Exception e) {
            // didn't delete
        } finally {
            DBUtil.getInstance(this.context).close();
        }
    }

    /**
     * 删除一个用户自定义栏目
     */
    public void deleteCustomFavorMenu(DynamicMenuVo menu) {
        try {
            SQLiteDatabase db = DBUtil.getInstance(this.context).open();
            // Removes every TCustomFavorMenu row with this MENU_ID, including any duplicates.
            db.delete("TCustomFavorMenu", "MENU_ID=?",
                    new String[]{menu.getMenuId()});
        } catch (Exception e) {
            // didn't delete
        } finally {
            DBUtil.getInstance(this.context).close();
        }
    }
}
