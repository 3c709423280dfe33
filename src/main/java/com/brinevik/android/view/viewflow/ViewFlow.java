package com.brinevik.android.view.viewflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.brinevik.basic.R;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 横向翻页控件（首页广告条）.
 * <p>
 * Shows one adapter view at a time and pages sideways by a swipe or by the auto-flow timer. Only
 * the shown page and {@code mSideBuffer} pages on each side of it are loaded as children, so an
 * adapter may report {@link Integer#MAX_VALUE} pages (an endless banner over a few images); such
 * an adapter has {@code mSideBuffer} real pages, which is what the indicator shows.
 * <p>
 * A vertical swipe on the banner is handed to the animation handler: what 1 for a swipe up and
 * what 2 for a swipe down.
 */
public class ViewFlow extends AdapterView<Adapter> {

	/** 上滑消息 */
	public static final int MSG_SWIPE_UP = 1;
	/** 下滑消息 */
	public static final int MSG_SWIPE_DOWN = 2;

	/** 自动翻页间隔（毫秒） */
	private static final long AUTO_FLOW_INTERVAL = 4000;
	/**
	 * In pixels per second, matching computeCurrentVelocity(1000, ...) below.
	 */
	private static final int SNAP_VELOCITY = 1000;
	private static final int INVALID_SCREEN = -1;

	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	private static final int TOUCH_STATE_VERTICAL = 2;

	private final LinkedList<View> mLoadedViews = new LinkedList<View>();
	/** adapter position of the first loaded child */
	private int mFirstLoadedIndex;
	/** the shown page's index among the loaded children */
	private int mCurrentBufferIndex;
	/** the shown page's adapter position */
	private int mCurrentAdapterIndex;
	/** buffer index being scrolled to, or INVALID_SCREEN */
	private int mNextScreen = INVALID_SCREEN;
	private int mSideBuffer = 2;

	private Adapter mAdapter;
	private AdapterDataSetObserver mDataSetObserver;
	private CircleFlowIndicator mIndicator;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchState = TOUCH_STATE_REST;
	private float mDownX;
	private float mDownY;
	private float mLastMotionX;
	private int mTouchSlop;
	private int mMaximumVelocity;
	/**
	 * Starts at -1 so the first layout always sets the scroll offset.
	 */
	private int mLastWidth = -1;

	private final Handler mFlowHandler = new Handler(Looper.getMainLooper());
	private boolean mAutoFlow = false;

	private Handler mAnimationHandler;
	private boolean mSendAnimation = false;
	/** a vertical swipe reports once per touch */
	private boolean mAnimationSent = false;

	private final Runnable mAutoFlowRunnable = new Runnable() {
		@Override
		public void run() {
			// Stops when the view has left its window; onAttachedToWindow starts it again.
			if (!mAutoFlow || getWindowToken() == null) {
				return;
			}
			if (mTouchState == TOUCH_STATE_REST) {
				showNext();
			}
			// Reposts itself even while a touch blocks showNext; onTouchDown also removes it, and
			// onTouchEnd posts it again.
			mFlowHandler.postDelayed(this, AUTO_FLOW_INTERVAL);
		}
	};

	public ViewFlow(Context context) {
		super(context);
		init();
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
		mSideBuffer = a.getInt(R.styleable.ViewFlow_sidebuffer, 2);
		a.recycle();
		init();
	}

	private void init() {
		mScroller = new Scroller(getContext());
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/**
	 * 设置两侧预加载的页数；适配器页数为 Integer.MAX_VALUE 时也是真实页数.
	 */
	public void setmSideBuffer(int sideBuffer) {
		// The window is refilled at once, and for an endless adapter the indicator's dot count
		// changes too.
		mSideBuffer = sideBuffer;
		fillWindow();
		if (mIndicator != null) {
			mIndicator.onSwitched(mCurrentAdapterIndex);
		}
	}

	/**
	 * Number of distinct pages: the adapter's count, or the side buffer for an endless adapter.
	 */
	int getRealCount() {
		if (mAdapter == null) {
			return 0;
		}
		int count = mAdapter.getCount();
		// Integer.MAX_VALUE marks an endless adapter, whose distinct pages number mSideBuffer.
		return count == Integer.MAX_VALUE ? mSideBuffer : count;
	}

	public void setFlowIndicator(CircleFlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		mIndicator.setViewFlow(this);
	}

	/**
	 * 开始自动翻页：每隔几秒翻到下一页，触摸时暂停，离开窗口后停止.
	 */
	public void startAutoFlowTimer() {
		mAutoFlow = true;
		// Removed first so repeated calls never leave two runnables paging twice as fast.
		mFlowHandler.removeCallbacks(mAutoFlowRunnable);
		mFlowHandler.postDelayed(mAutoFlowRunnable, AUTO_FLOW_INTERVAL);
	}

	/**
	 * 设置接收上下滑动消息的Handler.
	 *
	 * @param handler receives what 1 (swipe up) and what 2 (swipe down)
	 * @param isSend  whether vertical swipes are reported at all
	 */
	public void startAnimationHandler(Handler handler, boolean isSend) {
		mAnimationHandler = handler;
		mSendAnimation = isSend;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAutoFlow) {
			mFlowHandler.removeCallbacks(mAutoFlowRunnable);
			mFlowHandler.postDelayed(mAutoFlowRunnable, AUTO_FLOW_INTERVAL);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mFlowHandler.removeCallbacks(mAutoFlowRunnable);
		super.onDetachedFromWindow();
	}

	/** 翻到下一页；有限的适配器在最后一页之后回到第一页 */
	private void showNext() {
		if (mAdapter == null || getRealCount() <= 1) {
			return;
		}
		// Settles any half-finished move so mCurrentBufferIndex + 1 refers to a freshly filled
		// window.
		finishPendingSwitch();
		// An endless adapter's last position is Integer.MAX_VALUE - 1, so in practice it never
		// wraps to 0.
		if (mCurrentAdapterIndex < mAdapter.getCount() - 1) {
			snapToScreen(mCurrentBufferIndex + 1);
		} else {
			setSelection(0);
		}
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null && mDataSetObserver != null) {
			// The old adapter stops notifying this view before the new one is taken.
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mDataSetObserver = new AdapterDataSetObserver();
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		// The running scroll and pending switch are dropped, or computeScroll would refill with
		// indexes of the old adapter.
		mScroller.forceFinished(true);
		mNextScreen = INVALID_SCREEN;
		recycleAll();
		mCurrentAdapterIndex = 0;
		fillWindow();
		if (mIndicator != null) {
			mIndicator.onSwitched(mCurrentAdapterIndex);
		}
	}

	@Override
	public View getSelectedView() {
		// With nothing loaded this is null.
		return mCurrentBufferIndex < mLoadedViews.size() ? mLoadedViews.get(mCurrentBufferIndex) : null;
	}

	@Override
	public int getSelectedItemPosition() {
		return mCurrentAdapterIndex;
	}

	@Override
	public void setSelection(int position) {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		mScroller.forceFinished(true);
		mNextScreen = INVALID_SCREEN;
		// Out-of-range positions are clamped, e.g. -3 gives 0 and 99 with 10 pages gives 9.
		mCurrentAdapterIndex = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
		fillWindow();
		if (mIndicator != null) {
			mIndicator.onSwitched(mCurrentAdapterIndex);
		}
	}

	private void recycleAll() {
		mLoadedViews.clear();
		removeAllViewsInLayout();
		mFirstLoadedIndex = 0;
		mCurrentBufferIndex = 0;
	}

	/**
	 * Loads the pages from mCurrentAdapterIndex - mSideBuffer to mCurrentAdapterIndex + mSideBuffer,
	 * keeping the views of pages already loaded and handing the others back to the adapter as
	 * convert views.
	 */
	private void fillWindow() {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			recycleAll();
			requestLayout();
			return;
		}
		int count = mAdapter.getCount();
		// Computed in long so index + buffer cannot overflow on an endless adapter, e.g. index
		// Integer.MAX_VALUE - 1 with buffer 2.
		int first = (int) Math.max(0L, (long) mCurrentAdapterIndex - mSideBuffer);
		int last = (int) Math.min(count - 1L, (long) mCurrentAdapterIndex + mSideBuffer);

		ArrayList<View> old = new ArrayList<View>(mLoadedViews);
		int oldFirst = mFirstLoadedIndex;
		LinkedList<View> recycled = new LinkedList<View>();
		// Views whose positions fall outside the new window become convert views for the pages
		// still to be loaded.
		for (int i = 0; i < old.size(); i++) {
			int position = oldFirst + i;
			if (position < first || position > last) {
				recycled.add(old.get(i));
			}
		}

		mLoadedViews.clear();
		removeAllViewsInLayout();
		for (int position = first; position <= last; position++) {
			View child;
			int oldIndex = position - oldFirst;
			// A page already loaded keeps its own view, so its state survives the window move.
			if (oldIndex >= 0 && oldIndex < old.size() && !recycled.contains(old.get(oldIndex))) {
				child = old.get(oldIndex);
			} else {
				// Convert views are handed out in order; once they run out the adapter gets null.
				View convertView = recycled.isEmpty() ? null : recycled.removeFirst();
				child = mAdapter.getView(position, convertView, this);
			}
			mLoadedViews.add(child);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			// Added without a layout request per child; one request follows after the loop.
			addViewInLayout(child, -1, params, true);
		}
		mFirstLoadedIndex = first;
		// E.g. index 5 with buffer 2 gives first 3 and buffer index 2, shown at scrollX 2 * width;
		// width is 0 before the first layout, which onLayout then corrects.
		mCurrentBufferIndex = mCurrentAdapterIndex - first;
		scrollTo(mCurrentBufferIndex * getWidth(), 0);
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Every child is forced to the full width of this view, matching the one-width paging.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int maxChildHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, heightMeasureSpec);
			maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
		}
		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else if (heightMode == MeasureSpec.AT_MOST) {
			// AT_MOST takes the tallest loaded child, capped at the limit.
			height = Math.min(maxChildHeight, MeasureSpec.getSize(heightMeasureSpec));
		} else {
			height = maxChildHeight;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i lies at i * width, so scrollX / width is its buffer index.
			child.layout(childLeft, 0, childLeft + width, b - t);
			childLeft += width;
		}
		// After a width change the old offset points between pages, so it is recomputed for the
		// pending or current page.
		if (width != mLastWidth) {
			mLastWidth = width;
			mScroller.forceFinished(true);
			int target = mNextScreen != INVALID_SCREEN ? mNextScreen : mCurrentBufferIndex;
			scrollTo(target * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onTouchDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouchState == TOUCH_STATE_REST) {
				checkTouchDirection(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			onTouchEnd();
			break;
		default:
			break;
		}
		// Intercepts only once a direction is decided; vertical swipes are taken too, so children
		// never see them.
		return mTouchState != TOUCH_STATE_REST;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without an adapter touches are not consumed and pass on to others.
		if (mAdapter == null) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onTouchDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouchState == TOUCH_STATE_REST) {
				checkTouchDirection(ev);
			}
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				int deltaX = (int) (mLastMotionX - ev.getX());
				mLastMotionX = ev.getX();
				int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
				// The drag is clamped to the loaded children, from 0 to the last child's left
				// edge.
				int newX = Math.max(0, Math.min(getScrollX() + deltaX, maxX));
				scrollTo(newX, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int velocityX = (int) mVelocityTracker.getXVelocity();
				// Positive velocity means the finger moved right, towards the previous page.
				if (velocityX > SNAP_VELOCITY && mCurrentBufferIndex > 0) {
					snapToScreen(mCurrentBufferIndex - 1);
				} else if (velocityX < -SNAP_VELOCITY && mCurrentBufferIndex < getChildCount() - 1) {
					snapToScreen(mCurrentBufferIndex + 1);
				} else {
					snapToDestination();
				}
			}
			onTouchEnd();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				snapToDestination();
			}
			onTouchEnd();
			break;
		default:
			break;
		}
		return true;
	}

	private void onTouchDown(MotionEvent ev) {
		// A page still settling is finished first, so the drag starts from a steady window.
		finishPendingSwitch();
		mDownX = ev.getX();
		mDownY = ev.getY();
		mLastMotionX = mDownX;
		mTouchState = TOUCH_STATE_REST;
		mAnimationSent = false;
		// Auto paging pauses for the whole touch; onTouchEnd restarts it.
		mFlowHandler.removeCallbacks(mAutoFlowRunnable);
	}

	private void onTouchEnd() {
		mTouchState = TOUCH_STATE_REST;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
		if (mAutoFlow) {
			mFlowHandler.removeCallbacks(mAutoFlowRunnable);
			// A full interval is waited after each touch before the next automatic move.
			mFlowHandler.postDelayed(mAutoFlowRunnable, AUTO_FLOW_INTERVAL);
		}
	}

	/**
	 * Decides from the distance moved since the down event whether the touch pages sideways or is
	 * a vertical swipe; a vertical swipe is reported to the animation handler once.
	 */
	private void checkTouchDirection(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX);
		float dy = ev.getY() - mDownY;
		// Horizontal wins only past the slop and when more sideways than vertical; otherwise the
		// decision waits for more movement.
		if (dx > mTouchSlop && dx > Math.abs(dy)) {
			mTouchState = TOUCH_STATE_SCROLLING;
			mLastMotionX = ev.getX();
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the sideways drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		} else if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > dx) {
			mTouchState = TOUCH_STATE_VERTICAL;
			if (mSendAnimation && mAnimationHandler != null && !mAnimationSent) {
				mAnimationSent = true;
				// Screen y grows downwards, so a negative dy is a swipe up.
				mAnimationHandler.sendEmptyMessage(dy < 0 ? MSG_SWIPE_UP : MSG_SWIPE_DOWN);
			}
		}
	}

	private void snapToDestination() {
		int width = getWidth();
		// Snaps to the nearest page, e.g. width 1000 and scrollX 1600 give (1600 + 500) / 1000 =
		// 2.
		int whichScreen = width == 0 ? mCurrentBufferIndex : (getScrollX() + width / 2) / width;
		snapToScreen(whichScreen);
	}

	/**
	 * Scrolls to a loaded child. The shown position and the indicator change at once; the window
	 * of loaded pages is moved when the scroll ends (computeScroll) or before the next page move.
	 */
	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mNextScreen = whichScreen;
		int delta = whichScreen * getWidth() - getScrollX();
		// 2 ms per pixel, capped at 600 ms, e.g. 200 px take 400 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta) * 2, 600));
		// The selection and indicator change now, before the window is refilled.
		mCurrentAdapterIndex = mFirstLoadedIndex + whichScreen;
		if (mIndicator != null) {
			mIndicator.onSwitched(mCurrentAdapterIndex);
		}
		invalidate();
	}

	private void finishPendingSwitch() {
		if (mNextScreen != INVALID_SCREEN) {
			mScroller.abortAnimation();
			mNextScreen = INVALID_SCREEN;
			// fillWindow scrolls straight to the page, so the aborted animation leaves no offset
			// behind.
			fillWindow();
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mNextScreen != INVALID_SCREEN) {
			// Cleared before refilling so later computeScroll calls do not refill again.
			mNextScreen = INVALID_SCREEN;
			fillWindow();
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		int width = getWidth();
		if (mIndicator != null && width > 0) {
			// The page at the left edge and how far (0..1) the view has moved on to the next one.
			mIndicator.onScrolled(mFirstLoadedIndex + h / width, (h % width) / (float) width);
		}
	}

	private class AdapterDataSetObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			mScroller.forceFinished(true);
			mNextScreen = INVALID_SCREEN;
			// Rebind every loaded page: the data behind each position may have changed.
			recycleAll();
			// A shrunken data set pulls the selection onto the new last page; an empty one is left
			// to fillWindow, which clears everything.
			if (mAdapter.getCount() > 0 && mCurrentAdapterIndex >= mAdapter.getCount()) {
				mCurrentAdapterIndex = mAdapter.getCount() - 1;
			}
			fillWindow();
			if (mIndicator != null) {
				mIndicator.onSwitched(mCurrentAdapterIndex);
			}
		}

		@Override
		public void onInvalidated() {
		}
	}
}
