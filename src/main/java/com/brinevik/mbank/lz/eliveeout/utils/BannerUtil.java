/*
 * Shares one list of home-page banner image strings across the app.
 */
package com.brinevik.mbank.lz.eliveeout.utils;

import java.util.ArrayList;

/**
 * 首页banner图片
 */
public class BannerUtil {

    private static BannerUtil bannerUtil = null;
    private ArrayList<String> alBanner = new ArrayList<String>();

    /**
     * The instance is created lazily on the first call, and every later call returns it.
     */
    public static BannerUtil getInstance() {
        if (bannerUtil == null) {
            bannerUtil = new BannerUtil();
        }
        return bannerUtil;
    }

    public ArrayList<String> getAlBanner() {
        return alBanner;
    }

    public void setAlBanner(ArrayList<String> alBanner) {
        this.alBanner = alBanner;
    }

}
