package com.brinevik.mbank.lz.eliveeout.utils.menu.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brinevik.annotation.YTSort;
import com.brinevik.entity.BaseVo;

public class DynamicMenuVo extends BaseVo {

    private static final long serialVersionUID = -2263142636310369617L;

    /**
     * Codes for isNative; values are strings, not booleans, so compare with equals.
     */
    public static final String MENU_TYPE_NATIVE = "1";
    public static final String MENU_TYPE_NATIVE_NOT = "0";
    /**
     * Two-character codes for isFavDefault; since that field is the primary sort key, changing
     * these values changes menu order.
     */
    public static final String MENU_FAV_DEFAULT_NOT = "10"; // 不是快捷菜单
    public static final String MENU_FAV_DEFAULT = "11"; // 默认快捷菜单
    public static final String MENU_FAV_NOT = "00";

    @Expose(serialize = true, deserialize = true)
    @SerializedName("MENU_ID")
    private String menuId;

    @Expose()
    @SerializedName("MENU_NAME")
    private String menuName;

    @Expose()
    @SerializedName("MENU_IMG")
    private String menuImg;

    /**
     * Field name is capitalised but the getter and setter use menuUrl; Gson maps it through
     * MENU_URL either way.
     */
    @Expose()
    @SerializedName("MENU_URL")
    private String MenuUrl;

    @Expose()
    @SerializedName("MENU_DATATIME")
    private String menuDatatime;

    @Expose()
    @SerializedName("MENU_PAR_ID")
    private String menuParId;

    /**
     * Second sort key, compared only when isFavDefault ties; it is a String, so any ordering is
     * textual unless YTComparator treats it otherwise.
     */
    @Expose()
    @YTSort(priority = 1)
    @SerializedName("INNER_ORD")
    private String innerOrd;

    /**
     * Highest sort priority (0), with sortType -1; for example "11" and "10" are ordered ahead of
     * or behind each other by this key before innerOrd is consulted.
     */
    @Expose()
    @YTSort(priority = 0, sortType = -1)
    @SerializedName("IS_FAV_DEFAULT")
    private String isFavDefault;

    @Expose()
    @SerializedName("IS_NEED_LOGIN")
    private String isNeedLogin;

    @Expose()
    @SerializedName("IS_NATIVE")
    private String isNative;

    @Expose()
    @SerializedName("MENU_FLAG")
    private String menuFlag;

    @Expose()
    @SerializedName("MENU_DESC")
    private String menuDesc;

    @Expose()
    @SerializedName("MENU_LEVEL")
    private String menuLevel;

    @Expose()
    @SerializedName("MENU_OPER")
    private String menuOper;

    @Expose()
    @SerializedName("MENU_TYPE")
    private String menuType;

    /**
     * Not annotated with Expose or SerializedName, so this and menuImgRes keep local state only
     * and default to true and 0 after parsing.
     */
    private boolean isCanShake = true;

    private int menuImgRes;

    /**
     * @return the menuId
     */
    public String getMenuId() {
        return menuId;
    }

    /**
     * @param menuId
     *            the menuId to set
     */
    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    /**
     * @return the menuName
     */
    public String getMenuName() {
        return menuName;
    }

    /**
     * @param menuName
     *            the menuName to set
     */
    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    /**
     * @return the menuImg
     */
    public String getMenuImg() {
        return menuImg;
    }

    /**
     * @param menuImg
     *            the menuImg to set
     */
    public void setMenuImg(String menuImg) {
        this.menuImg = menuImg;
    }

    /**
     * @return the menuUrl
     */
    public String getMenuUrl() {
        return MenuUrl;
    }

    /**
     * @param menuUrl
     *            the menuUrl to set
     */
    public void setMenuUrl(String menuUrl) {
        MenuUrl = menuUrl;
    }

    /**
     * @return the menuDatatime
     */
    public String getMenuDatatime() {
        return menuDatatime;
    }

    /**
     * @param menuDatatime
     *            the menuDatatime to set
     */
    public void setMenuDatatime(String menuDatatime) {
        this.menuDatatime = menuDatatime;
    }

