/*
 * Grid adapter that lists banner image file paths followed by one extra "add" cell. getCount
 * reports one more than the number of items, and getView treats position == items.size() as that
 * extra cell, drawing the add icon; every other cell loads the file at that path through Picasso,
 * center-cropped to fit. setBannerMode switches delete mode, which shows the delete badge on every
 * cell except the add cell, and redraws the grid.
 */
package com.brinevik.mbank.lz.eliveeout.android.widget.banner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.brinevik.android.adapter.YTBaseAdapter;
import com.brinevik.mbank.lz.eliveeout.R;

import java.io.File;

public class CustomBannerGridViewAdapter extends YTBaseAdapter {

    public static final int BANNER_MODE_NORMAL = 0; // 普通模式
    public static final int BANNER_MODE_DELETE = 1; // 编辑模式
    private int bannerMode = BANNER_MODE_NORMAL;

    public CustomBannerGridViewAdapter(Activity activity) {
        context = activity;
    }

    @Override
    public int getCount() {
        // For example, 3 paths give 4 cells: positions 0 to 2 show images and position 3 is the
        // add button; a null list gives just the add cell.
        return items == null ? 1 : items.size() + 1;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_banner_gridview_item, null);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.custom_banner_item_iv_icon);
            holder.ivMenuDel = (ImageView) convertView.findViewById(R.id.custom_banner_item_iv_del);
            convertView.setTag(holder);
        } else {
            // Recycled views keep the previous position's image and badge, so both branches below
            // always set the icon and the badge visibility again.
            holder = (ViewHolder) convertView.getTag();
        }
        // 最后一项为添加按钮
        if (items == null || position == items.size()) {
            holder.ivIcon.setImageResource(R.drawable.custom_banner_add_focused);
        } else {
            // Items are cast to String paths, so any other element type throws ClassCastException
            // here.
            String bannerFilePath = (String) items.get(position);
            System.out.println(bannerFilePath + "***************");
            Picasso.with(context)
                    .load(new File(bannerFilePath))
                    .centerCrop()
                    .fit()
                    .into(holder.ivIcon);
        }
        if (bannerMode == BANNER_MODE_DELETE) {
            if (items == null || position == items.size()) {
                holder.ivMenuDel.setVisibility(View.GONE);
            } else {
                holder.ivMenuDel.setVisibility(View.VISIBLE);
            }
        } else {
            holder.ivMenuDel.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setBannerMode(int bannerMode) {
        this.bannerMode = bannerMode;
        // Forces the visible cells to rebind so the delete badges appear or disappear at once.
        notifyDataSetChanged();
    }

    class ViewHolder {
        public ImageView ivIcon;
        public ImageView ivMenuDel;
    }
}
