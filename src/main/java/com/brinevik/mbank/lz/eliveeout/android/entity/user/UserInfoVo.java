/*
 * Holds one customer's profile and login record as plain string properties, each exposed through a
 * getter and setter pair. It extends BaseVo and declares a serialVersionUID, so instances can be
 * carried in serialized form. Every field starts as an empty string rather than null, so a new
 * object returns "" from each getter until a setter runs. The setters store whatever they are
 * given, null included, without any check.
 */
package com.brinevik.mbank.lz.eliveeout.android.entity.user;

import com.brinevik.entity.BaseVo;

/**
 * <p>用户实体类，保存用户数据</p>
 */

public class UserInfoVo extends BaseVo {

    /**
     * Fixed serialization version; changing it makes instances serialized under the old value fail
     * to deserialize.
     */
    private static final long serialVersionUID = 8752553931471664326L;

    private String CUST_NAME = "";

    private String CUST_EMAIL = "";

    private String CUST_PIC = "";

    private String CUST_RESERVE = "";

    private String CUST_SEX = "";// 性别

    /**
     * Kept as a plain string; no date format is parsed or enforced here.
     */
    private String LAST_LOGIN_DATE = ""; // 上次登录日期

    private String LOGIN_STATUS = ""; // 上次登录成功标识

    private String MOBILE_NO = "";// 电话号码

    private String KEY_SERIAL_NO = ""; // 密钥序列号
    
    private String LAST_DEVICE = "";//上次登录设备号

    private String yht_uuid="";

    public String getYht_uuid() {
        return yht_uuid;
    }

    public void setYht_uuid(String yht_uuid) {
        this.yht_uuid = yht_uuid;
    }

    public String getCUST_NAME() {
        return CUST_NAME;
    }

    public void setCUST_NAME(String cUST_NAME) {
        CUST_NAME = cUST_NAME;
    }

    public String getMOBILE_NO() {
        return MOBILE_NO;
    }

    public void setMOBILE_NO(String mOBILE_NO) {
        MOBILE_NO = mOBILE_NO;
    }

    public String getCUST_EMAIL() {
        return CUST_EMAIL;
    }

    public void setCUST_EMAIL(String cUST_EMAIL) {
        CUST_EMAIL = cUST_EMAIL;
    }

    public String getCUST_PIC() {
        return CUST_PIC;
    }

    public void setCUST_PIC(String cUST_PIC) {
        CUST_PIC = cUST_PIC;
    }

    public String getCUST_RESERVE() {
        return CUST_RESERVE;
    }

    public void setCUST_RESERVE(String cUST_RESERVE) {
        CUST_RESERVE = cUST_RESERVE;
    }

    public String getCUST_SEX() {
        return CUST_SEX;
    }

    public void setCUST_SEX(String cUST_SEX) {
        CUST_SEX = cUST_SEX;
    }

    public String getLAST_LOGIN_DATE() {
        return LAST_LOGIN_DATE;
    }

    public void setLAST_LOGIN_DATE(String lAST_LOGIN_DATE) {
        LAST_LOGIN_DATE = lAST_LOGIN_DATE;
    }

    public String getLOGIN_STATUS() {
        return LOGIN_STATUS;
    }

    public void setLOGIN_STATUS(String lOGIN_STATUS) {
        LOGIN_STATUS = lOGIN_STATUS;
    }

    public String getKEY_SERIAL_NO() {
        return KEY_SERIAL_NO;
    }

    public void setKEY_SERIAL_NO(String kEY_SERIAL_NO) {
        KEY_SERIAL_NO = kEY_SERIAL_NO;
    }

    public String getLAST_DEVICE() {
        return LAST_DEVICE;
    }
    
    /**
     * Each setter's parameter lower-cases only the first letter so it does not clash with the
     * field name, and the value is assigned straight to the field.
     */
    public void setLAST_DEVICE(String lAST_DEVICE) {
        LAST_DEVICE = lAST_DEVICE;
    }

}