    /**
     * @return the menuParId
     */
    public String getMenuParId() {
        return menuParId;
    }

    /**
     * @param menuParId
     *            the menuParId to set
     */
    public void setMenuParId(String menuParId) {
        this.menuParId = menuParId;
    }

    /**
     * @return the innerOrd
     */
    public String getInnerOrd() {
        return innerOrd;
    }

    /**
     * @param innerOrd
     *            the innerOrd to set
     */
    public void setInnerOrd(String innerOrd) {
        this.innerOrd = innerOrd;
    }

    /**
     * @return the isFavDefault
     */
    public String getIsFavDefault() {
        return isFavDefault;
    }

    /**
     * @param isFavDefault
     *            the isFavDefault to set
     */
    public void setIsFavDefault(String isFavDefault) {
        this.isFavDefault = isFavDefault;
    }

    /**
     * @return the isNeedLogin
     */
    public String getIsNeedLogin() {
        return isNeedLogin;
    }

    /**
     * @param isNeedLogin
     *            the isNeedLogin to set
     */
    public void setIsNeedLogin(String isNeedLogin) {
        this.isNeedLogin = isNeedLogin;
    }

    /**
     * @return the isNative
     */
    public String getIsNative() {
        return isNative;
    }

    /**
     * @param isNative
     *            the isNative to set
     */
    public void setIsNative(String isNative) {
        this.isNative = isNative;
    }

    /**
     * @return the menuFlag
     */
    public String getMenuFlag() {
        return menuFlag;
    }

    /**
     * @param menuFlag
     *            the menuFlag to set
     */
    public void setMenuFlag(String menuFlag) {
        this.menuFlag = menuFlag;
    }

    /**
     * @return the menuDesc
     */
    public String getMenuDesc() {
        return menuDesc;
    }

    /**
     * @param menuDesc
     *            the menuDesc to set
     */
    public void setMenuDesc(String menuDesc) {
        this.menuDesc = menuDesc;
    }

    /**
     * @return the menuLevel
     */
    public String getMenuLevel() {
        return menuLevel;
    }

    /**
     * @param menuLevel
     *            the menuLevel to set
     */
    public void setMenuLevel(String menuLevel) {
        this.menuLevel = menuLevel;
    }

    /**
     * @return the menuOper
     */
    public String getMenuOper() {
        return menuOper;
    }

    /**
     * @param menuOper
     *            the menuOper to set
     */
    public void setMenuOper(String menuOper) {
        this.menuOper = menuOper;
    }

    /**
     * @return the menuType
     */
    public String getMenuType() {
        return menuType;
    }

    /**
     * @param menuType
     *            the menuType to set
     */
    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    /**
     * @return the isCanShake
     */
    public boolean isCanShake() {
        return isCanShake;
    }

    /**
     * @param isCanShake
     *            the isCanShake to set
     */
    public void setCanShake(boolean isCanShake) {
        this.isCanShake = isCanShake;
    }

    /**
     * @return the menuImgRes
     */
    public int getMenuImgRes() {
        return menuImgRes;
    }

    /**
     * @param menuImgRes
     *            the menuImgRes to set
     */
    public void setMenuImgRes(int menuImgRes) {
        this.menuImgRes = menuImgRes;
    }

    @Override
    public String toString() {
        return "DynamicMenuVo [menuId=" + menuId + ", menuName=" + menuName + ", menuImg=" + menuImg + ", MenuUrl="
                + MenuUrl + ", menuDatatime=" + menuDatatime + ", menuParId=" + menuParId + ", innerOrd=" + innerOrd
                + ", isFavDefault=" + isFavDefault + ", isNeedLogin=" + isNeedLogin + ", isNative=" + isNative
                + ", menuFlag=" + menuFlag + ", menuDesc=" + menuDesc + ", menuLevel=" + menuLevel + ", menuOper="
                + menuOper + ", menuType=" + menuType + ", isCanShake=" + isCanShake + ", menuImgRes=" + menuImgRes
                + "]";
    }

}
