/*
 * Supplies the fixed keys and success value a ServiceResultManager reports: the status under
 * "STATUS", counted as success when it equals "1", and the message under "MSG"; getResultKey
 * returns KEY_RESULT as it stands.
 */
package com.brinevik.service;

/**
 * 默认服务结果返回管理器
 */
public class DefaultServiceResultManager implements APPResponseHandler.ServiceResultManager{

    //默认结果状态key
    private static final String KEY_STATUS = "STATUS";
    //默认结果状态成功
    private static final String STATUS_SUCCESS = "1";
    //默认结果消息key
    private static final String KEY_MESSAGE="MSG";
    //默认结果处理key
    private static final String KEY_RESULT="";

    @Override
    public String getStatusKey() {
        return KEY_STATUS;
    }

    @Override
    public String getMessgaeKey() {
        return KEY_MESSAGE;
    }

    @Override
    public String getResultKey() {
        return KEY_RESULT;
    }

    @Override
    public String getSuccessStatus() {
        return STATUS_SUCCESS;
    }
}
