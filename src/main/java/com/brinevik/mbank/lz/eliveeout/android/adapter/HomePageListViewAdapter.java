/*
 * Binds the home page list to rows built from a list of ListViewVo. Entry 0 supplies new houses
 * and entry 1 supplies recommended houses. When entry 0 holds more than one new house, row 0 is a
 * head row showing the first two new houses side by side, and each later row p shows recommended
 * house p - 1; otherwise each row p shows recommended house p. getCount, getItem and getView all
 * apply this same head test, so row counts, items and drawn rows stay in step. Tapping a house
 * opens a WebViewFragment through the hosting activity's changeFragment, with a detail page URL
 * carrying the house's goodsId.
 */
package com.brinevik.mbank.lz.eliveeout.android.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.activity.YTFragmentActivity;
import com.brinevik.logs.Logs;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.entity.homepage.ListViewHeadVo;
import com.brinevik.mbank.lz.eliveeout.android.entity.homepage.ListViewVo;
import com.brinevik.mbank.lz.eliveeout.utils.webview.WebViewFragment;
import com.brinevik.service.ServiceUrlManager;
import com.brinevik.utils.StringTools;
import com.brinevik.utils.image.AsyncImageLoader;

import java.util.ArrayList;

/**
 * Adapter whose row layout depends on position: a two-house head layout or a single
 * recommended-house layout, chosen per call in getView.
 */
public class HomePageListViewAdapter extends BaseAdapter
{
	/**
	 * Stored as a plain Context but cast back to YTFragmentActivity in every click handler; the
	 * cast holds because the constructor only accepts a YTFragmentActivity.
	 */
	private Context context;
	/**
	 * Built from the activity and used with a null parent for both row layouts, so the inflated
	 * rows carry no layout params from the ListView.
	 */
	private LayoutInflater inflater;
	private boolean isNewHome = false;

	/**
	 * The caller's own list object, not a copy, so changes the caller makes show up on the next
	 * getView and in the recommended-row click handlers, which read the list only when tapped.
	 */
	private ArrayList<ListViewVo> list;
	private ArrayList<ListViewVo> result;

	/**
	 * Takes the caller's list as is; nothing is validated, so a list whose entries lack the
	 * new-house or recommended lists fails later in getCount or getView.
	 */
	public HomePageListViewAdapter(YTFragmentActivity ctx, ArrayList<ListViewVo> listviewVo, boolean isNeedRequest)
	{
		isNewHome = isNeedRequest;
		result = listviewVo;
		this.inflater = LayoutInflater.from(ctx);
		list = listviewVo;
		context = ctx;
	}

	/**
	 * Counts one row per recommended house plus one for the head row. For example, 2 new houses
	 * and 5 recommended houses give 6 rows, while 1 new house and 5 recommended houses give 5.
	 */
	public int getCount()
	{
		// With fewer than two entries there is no recommended list to read, so the adapter reports
		// no rows even if entry 0 holds new houses.
		if (list.size() > 1)
		{
			// Same head test as getItem and getView: the head row exists only when there are at
			// least two new houses to fill both halves.
			if (list.get(0).getNewHouseList().size() > 1)
			{
				return list.get(1).getCommendEHouseList().size() + 1;
			}
			else
			{
				return list.get(1).getCommendEHouseList().size();
			}
		}
		else
		{
			return 0;
		}
	}

	/**
	 * The item drawn in the row: with a head row (the same test getView uses) position 0 is entry 0
	 * with the new houses and position p the recommended house p - 1; without it, position p is the
	 * recommended house p.
	 */
	public Object getItem(int position)
	{
		int head = list.get(0).getNewHouseList().size() > 1 ? 1 : 0;
		if (position < head)
		{
			return list.get(0);
		}
		// For example, with a head row, position 3 returns recommended house 2.
		return list.get(1).getCommendEHouseList().get(position - head);
	}

