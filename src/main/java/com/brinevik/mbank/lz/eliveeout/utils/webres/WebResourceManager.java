/*
 * Keeps one process-wide instance that holds a WebResourceList and serves it as a map from each
 * entry's URI to the entry. The list is either loaded from the webres.json asset by a
 * WebResourceLoader or supplied by the caller. newInstance must be called before getInstance,
 * which throws otherwise. Only the first newInstance call creates the instance; later calls are
 * ignored whatever their arguments.
 */
package com.brinevik.mbank.lz.eliveeout.utils.webres;

import com.brinevik.mbank.lz.eliveeout.utils.webres.entity.WebResourceList;
import com.brinevik.mbank.lz.eliveeout.utils.webres.entity.WebResourceVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资源ID管理器
 */
@Deprecated
public class WebResourceManager {

    private static final String TAG = "WebResourceManager";

    public static final String WEB_RES_FILE_NAME = "webres.json";

    private WebResourceLoader resLoader;
    private WebResourceList resList;
    private Map<String, WebResourceVo> urlMap;

    private static WebResourceManager instance;

    /**
     * 私有化构造方法
     * 
     * @param resLoader
     *            资源加载器
     */
    private WebResourceManager(WebResourceLoader resLoader) {
        this.resLoader = resLoader;
        this.init();
    }

    /**
     * 初始化
     */
    private void init() {
        this.resList = this.resLoader.loadFromLocal(WEB_RES_FILE_NAME);
    }

    /**
     * 私有化构造方法
     * 
     * @param resLoader
     *            资源加载器
     * @param resList
     *            资源列表
     */
    private WebResourceManager(WebResourceLoader resLoader, WebResourceList resList) {
        // The chained constructor still reads webres.json through the loader first; the given list
        // then replaces the loaded one.
        this(resLoader);
        this.resList = resList;
    }

    /**
     * 创建URL管理器
     * 
     * @param resLoader
     */
    public static void newInstance(WebResourceLoader resLoader) {
        if (instance == null) {
            instance = new WebResourceManager(resLoader);
        }
    }

    /**
     * 创建URL管理器
     * 
     * @param resLoader
     * @param resList
     */
    public static void newInstance(WebResourceLoader resLoader, WebResourceList resList) {
        if (instance == null) {
            instance = new WebResourceManager(resLoader, resList);
        }
    }

    /**
     * 获取单例
     * 
     * @return ID管理器
     */
    public synchronized static WebResourceManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("you have to use 'newInstance' before 'getInstance' method invoke.");
        }
        return instance;
    }

    /**
     * 获取资源ID映射表
     */
    public Map<String, WebResourceVo> getUrlMap() {
        // The map is built once and cached, so a later setResList does not change it; it keeps the
        // entries of the list present at the first call.
        if (this.urlMap == null) {
            this.urlMap = new HashMap<String, WebResourceVo>();

            // A null list, as when the asset failed to load, leaves an empty map.
            if (this.resList != null) {
                List<WebResourceVo> dataList = this.resList.getDataList();
                for (WebResourceVo res : dataList) {
                    String url = res.getUri();
                    // Entries sharing a URI overwrite each other, so the last in list order wins.
                    // For example, two entries with the URI "a" leave only the second in the map.
                    this.urlMap.put(url, res);
                }
            }
        }

        return this.urlMap;
    }

    /**
     * @return the resLoader
     */
    public WebResourceLoader getResLoader() {
        return resLoader;
    }

    /**
     * @param resLoader
     *            the resLoader to set
     */
    public void setResLoader(WebResourceLoader resLoader) {
        this.resLoader = resLoader;
    }

    /**
     * @return the resList
     */
    public WebResourceList getResList() {
        return resList;
    }

    /**
     * @param resList
     *            the resList to set
     */
    public void setResList(WebResourceList resList) {
        this.resList = resList;
    }

}
