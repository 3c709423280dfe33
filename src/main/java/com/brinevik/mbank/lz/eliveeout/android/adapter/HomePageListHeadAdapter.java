/*
 * Feeds the home page list header with house listings laid out two per row. getView inflates a
 * fresh row each time and fills the left half from the even index and the right half from the next
 * odd index. It loads each picture asynchronously and appends unit suffixes to the area and price.
 * Tapping a filled half builds a house-detail URL from the service base and the house id, then
 * asks the hosting YTFragmentActivity to show it in a WebViewFragment. The adapter reads the
 * caller's own list object rather than a copy, so later changes to that list show up when rows are
 * rebuilt.
 */
package com.brinevik.mbank.lz.eliveeout.android.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.activity.YTFragmentActivity;
import com.brinevik.logs.Logs;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.entity.homepage.ListViewHeadVo;
import com.brinevik.mbank.lz.eliveeout.utils.webview.WebViewFragment;
import com.brinevik.service.ServiceUrlManager;
import com.brinevik.utils.image.AsyncImageLoader;

import java.util.ArrayList;

/**
 * 首页列表头部
 */
public class HomePageListHeadAdapter extends BaseAdapter {
    /**
     * Holds the hosting activity; the click handlers cast it back to YTFragmentActivity to switch
     * fragments.
     */
    private Context context = null;
    private ArrayList<ListViewHeadVo> list = null;
    private LayoutInflater inflater;

    /**
     * Declaring the parameter as YTFragmentActivity means the cast in the click handlers always
     * succeeds.
     */
    public HomePageListHeadAdapter(YTFragmentActivity context, ArrayList<ListViewHeadVo> homelist) {
        this.context = context;
        list = homelist;
        inflater = LayoutInflater.from(context);
    }

    /**
     * One row for each pair of houses: row p shows houses 2p and 2p + 1 side by side.
     */
    public int getCount() {
        // Integer division that rounds up: 5 houses give (5 + 1) / 2 = 3 rows, 4 houses give 2
        // rows, and an empty list gives 0.
        return (list.size() + 1) / 2;
    }


    /**
     * For row 2 this returns index 4; the right-hand house of a row is never returned.
     */
    public Object getItem(int position) {
        // the row's left house
        return list.get(position * 2);
    }


