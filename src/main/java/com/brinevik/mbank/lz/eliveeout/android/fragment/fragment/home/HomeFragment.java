/*
 * Runs the home screen: a ring of five menu buttons with an enlarged center slot, an
 * auto-scrolling ad banner, a city spinner and a pull-to-refresh house list filled from three POST
 * requests. The first global layout pass calls calCoordinate3 once to work out every slot's arc
 * and row coordinates. Taps, swipes and the delayed centering then move buttons between those
 * slots through moveObjectAnim and animMoveUp, and each button's index label decides what the
 * center image shows, slot 2 being the center. initData shows defaults first, then the
 * homeCarousel response rebuilds the buttons, banner and spinner through initBaseData. The
 * hot-new-house and commend-house responses are merged into homelist1, which onHeaderRefresh
 * clears and onFooterRefresh extends page by page.
 */
package com.brinevik.mbank.lz.eliveeout.android.fragment.fragment.home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brinevik.android.fragment.YTBaseFragment;
import com.brinevik.android.view.viewflow.CircleFlowIndicator;
import com.brinevik.android.view.viewflow.ViewFlow;
import com.brinevik.logs.Logs;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.activity.LoanCalculatorActivity;
import com.brinevik.mbank.lz.eliveeout.android.activity.MainActivity;
import com.brinevik.mbank.lz.eliveeout.android.adapter.HomePageListViewAdapter;
import com.brinevik.mbank.lz.eliveeout.android.adapter.ViewFlowAdapter;
import com.brinevik.mbank.lz.eliveeout.android.entity.homepage.CityInfo;
import com.brinevik.mbank.lz.eliveeout.android.entity.homepage.HomePageBaseDataVo;
import com.brinevik.mbank.lz.eliveeout.android.entity.homepage.ListViewVo;
import com.brinevik.mbank.lz.eliveeout.android.entity.homepage.PhotoInfo;
import com.brinevik.mbank.lz.eliveeout.android.widget.homepage.CenterImageView;
import com.brinevik.mbank.lz.eliveeout.android.widget.homepage.MenuLayout;
import com.brinevik.mbank.lz.eliveeout.android.widget.homepage.MenuLayoutVo;
import com.brinevik.mbank.lz.eliveeout.android.widget.pullTorefreshview.PullToRefreshView;
import com.brinevik.mbank.lz.eliveeout.android.widget.spinner.SpinnerPopWindow;
import com.brinevik.mbank.lz.eliveeout.android.widget.spinner.SpinnerPopWindowAdapter;
import com.brinevik.mbank.lz.eliveeout.consts.AppConstants;
import com.brinevik.mbank.lz.eliveeout.consts.Constans;
import com.brinevik.mbank.lz.eliveeout.utils.SharedPreferenceUtil;
import com.brinevik.mbank.lz.eliveeout.utils.UserManager;
import com.brinevik.mbank.lz.eliveeout.utils.webview.WebViewFragment;
import com.brinevik.service.APPResponseHandler;
import com.brinevik.service.APPRestClient;
import com.brinevik.service.ServiceUrlManager;
import com.brinevik.service.YTRequestParams;
import com.brinevik.utils.MessageTools;
import com.brinevik.utils.StringTools;

import java.util.ArrayList;

/**
 * Acts as both refresh listener of homepageMyListView: a header pull reloads all three requests
 * from page 1, and a footer pull asks for the next commend-house page while the last response said
 * one exists.
 */
