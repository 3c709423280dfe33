package com.brinevik.android.plugin;

/**
 * Base of the objects that a WebView's pages reach through addJavascriptInterface.
 */
public abstract class YTBasePlugin {
}