    /**
     * The row index doubles as the id, so an id names the same houses only while the list order is
     * unchanged.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is made fresh each call and never stored as a tag; it only gathers the views
        // of the row inflated below.
        HeadView homeheadView = new HeadView();
        // Each row is inflated and bound anew, as the head row of HomePageListViewAdapter is, so a
        // recycled view never keeps the houses and click targets of another row or an older list.
        convertView = inflater.inflate(R.layout.homepage_listview_adapter_head_xml, null);
        //左边
        homeheadView.listview_head_left_layout = (LinearLayout) convertView.findViewById(R.id.listview_head_left_layout);
        homeheadView.listview_head_right_layout = (LinearLayout) convertView.findViewById(R.id.listview_head_right_layout);
        homeheadView.homepage_listview_head_image_1 = (ImageView) convertView.findViewById(R.id.homepage_listview_head_image_1);
        homeheadView.homepage_listview_head_housename_1 = (TextView) convertView.findViewById(R.id.homepage_listview_head_housename_1);
        homeheadView.homepage_listview_head_area_1 = (TextView) convertView.findViewById(R.id.homepage_listview_head_area_1);
        homeheadView.homepage_listview_head_housebig_1 = (TextView) convertView.findViewById(R.id.homepage_listview_head_housebig_1);
        homeheadView.homepage_listview_head_houseprice_1 = (TextView) convertView.findViewById(R.id.homepage_listview_head_houseprice_1);
        // 填充第一个房源的数据
        if (list != null && list.size() > position * 2 && list.get(position * 2) != null) {
            // The guard checks both the size and for a null entry, so a null house leaves the left
            // half with its layout defaults and no click listener. The value is final so the click
            // listener can capture it.
            final ListViewHeadVo vo1 = list.get(position * 2);
            // The placeholder drawable stays visible until the download fills the image view.
            AsyncImageLoader.getController().downloadPic(vo1.getHouseImgUrl(), homeheadView.homepage_listview_head_image_1, R.drawable.homepage_listview_adapter_head_bg);
            homeheadView.homepage_listview_head_housename_1.setText(vo1.getHouseName());
            homeheadView.homepage_listview_head_area_1.setText(vo1.getHoueAddr());
            homeheadView.homepage_listview_head_housebig_1.setText(vo1.getHouseAreas() + "㎡");
            homeheadView.homepage_listview_head_houseprice_1.setText(vo1.getTotalPrice() + "元/㎡");
            // 布局点击事件 跳转到房源具体页面
            homeheadView.listview_head_left_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // For example, house id 42 yields the service URL for
                    // page/houseDetail/main.html? followed by goodsId=42.
                    bundle.putString("URL", ServiceUrlManager.getServiceAbsUrl("page/houseDetail/main.html?") + "goodsId=" + vo1.getHouseId());
                    Logs.d("TAG", "url====" + ServiceUrlManager.getServiceAbsUrl("page/houseDetail/main.html?") + "goodsId=" + vo1.getHouseId());
                    WebViewFragment webViewFragment = new WebViewFragment();
                    webViewFragment.setArguments(bundle);
                    ((YTFragmentActivity) context).changeFragment(webViewFragment, true);
                }
            });
        }
        //右边
        homeheadView.homepage_listview_head_image_2 = (ImageView) convertView.findViewById(R.id.homepage_listview_head_image_2);
        homeheadView.homepage_listview_head_housename_2 = (TextView) convertView.findViewById(R.id.homepage_listview_head_housename_2);
        homeheadView.homepage_listview_head_area_2 = (TextView) convertView.findViewById(R.id.homepage_listview_head_area_2);
        homeheadView.homepage_listview_head_housebig_2 = (TextView) convertView.findViewById(R.id.homepage_listview_head_housebig_2);
        homeheadView.homepage_listview_head_houseprice_2 = (TextView) convertView.findViewById(R.id.homepage_listview_head_houseprice_2);
        // 填充第二个房源的数据
        if (list != null && list.size() > position * 2 + 1 && list.get(position * 2 + 1) != null) {
            // On the last row of an odd-sized list, index 2p + 1 equals the size, so this block is
            // skipped and the right half stays empty and unclickable. For example, with 5 houses,
            // row 2 checks index 5 against a size of 5.
            final ListViewHeadVo vo2 = list.get(position * 2 + 1);
            AsyncImageLoader.getController().downloadPic(vo2.getHouseImgUrl(), homeheadView.homepage_listview_head_image_2, R.drawable.homepage_listview_adapter_head_bg);
            homeheadView.homepage_listview_head_housename_2.setText(vo2.getHouseName());
            homeheadView.homepage_listview_head_area_2.setText(vo2.getHoueAddr());
            homeheadView.homepage_listview_head_housebig_2.setText(vo2.getHouseAreas() + "㎡");
            homeheadView.homepage_listview_head_houseprice_2.setText(vo2.getTotalPrice() + "元/㎡");
            // 布局点击事件 跳转到房源具体页面
            homeheadView.listview_head_right_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", ServiceUrlManager.getServiceAbsUrl("page/houseDetail/main.html?") + "goodsId=" + vo2.getHouseId());
                    Logs.d("TAG", "url====" + ServiceUrlManager.getServiceAbsUrl("page/houseDetail/main.html?") + "goodsId=" + vo2.getHouseId());
                    WebViewFragment webViewFragment = new WebViewFragment();
                    webViewFragment.setArguments(bundle);
                    ((YTFragmentActivity) context).changeFragment(webViewFragment, true);
                }
            });
        }
        // The returned view always comes from a new inflation; the convertView that was passed in
        // is never reused.
        return convertView;
    }

    /**
     * A plain holder for the twelve views of one row, local to each getView call.
     */
    class HeadView {
        TextView homepage_listview_head_area_1;         //  房源1地址
        TextView homepage_listview_head_housebig_1;     //  房源1面积
        TextView homepage_listview_head_houseprice_1;   //  房源1房价
        TextView homepage_listview_head_area_2;         //  房源2地址
        TextView homepage_listview_head_housebig_2;     //  房源2面积
        TextView homepage_listview_head_houseprice_2;   //  房源2房价
        TextView homepage_listview_head_housename_1;    //  房源1小区名称
        TextView homepage_listview_head_housename_2;    //  房源2小区名称
        ImageView homepage_listview_head_image_1;       //  房源1的小区图片
        ImageView homepage_listview_head_image_2;       //  房源2的小区图片
        LinearLayout listview_head_left_layout;         //  房源1布局
        LinearLayout listview_head_right_layout;        //  房源2布局
    }
}
