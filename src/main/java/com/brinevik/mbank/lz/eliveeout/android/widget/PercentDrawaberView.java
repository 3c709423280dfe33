package com.brinevik.mbank.lz.eliveeout.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

/**
 * 贷款占比圆环：首付、贷款、利息三段，各段弧长与各自占比成正比.
 * <p>
 * The view fills the parent it is made for and draws the ring centred in it: first the whole
 * ring in the background colour, then the three arcs one after the other from startAngle
 * (degrees, clockwise from three o'clock; -90 starts at the top). ringWidth is the ring's width
 * in pixels.
 */
public class PercentDrawaberView extends View {

	private final float[] mParts;
	private final int[] mColors;
	private final int mBgColor;
	private final int mStartAngle;
	private final int mRingWidth;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();

	public PercentDrawaberView(Context context, ViewGroup parent, float partA, float partB,
			float partC, int colorA, int colorB, int colorC, int bgColor, int startAngle,
			int ringWidth) {
		super(context);
		mParts = new float[] { partA, partB, partC };
		mColors = new int[] { colorA, colorB, colorC };
		mBgColor = bgColor;
		mStartAngle = startAngle;
		mRingWidth = ringWidth;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(ringWidth);
		// 与父布局同大，圆环居中
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		// The stroke is centred on the circle, half the ring width on each side; subtracting it
		// keeps the ring inside. E.g. 200x150 with ring 20: radius 65, ring from 55 to 75 from the
		// centre.
		float radius = (Math.min(width, height) - mRingWidth) / 2;
		// A view too small for the ring draws nothing, not even the background.
		if (radius <= 0) {
			return;
		}
		float cx = getPaddingLeft() + width / 2;
		float cy = getPaddingTop() + height / 2;
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);

		mPaint.setColor(mBgColor);
		// Shows on its own when no part is positive.
		canvas.drawArc(mOval, 0, 360, false, mPaint);

		float total = 0;
		// Zero, negative and NaN parts are left out of the total and get no arc.
		for (float part : mParts) {
			if (part > 0) {
				total += part;
			}
		}
		// Written as !(total > 0) so a NaN total also stops here.
		if (!(total > 0)) {
			return;
		}
		float angle = mStartAngle;
		for (int i = 0; i < mParts.length; i++) {
			if (!(mParts[i] > 0)) {
				continue;
			}
			// E.g. parts 30, 60, 10 give sweeps of 108, 216 and 36 degrees, together the full
			// circle.
			float sweep = 360f * mParts[i] / total;
			mPaint.setColor(mColors[i]);
			canvas.drawArc(mOval, angle, sweep, false, mPaint);
			angle += sweep;
		}
	}
}
