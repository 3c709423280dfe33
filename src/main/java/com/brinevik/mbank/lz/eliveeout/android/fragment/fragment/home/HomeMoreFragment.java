/*
 * Shows the home page's extra functions in a grid, under a title bar whose back icon returns to
 * the home tab. initView parses the menu data with Gson from the "menuInfo" string argument.
 * initData then binds a GridviewHomeMoreAdaoter over its "more" list, falling back to the homepage
 * JSON cached in shared preferences under SAVE_HOMEPAGE_DATA_1. initView must run before initData,
 * because initAdapter reads both the parsed result and the grid view that initView looks up.
 */
package com.brinevik.mbank.lz.eliveeout.android.fragment.fragment.home;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brinevik.android.fragment.YTBaseFragment;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.activity.MainActivity;
import com.brinevik.mbank.lz.eliveeout.android.entity.homepage.HomePageBaseDataVo;
import com.brinevik.mbank.lz.eliveeout.android.fragment.vo.GridviewHomeMoreAdaoter;
import com.brinevik.mbank.lz.eliveeout.utils.SharedPreferenceUtil;
import com.brinevik.utils.StringUtil;

/**
 * <p>主页更多功能 </p>
 */

public class HomeMoreFragment extends YTBaseFragment implements View.OnClickListener {

    private GridView gridview;
    private ImageView title_normal_iv_back;
    private TextView title_normal_tv_title;
    /**
     * Parsed menu data; it stays null unless initView finds arguments, and initAdapter may replace
     * it with the cached copy.
     */
    private HomePageBaseDataVo result;

    @Override
    public int getContentLayout() {
        return R.layout.homepage_more_xml;
    }

    @Override
    public void initView() {
        gridview = (GridView) findViewById(R.id.gridview);
        title_normal_iv_back = (ImageView) findViewById(R.id.title_normal_iv_back);
        title_normal_iv_back.setOnClickListener(this);
        title_normal_tv_title = (TextView) findViewById(R.id.title_normal_tv_title);
        title_normal_tv_title.setText(getResources().getString(R.string.homemorefragment_title));
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Only set when arguments exist; without a bundle or without the menu info result
            // stays null and initAdapter falls back to the cached data.
            result = new Gson().fromJson(bundle.getString("menuInfo"), HomePageBaseDataVo.class);
        }
    }

    @Override
    public void initData() {
        initAdapter();
    }

    @Override
    public void initAction() {
    }

    /**
     * When neither the arguments nor the cache supply data, no adapter is set and the grid stays
     * empty.
     */
    private void initAdapter() {
        // The adapter is bound from the passed data first; the cached copy under
        // SAVE_HOMEPAGE_DATA_1 is used only when no data was passed or it has no "more" list.
        if (result != null && result.getMore() != null) {
            GridviewHomeMoreAdaoter adapter = new GridviewHomeMoreAdaoter(activity, result.getMore());
            gridview.setAdapter(adapter);
        } else if (StringUtil.isNotEmpty(SharedPreferenceUtil.getInfoFromShared("SAVE_HOMEPAGE_DATA_1",
                ""))) {
            // 使用本地缓存的首页数据
            result = new Gson().fromJson(SharedPreferenceUtil.getInfoFromShared("SAVE_HOMEPAGE_DATA_1", ""),
                    HomePageBaseDataVo.class);
            GridviewHomeMoreAdaoter adapter = new GridviewHomeMoreAdaoter(activity, result.getMore());
            gridview.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        // If the home radio button is already checked, the home fragment is swapped in directly;
        // otherwise the button is only checked, and no fragment change is made here. finish() runs
        // in both cases, and also when the host is not a MainActivity.
        if (v == title_normal_iv_back) {
            if (activity instanceof MainActivity) {
                RadioButton rb = (RadioButton) ((MainActivity) activity).getRG().findViewById(R.id.rbTabHome);
                if (rb.isChecked()) {
                    ((MainActivity) activity).changeFragment(((MainActivity) activity).homefragment, false, false);
                } else {
                    rb.setChecked(true);
                }
            }
            finish();
        }
    }

}
