package com.brinevik.mbank.lz.eliveeout.android.widget.spinner;

import android.content.Context;

import java.util.List;

/**
 * 弹框选择框专用的适配器.
 * 
 * @param <T> the generic type
 */
public abstract class BaseSpinnerPopupWindowAdapter<T> extends BaseListAdapter<T> {
	
    /** The default item position. */
    protected int defaultItemPosition = 0;
    
    /** The select item position. */
    protected int selectItemPosition = 0;
    
    /** The context. */
    Context context;
    
    /**
     * 构造方法.
     *
     * @param context the activity
     * @param list the list
     */
    public BaseSpinnerPopupWindowAdapter(Context context, List<? extends T> list) {
        // The superclass already keeps the context as activity; this subclass keeps its own copy
        // as well.
        super(context, list);
        this.context = context;
        // Both positions start at 0 and are reset again even though the field initialisers already
        // set them.
        this.defaultItemPosition = 0;
        this.selectItemPosition = 0;
    }
    
    /**
     * 返回tab名字.
     *
     * @param position the position
     * @return the name
     */
    public abstract String getTab(int position);
    
    /**
     * Gets the default item position.
     *
     * @return the default item position
     */
    public abstract int getDefaultItemPosition();
    
    /**
     * Sets the default item position.
     *
     * @param defaultItemPosition the new default item position
     */
    public abstract void setDefaultItemPosition(int defaultItemPosition);
    
    /**
     * Sets the selection position.
     *
     * @param selectItemPosition the new selection position
     */
    public abstract void setSelectionPosition(int selectItemPosition);
    
}
