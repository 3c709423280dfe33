/*
 * Presents a landing screen with two choices, a web page and the native home page, each reachable
 * from three views that share one click handler. initView casts the host activity to
 * FragmentListener and looks up the views, initAction wires them, and initData hides
 * MainActivity's radio group. A click first reports the choice to the listener, then replaces the
 * content through the activity's changeFragment.
 */
package com.brinevik.mbank.lz.eliveeout.android.fragment.fragment.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brinevik.android.fragment.YTBaseFragment;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.activity.MainActivity;
import com.brinevik.mbank.lz.eliveeout.service.ServiceCode;
import com.brinevik.mbank.lz.eliveeout.utils.webview.WebViewFragment;

public class HomePreFragment extends YTBaseFragment implements View.OnClickListener{

    private Button btnHome;
    private Button btnWeb,web_but1,home_but1;
    private RelativeLayout home_rlyout,web_rlyout;
    private FragmentListener fragmentListener;

    public interface FragmentListener {
        public void fragmentOnclick(int resId);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_prehome;
    }

    @Override
    public void initView() {
        // The host activity must implement FragmentListener, or this cast throws
        // ClassCastException while the view is built.
        fragmentListener = (FragmentListener) activity;

        btnWeb = (Button) findViewById(R.id.web_but);
        btnHome = (Button) findViewById(R.id.home_but);
        home_rlyout=(RelativeLayout)findViewById(R.id.home_rlyout);
        web_rlyout=(RelativeLayout)findViewById(R.id.web_rlyout);

        web_but1=(Button)findViewById(R.id.web_but1);
        home_but1=(Button)findViewById(R.id.home_but1);

    }

    @Override
    public void initAction() {
        btnWeb.setOnClickListener(this);
        btnHome.setOnClickListener(this);
        home_rlyout.setOnClickListener(this);
        web_rlyout.setOnClickListener(this);

        web_but1.setOnClickListener(this);
        home_but1.setOnClickListener(this);
    }

    /**
     * Assumes the host is a MainActivity; the bottom tab group is hidden while this screen shows.
     */
    @Override
    public void initData() {
        ((MainActivity) activity).getRG().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.web_but:
            case R.id.web_rlyout:
            case R.id.web_but1:

                // The listener always receives R.id.web_but, whichever of the three web views was
                // clicked, so it sees one id per choice.
                fragmentListener.fragmentOnclick(R.id.web_but);
                Bundle data = new Bundle();
                data.putString("URL", ServiceCode.HOME_PAGE_NEW_CAR);
                // The target URL and the isFromWalk flag reach the WebViewFragment as arguments.
                data.putBoolean("isFromWalk",true);
                WebViewFragment webFragment = new WebViewFragment();
                webFragment.setArguments(data);
                activity.changeFragment(webFragment, false);

                break;
            case R.id.home_but:
            case R.id.home_rlyout:
            case R.id.home_but1:

                fragmentListener.fragmentOnclick(R.id.home_but);
                // A new HomeFragment is created on every click rather than reused.
                activity.changeFragment(new HomeFragment(), false);
                break;
            default:
                break;
        }

    }
}
