/*
 * Holds one keyboard callback message: a webview hash, a password flag and a JSON string, all set
 * by the constructor.
 */
package com.brinevik.mbank.lz.eliveeout.android.plugin.event;

/**
 * 键盘点击回调消息
 */
public class KeyBoardEvent {

    public boolean isPwd;
    public String json;
    public int webviewHash;

    public KeyBoardEvent(int webviewHash, boolean isPwd, String json) {
        this.isPwd = isPwd;
        this.json = json;
        this.webviewHash = webviewHash;
    }

}
