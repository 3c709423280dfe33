/*
 * Lazily created singleton that holds the absolute paths of banner image files kept in one fixed
 * directory under FileTool.getFileRoot(). init creates the directory if needed and adds each
 * regular file it finds; refresh clears the list and scans again. addBanner and deleteBanner only
 * write or remove files on disk and leave bannerList unchanged, so refresh must run before
 * getBannerList, getBanner or bannerNums reflect them. getBannerList hands out the internal list
 * itself.
 */
package com.brinevik.mbank.lz.eliveeout.android.widget.banner;

import android.graphics.Bitmap;

import com.brinevik.logs.Logs;
import com.brinevik.mbank.lz.eliveeout.utils.FileTool;
import com.brinevik.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class CustomBannerManager {

    private static CustomBannerManager instance = null;
    private static final String TAG = CustomBannerManager.class.getSimpleName();
    // 外存路径
    private String relativeBannerPath = ".YTBank/.cache" + File.separator + ".banner";
    /**
     * Computed once when the singleton is built, so the storage root is fixed for the process.
     */
    private String absBannerPath = FileTool.getFileRoot() + File.separator + relativeBannerPath;
    private List<String> bannerList = new ArrayList<>();

    private CustomBannerManager() {
        init();
    }

    public static CustomBannerManager getInstance() {
        if (instance == null) {
            synchronized (CustomBannerManager.class) {
                if (instance == null) {
                    instance = new CustomBannerManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化,读取Banner
     */
    private void init() {
        File absDir = new File(absBannerPath);
        if (!absDir.exists() || !absDir.isDirectory()) {
            absDir.mkdirs();
        }
        // listFiles returns null when the path is not a readable directory, for example if mkdirs
        // failed; the list then stays empty. Entry order is not specified.
        File[] banners = absDir.listFiles();
        if (banners == null) {
            return;
        }
        for (File banner : banners) {
            if (banner.exists() && banner.isFile()) {
                Logs.d(TAG, "init-->banner路径:" + banner.getAbsolutePath());
                bannerList.add(banner.getAbsolutePath());
            }
        }
    }

    public void refresh() {
        if (bannerList != null) {
            bannerList.clear();
        }
        init();
    }

    public List<String> getBannerList() {
        return bannerList;
    }

    public String getBanner(int location) {
        // location must lie in 0..bannerNums()-1, otherwise the list throws
        // IndexOutOfBoundsException.
        return bannerList.get(location);
    }

    public int bannerNums() {
        return bannerList.size();
    }

    public void deleteBanner(String fileName) {
        // fileName is a bare name inside the banner directory, not one of the absolute paths
        // stored in bannerList.
        String filePath = absBannerPath + File.separator + fileName;
        // 从存储中删除
        FileUtil.deleteFile(filePath);
    }

    public void addBanner(String fileName, Bitmap bm) {
        File absDir = new File(absBannerPath);
        if (!absDir.exists() || !absDir.isDirectory()) {
            absDir.mkdirs();
        }
        //保存到本地文件
        FileTool.saveBitmap(absBannerPath, fileName, bm);
    }


}
