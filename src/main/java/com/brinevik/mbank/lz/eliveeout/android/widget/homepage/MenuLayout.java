/*
 * Builds a vertical home-page menu button with an icon stacked above a single-line label, plus an
 * index label and class id read from XML attributes. A MenuLayoutVo stored through setButtonObject
 * or updateProperty supplies the title and the background resource. setEnable, setSelected and
 * updateProperty use it to pick the icon, loading a remote image when its photo info has a
 * CP_MINURL. The view neither intercepts nor consumes touches, so its parent handles them. A
 * property must be set before getMenuName or any icon refresh is called.
 */
package com.brinevik.mbank.lz.eliveeout.android.widget.homepage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.consts.Constans;

public class MenuLayout extends LinearLayout{
	/** 
	 * @param context 当前上下文 
	 * @param attrs 
	 * ImageView_LinearLayout 控件绘制 
	 * */ 
    public MenuLayout(Context context ,AttributeSet attrs) {
    	super(context,attrs);
        this.context = context;
        init (context,attrs); 
    }  
	private Context context;
	private MenuLayoutVo property;
	private MenuImageView menuImg;
	private TextView textView;
	
	private void init(Context context, AttributeSet attrs) {
		// Index 0 of the menuLayout styleable gives the index label (default 0) and index 1 gives
		// the class id (default -1); recycle returns the array to the framework.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.menuLayout);
		mIndexLable = a.getInteger(0, 0);
		int sourceId = R.drawable.download_img;
		mClassId = a.getInteger(1, -1);
		a.recycle();
		
		// 初始化
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutParams params;
		
		menuImg = new MenuImageView(context);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		menuImg.setLayoutParams(params);
		menuImg.setImageResourceId(sourceId);
		menuImg.setScaleType(ImageView.ScaleType.CENTER);
		addView(menuImg);
		
		textView = new TextView(context);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = 0;
		// Layout margins are raw pixels, so the label has 11 px below it and no gap above it to
		// the icon.
		params.bottomMargin = 11;
		textView.setLayoutParams(params);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine();
		textView.setTextColor(Color.rgb(0x66,0x66,0x66)); 
		// getDimension already converts the resource to pixels, so applying it as PX keeps it from
		// being scaled a second time.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.menu_textsize));
		addView(textView);
		
	}

	/**
	 * 禁用按钮点击事件
	 */
	public void disableClick(){
		// Both children and the layout itself are made unclickable and disabled.
		textView.setClickable( false );
		textView.setEnabled( false );
		menuImg.setClickable( false );
		menuImg.setEnabled( false );
		setClickable( false );
		setEnabled( false );
	}
    
    /** 
	 * 获得按钮属性对象
	 * @return 按钮属性对象
	 */
	public MenuLayoutVo getButtonObject() {
		return property;
	}
	
	/** 分类ID */
	private int mClassId;
	/**
	 * 获得分类ID
	 * @return 分类ID
	 */
	public int getClassId(){
		return mClassId;
	}
	
	/** 索引化标识 */
	private int mIndexLable;
	/**
	 * 获得索引化标识
	 * @return 索引化标识
	 */
	public int getIndexLable(){
		return mIndexLable;
	}
	
	public String getMenuName(){
		return property.title;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false lets touch events carry on to the icon and label.
		return false;
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false means this view does not consume touches, so they return to its parent.
		return false;
	}

	/** 
	 * 设置按钮属性对象
	 * @param property 按钮属性对象
	 */
	public void setButtonObject(MenuLayoutVo property) {
		this.property = property;
	}

	/**
	 * 设置分类ID
	 * @param classId
	 */
	public void setClassId(int classId){
		mClassId = classId;
	}
	
	public boolean enabled;
	public void setEnable(boolean enable) {
		this.enabled = enable;
		// Stores the flag, then refreshes the icon. If a CP_MINURL is present, the image is
		// requested from WEB_ROOT plus that path into menuImg, with the background id passed
		// along. Otherwise the background resource is shown directly.
		int backgroundId =  property.background;
		if ( property != null && property.info != null && property.info.getCP_MINURL() != null ) {
			AsyncImageLoaderForHomePage.getController().downloadPic(context, Constans.WEB_ROOT + property.info.getCP_MINURL(), menuImg, backgroundId);
		} else {
			menuImg.setImageResourceId(backgroundId);			
		}
	}
	
	/**
	 * 设置索引化标识，超出0~4范围时按5循环折回
	 * @param lable
	 */
	public void setIndexLable(int lable){
		// Wraps with a single shift of 5, so 7 becomes 2 and -1 becomes 4.
		if ( lable > 4 ) {
			lable -= 5;
		} else if ( lable < 0 ) {
			lable += 5;
		}
		mIndexLable = lable;
	}

	@Override
	public void setSelected(boolean selected) {
		// Re-applies the icon by the same rule as setEnable.
		int backgroundId =  property.background;
		if ( property != null && property.info != null && property.info.getCP_MINURL() != null ) {
			AsyncImageLoaderForHomePage.getController().downloadPic(context, Constans.WEB_ROOT + property.info.getCP_MINURL(), menuImg, backgroundId);
		} else {
			menuImg.setImageResourceId(backgroundId);			
		}
	}

	/** 
	 * 更新显示内容
	 * @param content 显示内容
	 */
	public void updateContent(String content) {
		// Unlike the two-argument overload, this one also asks the icon to update itself before
		// setting the label.
		menuImg.updateContent();
		textView.setText(content);
	}
	
	/** 
	 * 更新显示内容, 同时设置字体尺寸
	 * @param content 显示内容
	 * @param fontSiseId 字体设置
	 */
	public void updateContent(String content, int fontSiseId) {
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(fontSiseId));
		textView.setText(content);
	}
	
	/** 
	 * 更新字体大小
	 * @param fontSiseId 字体设置
	 */
	public void updateFontSize(int fontSiseId) {
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(fontSiseId));
	}

	public void updateProperty(MenuLayoutVo property, boolean enabled) {
		this.property = property;
		this.enabled = enabled;
		// Replaces the property and the enabled flag, reloads the icon by the setEnable rule, then
		// shows the property's title through updateContent.
		int backgroundId =  property.background;
		if ( property != null && property.info != null && property.info.getCP_MINURL() != null ) {
			AsyncImageLoaderForHomePage.getController().downloadPic(context, Constans.WEB_ROOT + property.info.getCP_MINURL(), menuImg, backgroundId);
		} else {
			menuImg.setImageResourceId(backgroundId);			
		}
		updateContent(property.title);
	}
	
	/**
	 * 更新文字颜色
	 * @param enable true为按钮可用，文字颜色深灰色；false则按钮不可用，文字颜色浅灰色
	 */
	public void updateTextColor( boolean enable ){
		// Uses dark grey 0x666666 for a usable button and lighter 0x888888 otherwise; init starts
		// with the dark shade.
		if ( enable ) {
			textView.setTextColor(Color.rgb(0x66,0x66,0x66)); 
		} else {
			textView.setTextColor(Color.rgb(0x88,0x88,0x88)); 
		}
		
	}
	  
       
}