	/**
	 * Positions double as ids, so ids are not stable if the list changes between layouts.
	 */
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Shared by all getView calls and overwritten by each row that builds or reuses a Holder, so
	 * it only ever refers to the row being bound at that moment.
	 */
	private Holder holder = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Must match the head test in getCount; if only one of them changed, positions would shift
		// by one between the count and the drawn rows.
		if (list.get(0).getNewHouseList().size() > 1)
		{
			if (position == 0)
			{
				// the first row shows the two new houses side by side
				HeadView headView = new HeadView();
				// Inflated fresh on every call and convertView is ignored, so the head row is
				// never recycled and its HeadView is never stored as a tag.
				convertView = inflater.inflate(R.layout.homepage_listview_adapter_head_xml, null);
				headView.listview_head_left_layout = (LinearLayout) convertView
						.findViewById(R.id.listview_head_left_layout);
				headView.listview_head_right_layout = (LinearLayout) convertView
						.findViewById(R.id.listview_head_right_layout);

				headView.homepage_listview_head_image_1 = (ImageView) convertView
						.findViewById(R.id.homepage_listview_head_image_1);
				headView.homepage_listview_head_housename_1 = (TextView) convertView
						.findViewById(R.id.homepage_listview_head_housename_1);
				headView.homepage_listview_head_area_1 = (TextView) convertView
						.findViewById(R.id.homepage_listview_head_area_1);
				headView.homepage_listview_head_housebig_1 = (TextView) convertView
						.findViewById(R.id.homepage_listview_head_housebig_1);
				headView.homepage_listview_head_houseprice_1 = (TextView) convertView
						.findViewById(R.id.homepage_listview_head_houseprice_1);
				// Left half: filled from the first new house of entry 0.
				if (list != null && list.size() > 0 && list.get(0) != null)
				{
					final ListViewHeadVo vo1 = list.get(0).getNewHouseList().get(0);
					AsyncImageLoader.getController().downloadPic(vo1.getHouseImgUrl(),
							headView.homepage_listview_head_image_1, R.drawable.homepage_listview_adapter_head_bg);
					headView.homepage_listview_head_housename_1.setText(vo1.getHouseName());
					headView.homepage_listview_head_area_1.setText(vo1.getHoueAddr());
					headView.homepage_listview_head_housebig_1.setText(String.valueOf(vo1.getHouseAreas()) + "㎡");
					// The head row labels the total price per square metre, unlike the recommended
					// rows.
					headView.homepage_listview_head_houseprice_1.setText(String.valueOf(vo1.getTotalPrice())
							+ "元/㎡");

					// Each click builds the detail URL from the service base path, which already
					// ends in "?", and appends "goodsId=" and the house id; an id of 42 gives
					// "...main.html?goodsId=42".
					headView.listview_head_left_layout.setOnClickListener(new OnClickListener()
					{
						public void onClick(View v)
						{
							// The URL travels to the web view fragment under the key "URL".
							Bundle bundle = new Bundle();
							bundle.putString(
									"URL",
									ServiceUrlManager.getServiceAbsUrl("page/newHouseDetail/main.html?")
											+ "goodsId=" + vo1.getHouseId());
							Logs.d(
									"TAG",
									"url===="
											+ ServiceUrlManager.getServiceAbsUrl("page/newHouseDetail/main.html?")
											+ "goodsId=" + vo1.getHouseId());
							WebViewFragment webViewFragment = new WebViewFragment();
							// Arguments must be set before the fragment is handed to
							// changeFragment, since a fragment's arguments cannot be replaced once
							// it is attached.
							webViewFragment.setArguments(bundle);
							((YTFragmentActivity) context).changeFragment(webViewFragment, true);
						}
					});
				}

				headView.homepage_listview_head_image_2 = (ImageView) convertView
						.findViewById(R.id.homepage_listview_head_image_2);
				headView.homepage_listview_head_housename_2 = (TextView) convertView
						.findViewById(R.id.homepage_listview_head_housename_2);
				headView.homepage_listview_head_area_2 = (TextView) convertView
						.findViewById(R.id.homepage_listview_head_area_2);
				headView.homepage_listview_head_housebig_2 = (TextView) convertView
						.findViewById(R.id.homepage_listview_head_housebig_2);
				headView.homepage_listview_head_houseprice_2 = (TextView) convertView
						.findViewById(R.id.homepage_listview_head_houseprice_2);

				// Right half: filled from the second new house of entry 0, but only when entry 1
				// is present.
				if (list != null && list.size() > 1 && list.get(1) != null)
				{
					final ListViewHeadVo vo2 = list.get(0).getNewHouseList().get(1);
					AsyncImageLoader.getController().downloadPic(vo2.getHouseImgUrl(),
							headView.homepage_listview_head_image_2, R.drawable.homepage_listview_adapter_head_bg);
					headView.homepage_listview_head_housename_2.setText(vo2.getHouseName());
					headView.homepage_listview_head_area_2.setText(vo2.getHoueAddr());
					headView.homepage_listview_head_housebig_2.setText(String.valueOf(vo2.getHouseAreas()) + "㎡");
					headView.homepage_listview_head_houseprice_2.setText(String.valueOf(vo2.getTotalPrice())
							+ "元/㎡");
					headView.listview_head_right_layout.setOnClickListener(new OnClickListener()
					{
						public void onClick(View v)
						{
							Bundle bundle = new Bundle();
							bundle.putString(
									"URL",
									ServiceUrlManager.getServiceAbsUrl("page/newHouseDetail/main.html?")
											+ "goodsId=" + vo2.getHouseId());
							Logs.d(
									"TAG",
									"url===="
											+ ServiceUrlManager.getServiceAbsUrl("page/newHouseDetail/main.html?")
											+ "goodsId=" + vo2.getHouseId());
							WebViewFragment webViewFragment = new WebViewFragment();
							webViewFragment.setArguments(bundle);
							((YTFragmentActivity) context).changeFragment(webViewFragment, true);
						}
					});
				}
			}
			else
			{
				// Any recycled view is dropped here, so in head mode every recommended row is
				// inflated anew and its listener rebuilt.
				convertView = null;
				// When entry 1 has no recommended list, nothing is inflated and this row's view
				// stays null.
				if (list.size() > 1 && list.get(1).getCommendEHouseList() != null)
				{
					// 房源列表
					holder = new Holder();
					convertView = inflater.inflate(R.layout.homepage_listview_adapter_xml, null);
					holder.adapter_housebg = (ImageView) convertView.findViewById(R.id.adapter_housebg);
					holder.adapter_housename = (TextView) convertView.findViewById(R.id.adapter_housename);
					holder.adapter_houseaddress = (TextView) convertView.findViewById(R.id.adapter_houseaddress);
					holder.adapter_houseLayout = (TextView) convertView.findViewById(R.id.adapter_houseLayout);
					holder.adapter_housebig = (TextView) convertView.findViewById(R.id.adapter_housebig);
					holder.adapter_houseprice = (TextView) convertView.findViewById(R.id.adapter_houseprice);
					holder.adapter_housestytle = (TextView) convertView.findViewById(R.id.adapter_housestytle);
					// The Holder is stored as the tag so the no-head branch can recognise and
					// reuse this row.
					convertView.setTag(holder);

					// the head row takes position 0, so the recommended houses are shifted by one
					final ListViewHeadVo vo = list.get(1).getCommendEHouseList().get(position - 1);
					// With no image URL the default icon is set directly and no download is
					// started.
					if (!StringTools.isEmpty(vo.getHouseImgUrl()))
					{
						AsyncImageLoader.getController().downloadPic(vo.getHouseImgUrl(), holder.adapter_housebg,
								R.drawable.listview_default_icon);
					}
					else
					{
						holder.adapter_housebg.setImageResource(R.drawable.listview_default_icon);
					}

					holder.adapter_housename.setText(vo.getHouseName());
					holder.adapter_houseaddress.setText(vo.getHoueAddr());
					holder.adapter_houseLayout.setText(vo.getApartmentLayout());
					holder.adapter_housebig.setText(String.valueOf(vo.getHouseAreas()) + "㎡");
					// Recommended rows show the total price with the "万元" unit, not a
					// per-square-metre price.
					holder.adapter_houseprice.setText(String.valueOf(vo.getTotalPrice()) + "万元");
					// Tags arrive separated by "|" and are shown separated by spaces, so "a|b|c"
					// becomes "a b c".
					holder.adapter_housestytle.setText(vo.getHouseTags().replace("|", " "));
					// The listener looks the house up again at click time with position - 1 rather
					// than keeping vo, so it uses whatever the list holds when the row is tapped.
					convertView.setOnClickListener(new OnClickListener()
					{

						@Override
						public void onClick(View view)
						{
							// 房源详情
							Bundle bundle = new Bundle();
							bundle.putString(
									"URL",
									ServiceUrlManager.getServiceAbsUrl("page/houseDetail/main.html?") + "goodsId="
											+ list.get(1).getCommendEHouseList().get(position - 1).getHouseId());
							Logs.d(
									"TAG",
									"url===="
											+ ServiceUrlManager.getServiceAbsUrl("page/houseDetail/main.html?")
											+ "goodsId="
											+ list.get(1).getCommendEHouseList().get(position - 1).getHouseId());
							WebViewFragment webViewFragment = new WebViewFragment();
							webViewFragment.setArguments(bundle);
							((YTFragmentActivity) context).changeFragment(webViewFragment, true);

						}
					});
				}
			}
		}
		else if (list.size() == 1 && list.get(0).getNewHouseList().size() > 2)
		{
			// Head layout for a list with only entry 0 and more than two new houses; the halves
			// are filled under the same guards as the head row above.
			HeadView headView = new HeadView();
			convertView = inflater.inflate(R.layout.homepage_listview_adapter_head_xml, null);
			headView.listview_head_left_layout = (LinearLayout) convertView
					.findViewById(R.id.listview_head_left_layout);
			headView.listview_head_right_layout = (LinearLayout) convertView
					.findViewById(R.id.listview_head_right_layout);

			headView.homepage_listview_head_image_1 = (ImageView) convertView
					.findViewById(R.id.homepage_listview_head_image_1);
			headView.homepage_listview_head_housename_1 = (TextView) convertView
					.findViewById(R.id.homepage_listview_head_housename_1);
			headView.homepage_listview_head_area_1 = (TextView) convertView
					.findViewById(R.id.homepage_listview_head_area_1);
			headView.homepage_listview_head_housebig_1 = (TextView) convertView
					.findViewById(R.id.homepage_listview_head_housebig_1);
			headView.homepage_listview_head_houseprice_1 = (TextView) convertView
					.findViewById(R.id.homepage_listview_head_houseprice_1);
			if (list != null && list.size() > 1 && list.get(0) != null)
			{
				final ListViewHeadVo vo1 = list.get(0).getNewHouseList().get(0);
				AsyncImageLoader.getController().downloadPic(vo1.getHouseImgUrl(),
						headView.homepage_listview_head_image_1, R.drawable.homepage_listview_adapter_head_bg);
				headView.homepage_listview_head_housename_1.setText(vo1.getHouseName());
				headView.homepage_listview_head_area_1.setText(vo1.getHoueAddr());
				headView.homepage_listview_head_housebig_1.setText(String.valueOf(vo1.getHouseAreas()) + "㎡");
				headView.homepage_listview_head_houseprice_1.setText(String.valueOf(vo1.getTotalPrice())
						+ "元/㎡");

				headView.listview_head_left_layout.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						Bundle bundle = new Bundle();
						bundle.putString(
								"URL",
								ServiceUrlManager.getServiceAbsUrl("page/newHouseDetail/main.html?")
										+ "goodsId=" + vo1.getHouseId());
						Logs.d(
								"TAG",
								"url===="
										+ ServiceUrlManager.getServiceAbsUrl("page/newHouseDetail/main.html?")
										+ "goodsId=" + vo1.getHouseId());
						WebViewFragment webViewFragment = new WebViewFragment();
						webViewFragment.setArguments(bundle);
						((YTFragmentActivity) context).changeFragment(webViewFragment, true);
					}
				});
			}

			headView.homepage_listview_head_image_2 = (ImageView) convertView
					.findViewById(R.id.homepage_listview_head_image_2);
			headView.homepage_listview_head_housename_2 = (TextView) convertView
					.findViewById(R.id.homepage_listview_head_housename_2);
			headView.homepage_listview_head_area_2 = (TextView) convertView
					.findViewById(R.id.homepage_listview_head_area_2);
			headView.homepage_listview_head_housebig_2 = (TextView) convertView
					.findViewById(R.id.homepage_listview_head_housebig_2);
			headView.homepage_listview_head_houseprice_2 = (TextView) convertView
					.findViewById(R.id.homepage_listview_head_houseprice_2);

			if (list != null && list.size() > 1 && list.get(1) != null)
			{
				final ListViewHeadVo vo2 = list.get(0).getNewHouseList().get(1);
				AsyncImageLoader.getController().downloadPic(vo2.getHouseImgUrl(),
						headView.homepage_listview_head_image_2, R.drawable.homepage_listview_adapter_head_bg);
				headView.homepage_listview_head_housename_2.setText(vo2.getHouseName());
				headView.homepage_listview_head_area_2.setText(vo2.getHoueAddr());
				headView.homepage_listview_head_housebig_2.setText(String.valueOf(vo2.getHouseAreas()) + "㎡");
				headView.homepage_listview_head_houseprice_2.setText(String.valueOf(vo2.getTotalPrice())
						+ "元/㎡");
				headView.listview_head_right_layout.setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						Bundle bundle = new Bundle();
						bundle.putString(
								"URL",
								ServiceUrlManager.getServiceAbsUrl("page/newHouseDetail/main.html?")
										+ "goodsId=" + vo2.getHouseId());
						Logs.d(
								"TAG",
								"url===="
										+ ServiceUrlManager.getServiceAbsUrl("page/newHouseDetail/main.html?")
										+ "goodsId=" + vo2.getHouseId());
						WebViewFragment webViewFragment = new WebViewFragment();
						webViewFragment.setArguments(bundle);
						((YTFragmentActivity) context).changeFragment(webViewFragment, true);
					}
				});
			}
		}
		else if (list.size() > 1 && list.get(1).getCommendEHouseList().size() > 0 && list.size() > 1
				&& list.get(1).getCommendEHouseList() != null)
		{
			// A recycled view is reused only when its tag is a Holder; head rows carry no tag, so
			// a recycled head row is re-inflated as a house row.
			if (convertView == null || !(convertView.getTag() instanceof Holder))
			{
				// 房源列表
				holder = new Holder();
				convertView = inflater.inflate(R.layout.homepage_listview_adapter_xml, null);
				holder.adapter_housebg = (ImageView) convertView.findViewById(R.id.adapter_housebg);
				holder.adapter_housename = (TextView) convertView.findViewById(R.id.adapter_housename);
				holder.adapter_houseaddress = (TextView) convertView.findViewById(R.id.adapter_houseaddress);
				holder.adapter_houseLayout = (TextView) convertView.findViewById(R.id.adapter_houseLayout);
				holder.adapter_housebig = (TextView) convertView.findViewById(R.id.adapter_housebig);
				holder.adapter_houseprice = (TextView) convertView.findViewById(R.id.adapter_houseprice);
				holder.adapter_housestytle = (TextView) convertView.findViewById(R.id.adapter_housestytle);
				convertView.setTag(holder);
			}
			else
			{
				// Reuses the views found when this row was first inflated, skipping the
				// findViewById lookups.
				holder = (Holder) convertView.getTag();
			}

			// Without a head row, positions map straight onto the recommended list: position 0 is
			// the first recommended house.
			final ListViewHeadVo vo = list.get(1).getCommendEHouseList().get(position);
			if (!StringTools.isEmpty(vo.getHouseImgUrl()))
			{
				// On a reused row the download targets the same ImageView the previous house used,
				// and the default icon serves as the placeholder while it loads.
				AsyncImageLoader.getController().downloadPic(vo.getHouseImgUrl(), holder.adapter_housebg,
						R.drawable.listview_default_icon);
			}
			else
			{
				holder.adapter_housebg.setImageResource(R.drawable.listview_default_icon);
			}

			holder.adapter_housename.setText(vo.getHouseName());
			holder.adapter_houseaddress.setText(vo.getHoueAddr());
			holder.adapter_houseLayout.setText(vo.getApartmentLayout());
			holder.adapter_housebig.setText(String.valueOf(vo.getHouseAreas()) + "㎡");
			holder.adapter_houseprice.setText(String.valueOf(vo.getTotalPrice()) + "万元");
			holder.adapter_housestytle.setText(vo.getHouseTags().replace("|", " "));
			convertView.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					// 房源详情
					Bundle bundle = new Bundle();
					// Recommended houses open the houseDetail page, while head-row houses open
					// newHouseDetail.
					bundle.putString(
							"URL",
							ServiceUrlManager.getServiceAbsUrl("page/houseDetail/main.html?") + "goodsId="
									+ list.get(1).getCommendEHouseList().get(position).getHouseId());
					Logs.d(
							"TAG",
							"url===="
									+ ServiceUrlManager.getServiceAbsUrl("page/houseDetail/main.html?")
									+ "goodsId="
									+ list.get(1).getCommendEHouseList().get(position).getHouseId());
					WebViewFragment webViewFragment = new WebViewFragment();
					webViewFragment.setArguments(bundle);
					((YTFragmentActivity) context).changeFragment(webViewFragment, true);

				}
			});
		}
		// When no branch matches, the convertView passed in is returned unchanged.
		return convertView;
	}

	/**
	 * Views of one recommended-house row, found once and kept as the row's tag.
	 */
	class Holder
	{
		ImageView adapter_housebg;
		TextView adapter_housename;
		TextView adapter_houseaddress;
		TextView adapter_houseLayout;
		TextView adapter_housebig;
		TextView adapter_houseprice;
		TextView adapter_housestytle;
	}

	/**
	 * Views of both halves of the head row: image, name, address, area and price for each half,
	 * plus the clickable layout of each half. It lives only for one getView call.
	 */
	class HeadView
	{

		ImageView homepage_listview_head_image_1;
		TextView homepage_listview_head_housename_1;
		TextView homepage_listview_head_area_1;
		TextView homepage_listview_head_housebig_1;
		TextView homepage_listview_head_houseprice_1;

		ImageView homepage_listview_head_image_2;
		TextView homepage_listview_head_housename_2;
		TextView homepage_listview_head_area_2;
		TextView homepage_listview_head_housebig_2;
		TextView homepage_listview_head_houseprice_2;

		LinearLayout listview_head_left_layout;
		LinearLayout listview_head_right_layout;

	}
}
