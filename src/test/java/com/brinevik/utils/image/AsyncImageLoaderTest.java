package com.brinevik.utils.image;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.brinevik.utils.image.decode.ImageDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AsyncImageLoaderTest {

	@Test
	public void showsPlaceholderThenLoadedPicture() throws Exception {
		final Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		AsyncImageLoader loader = AsyncImageLoader.getController();
		loader.setImageDecoder(new ImageDecoder() {

			@Override
			public Bitmap decode(String url) {
				return picture;
			}
		});
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());

		loader.downloadPic(null, view, android.R.drawable.ic_menu_report_image);
		assertNotNull(view.getDrawable());

		loader.downloadPic("http://img.example/a.png", view, android.R.drawable.ic_menu_report_image);
		for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap() == picture); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertSame(picture, ((BitmapDrawable) view.getDrawable()).getBitmap());
	}
}
