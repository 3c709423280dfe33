/*
 * Fills the spinner popup with one text row per string and marks the row at selectItemPosition as
 * selected, so the row layout can highlight it. setSelectionPosition refreshes the rows at once,
 * while setDefaultItemPosition only stores both positions for the next bind.
 */
package com.brinevik.mbank.lz.eliveeout.android.widget.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinevik.mbank.lz.eliveeout.R;

import java.util.List;

/**
 * 文字列表的弹框选择适配器：每行一个名字，选中的一行高亮.
 */
public class SpinnerPopWindowAdapter extends BaseSpinnerPopupWindowAdapter<String> {

	public SpinnerPopWindowAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public String getTab(int position) {
		// The row text is the string itself, also used by getView.
		return list.get(position);
	}

	@Override
	public int getDefaultItemPosition() {
		return defaultItemPosition;
	}

	/**
	 * The default item is also the selected one until the user picks another.
	 */
	@Override
	public void setDefaultItemPosition(int defaultItemPosition) {
		this.defaultItemPosition = defaultItemPosition;
		this.selectItemPosition = defaultItemPosition;
	}

	@Override
	public void setSelectionPosition(int selectItemPosition) {
		this.selectItemPosition = selectItemPosition;
		// Redraws the rows so the highlight moves to the new position.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row handed back by the list is reused; a new one is inflated only when none is
			// given.
			convertView = LayoutInflater.from(context).inflate(R.layout.spinner_popup_item, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.spinner_popup_item_text);
		textView.setText(getTab(position));
		// Set on every bind, since a reused row may still carry the previous row's selection.
		textView.setSelected(position == selectItemPosition);
		return convertView;
	}
}
