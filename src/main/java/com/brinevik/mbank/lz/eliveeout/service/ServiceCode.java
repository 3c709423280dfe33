/*
 * Collects the relative addresses the app joins to a server or local base. Names ending in .do are
 * server actions, and page/... names are bundled H5 pages. Values ending in "?" expect query
 * parameters to be appended after them. Some entries share one target: LOGIN_BINdING_CANCEL and
 * LOGOUT both hold "loginOut.do". VERSION_CHECK is LEAVE_MSG_MODIFICATION's page without the
 * trailing "?".
 */
package com.brinevik.mbank.lz.eliveeout.service;

import com.brinevik.mbank.lz.eliveeout.consts.Constans;

/**
 * 接口及页面地址
 */
public class ServiceCode {
    /**
     * 本地我的账户
     */
    public static final String LOCAL_MY_ACCOUNT = "page/myAccount/menuList.html";
    /**
     * 本地转账汇款
     */
    public static final String LOCAL_TRANSFER_MONEY = "page/transferMoney/menuList.html";
    /**
     * 本地手机充值
     */
    public static final String LOCAL_PHONE_CHARGE = "page/payHuafei/payHuafei.html";
    public static final String LOCAL_RESOURCE_URL = "file:///";
    /**
     * Unlike the ezex/... entries, this action and PUBLIC_DO sit under a common/ path.
     */
    public final static String BANK_MENU = "common/bankMenu.do";

    /**
     * 刷新会话
     */
    public static final String THIRD_PAGE = "ezex/refreshSession.do";
    /**
     * 查询利率
     */
    public static final String GET_LILV = "ezex/provident.do";
    /**
     * 首页轮播
     */
    public static final String HOME_PAGE_BASE_DATA_1 = "ezex/homeCarousel.do";
    /**
     * 推荐房源
     */
    public static final String HOME_PAGE_BASE_DATA_2 = "ezex/searchCommendEHouse.do";
    /**
     * 热门新房
     */
    public static final String HOME_PAGE_BASE_DATA_3 = "ezex/searchHotNewHouse.do";
    /**
     * 版本更新
     */
    public static final String UPDATE_VERSION = "ezex/checkVersion.do";
    /**
     * 新车接口
     */
    public static final String HOME_PAGE_NEW_CAR = Constans.SERVICE_NEW_CAR + "/VehicleMobile/default.do";
    /**
     * 经纪人中心
     */
    public static final String JINGJIRENZHONGXIN = "page/middleman_center/00/main.html";
    /**
     * 个人中心
     */
    public static final String GERENZHONGXIN = "page/05/0503/main.html";

    /**
     * 登录绑定接口
     */
    public static final String LOGIN_BINdING = "loginBindCard.do";
    /**
     * 登录接口
     */
    public static final String LOGIN = "login.do?";
    /**
     * 房源详情页面
     */
    public final static String HOUSING_RESOURCES_DETAILS = "page/houseDetail/main.html?";
    /**
     * 新房详情页面
     */
    public final static String NEW_HOUSE = "page/newHouseDetail/main.html?";
    /**
     * 取消绑定接口
     */
    public static final String LOGIN_BINdING_CANCEL = "loginOut.do";
    /**
     * 登出接口
     */
    public static final String LOGOUT = "loginOut.do";
    /**
     * 公共接口
     */
    public static final String PUBLIC_DO = "common/public.do";
    /**
     * 获取图片验证码接口
     */
    public final static String CHECK_CODE = "common/ImageCode.do";
    /**
     * 获取短信验证码接口
     */
    public final static String LOGIN_CODE = "common/getMsgCodeYHT.do?";
    /**
     * 注册页面
     */
    public final static String HTML_REGIST = "page/regist/main.html";
    /**
     * 忘记密码页面
     */
    public static final String HTML_FORGET_PASSWD = "page/register/lostPsw.html";
    /**
     * 修改密码页面
     */
    public static final String PASSWD_MODIFICATION = "page/myAccount/modiPsw.html";
    /**
     * 修改个人信息页面
     */
    public static final String PERSONAL_INFO_MODIFICATION = "page/myAccount/uptUserInfo.html";
    /**
     * 查询菜单接口
     */
    public static final String MENU_LIST = "core/menuListQuery.do";
    /**
     * 临时挂失页面
     */
    public static final String TEMP_LOSS_REPORT = "page/myAccount/accountLose.html?";
    /**
     * 解约手机银行页面
     */
    public static final String UNREGISTER_MOBILE_BANK = "page/myAccount/unRegister.html?";
    /**
     * 留言提醒页面
     */
    public static final String LEAVE_MSG_MODIFICATION = "page/myAccount/resInfoManage.html?";
    /**
     * 限额管理页面
     */
    public static final String LIMITE_MANAGERMENT = "page/myAccount/lmtManage.html?";
    /**
     * This points at the same page as LEAVE_MSG_MODIFICATION, minus the "?", so callers add no
     * query string here.
     */
    public static final String VERSION_CHECK = "page/myAccount/resInfoManage.html";


}
