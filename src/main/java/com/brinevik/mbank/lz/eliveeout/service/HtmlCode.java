/*
 * Holds relative paths to two bundled H5 pages: welcome and check-in list.
 */
package com.brinevik.mbank.lz.eliveeout.service;

/**
 * H5页面路径
 */
public class HtmlCode {
    public static final String WELCOME = "page/bbw/welcome.html";
    /**
     * 签到
     */
    public static final String SIGN_LISTS = "page/bbw/sign/signLists.html";
}