@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class HomeFragment extends YTBaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	// The five menu buttons. Each keeps an index label that is used as an index into the
	// five-entry coordinate arrays, so it must lie in 0 to 4 whenever it is read; label 2 is the
	// enlarged center slot. initBaseData binds A to E to the DKSQ, ESF, CYGN, BZZX and ZCJD
	// property types in that order.
	private MenuLayout imageA;
	private MenuLayout imageB;
	private MenuLayout imageC;
	private MenuLayout imageD;
	private MenuLayout imageE;
	// The same five buttons in A to E order, scanned by getCenterButton, updateCenterTextProperty,
	// getTouchedButton and animMoveUp.
	private MenuLayout[] mMenuLayoutArray;
	// Set by the touch listeners when they start a vertical animMoveUp, and cleared by its end or
	// cancel callback, so a second vertical swipe is refused while one runs.
	private boolean mAnimExecuting = false;
	// Scale of the button in slot 2, used by the intro animation, every rotation and every expand;
	// calCoordinate3 also sizes the center slot by it.
	private float mCenterScaleValue = 1.25f;

	private View mMenuParentView;
	private CenterImageView mCenterImageView;

	// Milliseconds for each one-slot rotation and for collapse or expand; a two-slot rotation runs
	// two of these back to back.
	private int mDuration = 300;

	// Slot coordinates filled by calCoordinate3. The End values are the expanded arc positions and
	// the Begin values the collapsed straight row; both sets are copied into the four arrays
	// below, indexed by slot.
	private float imageAEndX, imageAEndY;
	private float imageBEndX, imageBEndY;
	private float imageCEndX, imageCEndY;
	private float imageDEndX, imageDEndY;
	private float imageEEndX, imageEEndY;
	private float imageABeginX, imageABeginY;
	private float imageBBeginX, imageBBeginY;
	private float imageCBeginX, imageCBeginY;
	private float imageDBeginX, imageDBeginY;
	private float imageEBeginX, imageEBeginY;

	/** 存储每个按钮动画结束后的X坐标 */
	private float[] endCoordinateXs;
	/** 存储每个按钮动画结束后的Y坐标 */
	private float[] endCoordinateYs;
	/** 存储每个按钮动画开始时的X坐标 */
	private float[] beginCoordinateXs;
	/** 存储每个按钮动画开始时的Y坐标 */
	private float[] beginCoordinateYs;

	/** 菜单上滑动画，上滑之前的值 */
	private float buttonPanelBeginHeight;
	/** 菜单上滑动画，上滑之后的值 */
	private float buttonPanelEndHeight;
	// Y of the center image after the first layout; an expand moves the image back here after a
	// collapse moved it up by its own height.
	private float mCenterImageY;
	// Becomes true once the first global layout pass has computed the coordinates, so later layout
	// passes skip that work.
	private boolean mFlag;

	/** 菜单上滑或者移动标识，默认下滑 */
	private boolean mExpandFlag = true;
	/** 标识菜单动画向上移动 */
	private boolean mExpandUp = false;

	// Scale given to all five buttons, the center one included, in the collapsed row.
	private float mLinearNormalScale = 0.9f;

	// Scale of the four non-center buttons in the expanded arc, used by rotations and by
	// expanding.
	private float mNormalScaleValue = 0.9f;
	private int mMenuHeightWithAd;

	// Rebuilt on every initBaseData call and searched by getPropertyByName; holds one entry per
	// carousel item whose CP_ORDER is 1 to 5, or the five defaults.
	private ArrayList<MenuLayoutVo> mButtonProtertyList;
	// Linear interpolator used by the rotations and, in the end, by every animator in animMoveUp;
	// moveObjectAnimUpDown sets the decelerate one below, but animMoveUp then replaces it.
	private Interpolator propertyAnimator;
	private Interpolator propertyUpAndDownAnimator;
	private LinearLayout listview_head_left_layout, listview_head_right_layout;
	private ListView listHead;
	// Pull-to-refresh container whose header and footer callbacks are this fragment;
	// updateComplete ends both of its indicators.
	private PullToRefreshView homepageMyListView;
	private TextView home_title_edt;
	private ListView listview;
	// Spacer above the menu. animMoveUp animates its height, and swipes on it collapse or expand
	// the menu.
	private View top_blank_view;

	/** 点击项做等待时间 */
	protected class RunnableSelected implements Runnable {
		/**
		 * Button tapped 1500 ms earlier; run reads its label only when it fires, so any rotation
		 * done in between is taken into account.
		 */
		public MenuLayout selected;

		@Override
		public void run() {
			// Rotates the tapped button into slot 2 if the menu is still expanded. Slot 1 needs
			// one rise (moveLeftAnim) and slot 0 needs two (moveLeftAnim2 chains a second); slot 3
			// needs one drop and slot 4 two. Slot 2 is already the center and nothing happens.
			if (mExpandFlag && selected != null) {
				switch (selected.getIndexLable()) {
				case 0:
					moveLeftAnim2();
					break;
				case 1:
					moveLeftAnim();
					break;

				case 3:
					moveRightAnim();
					break;
				case 4:
					moveRightAnim2();
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * 点击箭头往左移动一位
	 * 
	 */
	private void moveLeftAnim() {
		// Each button animates to the slot now held by the button after it in the A, B, C, D, E, A
		// ring, and setIndexLabelLeft then adds one to every label. The targets are read before
		// the labels change, so the label update must stay after the five moveObjectAnim calls.
		// Example: if A to E hold slots 0 to 4, B moves to slot 2 and becomes the center.
		if (mExpandFlag) {
			ObjectAnimator animatorA = moveObjectAnim(imageA,
					imageB.getIndexLable());
			ObjectAnimator animatorB = moveObjectAnim(imageB,
					imageC.getIndexLable());
			ObjectAnimator animatorC = moveObjectAnim(imageC,
					imageD.getIndexLable());
			ObjectAnimator animatorD = moveObjectAnim(imageD,
					imageE.getIndexLable());
			ObjectAnimator animatorE = moveObjectAnim(imageE,
					imageA.getIndexLable());

			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.setDuration(mDuration);
			animatorSet.playTogether(animatorA, animatorB, animatorC,
					animatorD, animatorE);
			// 设置结束时，设置按钮indexLable为动画结束后的值
			setIndexLabelLeft();

			// Redraws the center image for the new slot-2 button at once, before the buttons
			// finish moving.
			updateCenterImageView();
			animatorSet.start();

			animatorSet.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
		}
	}

	/**
	 * 点击箭头往左移动一位
	 * 
	 */
	private void moveLeftAnim2() {
		// The same one-slot rise as moveLeftAnim, but its end listener runs moveLeftAnim for a
		// second rise. This takes a slot-0 button to the center in two mDuration steps, and the
		// second step checks mExpandFlag again.
		if (mExpandFlag) {
			ObjectAnimator animatorA = moveObjectAnim(imageA,
					imageB.getIndexLable());
			ObjectAnimator animatorB = moveObjectAnim(imageB,
					imageC.getIndexLable());
			ObjectAnimator animatorC = moveObjectAnim(imageC,
					imageD.getIndexLable());
			ObjectAnimator animatorD = moveObjectAnim(imageD,
					imageE.getIndexLable());
			ObjectAnimator animatorE = moveObjectAnim(imageE,
					imageA.getIndexLable());

			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.setDuration(mDuration);
			animatorSet.playTogether(animatorA, animatorB, animatorC,
					animatorD, animatorE);
			// 设置结束时，设置按钮indexLable为动画结束后的值
			setIndexLabelLeft();

			updateCenterImageView();
			animatorSet.start();

			animatorSet.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// The second step starts only after the first has finished, so its targets
					// come from labels that have already risen once.
					moveLeftAnim();
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
		}
	}

	/**
	 * 点击箭头往右移动一位
	 * 
	 */
	private void moveRightAnim() {
		// Mirror of moveLeftAnim: each button takes the slot of the button before it in the ring
		// (A takes E's), and setIndexLabelRight subtracts one from every label, so a slot-3 button
		// becomes the center.
		if (mExpandFlag) {
			ObjectAnimator animatorA = moveObjectAnim(imageA,
					imageE.getIndexLable());
			ObjectAnimator animatorB = moveObjectAnim(imageB,
					imageA.getIndexLable());
			ObjectAnimator animatorC = moveObjectAnim(imageC,
					imageB.getIndexLable());
			ObjectAnimator animatorD = moveObjectAnim(imageD,
					imageC.getIndexLable());
			ObjectAnimator animatorE = moveObjectAnim(imageE,
					imageD.getIndexLable());

			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.setDuration(mDuration);
			animatorSet.playTogether(animatorA, animatorB, animatorC,
					animatorD, animatorE);
			setIndexLabelRight();

			updateCenterImageView();
			animatorSet.start();
		}
	}

	/**
	 * 点击箭头往右移动一位
	 * 
	 */
	private void moveRightAnim2() {
		// Two-step drop for a slot-4 button: the first drop runs here, and its end listener calls
		// moveRightAnim for the second.
		if (mExpandFlag) {
			ObjectAnimator animatorA = moveObjectAnim(imageA,
					imageE.getIndexLable());
			ObjectAnimator animatorB = moveObjectAnim(imageB,
					imageA.getIndexLable());
			ObjectAnimator animatorC = moveObjectAnim(imageC,
					imageB.getIndexLable());
			ObjectAnimator animatorD = moveObjectAnim(imageD,
					imageC.getIndexLable());
			ObjectAnimator animatorE = moveObjectAnim(imageE,
					imageD.getIndexLable());

			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.setDuration(mDuration);
			animatorSet.playTogether(animatorA, animatorB, animatorC,
					animatorD, animatorE);
			setIndexLabelRight();

			updateCenterImageView();
			animatorSet.start();

			animatorSet.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					moveRightAnim();
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
		}
	}

	/**
	 * 设置每个菜单项的动画, 属性有：x, y, scaleX, scaleY
	 * 
	 * @param object
	 * @param newIndexLabel
	 */
	private ObjectAnimator moveObjectAnim(MenuLayout object, int newIndexLabel) {
		// Builds an animator without starting it: the button moves to the x and y of slot
		// newIndexLabel and scales to 1.25 for slot 2 or 0.9 for any other slot. Only end values
		// are given, so each property starts from the button's current value.
		PropertyValuesHolder animX = PropertyValuesHolder.ofFloat("x",
				endCoordinateXs[newIndexLabel]);
		PropertyValuesHolder animY = PropertyValuesHolder.ofFloat("y",
				endCoordinateYs[newIndexLabel]);
		float scaleValue = mNormalScaleValue;
		// 当按键移动到中心位置时，需要放大按钮
		if (newIndexLabel == 2) {
			scaleValue = mCenterScaleValue;
		}
		PropertyValuesHolder animScaleX = PropertyValuesHolder.ofFloat(
				"scaleX", scaleValue);
		PropertyValuesHolder animScaleY = PropertyValuesHolder.ofFloat(
				"scaleY", scaleValue);

		ObjectAnimator objectAnimation = ObjectAnimator.ofPropertyValuesHolder(
				object, animX, animY, animScaleX, animScaleY);
		objectAnimation.setInterpolator(propertyAnimator);
		return objectAnimation;
	}

	/**
	 * 设置每个菜单项的动画, 属性有：x, y, scaleX, scaleY
	 * 
	 * @param object
	 * @param vaX
	 * @param vaY
	 * @param vaS
	 */
	private ObjectAnimator moveObjectAnimUpDown(MenuLayout object, float vaX,
			float vaY, float vaS) {
		// Same shape as moveObjectAnim but with an explicit end x, y and uniform scale, so
		// animMoveUp can aim at either the row or the arc.
		Logs.d("TAG", "upDown ===" + vaX + "," + vaY + "," + vaS);
		PropertyValuesHolder animX = PropertyValuesHolder.ofFloat("x", vaX);
		PropertyValuesHolder animY = PropertyValuesHolder.ofFloat("y", vaY);

		PropertyValuesHolder animScaleX = PropertyValuesHolder.ofFloat("scaleX", vaS);
		PropertyValuesHolder animScaleY = PropertyValuesHolder.ofFloat("scaleY", vaS);

		ObjectAnimator objectAnimation = ObjectAnimator.ofPropertyValuesHolder(
				object, animX, animY, animScaleX, animScaleY);
		objectAnimation.setInterpolator(propertyUpAndDownAnimator);
		return objectAnimation;
	}

	/**
	 * 设置动画结束后，按钮新的indexLable为动画移动后的值
	 * 
	 */
	private void setIndexLabelLeft() {
		// After adding one to each label, refreshes the center image and highlights the text of
		// whichever button now reports slot 2.
		imageA.setIndexLable(imageA.getIndexLable() + 1);
		imageB.setIndexLable(imageB.getIndexLable() + 1);
		imageC.setIndexLable(imageC.getIndexLable() + 1);
		imageD.setIndexLable(imageD.getIndexLable() + 1);
		imageE.setIndexLable(imageE.getIndexLable() + 1);

		getCenterButton();
		updateCenterImageView();
		updateCenterTextProperty();
	}

	/**
	 * 设置动画结束后，按钮新的indexLable为动画移动后的值
	 * 
	 */
	private void setIndexLabelRight() {
		// 记录动画结束后的按键的IndexLabel
		imageA.setIndexLable(imageA.getIndexLable() - 1);
		imageB.setIndexLable(imageB.getIndexLable() - 1);
		imageC.setIndexLable(imageC.getIndexLable() - 1);
		imageD.setIndexLable(imageD.getIndexLable() - 1);
		imageE.setIndexLable(imageE.getIndexLable() - 1);

		// The same refresh as setIndexLabelLeft after the labels drop by one; both callers redraw
		// the center image again right after.
		updateCenterImageView();
		updateCenterTextProperty();
	}

	/**
	 * 中间按钮事件处理
	 */
	protected View.OnClickListener mCenterImageViewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Acts on the slot-2 button's data like mMenuClickListener, but without loginOut and
			// without the delayed rotation, since this button is already centered. A null info
			// means the defaults are still shown, so only a toast appears.
			MenuLayout centerButton = getCenterButton();
			MenuLayoutVo buttonVo = centerButton.getButtonObject();
			if (buttonVo.info == null) {
				Toast.makeText(activity, getResources().getString(R.string.homefragment_toast), Toast.LENGTH_SHORT).show();

			} else {
				// PHOTO_TYPE picks the action: 1002 opens the loan calculator activity, 1001 opens
				// TARGET_URL in a web view, and 1003 opens HomeMoreFragment; any other value does
				// nothing.
				if (buttonVo.info.getPHOTO_TYPE().equals("1002")) {
					// 贷款计算器
					Intent intent = new Intent(activity,
							LoanCalculatorActivity.class);
					startActivity(intent);
				} else if (buttonVo.info.getPHOTO_TYPE().equals("1001")) {
					if (!StringTools.isEmpty(buttonVo.info.getTARGET_URL())) {
						// IDENTIFICATION 0 with no logged-in user shows the login prompt instead,
						// and keeps TARGET_URL in AppConstants.JUMP_URL with the turn URL
						// FROMMAIN; any other case opens the page right away.
						if (buttonVo.info.getIDENTIFICATION() != null
								&& buttonVo.info.getIDENTIFICATION().equals("0")
								&& !UserManager.getInstance().isLogin()) {
						    AppConstants.main = false;
							AppConstants.isNewCar = false;
							((MainActivity) activity).showLoginInfo();
							UserManager.getInstance().setTurnURL("FROMMAIN");
							AppConstants.JUMP_URL = buttonVo.info.getTARGET_URL();
						} else {
							Bundle bundle = new Bundle();
							// A URL that does not start with http is taken as a path and prefixed
							// with WEB_ROOT; https URLs also start with http and pass through
							// unchanged.
							if(!buttonVo.info.getTARGET_URL().startsWith("http"))
								bundle.putString("URL", Constans.WEB_ROOT + buttonVo.info.getTARGET_URL());
							else
								bundle.putString("URL", buttonVo.info.getTARGET_URL());
							WebViewFragment fragment = new WebViewFragment();
							fragment.setArguments(bundle);
							activity.changeFragment(fragment, true);
						}
					} else {
						MessageTools.showOnClickDialog(
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}, null, "此功能暂未开通，敬请期待！", activity);
					}
				} else if (buttonVo.info.getPHOTO_TYPE().equals("1003")) {
					// Opens the more page only when the last homeCarousel response had a non-empty
					// more list; the whole response goes to that page as JSON under menuInfo.
					if (nowBaseDataResult != null
							&& nowBaseDataResult.getMore() != null
							&& nowBaseDataResult.getMore().size() > 0) {
						Gson gson = new Gson();
						Bundle bundle = new Bundle();
						bundle.putString("menuInfo",
								gson.toJson(nowBaseDataResult));
						HomeMoreFragment homeMoreFragment = new HomeMoreFragment();
						homeMoreFragment.setArguments(bundle);
						activity.changeFragment(homeMoreFragment, true, false);
					}
				}
			}
		}
	};
	private ViewFlow viewFlow;
	private ListView list;

	private SpinnerPopWindow spinnerPopWindow;
	private SpinnerPopWindowAdapter adapter;
	private CircleFlowIndicator indic;
	// City ID of the spinner selection, set by initSpinner to its default entry and changed on
	// each item click.
	private String areaID = "";
	// Last successful homeCarousel response, read by the 1003 action of both click listeners.
	private HomePageBaseDataVo nowBaseDataResult;
	// Cached homeCarousel response read back after a failed request; initBaseData(null, ...)
	// builds the default buttons only while this is null.
	private HomePageBaseDataVo saveResult;

	/**
	 * 菜单项点击事件处理
	 */
	protected View.OnClickListener mMenuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Also called directly by mMenuParentViewOnTouchlistener on a touch that was not a
			// swipe, with the button found under the finger.
			MenuLayout targetMenu = (MenuLayout) v;
			if (targetMenu != null) {
				MenuLayoutVo buttonVo = targetMenu.getButtonObject();
				if (buttonVo.info == null) {
					Toast.makeText(activity, "数据获取异常，请稍后再试", Toast.LENGTH_SHORT).show();
				} else {
					if (buttonVo.info.getPHOTO_TYPE().equals("1002")) {
						// 贷款计算器
						Intent intent = new Intent(activity,
								LoanCalculatorActivity.class);
						startActivity(intent);
					} else if (buttonVo.info.getPHOTO_TYPE().equals("1001")) {
						if (!StringTools.isEmpty(buttonVo.info.getTARGET_URL())) {
							if (buttonVo.info.getIDENTIFICATION() != null
									&& buttonVo.info.getIDENTIFICATION()
											.equals("0")
									&& !UserManager.getInstance().isLogin()) {
								AppConstants.main = false;
								AppConstants.isNewCar = false;
								((MainActivity) activity).showLoginInfo();
								// loginOut(activity, false) is called here as well, which the
								// center-button path does not do.
								UserManager.getInstance().loginOut(activity, false);
								UserManager.getInstance().setTurnURL("FROMMAIN");
								AppConstants.JUMP_URL = buttonVo.info.getTARGET_URL();
							} else {
								Bundle bundle = new Bundle();
								if(!buttonVo.info.getTARGET_URL().startsWith("http"))
									bundle.putString("URL", Constans.WEB_ROOT + buttonVo.info.getTARGET_URL());
								else
									bundle.putString("URL", buttonVo.info.getTARGET_URL());
								WebViewFragment fragment = new WebViewFragment();
								fragment.setArguments(bundle);
								activity.changeFragment(fragment, true);
							}
						} else {
							MessageTools.showOnClickDialog(
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									}, null, "此功能暂未开通，敬请期待！", activity);
						}
					} else if (buttonVo.info.getPHOTO_TYPE().equals("1003")) {
						if (nowBaseDataResult != null
								&& nowBaseDataResult.getMore() != null
								&& nowBaseDataResult.getMore().size() > 0) {
							Gson gson = new Gson();
							Bundle bundle = new Bundle();
							bundle.putString("menuInfo",
									gson.toJson(nowBaseDataResult));
							HomeMoreFragment homeMoreFragment = new HomeMoreFragment();
							homeMoreFragment.setArguments(bundle);
							activity.changeFragment(homeMoreFragment, true,
									false);
						}
					}
					// Scheduled after every tap whose info is present, whatever the action: 1500
					// ms later the tapped button is rotated to the center if the menu is still
					// expanded. The Handler is created on the thread handling the click, so the
					// rotation runs on it too.
					RunnableSelected runSelected = new RunnableSelected();
					runSelected.selected = targetMenu;
					new Handler().postDelayed(runSelected, 1500);
				}
			}
		}
	};

	/**
	 * 获取当前中间按钮对象
	 * 
	 * @return
	 */
	private MenuLayout getCenterButton() {
		// Returns the first button whose label is 2, or null if there is none; callers that use
		// the result directly need some button to hold slot 2.
		for (int i = 0; i < mMenuLayoutArray.length; i++) {
			MenuLayout target = mMenuLayoutArray[i];
			if (target.getIndexLable() == 2) {
				return target;
			}
		}
		return null;
	}

	/**
	 * 按类型查找菜单项属性，找不到时返回null
	 */
	private MenuLayoutVo getPropertyByName(MenuLayoutVo.ButtonPropertyType type) {
		// Linear scan that returns the first entry of the given type. If two carousel items share
		// a CP_ORDER, the later one is never returned; a missing order yields null, which is
		// passed on to updateProperty.
		for (int j = 0; j < mButtonProtertyList.size(); j++) {
			MenuLayoutVo property = mButtonProtertyList.get(j);
			if (property != null && property.btnType.equals(type)) {
				return property;
			}
		}
		return null;
	}

	private void executeIntent(Intent intent) {
		// Starts the intent from the hosting activity with slide-in and slide-out animations; a
		// null intent, as getExecuteClickIntent gives for a null class, is only logged.
		if (intent == null) {
			Logs.v("TAG", "Execute intent param error");
		} else {
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.xpt_slide_in_right,
					R.anim.xpt_slide_out_right);
		}
	}

	private Intent getExecuteClickIntent(Class<Activity> clazz, Bundle bundle) {
		// Builds an explicit intent from the hosting activity to clazz, or logs and returns null
		// for a null class.
		if (clazz == null) {
			Logs.v("TAG", "get click intent param error");
			return null;
		}
		return new Intent(getActivity(), clazz);
	}

	private void updateCenterImageView() {
		// Tags the center image with the center slot and clears the old bitmap before loading the
		// new one: WEB_ROOT plus CP_MAXURL when server data is present, otherwise null together
		// with the button's adImage.
		MenuLayout centerButton = getCenterButton();
		MenuLayoutVo buttonVo = centerButton.getButtonObject();
		mCenterImageView.setIndexTag(centerButton.getIndexLable());
		mCenterImageView.clearBitmap();
		if (buttonVo.info != null) {
			mCenterImageView.updateContent(Constans.WEB_ROOT
					+ buttonVo.info.getCP_MAXURL(), buttonVo.adImage);
		} else {
			mCenterImageView.updateContent(null, buttonVo.adImage);
		}
	}

	/**
	 * 更新当前中间位置按钮字体颜色
	 */
	private void updateCenterTextProperty() {

		// Passes true only to a button labeled 2 and false to the rest, so the highlight follows
		// the center after each rotation.
		for (int i = 0; i < mMenuLayoutArray.length; i++) {
			MenuLayout item = mMenuLayoutArray[i];
			if (item.getIndexLable() == 2) {
				item.updateTextColor(true);
			} else {
				item.updateTextColor(false);
			}
		}
	}

	@Override
	public int getContentLayout() {
		return R.layout.fragment_home;
	}

	@Override
	public void initView() {
		((MainActivity) activity).getRG().setVisibility(View.VISIBLE);
		// Binds the views that initAction and the animations use; the MainActivity cast just above
		// requires this fragment to be hosted by MainActivity.
		viewFlow = (ViewFlow) contentView.findViewById(R.id.viewflow);
		indic = (CircleFlowIndicator) contentView
				.findViewById(R.id.viewflowindicForqr);

		home_title_edt=(TextView) findViewById(R.id.home_title_edt);
		
		spinnerPopWindow = (SpinnerPopWindow) contentView
				.findViewById(R.id.spinnerPopWindow);

		homepageMyListView = (PullToRefreshView) contentView
				.findViewById(R.id.homepageMyListView);
		homepageMyListView.setOnHeaderRefreshListener(this);
		homepageMyListView.setOnFooterRefreshListener(this);
		imageA = (MenuLayout) contentView.findViewById(R.id.img_a);
		imageB = (MenuLayout) contentView.findViewById(R.id.img_b);
		imageC = (MenuLayout) contentView.findViewById(R.id.img_c);
		imageD = (MenuLayout) contentView.findViewById(R.id.img_d);
		imageE = (MenuLayout) contentView.findViewById(R.id.img_e);
		mMenuLayoutArray = new MenuLayout[] { imageA, imageB, imageC, imageD,
				imageE };

		mCenterImageView = (CenterImageView) contentView
				.findViewById(R.id.circle);
		// Moves the center image last in its parent's child order, so it draws over its siblings.
		mCenterImageView.bringToFront();

		mMenuParentView = contentView.findViewById(R.id.layout_menu);
		top_blank_view = contentView.findViewById(R.id.top_blank_view);

		// The rotations and, in the end, the collapse and expand animators all use this linear
		// interpolator.
		propertyAnimator = new LinearInterpolator();
		propertyUpAndDownAnimator = new DecelerateInterpolator();
	}

	@Override
	public void initAction() {
		// All five buttons share one click listener, which reads the clicked button's own data.
		imageA.setOnClickListener(mMenuClickListener);
		imageB.setOnClickListener(mMenuClickListener);
		imageC.setOnClickListener(mMenuClickListener);
		imageD.setOnClickListener(mMenuClickListener);
		imageE.setOnClickListener(mMenuClickListener);

		top_blank_view.setOnTouchListener(mUpAndDownTouchListener);

		mCenterImageView.setOnClickListener(mCenterImageViewClickListener);

		// Returns false, so touches on the list are not consumed here and go on to normal
		// handling.
		homepageMyListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		home_title_edt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Opens a fixed page under WEB_ROOT and sets two AppConstants flags before
				// switching fragment.
				bundle.putString("URL", Constans.WEB_ROOT + "/page/esf/main.html");
				WebViewFragment fragment = new WebViewFragment();
				fragment.setArguments(bundle);
				AppConstants.isNotTurnToLoginValue = 2;
				AppConstants.isTowHouseWeb = true;
				activity.changeFragment(fragment, false, false);
			}
		});
		// Gestures over the menu panel are decoded into taps, rotations and vertical collapse or
		// expand by mMenuParentViewOnTouchlistener.
		mMenuParentView.setOnTouchListener(mMenuParentViewOnTouchlistener);
		listview = (ListView) findViewById(R.id.bankListView);

		// Measured sizes are known only after layout, so the coordinate setup waits for the first
		// global layout callback.
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(
				globalLayoutListener);
	}

	@Override
	public void initData() {
		// Shows the default buttons, banner and city first, then starts the network requests;
		// their callbacks replace the defaults or fill the list.
		initBaseData(null, true);
		requestMenus();

		requestListViewDataMenu();
		requestListViewData();
	}

	private void initBaseData(HomePageBaseDataVo result,
			boolean isUpdateNewData) {
		// Starts a fresh property list on each call, so getPropertyByName never sees entries from
		// an earlier response.
		mButtonProtertyList = new ArrayList<MenuLayoutVo>();
		mButtonProtertyList.clear();

		if (result != null) {

			// Logs the first ad's description, or nothing when the result carries no ad.
			Logs.d("TAG",
					"result data =" + result.getSTATUS() + ","
							+ (result.getAdInfo().isEmpty() ? "" : result.getAdInfo().get(0).getCP_DESCRIBE()));
			// Maps each carousel item to a button by its CP_ORDER string: 1 to A, 2 to B, 3 to C,
			// 4 to D and 5 to E; items with any other order get no button.
			for (int i = 0; i < result.getHomeCarouselInfo().size(); i++) {
				PhotoInfo info = result.getHomeCarouselInfo().get(i);
				if (info.getCP_ORDER().equals("1")) {
					MenuLayoutVo menuLayoutVo_DKSQ = new MenuLayoutVo(
							MenuLayoutVo.ButtonPropertyType.MenuLayoutVo_DKSQ,
							info.getCP_NAME(), R.drawable.download_img,
							R.drawable.circle_default_bg, null, info);
					mButtonProtertyList.add(menuLayoutVo_DKSQ);
				}
				if (info.getCP_ORDER().equals("2")) {
					MenuLayoutVo menuLayoutVo_ESF = new MenuLayoutVo(
							MenuLayoutVo.ButtonPropertyType.MenuLayoutVo_ESF,
							info.getCP_NAME(), R.drawable.download_img,
							R.drawable.circle_default_bg, null, info);
					mButtonProtertyList.add(menuLayoutVo_ESF);
				}
				if (info.getCP_ORDER().equals("3")) {
					MenuLayoutVo menuLayoutVo_CYGN = new MenuLayoutVo(
							MenuLayoutVo.ButtonPropertyType.MenuLayoutVo_CYGN,
							info.getCP_NAME(), R.drawable.download_img,
							R.drawable.circle_default_bg, null, info);
					mButtonProtertyList.add(menuLayoutVo_CYGN);
				}
				if (info.getCP_ORDER().equals("4")) {
					MenuLayoutVo menuLayoutVo_BZZX = new MenuLayoutVo(
							MenuLayoutVo.ButtonPropertyType.MenuLayoutVo_BZZX,
							info.getCP_NAME(), R.drawable.download_img,
							R.drawable.circle_default_bg, null, info);
					mButtonProtertyList.add(menuLayoutVo_BZZX);
				}
				if (info.getCP_ORDER().equals("5")) {
					MenuLayoutVo menuLayoutVo_ZCJD = new MenuLayoutVo(
							MenuLayoutVo.ButtonPropertyType.MenuLayoutVo_ZCJD,
							info.getCP_NAME(), R.drawable.download_img,
							R.drawable.circle_default_bg, null, info);
					mButtonProtertyList.add(menuLayoutVo_ZCJD);
				}
			}

			// The spinner lists the cities in response order with the first one selected; an empty
			// city list leaves the spinner as it was.
			if (result.getCityList().size() > 0) {
				ArrayList<String> IDlist = new ArrayList<String>();
				ArrayList<String> Namelist = new ArrayList<String>();
				for (int m = 0; m < result.getCityList().size(); m++) {
					CityInfo info = result.getCityList().get(m);
					IDlist.add(info.getCity());
					Namelist.add(info.getCityName());
				}
				initSpinner(Namelist, IDlist, 0);
			}

			// Ad image URLs are WEB_ROOT plus each ad's CP_MINURL; the array length also sets the
			// ViewFlow side buffer in initAd. No ad at all gives the one empty slot (the default
			// banner) that the no-data branch below shows.
			String[] url = new String[Math.max(result.getAdInfo().size(), 1)];
			for (int j = 0; j < result.getAdInfo().size(); j++) {
				url[j] = Constans.WEB_ROOT
						+ result.getAdInfo().get(j).getCP_MINURL();
			}

			// The info list is passed as null when there are no ads, as in the default banner
			// built in the no-data branch.
			initAd(viewFlow, indic, url, result.getAdInfo().isEmpty() ? null : result.getAdInfo());
			imageA.updateProperty(
					getPropertyByName(MenuLayoutVo.ButtonPropertyType.MenuLayoutVo_DKSQ),
					true);
			imageB.updateProperty(
					getPropertyByName(MenuLayoutVo.ButtonPropertyType.MenuLayoutVo_ESF),
					true);
			imageC.updateProperty(
					getPropertyByName(MenuLayoutVo.ButtonPropertyType.MenuLayoutVo_CYGN),
					true);
			imageD.updateProperty(
					getPropertyByName(MenuLayoutVo.ButtonPropertyType.MenuLayoutVo_BZZX),
					true);
			imageE.updateProperty(
					getPropertyByName(MenuLayoutVo.ButtonPropertyType.MenuLayoutVo_ZCJD),
					true);

			// requestMenus calls this with false, so its own success callback does not start
			// another request.
			if (isUpdateNewData)
				requestMenus();

		} else {
			// Defaults are built only while no cached response has been read back. Their info is
			// null, so tapping them shows a toast; when a cached response exists, this branch
			// changes nothing and the property list stays empty.
			if (saveResult == null) {
				MenuLayoutVo menuLayoutVo_DKSQ = new MenuLayoutVo(
						MenuLayoutVo.ButtonPropertyType.MenuLayoutVo_DKSQ, getResources()
								.getString(R.string.homefragment_text0),
						R.drawable.download_img, R.drawable.circle_default_bg,
						null, null);
				mButtonProtertyList.add(menuLayoutVo_DKSQ);
				MenuLayoutVo menuLayoutVo_ESF = new MenuLayoutVo(
						MenuLayoutVo.ButtonPropertyType.MenuLayoutVo_ESF, getResources()
								.getString(R.string.homefragment_text4),
						R.drawable.download_img, R.drawable.circle_default_bg,
						null, null);
				mButtonProtertyList.add(menuLayoutVo_ESF);
				MenuLayoutVo menuLayoutVo_CYGN = new MenuLayoutVo(
						MenuLayoutVo.ButtonPropertyType.MenuLayoutVo_CYGN, getResources()
								.getString(R.string.homefragment_text1),
						R.drawable.download_img, R.drawable.circle_default_bg,
						null, null);
				mButtonProtertyList.add(menuLayoutVo_CYGN);
				MenuLayoutVo menuLayoutVo_BZZX = new MenuLayoutVo(
						MenuLayoutVo.ButtonPropertyType.MenuLayoutVo_BZZX, getResources()
								.getString(R.string.homefragment_text2),
						R.drawable.download_img, R.drawable.circle_default_bg,
						null, null);
				mButtonProtertyList.add(menuLayoutVo_BZZX);
				MenuLayoutVo menuLayoutVo_ZCJD = new MenuLayoutVo(
						MenuLayoutVo.ButtonPropertyType.MenuLayoutVo_ZCJD, getResources()
								.getString(R.string.homefragment_text3),
						R.drawable.download_img, R.drawable.circle_default_bg,
						null, null);
				mButtonProtertyList.add(menuLayoutVo_ZCJD);
				imageA.updateProperty(
						getPropertyByName(MenuLayoutVo.ButtonPropertyType.MenuLayoutVo_DKSQ),
						true);
				imageB.updateProperty(
						getPropertyByName(MenuLayoutVo.ButtonPropertyType.MenuLayoutVo_ESF),
						true);
				imageC.updateProperty(
						getPropertyByName(MenuLayoutVo.ButtonPropertyType.MenuLayoutVo_CYGN),
						true);
				imageD.updateProperty(
						getPropertyByName(MenuLayoutVo.ButtonPropertyType.MenuLayoutVo_BZZX),
						true);
				imageE.updateProperty(
						getPropertyByName(MenuLayoutVo.ButtonPropertyType.MenuLayoutVo_ZCJD),
						true);

				// One null URL gives a one-slot banner, the same as an empty ad list.
				String[] url = new String[1];
				initAd(viewFlow, indic, url, null);

				// Seeds the spinner with one fixed city, so areaID has a value before a
				// homeCarousel response sets the list.
				ArrayList<String> IDlist = new ArrayList<String>();
				IDlist.add("298");
				ArrayList<String> Namelist = new ArrayList<String>();
				Namelist.add("兰州市");
				initSpinner(Namelist, IDlist, 0);
				if (isUpdateNewData)
					requestMenus();
			}
		}
	}

	protected void initAd(ViewFlow viewFlow, CircleFlowIndicator indic,
			String[] drawable, ArrayList<PhotoInfo> info) {
		// The side buffer equals the URL count, and newHandler receives the banner's swipe-up and
		// swipe-down messages to collapse or expand the menu.
		viewFlow.setAdapter(new ViewFlowAdapter(activity, drawable, info));
		viewFlow.setmSideBuffer(drawable.length);
		viewFlow.setFlowIndicator(indic);
		viewFlow.startAutoFlowTimer();
		viewFlow.startAnimationHandler(newHandler, true);

	}

	protected void initSpinner(final ArrayList<String> areaNamelist,
			final ArrayList<String> areaIdlist, int bottom) {
		// The two lists must be parallel and hold an entry at index bottom; the name at bottom is
		// preselected and its ID becomes areaID at once.
		adapter = new SpinnerPopWindowAdapter(activity, areaNamelist);
		adapter.setDefaultItemPosition(bottom);
		areaID = areaIdlist.get(bottom);
		spinnerPopWindow.setAdapter(adapter);
		spinnerPopWindow.setPopWindowWidth(1, 0);
		spinnerPopWindow.setBackgroundColor(0);
		spinnerPopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Updates only areaID; no request is sent here when the city changes.
				areaID = areaIdlist.get(position);
			}
		});
	}

	private HomePageListViewAdapter homePageAdapter = null;

	protected void initListView(ArrayList<ListViewVo> list, boolean isUpdate) {
		// Needs at least two entries, the hot-new-house result and a commend page, so the adapter
		// is built only once both responses are in; each call creates a new adapter.
		if (list.size() > 1)
			initListViewData(list, isUpdate);
	}

	private void initListViewData(ArrayList<ListViewVo> list, boolean isUpdate) {
		homePageAdapter = new HomePageListViewAdapter(activity, list, isUpdate);
		listview.setAdapter(homePageAdapter);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// 计算每个按钮目的坐标位置
	private void calCoordinate3() {
		// Derives both layouts from measured sizes. The collapsed row spreads five buttons over
		// six equal gaps: a 1080 px panel with 180 px buttons gives 30 px gaps, so the begin x
		// values are 30, 240, 450, 660 and 870, all at y offsetY.
		float buttonWidth = imageA.getMeasuredWidth();
		float buttonHeight = imageA.getMeasuredHeight();

		float centerBtnWidth = buttonWidth * mCenterScaleValue;
		float centerBtnHeight = buttonHeight * mCenterScaleValue;

		int buttonPanelWidth = mMenuParentView.getWidth();
		int buttonPanelHeight = mMenuParentView.getHeight();

		float spaceWidth = (buttonPanelWidth - 5.0f * buttonWidth) / 6.0f;

		float offsetY = getResources().getDimensionPixelSize(R.dimen.menu_offsety);
		float buttom = getResources().getDimensionPixelSize(R.dimen.menu_offset_bottom);

		imageABeginX = spaceWidth;
		imageBBeginX = buttonWidth + 2.0f * spaceWidth;
		imageCBeginX = 2.0f * buttonWidth + 3.0f * spaceWidth;
		imageDBeginX = 3.0f * buttonWidth + 4.0f * spaceWidth;
		imageEBeginX = 4.0f * buttonWidth + 5.0f * spaceWidth;

		// 五个按钮的初始化坐标：注意Y坐标设置是一样的
		imageABeginY = offsetY;
		imageBBeginY = offsetY;
		imageCBeginY = offsetY;
		imageDBeginY = offsetY;
		imageEBeginY = offsetY;

		// Radius of the arc: the distance from the row's y down to the middle of the center
		// button, which sits the bottom margin above the panel's bottom. The arc slots are placed
		// around the panel's horizontal center.
		float centerRadius = buttonPanelHeight - centerBtnHeight / 2.0f - buttom
				- offsetY;

		double radians70 = 0.3490658503988659; // PI/9, 20°
		// Slots 0 and 4 sit this far either side of the panel center, at the row's y; a radius of
		// 400 gives about 375.9 px, since cos 20° is about 0.940.
		float radians70X = (float) (centerRadius * Math.cos(radians70));
		imageAEndX = buttonPanelWidth / 2 - radians70X - buttonWidth / 2.0f;
		imageAEndY = imageABeginY;

		imageEEndX = buttonPanelWidth / 2 + radians70X - buttonWidth / 2.0f;
		imageEEndY = imageEBeginY;

		// 5*PI/18, 50°
		double radians50 = 0.8726646259971648;
		// For a radius of 400, slots 1 and 3 sit 400 × cos 50° ≈ 257.1 px either side of center
		// and 400 × sin 55° ≈ 327.7 px below the row. The panel half-width uses integer division,
		// so an odd width drops half a pixel.
		double radian50X = centerRadius * Math.cos(radians50);
		// 11*PI/36, 55°
		float radian50Y = (float) (centerRadius * Math.sin(0.9599310885968813));
		imageBEndX = (float) (buttonPanelWidth / 2 - radian50X - buttonWidth / 2.0f);
		imageBEndY = radian50Y - buttonHeight / 2.0f + offsetY;

		imageDEndX = (float) (buttonPanelWidth / 2 + radian50X) - buttonWidth / 2.0f;
		imageDEndY = imageBEndY;

		// Slot 2 is centered horizontally; its y is the radius less half the scaled button width.
		imageCEndX = buttonPanelWidth / 2 - buttonWidth / 2.0f;
		imageCEndY = centerRadius - centerBtnWidth / 2.0f + offsetY;

		// These arrays are indexed by slot label, which is how moveObjectAnim and animMoveUp turn
		// a label into a position.
		beginCoordinateXs = new float[] { imageABeginX, imageBBeginX,
				imageCBeginX, imageDBeginX, imageEBeginX };
		beginCoordinateYs = new float[] { imageABeginY, imageBBeginY,
				imageCBeginY, imageDBeginY, imageEBeginY };

		endCoordinateXs = new float[] { imageAEndX, imageBEndX, imageCEndX,
				imageDEndX, imageEEndX };
		endCoordinateYs = new float[] { imageAEndY, imageBEndY, imageCEndY,
				imageDEndY, imageEEndY };

		// X坐标动画
		ObjectAnimator propertyValuesHolder = ObjectAnimator.ofFloat(imageA,
				"x", new float[] { imageCBeginX, imageAEndX });
		// Y坐标动画
		ObjectAnimator propertyValuesHolder1 = ObjectAnimator.ofFloat(imageA,
				"y", new float[] { imageCBeginY, imageAEndY });
		// In the intro, every button starts at the center slot's row x and flies out to its arc
		// slot; A and E start at the row's y, while B, C and D start from y 0.
		ObjectAnimator propertyValuesHolder2 = ObjectAnimator.ofFloat(imageB,
				"x", new float[] { imageCBeginX, imageBEndX });
		ObjectAnimator propertyValuesHolder3 = ObjectAnimator.ofFloat(imageB,
				"y", new float[] { 0, imageBEndY });
		ObjectAnimator propertyValuesHolder4 = ObjectAnimator.ofFloat(imageC,
				"x", new float[] { imageCBeginX, imageCEndX });
		ObjectAnimator propertyValuesHolder5 = ObjectAnimator.ofFloat(imageC,
				"y", new float[] { 0, imageCEndY });
		// 中间按钮缩放动画
		ObjectAnimator propertyValuesHolder6 = ObjectAnimator.ofFloat(imageC,
				"scaleX", new float[] { mCenterScaleValue });
		ObjectAnimator propertyValuesHolder7 = ObjectAnimator.ofFloat(imageC,
				"scaleY", new float[] { mCenterScaleValue });
		ObjectAnimator propertyValuesHolder8 = ObjectAnimator.ofFloat(imageD,
				"x", new float[] { imageCBeginX, imageDEndX });
		ObjectAnimator propertyValuesHolder9 = ObjectAnimator.ofFloat(imageD,
				"y", new float[] { 0, imageDEndY });
		ObjectAnimator propertyValuesHolder10 = ObjectAnimator.ofFloat(imageE,
				"x", new float[] { imageCBeginX, imageEEndX });
		ObjectAnimator propertyValuesHolder11 = ObjectAnimator.ofFloat(imageE,
				"y", new float[] { imageCBeginY, imageEEndY });

		// The panel and the center image fade from 0 to 0.65 while the buttons move, all over 1000
		// ms.
		ObjectAnimator propertyValuesHolder15 = ObjectAnimator.ofFloat(
				mMenuParentView, "alpha", new float[] { 0, 0.65f });
		ObjectAnimator propertyValuesHolder16 = ObjectAnimator.ofFloat(
				mCenterImageView, "alpha", new float[] { 0, 0.65f });

		propertyValuesHolder15.setDuration(1000);
		propertyValuesHolder16.setDuration(1000);

		final AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(propertyValuesHolder, propertyValuesHolder2,
				propertyValuesHolder3, propertyValuesHolder5,
				propertyValuesHolder4, propertyValuesHolder6,
				propertyValuesHolder7, propertyValuesHolder8,
				propertyValuesHolder9, propertyValuesHolder1,
				propertyValuesHolder11, propertyValuesHolder10);
		// Applies 1000 ms to every child of the set, overriding any duration set on a single
		// animator.
		animatorSet.setDuration(1000);

		AnimatorSet animatorSet2 = new AnimatorSet();
		// Plays the movement set together with both fades.
		animatorSet2.play(animatorSet).with(propertyValuesHolder15)
				.with(propertyValuesHolder16);

		propertyValuesHolder15
				.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// When the panel fade ends, the center image is loaded from imageC, the
						// button the intro places in the center slot. Both views then fade up to
						// full opacity with the default duration.
						MenuLayoutVo buttonObject = imageC.getButtonObject();
						if (buttonObject != null) {
							if (buttonObject.info != null) {
								mCenterImageView.updateContent(
										Constans.WEB_ROOT
												+ buttonObject.info
														.getCP_MAXURL(),
										buttonObject.adImage);
							} else {
								mCenterImageView.updateContent(null,
										buttonObject.adImage);
							}
						}
						ObjectAnimator propertyValuesHolderReshowCenter = ObjectAnimator
								.ofFloat(mCenterImageView, "alpha",
										new float[] { 1 });
						ObjectAnimator propertyValuesHolderReshowMenuParent = ObjectAnimator
								.ofFloat(mMenuParentView, "alpha",
										new float[] { 1 });

						AnimatorSet animatorSet = new AnimatorSet();
						animatorSet.playTogether(
								propertyValuesHolderReshowCenter,
								propertyValuesHolderReshowMenuParent);
						animatorSet.start();

						animatorSet
								.addListener(new Animator.AnimatorListener() {
									@Override
									public void onAnimationStart(
											Animator animation) {
									}

									@Override
									public void onAnimationRepeat(
											Animator animation) {
									}

									@Override
									public void onAnimationEnd(
											Animator animation) {
									}

									@Override
									public void onAnimationCancel(
											Animator animation) {
									}
								});
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}
				});

		animatorSet2.start();
	}

	/**
	 * 获取当前和手指点击的有子View
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	private MenuLayout getTouchedButton(float x, float y) {
		// Returns the first button whose box contains the point, in A to E order, or null over
		// empty space. The point must be in the menu panel's coordinates, as the buttons' x and y
		// are.
		for (int i = 0; i < mMenuLayoutArray.length; i++) {
			MenuLayout item = mMenuLayoutArray[i];
			if (isClickMenuLayout(x, y, item)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * 判断当前手指的位置是否在MenuLayout内部，只有点中到有效区域才响应事件
	 * 
	 * @param pointX
	 * @param pointY
	 * @param layout
	 * @return
	 */
	private boolean isClickMenuLayout(float pointX, float pointY,
			MenuLayout layout) {
		if (layout == null) {
			return false;
		}

		// The comparisons are strict, so a point exactly on an edge misses; the box uses the
		// unscaled measured size at the button's current x and y.
		return (pointX > layout.getX() && pointX < layout.getX()
				+ layout.getMeasuredWidth())
				&& (pointY > layout.getY() && pointY < layout.getY()
						+ layout.getMeasuredHeight());
	}

	/**
	 * 触摸处理，上滑菜单或者下滑菜单，手势只限于上下滑动
	 */
	protected View.OnTouchListener mUpAndDownTouchListener = new View.OnTouchListener() {
		// Per-gesture state: the start point, whether this touch has already acted, and whether it
		// turned horizontal. All of it is reset on ACTION_DOWN.
		float lastX;
		float lastY;
		boolean isExecuted = false;
		boolean moveHorizontalFlag = false;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				isExecuted = false;
				moveHorizontalFlag = false;

				break;
			case MotionEvent.ACTION_MOVE:
				// 上滑事件
				if (lastY - event.getY() > mTouchMoveMinStep) {
					// An upward move of more than 50 px collapses the menu only if it is expanded,
					// no vertical animation is running, and this touch has neither acted nor
					// turned horizontal. The break leaves the switch and skips the checks below.
					if (!mExpandFlag || mAnimExecuting || isExecuted
							|| moveHorizontalFlag) {
						break;
					}
					mAnimExecuting = true;
					isExecuted = true;
					lastX = event.getX();
					lastY = event.getY();
					animMoveUp(true);

				}
				// 下滑事件
				if (event.getY() - lastY > mTouchMoveMinStep) {
					// The downward case mirrors the upward one, but needs the menu collapsed.
					if (mExpandFlag || mAnimExecuting || isExecuted
							|| moveHorizontalFlag) {
						break;
					}
					isExecuted = true;
					mAnimExecuting = true;
					lastX = event.getX();
					lastY = event.getY();
					animMoveUp(false);
				}
				// 往左拖事件
				if (event.getX() - lastX > mTouchMoveMinStep * 2) {
					// Sideways moves on the blank view need twice the step, 100 px; they only
					// block further vertical action in this touch and rotate nothing.
					moveHorizontalFlag = true;
					isExecuted = true;
				}
				// 往右拖事件
				if (lastX - event.getX() > mTouchMoveMinStep * 2) {
					moveHorizontalFlag = true;
					isExecuted = true;
				}
				break;
			default:
				break;
			}
			// Always consumes the event, so the blank view keeps receiving the rest of the
			// gesture.
			return true;
		}
	};

	/** MenuLayout父View的touch事件 */
	protected View.OnTouchListener mMenuParentViewOnTouchlistener = new View.OnTouchListener() {
		/** 由于需要区别上下滑动，左右滑动，和点击事件，需要 */
		float lastX;
		float lastY;

		// Set once a rotation has fired in this touch, which blocks vertical actions until the
		// next ACTION_DOWN.
		boolean moveHorizontalFlag;
		/**
		 * 用于判断上滑，下滑，左右移动操作只在手指触动一次区域内执行效果，不能连续执行 防止执行一次按钮连续滑动效果发生
		 */
		boolean isExecuted;

		/** 当前范围手指触摸到的父布局按钮 */
		MenuLayout selectedMenu;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				moveHorizontalFlag = false;
				isExecuted = false;

				// 按下事件，设置状态，显示按下时候的按钮状态
				selectedMenu = getTouchedButton(lastX, lastY);
				// Shows the pressed state only for enabled buttons; the button is remembered
				// either way for ACTION_UP.
				if (selectedMenu != null && selectedMenu.enabled) {
					selectedMenu.setSelected(true);
				}
				break;
			// 分析手势动作
			case MotionEvent.ACTION_MOVE:
				// 上滑事件,扩展区域向上滑动菜单
				if ((lastY - event.getY()) > mTouchMoveMinStep) {
					// "不成功" 上滑动作，也是需要解除按钮状态的
					if (moveHorizontalFlag || !mExpandFlag || mAnimExecuting || isExecuted) {
						return true;
					}
					// The direction checks form one else-if chain, so on each move event the first
					// direction past 50 px wins, in the order up, down, then sideways. isExecuted
					// then blocks any second action until the finger lifts.
					mAnimExecuting = true;
					isExecuted = true;
					animMoveUp(true);
				}
				// 下滑事件
				else if ((event.getY() - lastY) > mTouchMoveMinStep) {
					if (moveHorizontalFlag || mExpandFlag || mAnimExecuting || isExecuted) {
						return true;
					}
					mAnimExecuting = true;
					isExecuted = true;
					animMoveUp(false);
				}
				// 往左滑动
				else if ((event.getX() - lastX) > mTouchMoveMinStep) {
					if (!mExpandFlag || isExecuted) {
						return true;
					}
					// A finger moving right by more than 50 px rotates with moveLeftAnim, raising
					// every label; unlike the vertical swipes, this does not check mAnimExecuting.
					moveHorizontalFlag = true;
					isExecuted = true;
					finishMoveLeftAnim();
				}
				// 往右滑动
				else if ((lastX - event.getX()) > mTouchMoveMinStep) {
					if (!mExpandFlag || isExecuted) {
						return true;
					}
					// A finger moving left by more than 50 px rotates with moveRightAnim, lowering
					// every label.
					moveHorizontalFlag = true;
					isExecuted = true;
					finishMoveRightAnim();
				}
				break;
			// 抬起事件
			case MotionEvent.ACTION_UP:
				// 手指离开后，恢复按钮背景状态
				if (selectedMenu != null) {
					selectedMenu.setSelected(false);
					// A touch that triggered no swipe counts as a tap on the button found at
					// ACTION_DOWN, even if the finger has moved off it.
					if (isExecuted == false) {
						mMenuClickListener.onClick(selectedMenu);
					}
				}
				selectedMenu = null;
				break;
			case MotionEvent.ACTION_CANCEL:
				// 事件异常时，恢复按钮背景状态
				if (selectedMenu != null) {
					selectedMenu.setSelected(false);

				}
				selectedMenu = null;
				break;
			}
			return true;
		}
	};

	/** 按钮动画滑动缩放最小结束，小于该值将不执行按钮动画 */
	private int mTouchMoveMinStep = 50;

	/**
	 * 手指在上下方向滑动范围有效，有效时执行menu位移动画
	 */
	private void animMoveUp(boolean isUp) {
		// isUp true collapses: all buttons go to their row positions at scale 0.9, the spacer
		// shrinks from blank_view_height to 0, the center image moves to minus its own height, and
		// the panel shrinks to buttonPanelEndHeight. false reverses it: arc positions with slot 2
		// at 1.25, the spacer back to full height, the center image back to mCenterImageY, and the
		// panel back to buttonPanelBeginHeight.
		mExpandUp = isUp;
		ArrayList<Animator> list = new ArrayList<Animator>();
		float normalBtnScale = 0;
		float centerBtnScale = 0;
		float btnEndX = 0, btnEndY = 0;
		if (isUp) {
			normalBtnScale = mLinearNormalScale;
			centerBtnScale = mLinearNormalScale;
		} else {
			normalBtnScale = mNormalScaleValue;
			centerBtnScale = mCenterScaleValue;
		}
		for (int i = 0; i < mMenuLayoutArray.length; i++) {
			MenuLayout btn = mMenuLayoutArray[i];
			float scale = 0;
			int indexLabel = btn.getIndexLable();
			if (isUp) {
				scale = normalBtnScale;
				// Each button's target is looked up by its own label, so the row and the arc keep
				// the same slot order.
				btnEndX = beginCoordinateXs[indexLabel];
				btnEndY = beginCoordinateYs[indexLabel];
			} else {
				if (indexLabel != 2) {
					scale = normalBtnScale;
				} else {
					scale = centerBtnScale;
				}
				btnEndX = endCoordinateXs[indexLabel];
				btnEndY = endCoordinateYs[indexLabel];
			}

			ObjectAnimator objectAnimation = moveObjectAnimUpDown(btn, btnEndX, btnEndY, scale);
			// Replaces the decelerate interpolator that moveObjectAnimUpDown set.
			objectAnimation.setInterpolator(propertyAnimator);
			list.add(objectAnimation);
		}

		float vA = 0;
		float vB = 0;
		float vC = 0;
		float vD = 0;
		if (isUp) {
			vA = getResources()
					.getDimension(R.dimen.blank_view_height);
			vB = 0;
			vC = -mCenterImageView.getMeasuredHeight();
			vD = buttonPanelEndHeight;
		} else {
			vA = 0;
			vB = getResources()
					.getDimension(R.dimen.blank_view_height);
			vC = mCenterImageY;
			vD = buttonPanelBeginHeight;
		}
		// myHeight is driven through a setMyHeight setter on the target view's class, as
		// ObjectAnimator needs for a named property.
		ObjectAnimator propertyValuesHolderLayoutTop = ObjectAnimator.ofFloat(
				top_blank_view, "myHeight", new float[] { vA, vB });
		propertyValuesHolderLayoutTop.setInterpolator(propertyAnimator);
		list.add(propertyValuesHolderLayoutTop);

		ObjectAnimator layoutAdAnimator = ObjectAnimator.ofFloat(
				mCenterImageView, "y", new float[] { vC });
		layoutAdAnimator.setInterpolator(propertyAnimator);
		list.add(layoutAdAnimator);
		// The panel's target height is cut to whole pixels and animated from its current height.
		int finalDy = (int) vD;
		ObjectAnimator menuHeightAnimator = ObjectAnimator.ofFloat(
				mMenuParentView, "myHeight", new float[] {
						mMenuParentView.getHeight(), finalDy });
		menuHeightAnimator.setInterpolator(propertyAnimator);
		list.add(menuHeightAnimator);
		AnimatorSet animSet = new AnimatorSet();
		animSet.setDuration(mDuration);
		animSet.playTogether(list);
		animSet.start();
		animSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// A collapse leaves mExpandFlag false and an expand leaves it true; the rotations
				// and the delayed centering check this flag.
				mExpandFlag = !mExpandUp;
				mAnimExecuting = false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				// Android calls onAnimationEnd right after onAnimationCancel, so the end
				// callback's value is the one that remains.
				mExpandFlag = mExpandUp;
				mAnimExecuting = false;
			}
		});
	}

	/**
	 * 执行点击向左移动图标
	 */
	private void finishMoveLeftAnim() {
		// The same guard is repeated inside moveLeftAnim, so a collapsed menu is not rotated.
		if (mExpandFlag) {
			moveLeftAnim();
		}
	}

	/**
	 * 执行点击向右移动图标
	 */
	private void finishMoveRightAnim() {
		if (mExpandFlag) {
			moveRightAnim();
		}
	}

	protected ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			// Runs its body once, on the first layout pass where sizes are known; later passes
			// only check mFlag.
			if (!mFlag) {
				calCoordinate3();

				int offsetY = getResources().getDimensionPixelSize(
						R.dimen.ad_offsety);
				mCenterImageY = mCenterImageView.getY();
				mMenuHeightWithAd = mMenuParentView.getHeight();

				// The expanded panel height is restored on expand; the collapsed height is one
				// button plus ad_offsety.
				buttonPanelBeginHeight = mMenuParentView.getMeasuredHeight();
				buttonPanelEndHeight = imageA.getMeasuredHeight() + offsetY;
				mFlag = true;
			}
		}
	};

	// Messages from the ad ViewFlow: a swipe up collapses the menu and a swipe down expands it, each
	// only if it is not already heading that way.
	private Handler newHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ViewFlow.MSG_SWIPE_UP:
				Logs.d("TAG", "useNewHandler get  1");
				// Checks mExpandUp, the direction of the last animMoveUp call, and neither reads
				// nor sets mAnimExecuting.
				if (!mExpandUp) {
					animMoveUp(true);
				}
				break;
			case ViewFlow.MSG_SWIPE_DOWN:
				Logs.d("TAG", "useNewHandler get  2");
				if (mExpandUp) {
					animMoveUp(false);
				}
				break;
			default:
				break;
			}
		}
	};
	private boolean oldHome = false;
	// Combined list data: index 0 holds the hot-new-house result and index 1 the first commend
	// page, to which load-more pages append their items.
	private ArrayList<ListViewVo> homelist1 = new ArrayList<ListViewVo>();
	private boolean newHome = false;
	// Null until the first commend page arrives; onFooterRefresh treats null like false.
	private Boolean hasnext;
	// True while the last list request was a footer pull. A header pull resets it, so the next
	// result rebuilds the adapter instead of appending.
	private boolean isLoadMore = false;

	private void requestListViewData() {
		// Requests page pageIndex of six commend houses; a successful response is also cached in
		// shared preferences under SAVE_HOMEPAGE_DATA_2.
		YTRequestParams params = new YTRequestParams(0);
		params.put("pageSize", "6");
		params.put("pageIndex", pageIndex + "");
		APPRestClient.post(
				ServiceUrlManager.getServiceAbsUrl("ezex/searchCommendEHouse.do"), params,
				new APPResponseHandler<ListViewVo>(ListViewVo.class) {
					@Override
					public void onSuccess(ListViewVo result) {
						SharedPreferenceUtil.setInfoToShared(SAVE_HOMEPAGE_DATA_2,
								new Gson().toJson(result));
						oldHome = true;
						hasnext = Boolean.valueOf(result.getHasNextPage());
						// homelist1 holds the hot-new-house result at index 0 and the commend list
						// after it; with pageIndex=1 the commend page is inserted at index 1, and
						// on a later page (pageIndex=2, 3...) it is inserted at index pageIndex, so
						// this insert relies on the list already being at least pageIndex entries
						// long.
						if (homelist1.size() >= 1) {
							homelist1.add(pageIndex, result);
						} else {
							// If the commend page arrives before the hot-new-house result, it goes
							// in at 0 and is pushed to 1 when requestListViewDataMenu inserts that
							// result at 0. Either arrival order therefore ends with hot-new-house
							// at 0 and commend at 1.
							homelist1.add(0, result);
						}
						// A load-more page's items are appended to the commend page at index 1,
						// which the adapter already shows, so notifyDataSetChanged is enough;
						// homePageAdapter must exist by then.
						if (isLoadMore) {
							for (int j = 0; j < result.getCommendEHouseList()
									.size(); j++) {

								homelist1.get(1)
										.getCommendEHouseList()
										.add(result.getCommendEHouseList().get(j));
							}

							homePageAdapter.notifyDataSetChanged();
						} else {
							initListView(homelist1, false);
						}

					}

					// A failed load-more page gives its number back, so the next pull asks for it again.
					@Override
					public void onFailure(String errorCode, String errorMsg) {
						if (isLoadMore)
							pageIndex--;
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// The finish of every request, on success or failure, ends both refresh
						// indicators, so a header refresh stops showing as soon as the first of
						// its three requests finishes.
						updateComplete();
					}
				});

	}

	
	private void requestListViewDataMenu() {
		// Fetches the hot-new-house block with no parameters, caches it under SAVE_HOMEPAGE_DATA_3
		// and always inserts it at index 0 of homelist1; a failure leaves the list without it.
		YTRequestParams params = new YTRequestParams(0);
		APPRestClient.post(
				ServiceUrlManager.getServiceAbsUrl("ezex/searchHotNewHouse.do"), params,
				new APPResponseHandler<ListViewVo>(ListViewVo.class) {
					@Override
					public void onSuccess(ListViewVo result) {
						SharedPreferenceUtil.setInfoToShared(SAVE_HOMEPAGE_DATA_3,
								new Gson().toJson(result));
						newHome = true;
						homelist1.add(0, result);
						initListView(homelist1, false);
					}

					@Override
					public void onFailure(String errorCode, String errorMsg) {

					}

					@Override
					public void onFinish() {
						super.onFinish();
						updateComplete();
					}
				});

	}

	// Shared-preference keys for the three cached responses; only the homeCarousel one is read
	// back, in the failure path of requestMenus.
	private static final String SAVE_HOMEPAGE_DATA_1 = "SAVE_HOMEPAGE_DATA_1";
	private static final String SAVE_HOMEPAGE_DATA_2 = "SAVE_HOMEPAGE_DATA_2";
	private static final String SAVE_HOMEPAGE_DATA_3 = "SAVE_HOMEPAGE_DATA_3";

	private void requestMenus() {
		// Fetches the buttons, ads and cities. Success caches the JSON, keeps the object for the
		// 1003 action and rebuilds the screen with initBaseData(result, false).
		YTRequestParams params = new YTRequestParams(0);
		params.put("ABC", "ABC");
		APPRestClient.post(
				ServiceUrlManager.getServiceAbsUrl("ezex/homeCarousel.do"), params,
				new APPResponseHandler<HomePageBaseDataVo>(
						HomePageBaseDataVo.class) {
					@Override
					public void onSuccess(HomePageBaseDataVo result) {
						SharedPreferenceUtil.setInfoToShared(
								SAVE_HOMEPAGE_DATA_1, new Gson().toJson(result));
						nowBaseDataResult = result;
						initBaseData(result, false);
					}

					@Override
					public void onFailure(String errorCode, String errorMsg) {
						// On failure only saveResult is set from the cache; the screen keeps what
						// it already shows.
						String json = SharedPreferenceUtil.getInfoFromShared(
								SAVE_HOMEPAGE_DATA_1, "");
						saveResult = new Gson().fromJson(json,
								HomePageBaseDataVo.class);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						updateComplete();
					}
				});
	}

	private void updateComplete() {
		// Posts to the UI thread because it is called from network callbacks; the footer text is
		// set to the same all-loaded message whether or not more pages remain.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				homepageMyListView.onHeaderRefreshComplete();
				homepageMyListView.onFooterRefreshComplete();
				homepageMyListView.mFooterTextView.setText("已加载全部数据");
			}
		});
	}

	// Commend page last requested, starting at 1; onHeaderRefresh resets it and onFooterRefresh
	// raises it before each load-more request.
	private int pageIndex = 1;

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// 尚未收到分页结果时按无更多数据处理
		if (hasnext == null || !hasnext) {

			// With no more pages, or no page yet, both indicators stop and the all-loaded toast
			// appears without any request.
			homepageMyListView.onHeaderRefreshComplete();
			updateComplete();
			Toast.makeText(activity, "已加载全部数据", Toast.LENGTH_SHORT).show();
		} else {
			// Example: after page 1 reports a next page, a pull sets isLoadMore and asks for page
			// 2, and on success its items join the page-1 list at index 1.
			isLoadMore = true;
			pageIndex++;
			requestListViewData();
		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Starts over: paging returns to page 1 and homelist1 is emptied before the two list
		// requests refill it and requestMenus rebuilds the buttons and banner.
		isLoadMore = false;
		pageIndex = 1;
		homelist1.clear();
		requestListViewDataMenu();
		requestListViewData();
		requestMenus();

	}

}
