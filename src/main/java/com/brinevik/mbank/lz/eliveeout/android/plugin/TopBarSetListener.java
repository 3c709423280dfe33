package com.brinevik.mbank.lz.eliveeout.android.plugin;

import java.util.ArrayList;

public interface TopBarSetListener {
	public void setEditText(String keyWord, boolean flag, String placeholder);

	public void initPageTitle(String title);

	public void setLeftButton(String text, boolean flag, String callback);

	public void setRightButton(String text, boolean flag, String callback);

	/**
	 * Description: 设置商城中间title的参数
	 *
	 * @param keys           数据的key数组
	 * @param values         数据的value数组
	 * @param titlekeys      显示时指定的key的数组
	 * @param hasSearchBtn   是否有搜索按钮，true有，false没有
	 * @param inputCallBack  输入监听，传递改变的FilterText
	 * @param itemClickBack  下拉列表选项点击，传递键盘挑选FilterText
	 * @param leftBtnText    左按钮文字
	 * @param rightBtnTxt    右按钮文字
	 * @param rightBtnAction 右按钮动作
	 * @param listHeigh      下拉框总高度
	 */
	public void setSearchTitleLayout(ArrayList<String> keys, ArrayList<String> values, ArrayList<String> titlekeys, boolean hasSearchBtn, String inputCallBack, String itemClickBack, String leftBtnText, String rightBtnTxt, String rightBtnAction, int listHeigh);
}
