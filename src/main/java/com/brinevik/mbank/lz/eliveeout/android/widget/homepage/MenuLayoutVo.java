/*
 * Holds the data for one home-page menu button: its type, title, background and ad image
 * resources, target Activity class and photo info. MenuLayout reads the title, background and info
 * from it to draw the button.
 */
package com.brinevik.mbank.lz.eliveeout.android.widget.homepage;

import android.app.Activity;

import com.brinevik.mbank.lz.eliveeout.android.entity.homepage.PhotoInfo;

/**
 * 按钮属性对象
 */
public class MenuLayoutVo {
	/**
	 * 按钮类型
	 */
	public enum ButtonPropertyType {
		MenuLayoutVo_DKSQ, MenuLayoutVo_ESF, MenuLayoutVo_CYGN, MenuLayoutVo_BZZX, MenuLayoutVo_ZCJD
	};

	/** 背景图片 */
	public int background;
	/** 广告图片 */
	public int adImage;
	/** 跳转的Activity */
	public Class<Activity> activity;
	/** 显示内容 */
	public String title;
	/** 所属类型 */
	public ButtonPropertyType btnType;
	
	public PhotoInfo info;

	public MenuLayoutVo(ButtonPropertyType btnType, String title, int background, int adImage,
			Class<Activity> activity, PhotoInfo info) {
		this.title = title;
		this.background = background;
		this.adImage = adImage;
		this.activity = activity;
		this.btnType = btnType;
		this.info = info;
	}

	/**
	 * 复制方法
	 * 
	 * @param src
	 */
	public MenuLayoutVo(MenuLayoutVo src) {
		// Copies each field into the new object; info is shared by reference, so both objects
		// point at the same PhotoInfo.
		this.title = src.title;
		this.adImage = src.adImage;
		this.activity = src.activity;
		this.btnType = src.btnType;
		this.background = src.background;
		this.info = src.info;
	}
}
