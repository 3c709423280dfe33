/*
 * Stores URL-to-file pairs as rows of the SQLite table TWebCache, each instance mirroring one
 * row's URL_MD and FILE_MD columns. Static helpers open the database through DBUtil on every call.
 * The write and delete helpers catch and log failures, while findByUrl and findUrl let them
 * propagate. insertOrUpdate looks the key up first and then picks insert or update. findUrl
 * compares stored URLs after cutUrl removes their version parameter, and deletes each match as it
 * scans.
 */
package com.brinevik.mbank.lz.eliveeout.utils.webres.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinevik.entity.BaseVo;
import com.brinevik.logs.Logs;
import com.brinevik.mbank.lz.eliveeout.android.sqlite.DBUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体类
 */
public class WebResourceCacheVo  extends BaseVo {
	private String URL_MD;//服务url
	/**
	 * FILE_MD column value, written together with URL_MD and read back by findByUrl.
	 */
	private String FILE_MD;
	public WebResourceCacheVo() {
	}
	public WebResourceCacheVo(String URL_MD, String FILE_MD) {
		this.URL_MD = URL_MD;
		this.FILE_MD = FILE_MD;
	}
	public String getURL_MD() {
		return URL_MD;
	}
	public void setURL_MD(String uRL_MD) {
		URL_MD = uRL_MD;
	}
	public String getFILE_MD() {
		return FILE_MD;
	}
	public void setFILE_MD(String fILE_MD) {
		FILE_MD = fILE_MD;
	}
	/**
	 * Removes every row of TWebCache through a null where clause; an error is only logged.
	 */
	public static void deleteAll(Context context){
		try {
			SQLiteDatabase db=DBUtil.getInstance(context).open();
			db.delete("TWebCache", null, null);
		} catch (Exception e) {
			Logs.d("",e.getMessage());
		}
	}
	/**
	 * Deletes rows whose URL_MD equals url exactly, inside a transaction.
	 */
	public static void deleteByUrl(Context context,String url){
		try {
			SQLiteDatabase db=DBUtil.getInstance(context).open();
			db.beginTransaction();
			db.delete("TWebCache","URL_MD=?",new String[]{url});
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			Logs.d("",e.getMessage());
		}
	}
	public static void insert(Context context,WebResourceCacheVo  vo){
		try {
			SQLiteDatabase db=DBUtil.getInstance(context).open();
			db.beginTransaction();
			ContentValues values=new ContentValues();
			values.put("URL_MD", vo.getURL_MD());
			values.put("FILE_MD", vo.getFILE_MD());
			db.insert("TWebCache", null, values);
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			Logs.d("",e.getMessage());
		}
	}
	/**
	 * Collects every exact match but returns only the first, or null when none exist.
	 */
	public static WebResourceCacheVo findByUrl(Context context,String url){
		List<WebResourceCacheVo> list = new ArrayList<WebResourceCacheVo>();
		SQLiteDatabase db=DBUtil.getInstance(context).open();
		String sql="select * from TWebCache where URL_MD=?";
		Cursor cursor=db.rawQuery(sql, new String[]{url});
		if(cursor!=null){
			while(cursor.moveToNext()){
				WebResourceCacheVo vo = new WebResourceCacheVo();
				vo.setURL_MD(cursor.getString(cursor.getColumnIndex("URL_MD")));
				vo.setFILE_MD(cursor.getString(cursor.getColumnIndex("FILE_MD")));
				list.add(vo);
			}
			cursor.close();
		}
		return list.size()>0?list.get(0):null;
	}
	public static void update(Context context,WebResourceCacheVo vo){
		try {
			SQLiteDatabase db=DBUtil.getInstance(context).open();
			db.beginTransaction();
			ContentValues values=new ContentValues();
			values.put("URL_MD", vo.getURL_MD());
			values.put("FILE_MD", vo.getFILE_MD());
			// Matches on the vo's own URL_MD, so that column is rewritten with the same value and
			// only FILE_MD changes; zero matching rows updates nothing.
			db.update("TWebCache", values,"URL_MD=?", new String[]{vo.getURL_MD()});
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			Logs.d("",e.getMessage());
		}
	}
	public static void insertOrUpdate(Context context,WebResourceCacheVo vo){
		WebResourceCacheVo imageVo=findByUrl(context, vo.getURL_MD());
		// A pair is inserted only when no row exists, so repeated calls with one URL_MD rewrite
		// its row instead of adding another.
		if(imageVo==null){//添加
			insert(context, vo);
		}else{//更新
			update(context, vo);
		}
	}

	/**
	 * Scans all rows, matching when url contains a stored URL with its version suffix stripped;
	 * deletes each matching row and returns the last matching stored URL, or "" if none.
	 */
	public static String findUrl(Context context, String url) {
		String foundUrl = "";
		SQLiteDatabase db=DBUtil.getInstance(context).open();
		String sql="select * from TWebCache";
		Cursor cursor=db.rawQuery(sql, null);
		if(cursor!=null){
			while(cursor.moveToNext()){
				String storedUrl = cursor.getString(cursor.getColumnIndex("URL_MD"));
				String unversionedUrl = cutUrl(storedUrl);
				if(url.contains(unversionedUrl)){
					String deleteSql="delete  from TWebCache where URL_MD=?";
					db.execSQL(deleteSql, new Object[]{storedUrl});
					foundUrl = storedUrl;
				}
			}
			cursor.close();
		}
		return foundUrl;
	}

	public static String cutUrl(String url) {

    	// Greater than 0 means a marker at position 0 is kept; ?v= is tried before &v=, so
    	// x.js?a=1&v=2 becomes x.js?a=1 and x.js?v=2&v=3 becomes x.js.
    	if(url.indexOf("?v=")>0){
			url = url.substring(0,url.indexOf("?v="));
    	}else if (url.indexOf("&v=")>0){
			url = url.substring(0,url.indexOf("&v="));
    	}
    	return url;
    }
}
