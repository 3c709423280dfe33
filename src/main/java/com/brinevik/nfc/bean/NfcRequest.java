/*
 * Plain data holder for one card transaction: a state plus transaction date, time, ICC data and
 * amount, all kept as unparsed strings with getters and setters and no validation.
 */
package com.brinevik.nfc.bean;

import com.brinevik.logs.Logs;

public class NfcRequest {
    /**
     * Per-instance log tag holding the simple class name; field initializers run before the
     * constructor body, so the logging calls there already have it.
     */
    private String tag = NfcRequest.class.getSimpleName();

    private String state;
    private String tranDate;//交易日期
    private String tranTime;//交易时间
    private String iccData;//ic卡数据域
    private String tranAmt;//交易金额

    public NfcRequest() {
    }

    /**
     * Stores all five values, then logs four of them through the getters; state is stored but not
     * logged, and the no-argument constructor logs nothing.
     */
    public NfcRequest(String state,String tranDate, String tranTime, String iccData, String tranAmt) {
        this.state = state;
        this.tranDate = tranDate;
        this.tranTime = tranTime;
        this.iccData = iccData;
        this.tranAmt = tranAmt;
        Logs.d(tag,"getTranDate:"+getTranDate());
        Logs.d(tag,"getTranTime:"+getTranTime());
        Logs.d(tag,"getIccData:"+getIccData());
        Logs.d(tag,"getTranAmt:"+getTranAmt());
    }

    public String getTranDate() {
        return tranDate;
    }

    public void setTranDate(String tranDate) {
        this.tranDate = tranDate;
    }

    public String getTranTime() {
        return tranTime;
    }

    public void setTranTime(String tranTime) {
        this.tranTime = tranTime;
    }

    public String getIccData() {
        return iccData;
    }

    public void setIccData(String iccData) {
        this.iccData = iccData;
    }

    public String getTranAmt() {
        return tranAmt;
    }

    public void setTranAmt(String tranAmt) {
        this.tranAmt = tranAmt;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
