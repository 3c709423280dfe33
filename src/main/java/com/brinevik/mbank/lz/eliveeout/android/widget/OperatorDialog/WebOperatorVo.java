/*
 * One page-defined operation: its name is what toString() returns for a list to show, and
 * getFunc() gives the page function the caller runs when it is chosen.
 */
package com.brinevik.mbank.lz.eliveeout.android.widget.OperatorDialog;

/**
 * 网页弹出的操作项：列表显示 name，选中后执行页面函数 func.
 */
public class WebOperatorVo extends OperatorVo {

	private static final long serialVersionUID = -2712486153046915387L;

	private String name;

	private String func;

	public WebOperatorVo(String name, String func) {
		this.name = name;
		this.func = func;
	}

	public String getFunc() {
		return func;
	}

	@Override
	public String toString() {
		return name;
	}
}
