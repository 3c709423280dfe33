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
 * Attributes (styleable CircleFlowIndicator): activeColor, inactiveColor, radius, activeRadius and
 * circleSeparation (centre to centre). The active dot is filled, the others are rings; the active
 * one follows the scroll.
 */
public class CircleFlowIndicator extends View {

	private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mRadius;
	private float mActiveRadius;
	private float mCircleSeparation;

	private ViewFlow mViewFlow;
	/** the active dot's place, in dots from the first: fractional while following the scroll */
	private float mActivePosition;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		float density = getResources().getDisplayMetrics().density;
		mPaintActive.setColor(a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF));
		mPaintInactive.setStyle(Paint.Style.STROKE);
		mPaintInactive.setColor(a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0xFF888888));
		mRadius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4 * density);
		mActiveRadius = a.getDimension(R.styleable.CircleFlowIndicator_activeRadius, mRadius);
		// Default separation leaves one small radius of gap between the widest dots, e.g. radius
		// 4dp and active radius 6dp give 2*6+4 = 16dp centre to centre.
		mCircleSeparation = a.getDimension(R.styleable.CircleFlowIndicator_circleSeparation,
				2 * Math.max(mRadius, mActiveRadius) + mRadius);
		a.recycle();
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
		// An endless adapter's position is folded onto a dot, e.g. position 7 with 3 dots lights
		// dot 1; with no dots the active place is 0.
		mActivePosition = count > 0 ? position % count : 0;
		// Layout is requested as well because the dot count, and so the wanted width, may have
		// changed.
		requestLayout();
		invalidate();
	}

	/**
	 * ViewFlow 滚动中：page is the adapter position at the left edge, fraction how far (0..1) the
	 * view has moved on towards page + 1.
	 */
	public void onScrolled(int page, float fraction) {
		int count = getDotCount();
		if (count <= 0) {
			return;
		}
		int dot = page % count;
		// Past the last dot the active one slides back towards the first, as the pages do.
		mActivePosition = dot == count - 1 ? dot * (1 - fraction) : dot + fraction;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getDotCount();
		float maxRadius = Math.max(mRadius, mActiveRadius);
		// Width spans the outer dots' centres plus the widest radius on each side, e.g. 3 dots,
		// separation 16 and max radius 6 give 2*16+12 = 44 plus padding.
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
		// Centres start one max radius in so the larger active dot is never clipped at the edge.
		float left = getPaddingLeft() + maxRadius;
		float cy = getPaddingTop() + maxRadius;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * mCircleSeparation, cy, mRadius, mPaintInactive);
		}
		// Drawn after the rings so the filled dot covers the ring under it.
		canvas.drawCircle(left + mActivePosition * mCircleSeparation, cy, mActiveRadius, mPaintActive);
	}
}
