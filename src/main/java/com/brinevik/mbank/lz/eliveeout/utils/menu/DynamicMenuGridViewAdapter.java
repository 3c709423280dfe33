/*
 * Binds menu items from the inherited items list to grid cells, each showing an icon, a name and a
 * delete badge. Cells are recycled through a ViewHolder kept in the view's tag. setMenuMode
 * switches between normal display and delete mode. In delete mode, items whose isCanShake is true
 * shake, and items not flagged MENU_FAV_DEFAULT show the delete badge.
 */
package com.brinevik.mbank.lz.eliveeout.utils.menu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.adapter.YTBaseAdapter;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.utils.menu.entity.DynamicMenuVo;
import com.brinevik.service.ServiceUrlManager;
import com.brinevik.utils.image.AsyncImageLoader;

public class DynamicMenuGridViewAdapter extends YTBaseAdapter {

    public static final int MENU_MODE_NORMAL = 0;
    public static final int MENU_MODE_DELETE = 1;
    private Animation animShake;
    private int menuMode = MENU_MODE_NORMAL;
    private AsyncImageLoader imageLoader;

    public DynamicMenuGridViewAdapter(Activity context) {
        this.context = context;
        // A single Animation instance is loaded once and started on every shaking cell.
        this.animShake = AnimationUtils.loadAnimation(context, R.anim.shake_left_right);
        this.imageLoader = AsyncImageLoader.getController();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.menu_gridview_item, null);
            viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            viewHolder.ivMenuDel = (ImageView) convertView.findViewById(R.id.ivMenuDel);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled cell can still carry the previous item's shake, so it is cleared before the
        // cell is rebound.
        convertView.clearAnimation();
        DynamicMenuVo menuVo = (DynamicMenuVo) items.get(position);

        // Icon precedence: a remote image path is loaded asynchronously with a placeholder;
        // failing that, a local resource id is used; failing both, the placeholder itself is
        // shown.
        if (menuVo.getMenuImg() != null) {
            imageLoader.downloadPic(ServiceUrlManager.getServResourceAbsUrl(menuVo.getMenuImg()), viewHolder.ivIcon,R.drawable.download_img);
        } else if (menuVo.getMenuImgRes() != 0) {
            viewHolder.ivIcon.setImageResource(menuVo.getMenuImgRes());
        } else if(menuVo.getMenuImgRes() == 0) {
            viewHolder.ivIcon.setImageResource(R.drawable.download_img);
        }

        viewHolder.tvName.setText(menuVo.getMenuName());
        if (menuMode == MENU_MODE_DELETE) {
            if (menuVo.isCanShake()) {
                convertView.startAnimation(animShake);
            } else {
                convertView.clearAnimation();
            }

            // 系统默认栏目不可删除
            if (!menuVo.getIsFavDefault().equals(DynamicMenuVo.MENU_FAV_DEFAULT)) { // 可删除
                viewHolder.ivMenuDel.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivMenuDel.setVisibility(View.GONE);
            }

        } else {
            // Outside delete mode the badge is always hidden, because a recycled cell may have
            // shown it.
            viewHolder.ivMenuDel.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * notifyDataSetChanged makes getView run again for visible cells, so the shake and the badge
     * follow the new mode at once.
     */
    public void setMenuMode(int menuMode) {
        this.menuMode = menuMode;
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        public ImageView ivIcon, ivMenuDel;
        public TextView tvName;
    }

}
