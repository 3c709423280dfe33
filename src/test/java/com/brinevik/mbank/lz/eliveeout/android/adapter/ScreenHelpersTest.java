/*
 * Exercises small screen helpers one at a time, mostly on a plain Robolectric Activity: the custom
 * banner store and its grid adapter, the sub-menu row, the operator dialog, the spinner adapter,
 * the home image loader and the home list head. Only the last test starts MainActivity through
 * AppRun, because opening a house is checked by reading the activity's current fragment.
 */
package com.brinevik.mbank.lz.eliveeout.android.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.mbank.lz.eliveeout.AppRun;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.activity.MainActivity;
import com.brinevik.mbank.lz.eliveeout.android.entity.homepage.ListViewHeadVo;
import com.brinevik.mbank.lz.eliveeout.android.widget.banner.CustomBannerGridViewAdapter;
import com.brinevik.mbank.lz.eliveeout.android.widget.OperatorDialog.OperatorDialog;
import com.brinevik.mbank.lz.eliveeout.android.widget.OperatorDialog.OperatorVo;
import com.brinevik.mbank.lz.eliveeout.android.widget.banner.CustomBannerManager;
import com.brinevik.mbank.lz.eliveeout.android.widget.homepage.AsyncImageLoaderForHomePage;
import com.brinevik.mbank.lz.eliveeout.android.widget.spinner.SpinnerPopWindowAdapter;
import com.brinevik.mbank.lz.eliveeout.utils.menu.entity.DynamicMenuVo;
import com.brinevik.mbank.lz.eliveeout.utils.webview.WebViewFragment;
import com.brinevik.utils.image.decode.ImageDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreenHelpersTest {

	@Test
	public void customBannersAreSavedListedAndShownWithAddCell() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// getInstance returns a shared manager, so the test deletes its banner at the end. refresh
		// follows each add and delete before the count is read.
		CustomBannerManager banners = CustomBannerManager.getInstance();
		banners.addBanner("b1.png", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		banners.refresh();
		assertEquals(1, banners.bannerNums());
		assertTrue(banners.getBanner(0).endsWith("b1.png"));

		CustomBannerGridViewAdapter adapter = new CustomBannerGridViewAdapter(activity);
		adapter.setItems(banners.getBannerList());
		adapter.setBannerMode(CustomBannerGridViewAdapter.BANNER_MODE_DELETE);
		// In delete mode the adapter shows one cell more than there are banners: one banner gives
		// 2. The delete mark is visible on the banner cell and GONE on the extra last cell.
		assertEquals(2, adapter.getCount());
		assertEquals(View.VISIBLE, adapter.getView(0, null, null).findViewById(R.id.custom_banner_item_iv_del).getVisibility());
		assertEquals(View.GONE, adapter.getView(1, null, null).findViewById(R.id.custom_banner_item_iv_del).getVisibility());

		banners.deleteBanner("b1.png");
		banners.refresh();
		assertEquals(0, banners.bannerNums());
	}

	@Test
	public void subMenuRowShowsTheMenuName() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		DynamicMenuVo menu = new DynamicMenuVo();
		menu.setMenuName("生活缴费");
		SubMenuListviewAdapter adapter = new SubMenuListviewAdapter(activity);
		adapter.setItems(Arrays.asList(menu));
		View row = adapter.getView(0, null, null);
		assertEquals("生活缴费", ((TextView) row.findViewById(R.id.submenu_tv_name)).getText().toString());
	}

	@Test
	public void operatorDialogHandsAnyKindOfItemToItsListener() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// An anonymous OperatorVo with only toString overridden shows that the dialog takes an
		// item of any kind.
		OperatorVo vo = new OperatorVo() {
			public String toString() {
				return "复制";
			}
		};
		final List<OperatorVo> picked = new ArrayList<OperatorVo>();
		OperatorDialog<OperatorVo> dialog = new OperatorDialog<OperatorVo>(activity, Arrays.asList(vo),
				new OperatorDialog.OperatorListener<OperatorVo>() {
					public void onSelectOperator(OperatorVo item) {
						picked.add(item);
					}

					public void onCancel() {
					}
				});
		dialog.showDialog();
		// onItemClick is called directly with null views and position 0; the listener must receive
		// exactly the first item.
		dialog.onItemClick(null, null, 0, 0);
		assertEquals(Arrays.asList(vo), picked);
	}

	@Test
	public void spinnerAdapterAppendsAnyKindOfList() {
		SpinnerPopWindowAdapter adapter = new SpinnerPopWindowAdapter(Robolectric.setupActivity(Activity.class),
				Arrays.asList("兰州市"));
		// A LinkedList is passed to show that addData accepts any List; the count goes from 1 to
		// 2, and index 1 is the appended city.
		adapter.addData(new LinkedList<String>(Arrays.asList("金昌市")));
		assertEquals(2, adapter.getCount());
		assertEquals("金昌市", adapter.getTab(1));
	}

	@Test
	public void homeImageAsWideAsTheMaximumKeepsItsSize() throws Exception {
		AsyncImageLoaderForHomePage loader = new AsyncImageLoaderForHomePage();
		// The injected decoder returns a 300 by 200 bitmap for any url, so no network fetch is
		// made.
		loader.setImageDecoder(new ImageDecoder() {
			public Bitmap decode(String url) {
				return Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
			}
		});
		final List<Bitmap> got = new ArrayList<Bitmap>();
		loader.loadDrawable("http://127.0.0.1/w300.png", null, new AsyncImageLoaderForHomePage.ImageCallback() {
			public void imageLoaded(Bitmap bitmap, ImageView view, String url) {
				got.add(bitmap);
			}
		});
		// The callback arrives asynchronously, so the test polls up to 250 rounds of 20 ms (about
		// 5 s), idling the main looper each round, and stops as soon as a bitmap is delivered.
		for (int i = 0; i < 250 && got.isEmpty(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		// A width of 300 is expected back unchanged, with no scaling applied.
		assertEquals(300, got.get(0).getWidth());
	}

	@Test
	public void homeHeadShowsTwoHousesAndOpensTheTappedOne() throws Exception {
		AppRun run = new AppRun();
		MainActivity activity = run.start();
		ArrayList<ListViewHeadVo> houses = new ArrayList<ListViewHeadVo>();
		// Three houses, while the head row holds two, so the third spills into a row of its own
		// and getCount is 2.
		for (String id : new String[] { "H1", "H2", "H3" }) {
			ListViewHeadVo vo = new ListViewHeadVo();
			vo.setHouseId(id);
			vo.setHouseName("小区" + id);
			vo.setHouseAreas("90");
			vo.setTotalPrice("12000");
			houses.add(vo);
		}
		HomePageListHeadAdapter adapter = new HomePageListHeadAdapter(activity, houses);
		// Position 0 is the head; its second slot shows H2's name, and the area gets the ㎡ suffix,
		// so "90" becomes "90㎡".
		View head = adapter.getView(0, null, null);
		assertEquals("小区H2", ((TextView) head.findViewById(R.id.homepage_listview_head_housename_2)).getText().toString());
		assertEquals("90㎡", ((TextView) head.findViewById(R.id.homepage_listview_head_housebig_1)).getText().toString());
		// the third house has a row of its own, also when that row is recycled
		assertEquals(2, adapter.getCount());
		// Passing a head view as convertView checks that a recycled row still shows the third
		// house in its first slot.
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		assertEquals("小区H3", ((TextView) row.findViewById(R.id.homepage_listview_head_housename_1)).getText().toString());

		// Tapping the right half of the head opens H2's detail page, whose URL ends with
		// goodsId=H2.
		head.findViewById(R.id.listview_head_right_layout).performClick();
		ShadowLooper.idleMainLooper();
		WebViewFragment page = (WebViewFragment) activity.getCurrentFragment();
		assertTrue(page.getArguments().getString("URL").endsWith("page/houseDetail/main.html?goodsId=H2"));
		run.stop();
	}
}
