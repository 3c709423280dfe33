/*
 * Moves the header, content and footer together by changing only the header's top margin.
 * -headerHeight is the rest place, 0 shows the header fully, and -(headerHeight + footerHeight)
 * shows the footer fully. onInterceptTouchEvent takes a vertical move once isRefreshViewScroll
 * finds the content at the matching edge. onTouchEvent then shifts the margin and, on release past
 * the threshold, sets REFRESHING and calls the listener. New pulls stay blocked until the matching
 * complete method resets the state.
 */
package com.brinevik.mbank.lz.eliveeout.android.widget.pullTorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brinevik.mbank.lz.eliveeout.R;

/**
 * 下拉刷新、上拉加载更多的容器.
 * <p>
 * A vertical LinearLayout holding, from its XML, one content view (a list or a scroll view).
 * A header sits above it and a footer below it, both hidden by a negative top margin of the
 * header. Pulling the content down past its top shows the header; released with the header fully
 * out, the header listener is called. Pulling it up past its bottom shows the footer the same way
 * and calls the footer listener. The caller ends each with onHeaderRefreshComplete() /
 * onFooterRefreshComplete().
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Text states of the header and footer; REFRESHING also shows the progress bar and blocks new
	 * pulls.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;

	/**
	 * Direction of the current gesture, set by isRefreshViewScroll and cleared on every release or
	 * cancel.
	 */
	private static final int PULL_NONE_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;
	private static final int PULL_UP_STATE = 2;

	/** 手指移动距离与视图移动距离之比 */
	private static final float PULL_RATIO = 0.5f;

	private View mHeaderView;
	private View mFooterView;
	private View mContentView;
	private TextView mHeaderTextView;
	private ProgressBar mHeaderProgressBar;
	private ProgressBar mFooterProgressBar;
	/** 底部提示文字 */
	public TextView mFooterTextView;

	/**
	 * Measured once at creation and used by every margin limit and threshold below.
	 */
	private int mHeaderViewHeight;
	private int mFooterViewHeight;
	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;
	/** the direction of the pull in progress */
	private int mPullState;
	private float mLastMotionY;
	private int mTouchSlop;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		// Moves shorter than the system touch slop are left to the content view.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Added here so the header is child 0, ahead of the children the XML inflates afterwards.
		addHeaderView();
	}

	private void addHeaderView() {
		mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_header, this, false);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.refresh_header_text);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.refresh_header_progress);
		// Measured before any layout so its height is known for the hidden starting margin.
		mHeaderViewHeight = measureHeight(mHeaderView);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		params.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, params);
	}

	private void addFooterView() {
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.refresh_footer_text);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.refresh_footer_progress);
		mFooterViewHeight = measureHeight(mFooterView);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
	}

	private int measureHeight(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		int heightSpec;
		// A fixed height from the inflated layout is measured exactly; otherwise the header or
		// footer takes its natural height.
		if (p != null && p.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
		return child.getMeasuredHeight();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The footer goes after the content the XML gave: header, content, footer.
		addFooterView();
		// Child 0 is the header from the constructor, so index 1 is the first child given by the
		// XML.
		if (getChildCount() > 1) {
			mContentView = getChildAt(1);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		float y = e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = y - mLastMotionY;
			// Taking the event sends the rest of the gesture to onTouchEvent, and resetting
			// mLastMotionY makes the first move there start from this point.
			if (isRefreshViewScroll(deltaY)) {
				mLastMotionY = y;
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float y = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			return true;
		case MotionEvent.ACTION_MOVE:
			float deltaY = y - mLastMotionY;
			// While no pull has started, mLastMotionY stays put, so small moves add up. With a
			// slop of 8 px, moves of 5 px start the pull on the second one.
			if (mPullState == PULL_NONE_STATE && !isRefreshViewScroll(deltaY)) {
				return true;
			}
			mLastMotionY = y;
			if (mPullState == PULL_DOWN_STATE) {
				headerPrepareToRefresh(deltaY);
			} else if (mPullState == PULL_UP_STATE) {
				footerPrepareToRefresh(deltaY);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int topMargin = getHeaderTopMargin();
			if (mPullState == PULL_DOWN_STATE) {
				// Only a real ACTION_UP with the margin at 0 or more refreshes; a cancel or a
				// short pull slides the header back.
				if (topMargin >= 0 && event.getAction() == MotionEvent.ACTION_UP) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
					setHeaderState(PULL_TO_REFRESH);
				}
			} else if (mPullState == PULL_UP_STATE) {
				// With header 100 and footer 80 px, the footer counts as fully out at a margin of
				// -180 or lower.
				if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight
						&& event.getAction() == MotionEvent.ACTION_UP) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
					setFooterState(PULL_TO_REFRESH);
				}
			}
			// Cleared on every release, so the next gesture must pass isRefreshViewScroll again.
			mPullState = PULL_NONE_STATE;
			return true;
		default:
			return true;
		}
	}

	/**
	 * Whether a move of deltaY belongs to this view: a pull down with the content at its top, or
	 * a pull up with the content at its bottom, neither while a refresh is running. Sets
	 * mPullState to the direction found.
	 */
	private boolean isRefreshViewScroll(float deltaY) {
		// No new pull while either end is refreshing, and none without a content view to test.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING || mContentView == null) {
			return false;
		}
		if (Math.abs(deltaY) < mTouchSlop) {
			return false;
		}
		if (deltaY > 0 && isContentAtTop()) {
			mPullState = PULL_DOWN_STATE;
			return true;
		}
		if (deltaY < 0 && isContentAtBottom()) {
			mPullState = PULL_UP_STATE;
			return true;
		}
		return false;
	}

	private boolean isContentAtTop() {
		if (mContentView instanceof AdapterView<?>) {
			AdapterView<?> list = (AdapterView<?>) mContentView;
			View child = list.getChildAt(0);
			// An empty list counts as at the top; otherwise the adapter's first item must be
			// showing and sit no higher than the top padding.
			return child == null
					|| (list.getFirstVisiblePosition() == 0 && child.getTop() >= list.getPaddingTop());
		}
		if (mContentView instanceof ScrollView) {
			return mContentView.getScrollY() == 0;
		}
		// Any other content type is treated as always at the edge.
		return true;
	}

	private boolean isContentAtBottom() {
		if (mContentView instanceof AdapterView<?>) {
			AdapterView<?> list = (AdapterView<?>) mContentView;
			View child = list.getChildAt(list.getChildCount() - 1);
			// Needs the adapter's last item on screen with its bottom inside the bottom padding;
			// an empty list counts as at the bottom.
			return child == null
					|| (list.getLastVisiblePosition() == list.getCount() - 1
							&& child.getBottom() <= list.getHeight() - list.getPaddingBottom());
		}
		if (mContentView instanceof ScrollView) {
			View child = ((ScrollView) mContentView).getChildAt(0);
			// At the end when the visible height plus the scroll offset covers the child's whole
			// measured height.
			return child == null
					|| child.getMeasuredHeight() <= mContentView.getHeight() + mContentView.getScrollY();
		}
		return true;
	}

	private void headerPrepareToRefresh(float deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// A margin of 0 or more means the header is fully shown, so letting go now would refresh.
		if (newTopMargin >= 0) {
			setHeaderState(RELEASE_TO_REFRESH);
		} else {
			setHeaderState(PULL_TO_REFRESH);
		}
	}

	private void footerPrepareToRefresh(float deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		if (Math.abs(newTopMargin) >= mHeaderViewHeight + mFooterViewHeight) {
			setFooterState(RELEASE_TO_REFRESH);
		} else {
			setFooterState(PULL_TO_REFRESH);
		}
	}

	/**
	 * Moves the header's top margin by a share of the finger's move, keeping it between the
	 * footer fully out and a little past the header fully out.
	 */
	private int changingHeaderViewTopMargin(float deltaY) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		// The margin moves at half the finger's speed, and the int cast truncates toward zero:
		// -100 + 61 * 0.5 = -69.5 becomes -69.
		float newTopMargin = params.topMargin + deltaY * PULL_RATIO;
		if (mPullState == PULL_DOWN_STATE) {
			// A pull down stays between hidden and one header height past fully out; heights
			// 100/80 allow -100 to 100.
			newTopMargin = Math.max(-mHeaderViewHeight, Math.min(newTopMargin, mHeaderViewHeight));
		} else {
			// A pull up stays between -headerHeight and -(2 * headerHeight + footerHeight); with
			// 100/80 that is -100 to -280, past the -180 that shows the footer.
			newTopMargin = Math.min(-mHeaderViewHeight,
					Math.max(newTopMargin, -(2 * mHeaderViewHeight + mFooterViewHeight)));
		}
		params.topMargin = (int) newTopMargin;
		mHeaderView.setLayoutParams(params);
		invalidate();
		return params.topMargin;
	}

	private void headerRefreshing() {
		// Pins the header exactly fully out for the refresh, whatever overshoot the pull left.
		setHeaderTopMargin(0);
		setHeaderState(REFRESHING);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		// Pins the margin where the footer is exactly fully shown.
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		setFooterState(REFRESHING);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private void setHeaderState(int state) {
		mHeaderState = state;
		// The progress bar shows only while refreshing, and each state sets its own hint text.
		mHeaderProgressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		if (state == RELEASE_TO_REFRESH) {
			mHeaderTextView.setText(R.string.refresh_header_release);
		} else if (state == REFRESHING) {
			mHeaderTextView.setText(R.string.refresh_header_refreshing);
		} else {
			mHeaderTextView.setText(R.string.refresh_header_pull);
		}
	}

	private void setFooterState(int state) {
		mFooterState = state;
		mFooterProgressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		if (state == RELEASE_TO_REFRESH) {
			mFooterTextView.setText(R.string.refresh_footer_release);
		} else if (state == REFRESHING) {
			mFooterTextView.setText(R.string.refresh_footer_loading);
		} else {
			mFooterTextView.setText(R.string.refresh_footer_pull);
		}
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
		invalidate();
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	/** 下拉刷新结束：收起头部 */
	public void onHeaderRefreshComplete() {
		// Back to the rest place; leaving REFRESHING lets new pulls start again.
		setHeaderTopMargin(-mHeaderViewHeight);
		setHeaderState(PULL_TO_REFRESH);
	}

	/** 上拉加载结束：收起底部（提示文字由调用者决定） */
	public void onFooterRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		// Set directly rather than through setFooterState, which would overwrite the footer text.
		mFooterState = PULL_TO_REFRESH;
		mFooterProgressBar.setVisibility(View.GONE);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	/** 下拉刷新回调 */
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	/** 上拉加载更多回调 */
	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
