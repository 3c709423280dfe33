/*
 * Keeps the signed-in session in one process-wide instance. It holds a login flag, two LoginVo
 * records, the login type, a serial value and a URL to turn to. setUserInfo and setLogin keep the
 * flag and userInfo in step. loginOut resets every field to its starting value and has
 * MainActivity update its side-menu sliding. A nested Gson model maps a logout reply's STATUS and
 * MSG fields.
 */
package com.brinevik.mbank.lz.eliveeout.utils;

import android.app.Activity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brinevik.entity.BaseVo;
import com.brinevik.mbank.lz.eliveeout.android.activity.MainActivity;
import com.brinevik.mbank.lz.eliveeout.android.entity.login.LoginVo;

public class UserManager {
    private String KEY_SERIAL_NO = "";
    private boolean isLogin = false;
    private LoginVo userInfo;
    private LoginVo logininfo;
    private String userType;
    private String turnURL = "";

    private UserManager() {

    }

    private static UserManager manager = null;

    /**
     * 拿到URL
     */
    public String getTurnURL() {
        return turnURL;
    }

    /**
     * 拿到登录信息
     */
    public LoginVo getLogininfo() {
        return logininfo;
    }

    /**
     * 设置登录信息
     */
    public void setLogininfo(LoginVo logininfo) {
        this.logininfo = logininfo;
    }

    /**
     * 设置URL
     */
    public void setTurnURL(String turnURL) {
        this.turnURL = turnURL;
    }

    /**
     * 取出用户登录方式
     */
    public String getUserType() {
        return userType;
    }

    /**
     * 设置用户登录方式
     */
    public void setUserType(String userType) {

        this.userType = userType;
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized UserManager getInstance() {
        if (manager == null) {
            manager = new UserManager();
        }
        return manager;
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Setting false also drops userInfo, but logininfo and the other fields are kept.
     */
    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
        if (!isLogin) {
            this.userInfo = null;
        }
    }

    public LoginVo getUserInfo() {
        return userInfo;
    }

    /**
     * Passing null logs the user out. Any other value marks the user logged in.
     */
    public void setUserInfo(LoginVo userInfo) {
        if (userInfo == null) {
            this.userInfo = null;
            this.isLogin = false;
        } else {
            this.isLogin = true;
            this.userInfo = userInfo;
        }
    }

    public String getKEY_SERIAL_NO() {
        return KEY_SERIAL_NO;
    }

    public void setKEY_SERIAL_NO(String kEY_SERIAL_NO) {
        KEY_SERIAL_NO = kEY_SERIAL_NO;
    }

    /**
     * The activity is cast to MainActivity, so passing any other activity throws
     * ClassCastException.
     */
    public void loginOut(Activity activity, final boolean isGoHome) {
        clean((MainActivity) activity);
    }

    /**
     * Restores every field to the value it starts with, then asks the activity to update sliding
     * for the logged-out state.
     */
    private void clean(MainActivity activity) {
        KEY_SERIAL_NO = "";
        isLogin = false;
        userInfo = null;
        logininfo = null;
        userType = null;
        turnURL = "";
        //改变侧边栏的滑动功能
        activity.changeSliding();
    }

    /**
     * This is an inner class, so each instance is tied to a UserManager instance. Gson maps the
     * upper-case keys onto the fields.
     */
    class LoginOutResponse extends BaseVo {

        private static final long serialVersionUID = -5252808005035038507L;
        @SerializedName("STATUS")
        @Expose
        private String status;
        @SerializedName("MSG")
        @Expose
        private String msg;

        /**
         * @return The status
         */
        public String getStatus() {
            return status;
        }

        /**
         * @param status The STATUS
         */
        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * @return The msg
         */
        public String getMsg() {
            return msg;
        }

        /**
         * @param msg The MSG
         */
        public void setMsg(String msg) {
            this.msg = msg;
        }

    }

}
