/*
 * A clickable home-page ImageView that carries an index, wrapped into the range 0 to 4, read
 * initially from its first styled attribute. update() records a horizontal coordinate and a
 * direction flag, then requests a redraw. clearBitmap() sets a one-shot flag that onDraw consumes.
 * updateContent hands the URL and a default resource to the shared loader, which puts circular
 * images into this view.
 */
package com.brinevik.mbank.lz.eliveeout.android.widget.homepage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brinevik.mbank.lz.eliveeout.R;

public class CenterImageView extends ImageView {
	private int mIndexTag;
	private boolean updateFlag;
	private Bitmap mR2LBitmap;
	private Bitmap mL2RBitmap;
	private boolean mClearFlag;
	private int resId;
	private float xCoordinate;
	private boolean l2rFlag;
	private Context context;

	public void clearBitmap() {
		setClearFlag(true);
		invalidate();
	}

	public int getIndexTag() {
		return mIndexTag;
	}

	public int getResId() {
		return resId;
	}

	public int getViewWidth() {
		return getMeasuredWidth();
	}

	public float getXCoordinate() {
		return xCoordinate;
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.centerImageView);
		// Reads entry 0 of the centerImageView styleable, defaulting to 0. The TypedArray is
		// recycled right after, so every value has to be read before that.
		mIndexTag = a.getInteger(0, 0);
		a.recycle();
		setClickable(true);
	}

	private Bitmap createCircleImage(Bitmap bitmap, int min) {
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		Bitmap output = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		/**
		  * 使用SRC_IN
		  **/
		canvas.drawCircle(min / 2, min / 2, min / 2, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);

		return output;
		
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The flag lasts for one draw only: it is reset here right after the canvas fill.
		if (isClearFlag()) {
			canvas.drawColor(0);
			setClearFlag(false);
		}
	}

	public boolean isClearFlag() {
		return mClearFlag;
	}

	public void setClearFlag(boolean clearFlag) {
		this.mClearFlag = clearFlag;
	}

	public void setIndexTag(int mIndexTag) {
		// Out-of-range values jump to the opposite end rather than wrapping modulo: 5 or 9 becomes
		// 0, and -1 or -3 becomes 4.
		if (mIndexTag > 4)
			mIndexTag = 0;
		else if (mIndexTag < 0)
			mIndexTag = 4;
		this.mIndexTag = mIndexTag;
	}

	public void setL2RBitmap(int id) {
		this.mL2RBitmap = BitmapFactory.decodeResource(getResources(), id);
	}

	public void setR2LBitmap(int id) {
		this.mR2LBitmap = BitmapFactory.decodeResource(getResources(), id);
	}

	public void update(float coordinate, boolean l2r) {

		this.xCoordinate = coordinate;
		this.updateFlag = true;
		this.l2rFlag = l2r;

		invalidate();
	}

	public CenterImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context, attrs);
		setClickable(true);
	}
	
	public void updateContent(String imageUrl, final int i){
		// i is the default resource id. A circular copy of it is shown at once, and the downloaded
		// image is later circled and scaled to that resource's size.
		AsyncImageLoaderForHomePage.getController().downloadPic(context, imageUrl, this, i, true);
	}

}
