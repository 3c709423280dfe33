/*
 * Lets page script drive a PullToRefreshWebView. The constructor registers mListener and caches
 * the inner WebView, and setPullRefresh stores a page function and enables pulling in mPullMode.
 * Each user pull then runs that function through the WebView, and the page ends the refreshing
 * state by calling refreshComplete once its reload is done. setPullAvailable switches pulling on
 * or off, and the getters and setters expose the view and mode to native code.
 */
package com.brinevik.mbank.lz.eliveeout.android.plugin;

import android.app.Activity;
import android.os.AsyncTask;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.brinevik.android.plugin.YTBasePlugin;
import com.brinevik.logs.Logs;

/**
 * 定义一个类，名字叫PullToRefreshPlugin，继承YTBasePlugin类：
 */
public class PullToRefreshPlugin extends YTBasePlugin{
    public static final  String NAME = "PullToRefreshJs";
    final static String TAG = "PullToRefreshPlugin";
    private Activity mActivity;
    private PullToRefreshWebView mPullToRefreshWebView;
    private WebView mRefreshableView;
    /**
     * Mode applied whenever pulling is enabled; changing it with setmPullMode affects only later
     * pullAvailable calls, not the view's current mode.
     */
    private PullToRefreshBase.Mode mPullMode = PullToRefreshBase.Mode.PULL_FROM_START;
    private String refreshFunc;
    private PullToRefreshBase.OnRefreshListener<WebView> mListener = new PullToRefreshBase.OnRefreshListener<WebView>() {
        @Override
        public void onRefresh(PullToRefreshBase<WebView> refreshView) {
            // refreshFunc is appended unchanged after javascript:, so it must be a complete call
            // such as reload() rather than a bare name like reload.
            mRefreshableView.loadUrl("javascript:" + refreshFunc);
        }
    };

    public PullToRefreshPlugin(Activity activity, PullToRefreshWebView pullToRefreshWebView) {
        mActivity = activity;
        mPullToRefreshWebView = pullToRefreshWebView;
        // initView reads mPullToRefreshWebView, so it must run after that field is assigned.
        initView();
    }

    private void initView() {
        mPullToRefreshWebView.setOnRefreshListener(mListener);
        mRefreshableView = mPullToRefreshWebView.getRefreshableView();
    }

    @JavascriptInterface
    public void setPullRefresh(String func) {
        // Stored on the calling thread before the UI post, so the function name is in place before
        // pulling becomes possible.
        refreshFunc = func;
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                pullAvailable();
            }
        });
    }

    @JavascriptInterface
    @Deprecated
    public void setPullAvailable(final boolean flag) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (flag) {
                    pullAvailable();
                } else {
                    pullDisable();
                }
            }
        });
    }
    @JavascriptInterface
    public void refreshComplete() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // The page calls this after its refresh function has finished, to end the
                // refreshing state that the pull started.
                mPullToRefreshWebView.onRefreshComplete();
            }
        });
    }
    private void pullAvailable() {
        mPullToRefreshWebView.setMode(mPullMode);
        Logs.d(TAG, "AvailableFromJs");
    }

    private void pullDisable() {
        mPullToRefreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
        Logs.d(TAG, "DisableFromJs");
    }

    /**
     * @return the mPullToRefreshWebView
     */
    public PullToRefreshWebView getmPullToRefreshWebView() {
        return mPullToRefreshWebView;
    }

    /**
     * @param mPullToRefreshWebView the mPullToRefreshWebView to set
     */
    public void setmPullToRefreshWebView(PullToRefreshWebView mPullToRefreshWebView) {
        // Only swaps the field: the listener from initView and mRefreshableView still belong to
        // the old view unless they are set again.
        this.mPullToRefreshWebView = mPullToRefreshWebView;
    }

    /**
     * @return the mRefreshableView
     */
    public WebView getmRefreshableView() {
        return mRefreshableView;
    }

    /**
     * @param mRefreshableView the mRefreshableView to set
     */
    public void setmRefreshableView(WebView mRefreshableView) {
        this.mRefreshableView = mRefreshableView;
    }

    /**
     * Description:设置刷新操作监听
     *
     * @param listener
     */
    public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener<WebView> listener) {
        // Registers the given listener on the current view in place of mListener, after which
        // pulls no longer run refreshFunc.
        mPullToRefreshWebView.setOnRefreshListener(listener);
    }

    /**
     * @return the mPullMode
     */
    public PullToRefreshBase.Mode getmPullMode() {
        return mPullMode;
    }


    /**
     * @param mPullMode the mPullMode to set
     */
    public void setmPullMode(PullToRefreshBase.Mode mPullMode) {
        this.mPullMode = mPullMode;
    }

    /**
     * Its background step returns null; on completion it posts onRefreshComplete with a 2000 ms
     * delay, ending the refresh state two seconds after the task finishes.
     */
    class GetDataTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {

            // Ends the refresh state after a short delay.
            mPullToRefreshWebView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mPullToRefreshWebView.onRefreshComplete();
                }
            }, 2000);
            super.onPostExecute(result);
        }
    }
}
