/*
 * Keeps one shared instance that refreshes menus, from a server endpoint or from a bundled asset
 * file, into DynamicMenuDao and answers menu lookups for the UI. loadMenus stores a callback and
 * posts the request. On success with a non-empty list, the stored menus are replaced; on either
 * outcome, the callback fires. getFromAssets fires the same stored callback, so it reports to
 * whoever last called loadMenus. Lookup results are sorted: child lists by INNER_ORD through
 * MenuComparator, and shortcut lists by DynamicMenuSortUtil.
 */
package com.brinevik.mbank.lz.eliveeout.utils.menu;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.brinevik.logs.Logs;
import com.brinevik.mbank.lz.eliveeout.utils.menu.entity.DynamicMenuList;
import com.brinevik.mbank.lz.eliveeout.utils.menu.entity.DynamicMenuVo;
import com.brinevik.service.APPResponseHandler;
import com.brinevik.service.APPRestClient;
import com.brinevik.service.ServiceUrlManager;
import com.brinevik.service.YTRequestParams;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DynamicMenuManage {

    public static final String PID_MBANK = "0";
    public static final String PID_LIFE = "1";
    private static final String TAG = "DynamicMenuManage";

    private Context context;
    private DynamicMenuDao dynamicMenuDao;
    private static DynamicMenuManage shareInstance = null;
    private LoadMenuCallback loadMenuCallback;
    private ArrayList<String> listBanners = new ArrayList<String>();

    public String URL = "";

    public ArrayList<String> getListBanners() {
        return listBanners;
    }

    public void setListBanners(ArrayList<String> listBanners) {
        this.listBanners = listBanners;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public interface LoadMenuCallback {
        public abstract void onFinish();
    }

    /**
     * The first call builds the instance with its context, and later calls get that same instance
     * whatever context they pass.
     */
    public static DynamicMenuManage sharedDynamicMenuManage(Context context) {
        if (shareInstance == null) {
            shareInstance = new DynamicMenuManage(context);
        }
        return shareInstance;
    }

    private MenuComparator menuComparator;

    /**
     * Orders menus by INNER_ORD, parsed as an integer; equal orders compare as 0. A missing or
     * non-numeric INNER_ORD throws an exception while sorting.
     */
    public class MenuComparator implements Comparator<DynamicMenuVo> {

        @Override
        public int compare(DynamicMenuVo arg0, DynamicMenuVo arg1) {
            // Orders compare as numbers, not strings. Example: "2" against "10" gives 2 < 10, so
            // "2" sorts first, whereas string order would put "10" first.
            int order0 = Integer.valueOf(arg0.getInnerOrd());
            int order1 = Integer.valueOf(arg1.getInnerOrd());
            if (order0 > order1) {
                return 1;
            } else if (order0 < order1) {
                return -1;
            }
            return 0;
        }
    }

    private DynamicMenuManage(Context context) {
        this.context = context;
        menuComparator = new MenuComparator();
        dynamicMenuDao = new DynamicMenuDao(context);
    }

    public void loadMenus(LoadMenuCallback callback) {
        loadMenuCallback = callback;
        requestMenus();
    }

    private void requestMenus() {
        YTRequestParams params = new YTRequestParams(0);
        APPRestClient.post(ServiceUrlManager.getServiceAbsUrl("core/menuListQuery.do"), params, new APPResponseHandler<DynamicMenuList>(DynamicMenuList.class) {

            @Override
            public void onSuccess(DynamicMenuList result) {
                ArrayList<DynamicMenuVo> menuList = result.getDataList();
                if (null != menuList) {
                    for (DynamicMenuVo menu : menuList) {
                        Logs.d(TAG, "-->menu:" + menu);
                    }
                }
                // A null or empty response keeps the menus already stored. Delete and insert are
                // separate calls, so if addMenuList fails, the table is left empty.
                if (null != menuList && menuList.size() > 0) {
                    dynamicMenuDao.deleteAllMenus();
                    dynamicMenuDao.addMenuList(menuList);
                }
                if (loadMenuCallback != null) {
                    loadMenuCallback.onFinish();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (loadMenuCallback != null) {
                    loadMenuCallback.onFinish();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 根据PID查询所有子栏目
     */
    public ArrayList<DynamicMenuVo> getMenuListByPid(String pid) {
        // A null or empty pid returns null rather than an empty list, so callers must check for
        // null.
        if (null == pid || pid.equals("")) {
            return null;
        }
        List<DynamicMenuVo> menuList = dynamicMenuDao.queryMenusByPid(pid);
        Collections.sort(menuList, menuComparator);
        // The cast holds because queryMenusByPid builds an ArrayList.
        return (ArrayList<DynamicMenuVo>) menuList;
    }

    public ArrayList<DynamicMenuVo> getFavorMenuList() {
        List<DynamicMenuVo> list = new ArrayList<DynamicMenuVo>();

        // Defaults are added first and custom shortcuts after; the final order comes from
        // DynamicMenuSortUtil.sort.
        List<DynamicMenuVo> listDefault = dynamicMenuDao.queryDefaultFavorMenus();// 系统默认栏目
        for (DynamicMenuVo menu : listDefault) {
            list.add(menu);
        }

        List<DynamicMenuVo> listCustom = dynamicMenuDao.queryCustomFavorMenus();// 用户自定义栏目
        for (DynamicMenuVo menu : listCustom) {
            list.add(menu);
        }

        DynamicMenuSortUtil.sort(list);
        for(DynamicMenuVo menu : list){
            Logs.d(TAG, "-->isFavDefault:"+menu.getIsFavDefault()+", innerOrd:"+menu.getInnerOrd());
        }
        return (ArrayList<DynamicMenuVo>) list;
    }

    public ArrayList<DynamicMenuVo> getCanAddMenuList() {
        List<DynamicMenuVo> list = dynamicMenuDao.queryCanAddFavorMenus();
        return (ArrayList<DynamicMenuVo>) list;
    }

    public void addCustomFavorMenus(List<DynamicMenuVo> list) {
        if (null == list || list.size() == 0) {
            return;
        }
        List<DynamicMenuVo> listCanAdd = new ArrayList<DynamicMenuVo>();
        for(DynamicMenuVo menu : list){
            // Keeps only menus whose flag is neither MENU_FAV_NOT nor MENU_FAV_DEFAULT. Calling
            // equals on the constants means a null flag passes this filter instead of throwing. If
            // nothing passes, an empty transaction still runs.
            if(!DynamicMenuVo.MENU_FAV_NOT.equals(menu.getIsFavDefault()) && !DynamicMenuVo.MENU_FAV_DEFAULT.equals(menu.getIsFavDefault())){
                listCanAdd.add(menu);
            }
        }
        dynamicMenuDao.addFavorMenuList(listCanAdd);
    }

    public void deleteCustomFavorMenu(DynamicMenuVo menu) {
        if(menu == null){
            return;
        }
        // A null flag throws a NullPointerException here. Menus flagged MENU_FAV_DEFAULT are never
        // deleted.
        if (!menu.getIsFavDefault().equals(DynamicMenuVo.MENU_FAV_DEFAULT)) {// 系统默认栏目不可删除
            dynamicMenuDao.deleteCustomFavorMenu(menu);
        }
    }

    /**
     * 根据PID查找是否含有子菜单
     */
    public boolean isHasChildMenu(DynamicMenuVo currMenuVo) {
        // The DAO returns an empty list, not null, when there are no children, so only the size
        // check decides here.
        List<DynamicMenuVo> childs = dynamicMenuDao.queryMenusByPid(currMenuVo.getMenuId());
        if (childs == null || childs.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    public void getFromAssets(String fileName) {
        String Result = null;

        try {
            // Only the first line of the asset is read, so the JSON must fit on one line.
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            Result = bufReader.readLine();
            bufReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Gson gs = new Gson();
        // The JSON must be an object whose "result" member holds a DynamicMenuList. If reading
        // failed above, Result is still null and parsing fails here.
        DynamicMenuList list = gs.fromJson(new JsonParser().parse(Result).getAsJsonObject().get("result"), DynamicMenuList.class);
        if (null != list && null != list.getDataList() && list.getDataList().size() > 0) {
            dynamicMenuDao.deleteAllMenus();
            dynamicMenuDao.addMenuList(list.getDataList());
        }
        // The callback fires whether or not the asset supplied any menus.
        if (loadMenuCallback != null) {
            loadMenuCallback.onFinish();
        }
    }
}
