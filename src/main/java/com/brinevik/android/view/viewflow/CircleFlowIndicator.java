package com.brinevik.android.view.viewflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brinevik.basic.R;

/**
 * 翻页指示器：ViewFlow 的每个真实页面一个圆点，当前页的圆点高亮.
 * <p>
 * Attributes (styleable CircleFlowIndicator): activeColor, inactiveColor, radius, activeRadius,
 * circleSeparation (centre to centre), activeType / inactiveType (stroke or fill), centered, snap
 * (the active dot jumps on a switch instead of following the scroll) and fadeOut (milliseconds
 * without paging before the dots fade out, 0 = never).
 */
public class CircleFlowIndicator extends View {

	private static final int STYLE_STROKE = 0;
	private static final int STYLE_FILL = 1;

	private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mRadius;
	private float mActiveRadius;
	private float mCircleSeparation;
	private boolean mCentered;
	private boolean mSnap;
	private int mFadeOutTime;

	private ViewFlow mViewFlow;
	/** the active dot's place, in dots from the first: whole while snapping, fractional while following */
	private float mActivePosition;

	private final Runnable mFadeOutRunnable = new Runnable() {
		@Override
		public void run() {
			animate().alpha(0f).setDuration(500);
		}
	};

	public CircleFlowIndicator(Context context) {
		super(context);
		initColors(0xFFFFFFFF, 0xFF888888, STYLE_FILL, STYLE_STROKE);
		float density = getResources().getDisplayMetrics().density;
		mRadius = 4 * density;
		mActiveRadius = mRadius;
		mCircleSeparation = 3 * mRadius;
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		float density = getResources().getDisplayMetrics().density;
		initColors(a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF),
				a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0xFF888888),
				a.getInt(R.styleable.CircleFlowIndicator_activeType, STYLE_FILL),
				a.getInt(R.styleable.CircleFlowIndicator_inactiveType, STYLE_STROKE));
		mRadius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4 * density);
		mActiveRadius = a.getDimension(R.styleable.CircleFlowIndicator_activeRadius, mRadius);
		mCircleSeparation = a.getDimension(R.styleable.CircleFlowIndicator_circleSeparation,
				2 * Math.max(mRadius, mActiveRadius) + mRadius);
		mCentered = a.getBoolean(R.styleable.CircleFlowIndicator_centered, false);
		mSnap = a.getBoolean(R.styleable.CircleFlowIndicator_snap, false);
		mFadeOutTime = a.getInt(R.styleable.CircleFlowIndicator_fadeOut, 0);
		a.recycle();
	}

	private void initColors(int activeColor, int inactiveColor, int activeType, int inactiveType) {
		mPaintActive.setStyle(activeType == STYLE_STROKE ? Paint.Style.STROKE : Paint.Style.FILL);
		mPaintActive.setColor(activeColor);
		mPaintInactive.setStyle(inactiveType == STYLE_STROKE ? Paint.Style.STROKE : Paint.Style.FILL);
		mPaintInactive.setColor(inactiveColor);
	}

	public void setViewFlow(ViewFlow view) {
		mViewFlow = view;
		onSwitched(view.getSelectedItemPosition());
	}

	private int getDotCount() {
		return mViewFlow != null ? mViewFlow.getRealCount() : 0;
	}

	/** ViewFlow 切换到 position 页（适配器位置） */
	public void onSwitched(int position) {
		int count = getDotCount();
		mActivePosition = count > 0 ? position % count : 0;
		requestLayout();
		showThenFade();
		invalidate();
	}

	/**
	 * ViewFlow 滚动中：page is the adapter position at the left edge, fraction how far (0..1) the
	 * view has moved on towards page + 1. Only followed when not snapping.
	 */
	public void onScrolled(int page, float fraction) {
		if (mSnap) {
			return;
		}
		int count = getDotCount();
		if (count <= 0) {
			return;
		}
		int dot = page % count;
		// Past the last dot the active one slides back towards the first, as the pages do.
		mActivePosition = dot == count - 1 ? dot * (1 - fraction) : dot + fraction;
		showThenFade();
		invalidate();
	}

	private void showThenFade() {
		if (mFadeOutTime > 0) {
			removeCallbacks(mFadeOutRunnable);
			animate().cancel();
			setAlpha(1f);
			postDelayed(mFadeOutRunnable, mFadeOutTime);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mFadeOutRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getDotCount();
		float maxRadius = Math.max(mRadius, mActiveRadius);
		int wantedWidth = (int) Math.ceil(getPaddingLeft() + getPaddingRight()
				+ (count > 0 ? (count - 1) * mCircleSeparation + 2 * maxRadius : 0));
		int wantedHeight = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * maxRadius);
		setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
				resolveSize(wantedHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getDotCount();
		if (count <= 0) {
			return;
		}
		float maxRadius = Math.max(mRadius, mActiveRadius);
		float left = getPaddingLeft() + maxRadius;
		if (mCentered) {
			float dotsWidth = (count - 1) * mCircleSeparation + 2 * maxRadius;
			float room = getWidth() - getPaddingLeft() - getPaddingRight();
			left += (room - dotsWidth) / 2;
		}
		float cy = getPaddingTop() + maxRadius;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * mCircleSeparation, cy, mRadius, mPaintInactive);
		}
		canvas.drawCircle(left + mActivePosition * mCircleSeparation, cy, mActiveRadius, mPaintActive);
	}
}
