/*
 * Fills sub-menu rows from DynamicMenuVo entries held in the inherited items list. Each row shows
 * an icon, the menu name and a fixed right arrow. Icons load asynchronously from an absolute URL
 * built by ServiceUrlManager, with download_img as the placeholder.
 */
package com.brinevik.mbank.lz.eliveeout.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.adapter.YTBaseAdapter;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.utils.menu.entity.DynamicMenuVo;
import com.brinevik.service.ServiceUrlManager;
import com.brinevik.utils.image.AsyncImageLoader;

/**
 * 子菜单的适配器
 */
public class SubMenuListviewAdapter extends YTBaseAdapter
{
    private AsyncImageLoader imageLoader;

    public SubMenuListviewAdapter(Context context)
    {
        this.context = context;
        // One shared loader controller is fetched here and reused for every row.
        imageLoader = AsyncImageLoader.getController();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent; the reused view keeps a ViewHolder in its tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sub_menu,
            		null);

            viewHolder.ivIcon = (ImageView) convertView
                    .findViewById(R.id.submenu_iv_icon);
            viewHolder.tvName = (TextView) convertView
                    .findViewById(R.id.submenu_tv_name);
            viewHolder.ivArrows = (ImageView) convertView
                    .findViewById(R.id.submenu_iv_arrows);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every entry in items must be a DynamicMenuVo, or this cast throws.
        DynamicMenuVo vo = (DynamicMenuVo) items.get(position);
        // 设置图标
        if (vo.getMenuImg() != null) {
            imageLoader
                    .downloadPic(ServiceUrlManager.getServResourceAbsUrl(
                            vo.getMenuImg()), viewHolder.ivIcon, R.drawable.download_img);
        } else {
            viewHolder.ivIcon.setImageResource(R.drawable.download_img);
        }
        // 设置标题
        viewHolder.tvName.setText(vo.getMenuName());
        // 设置箭头
            viewHolder.ivArrows.setImageResource(R.drawable.youjiantou);// 右箭头
        return convertView;
    }

    class ViewHolder
    {
        public ImageView ivIcon;
        public TextView tvName;
        public ImageView ivArrows;
    }

}
