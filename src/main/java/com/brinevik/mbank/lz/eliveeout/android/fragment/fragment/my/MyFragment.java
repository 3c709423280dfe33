/*
 * Hosts a pull-to-refresh WebView and connects its pages to native code. initView builds the views
 * and takes the WebView out of the pull-to-refresh wrapper. initData reads the "reload" argument.
 * initAction sets up the URL interceptor, cookies and four JavaScript interfaces before loading
 * any stored turn URL. The page drives the native top bar through the TopBarSetListener callbacks,
 * whose buttons run JavaScript back in the same WebView. Bus events are matched to this WebView by
 * its hashCode, and a back-stack change reloads whichever MyFragment is then on top.
 */
package com.brinevik.mbank.lz.eliveeout.android.fragment.fragment.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.brinevik.android.activity.YTFragmentActivity;
import com.brinevik.android.fragment.YTBaseFragment;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.contacts.ContactClickEvent;
import com.brinevik.mbank.lz.eliveeout.android.plugin.CalendarPlugin;
import com.brinevik.mbank.lz.eliveeout.android.plugin.KeyBoardPlugin;
import com.brinevik.mbank.lz.eliveeout.android.plugin.NativePlugin;
import com.brinevik.mbank.lz.eliveeout.android.plugin.PullToRefreshPlugin;
import com.brinevik.mbank.lz.eliveeout.android.plugin.TopBarSetListener;
import com.brinevik.mbank.lz.eliveeout.android.plugin.event.KeyBoardEvent;
import com.brinevik.mbank.lz.eliveeout.android.widget.WebTopBarManage;
import com.brinevik.mbank.lz.eliveeout.consts.AppConstants;
import com.brinevik.mbank.lz.eliveeout.utils.UserManager;
import com.brinevik.mbank.lz.eliveeout.utils.webview.UrlReqInterceptor;
import com.brinevik.mbank.lz.eliveeout.utils.webview.YTWebViewManage;
import com.brinevik.service.APPRestClient;
import com.brinevik.utils.StringTools;

import java.util.ArrayList;

public class MyFragment extends YTBaseFragment implements TopBarSetListener,YTWebViewManage.WebViewManageListener
{
    
public static final String NAME_URL = "URL";
    
    private WebTopBarManage topBarManage;
    
    private View backMain;
    
    private WebView webView;
    
    private YTWebViewManage webViewManage;
    
    private NativePlugin nativePlugin;
    
    private KeyBoardPlugin keyBoardPlugin;
    
    private CalendarPlugin calendarPlugin;
    
    private PullToRefreshPlugin pullToRefreshPlugin;
   
