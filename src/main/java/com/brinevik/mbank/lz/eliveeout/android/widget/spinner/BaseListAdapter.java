package com.brinevik.mbank.lz.eliveeout.android.widget.spinner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用于列表的BaseAdapter的基类.
 * 
 * @param <T> the generic type
 */
public abstract class BaseListAdapter<T> extends BaseAdapter
{
    
    /** The views. */
    HashMap<Object, View> views = new HashMap<Object, View>();
    
    /** The list. */
    protected List<? extends T> list;
    
    /** The activity. */
    protected Context activity;
    
    /**
     * 构造函数.
     * 
     * @param activity the activity
     * @param list the list
     */
    public BaseListAdapter(Context activity, List<? extends T> list)
    {
        this.activity = activity;
        this.list = list;
        // A null list is replaced by an empty ArrayList, so getCount and getItem never see null.
        if (this.list == null)
        {
            this.list = new ArrayList<T>();
        }
        
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount()
    {
        return list.size();
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public T getItem(int position)
    {
        // Throws if position is outside 0..getCount()-1; no bounds check is made here.
        return list.get(position);
    }
    
    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position)
    {
        
        // The id is just the position, so ids are not stable when the data changes.
        return position;
    }
    
    /**
     * 更新list数据，并刷新列表.
     * 
     * @param list the new data
     */
    public void changeData(List<? extends T> list)
    {
        this.list = list;
        if (this.list == null)
        {
            // Same null rule as the constructor: the list held is never null.
            this.list = new ArrayList<T>();
        }
        this.notifyDataSetChanged();
    }
    
    /**
     * Appends to a copy of the held list, so any kind of list works for both, fixed-size ones
     * included; a null argument throws.
     */
    public void addData(List<? extends T> list)
    {
        List<T> data = new ArrayList<T>(this.list);
        data.addAll(list);
        this.list = data;
        this.notifyDataSetChanged();
    }
    
    public View getView(Object key)
    {
        // Returns null for an unknown key; a key mapped to null also gives null.
        return views.containsKey(key) ? views.get(key) : null;
    }
    
    public void setView(Object key, View v)
    {
        views.put(key, v);
    }
    
    /**
     * 用于设置item按钮样式. {@inheritDoc}
     * 
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
    
}
