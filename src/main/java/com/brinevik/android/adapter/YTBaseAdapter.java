package com.brinevik.android.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters: the rows come from items; subclasses write getView.
 */
@SuppressWarnings("rawtypes")
public abstract class YTBaseAdapter extends BaseAdapter {

	protected Context context;

	protected List items;

	public void setItems(List items) {
		// The list is held, not copied; later changes to it show only after notifyDataSetChanged.
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// No items yet means an empty list, not an error.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids follow positions, so they change whenever the list does.
		return position;
	}
}
