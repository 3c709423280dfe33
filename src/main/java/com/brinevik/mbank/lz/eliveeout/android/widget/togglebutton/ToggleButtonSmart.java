/*
 * Draws an on/off switch driven by one rebound spring. A click flips mToggleOn, sets the spring's
 * end value to 1 or 0 and tells the listener at once. Each spring step invalidates the view, and
 * onDraw reads the spring's current value to blend the track colour and slide the knob. The spring
 * listener is attached only while the view is in a window.
 */
package com.brinevik.mbank.lz.eliveeout.android.widget.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

/**
 * 开关按钮：圆角轨道上一个圆形滑块，点击切换开/关，滑块由弹簧动画移动.
 * <p>
 * The spring runs from 0 (off) to 1 (on); track colour and knob place follow its value.
 */
public class ToggleButtonSmart extends View {

	/** 开的颜色 */
	private static final int ON_COLOR = 0xFF4EBB7F;
	/** 关的边框颜色 */
	private static final int OFF_BORDER_COLOR = 0xFFDADBDA;
	private static final int OFF_COLOR = 0xFFFFFFFF;
	private static final int KNOB_COLOR = 0xFFFFFFFF;

	private final SpringSystem mSpringSystem = SpringSystem.create();
	private final Spring mSpring;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	private boolean mToggleOn = false;
	private OnToggleChanged mListener;

	/**
	 * Only triggers a redraw; onDraw reads the spring value itself.
	 */
	private final SimpleSpringListener mSpringListener = new SimpleSpringListener() {
		@Override
		public void onSpringUpdate(Spring spring) {
			invalidate();
		}
	};

	public ToggleButtonSmart(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSpring = mSpringSystem.createSpring();
		// Origami tension 50 and friction 7 set how fast and how bouncy the knob moves.
		mSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(50, 7));
		// The bounce may not carry the knob past either end of the track.
		mSpring.setOvershootClampingEnabled(true);
		setClickable(true);
	}

	@Override
	public boolean performClick() {
		toggle();
		// The state flips before super runs any click listener, so that listener already sees the
		// new state.
		return super.performClick();
	}

	/** 切换开关并通知监听者 */
	private void toggle() {
		mToggleOn = !mToggleOn;
		mSpring.setEndValue(mToggleOn ? 1 : 0);
		if (mListener != null) {
			mListener.onToggle(mToggleOn);
		}
	}

	/** 设为开（不通知监听者，无动画） */
	public void setToggleOn() {
		mToggleOn = true;
		mSpring.setCurrentValue(1);
		invalidate();
	}

	public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
		mListener = onToggleChanged;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with the removal on detach, so a detached view is not redrawn by spring updates.
		mSpring.addListener(mSpringListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		mSpring.removeListener(mSpringListener);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Default size is 50 x 30 dp unless the parent sets an exact or smaller limit; at density
		// 2 that is 100 x 60 px.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Clamped to [0, 1] so the colours and knob place stay in range even if the spring strays.
		float value = (float) Math.max(0, Math.min(1, mSpring.getCurrentValue()));
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		float radius = height / 2;
		// The border is a fifteenth of the height but at least 1 px, so a 60 px high switch gets 4
		// px.
		float border = Math.max(1, height / 15);
		mRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);

		// 轨道：关时灰边白底，开时填满开的颜色
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(blend(OFF_BORDER_COLOR, ON_COLOR, value));
		canvas.drawRoundRect(mRect, radius, radius, mPaint);
		// The white inside shrinks toward the centre as the value rises, full size at 0 and gone
		// at 1, so the coloured track shows through while switching on.
		float inner = (1 - value) * (radius - border);
		if (inner > 0) {
			mPaint.setColor(OFF_COLOR);
			float cx = mRect.centerX();
			float cy = mRect.centerY();
			float halfWidth = (width / 2 - border) * (1 - value);
			// mRect is reused here and reset at the top of the next draw.
			mRect.set(cx - halfWidth, cy - inner, cx + halfWidth, cy + inner);
			canvas.drawRoundRect(mRect, inner, inner, mPaint);
		}

		// 滑块
		float knobRadius = radius - border;
		// The knob centre runs between the two rounded ends. Width 100 and height 60 with no
		// padding give 30 to 70, and value 0.5 puts it at 50.
		float left = getPaddingLeft() + radius;
		float right = getPaddingLeft() + width - radius;
		mPaint.setColor(blend(OFF_BORDER_COLOR, ON_COLOR, value));
		// A slightly larger circle in the track colour draws an outline of border / 2 around the
		// white knob.
		canvas.drawCircle(left + (right - left) * value, getPaddingTop() + radius, knobRadius + border / 2, mPaint);
		mPaint.setColor(KNOB_COLOR);
		canvas.drawCircle(left + (right - left) * value, getPaddingTop() + radius, knobRadius, mPaint);
	}

	/** from 与 to 两色按 fraction 混合 */
	private static int blend(int from, int to, float fraction) {
		// Each channel moves linearly from from to to. The red of OFF_BORDER_COLOR (218) toward
		// ON_COLOR (78) at 0.5 gives 218 - 70 = 148.
		int a = (int) (((from >>> 24) & 0xff) + (((to >>> 24) & 0xff) - ((from >>> 24) & 0xff)) * fraction);
		int r = (int) (((from >> 16) & 0xff) + (((to >> 16) & 0xff) - ((from >> 16) & 0xff)) * fraction);
		int g = (int) (((from >> 8) & 0xff) + (((to >> 8) & 0xff) - ((from >> 8) & 0xff)) * fraction);
		int b = (int) ((from & 0xff) + ((to & 0xff) - (from & 0xff)) * fraction);
		// Alpha 255 shifted left 24 makes the int negative, which is the normal packed ARGB form.
		return (a << 24) | (r << 16) | (g << 8) | b;
	}

	/** 开关状态变化回调 */
	public interface OnToggleChanged {
		void onToggle(boolean on);
	}
}