    /**
     * Decides whether reload() refreshes the page; it starts true. Whenever the "reload" key is
     * present it is overwritten from the arguments, both in initData and on every reload() call,
     * so a setReloadTag value holds only while that key is absent.
     */
    private boolean reloadTag = true;
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int getContentLayout()
    {
        return R.layout.webview;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initView()
    {
        backMain = findViewById(R.id.webview_back_main);
        
        View topBar = findViewById(R.id.layout_top_bar);
        if (topBar != null)
        {
            // The top bar may be missing from the layout. When it is present, its back action is
            // bound to the page function gotoHomePage(), and the button handlers below compare
            // against that value to choose between running JS and native navigation.
            topBarManage = new WebTopBarManage(activity, topBar);
            topBarManage.setBackJsFunc("gotoHomePage()");        
        }	
        
        PullToRefreshWebView pullToRefreshWebView = (PullToRefreshWebView)findViewById(R.id.pull_refresh_webview);
        pullToRefreshPlugin = new PullToRefreshPlugin(activity, pullToRefreshWebView);
        
        // The usable WebView lives inside the pull-to-refresh wrapper. It is also stored in the
        // static AppConstants.webView field.
        webView = pullToRefreshPlugin.getmRefreshableView();
        AppConstants.webView = webView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initData()
    {
        Bundle bundle = getArguments();
        if(bundle != null && bundle.containsKey("reload"))
        {
            reloadTag = bundle.getBoolean("reload", true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initAction()
    {
        backMain.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View arg0)
            {
            }
        });
        
        UrlReqInterceptor urlInterceptor = UrlReqInterceptor.getInstance(activity);
        // 向web界面提供插件
        // 初始化
        nativePlugin = new NativePlugin(this.activity, webView);
        nativePlugin.setTopBarSetListener(this);
        
        // The manager is built after nativePlugin because its constructor takes the plugin. The
        // interceptor, the cookie list from APPRestClient and this fragment as listener are all
        // set before any loadUrl call in this method.
        webViewManage = new YTWebViewManage(activity, webView, nativePlugin);
        webViewManage.setUrlInterceptor(urlInterceptor);
        webViewManage.setCookies(APPRestClient.getCookieList());
        webViewManage.setListener(this);
        
        keyBoardPlugin = new KeyBoardPlugin(this.activity, webView);
        calendarPlugin = new CalendarPlugin(this.activity, webView);
        // Each plugin is exposed to page JavaScript under the given global name, so a page calls,
        // for example, SysClientJs methods. Registration comes before the loadUrl below, and
        // WebView exposes added interfaces to pages loaded after it.
        webViewManage.addJavascriptInterface(nativePlugin, "SysClientJs");
        webViewManage.addJavascriptInterface(keyBoardPlugin, "KeyBoardJs");
        webViewManage.addJavascriptInterface(calendarPlugin, "CalendarJs");
        webViewManage.addJavascriptInterface(pullToRefreshPlugin, "PullToRefreshJs");
        // A page is loaded only when UserManager holds a non-empty turn URL; otherwise the WebView
        // stays empty here.
        if (!StringTools.isEmpty(UserManager.getInstance().getTurnURL()))
        {
            webView.loadUrl(UserManager.getInstance().getTurnURL());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initPageTitle(String title)
    {
        topBarManage.initTopBarTitle(title);
    }
    
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void setLeftButton(String txt, boolean isShow, final String jsFunc)
    {
        topBarManage.setLeftJsFunc(jsFunc);
        topBarManage.setLeftButton(txt, isShow, new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // The stored functions are read at tap time, and an empty left function makes the
                // tap do nothing. When the left function equals the back function
                // (gotoHomePage()), the native EZEX_gotoHomePage runs instead of page code.
                // Otherwise the jsFunc captured when this button was set runs as a javascript:
                // URL.
                String leftJsFunc =  topBarManage.getLeftJsFunc();
                String backJsFunc =  topBarManage.getBackJsFunc();
                if (!StringTools.isEmpty(topBarManage.getLeftJsFunc()))
                {
                    if (!leftJsFunc.equals(backJsFunc))
                    {
                        webView.loadUrl("javascript:" + jsFunc);
                    }
                    else
                    {
                        nativePlugin.EZEX_gotoHomePage();
                    }
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setRightButton(String txt, boolean isShow, final String jsFunc)
    {
        topBarManage.setRightJsFunc(jsFunc);
        topBarManage.setRightButton(txt, isShow, new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // Same scheme as the left button, with two differences: a match with the back
                // function finishes this fragment, and otherwise the stored right function runs,
                // e.g. "search()" becomes loadUrl("javascript:search()").
                String rightJsFunc = topBarManage.getRightJsFunc();
                String backJsFunc =  topBarManage.getBackJsFunc();
                if (!StringTools.isEmpty(topBarManage.getRightJsFunc()))
                {
                    if (rightJsFunc.equals(backJsFunc))
                    {
                        finish();
                    }
                    else
                    {
                        webView.loadUrl("javascript:" + rightJsFunc);
                    }
                }
            }
        });
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void onClickErrorConfirm(int errorCode, String description)
    {
        // Every error code confirmed through WebViewManageListener closes this fragment.
        this.finish();
    }

    public boolean isReloadTag()
    {
        return reloadTag;
    }

    public void setReloadTag(boolean reloadTag)
    {
        this.reloadTag = reloadTag;
    }
    
    public void reload()
    {
        // The argument is re-read on each call, so a "reload" key outranks setReloadTag. Before
        // initView the WebView is null and nothing happens.
        Bundle bundle = getArguments();
        if (null != bundle && bundle.containsKey("reload"))
        {
            reloadTag = bundle.getBoolean("reload", true);
        }
        if (webView != null && reloadTag)
        {
            webView.reload();
        }
    }
    
    @Override
    public void onEvent(Object object)
    {
        super.onEvent(object);
        if (object != null)
        {
            // The fragment reloaded is the one now current in the host activity, if it is a
            // MyFragment. That may be a different instance from the one receiving the event.
            if (object instanceof YTFragmentActivity.BackStackChangeEvent)
            {
                Fragment fragment = activity.getCurrentFragment();
                if (fragment != null && fragment instanceof MyFragment)
                {
                    ((MyFragment) fragment).reload();
                }
            }
            else if (object instanceof KeyBoardEvent)
            {
                KeyBoardEvent event = (KeyBoardEvent)object;
                // The hashCode picks the target WebView among listeners on the same bus. Only
                // password keyboard requests are handled.
                if (event.webviewHash == webView.hashCode() && event.isPwd)
                {
                    keyBoardPlugin.showPwdKeyboard(event.json);
                }
            }
            else if (object instanceof ContactClickEvent)
            {
                ContactClickEvent event = (ContactClickEvent)object;
                if (event.hashCode == webView.hashCode())
                {
                    // Passes the contact's name and number to the page callback as single-quoted
                    // JS strings, e.g. callback "setContact" with name "Ann" and number "5 55"
                    // gives javascript:setContact('Ann','5 55'). The activity that posted the
                    // event is then closed.
                    webView.loadUrl("javascript:" + event.callback + "('" + toJsStringContent(event.model.name) + "','"
                        + toJsStringContent(event.model.number) + "')");
                    event.activity.finish();
                }
            }
        }
    }

    private static String toJsStringContent(String value)
    {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ')
            {
                sb.append(c);
            }
            else
            {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setEditText(String txt, boolean isShow, final String jsFunc)
    {
        topBarManage.setEditTextJsFunc(jsFunc);
        // Passes the WebView and the JS function name on to topBarManage together with the display
        // settings.
        topBarManage.setEditText(txt, isShow,webView,jsFunc);
    }

	@Override
	public void setSearchTitleLayout(ArrayList<String> listName,
			ArrayList<String> listValue, ArrayList<String> func,
			boolean isShow, String etJsFunc, String text,
			final String rightJsFunc, String edHint, String etText,
			int selectedIndex) {
		topBarManage.setSearchTitleLayout(listName, listValue, func, isShow,webView,etJsFunc,text,rightJsFunc,edHint,etText,selectedIndex);
		
	}
    

}
