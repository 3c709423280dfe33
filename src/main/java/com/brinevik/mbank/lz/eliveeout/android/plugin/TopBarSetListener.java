package com.brinevik.mbank.lz.eliveeout.android.plugin;

import java.util.ArrayList;

/**
 * Top bar callbacks for a page. In setSearchTitleLayout, names, values and funcs describe the same
 * categories index by index, and selectedIndex picks one of them.
 */
public interface TopBarSetListener {
	public void setEditText(String text, boolean show, String jsFunc);

	public void initPageTitle(String title);

	public void setLeftButton(String text, boolean show, String jsFunc);

	public void setRightButton(String text, boolean show, String jsFunc);

	/**
	 * Description: 设置商城中间title的参数
	 *
	 * @param names         分类名称
	 * @param values        分类值
	 * @param funcs         分类的页面函数
	 * @param show          是否显示（否则显示标题）
	 * @param etJsFunc      搜索的页面函数
	 * @param rightText     右按钮文字
	 * @param rightJsFunc   右按钮的页面函数
	 * @param etHint        搜索框提示
	 * @param etText        搜索框内容
	 * @param selectedIndex 选中的分类
	 */
	public void setSearchTitleLayout(ArrayList<String> names, ArrayList<String> values, ArrayList<String> funcs, boolean show, String etJsFunc, String rightText, String rightJsFunc, String etHint, String etText, int selectedIndex);
}
