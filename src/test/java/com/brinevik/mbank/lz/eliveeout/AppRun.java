package com.brinevik.mbank.lz.eliveeout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.brinevik.mbank.lz.eliveeout.android.activity.MainActivity;
import com.brinevik.mbank.lz.eliveeout.android.activity.SplashActivity;
import com.brinevik.mbank.lz.eliveeout.utils.UserManager;

import localserver.LocalBankServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Runs the app the way a user starts it, against the local server stand-in: the server started and
 * entered in the app's settings, the launcher activity (the splash) started, its 1.5 s let run,
 * then the activity it opens.
 */
public class AppRun {

	public final LocalBankServer server = new LocalBankServer();
	public SplashActivity splash;
	public MainActivity main;

	public MainActivity start() throws Exception {
		server.start();
		Application app = RuntimeEnvironment.getApplication();
		// Done before the splash starts, so the app's first request already goes to the local
		// server.
		server.pointApp(app);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		splash = (SplashActivity) Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// Robolectric only records the intent the splash started, so the next activity is built
		// from it by hand.
		Intent next = shadowOf(splash).getNextStartedActivity();
		main = (MainActivity) Robolectric.buildActivity(MainActivity.class, next).setup().get();
		settle(300);
		return main;
	}

	/** Lets the main looper and the server's replies run for about ms milliseconds. */
	public static void settle(long ms) throws InterruptedException {
		// Real time passes too, since the server answers on its own threads; the fake clock moves
		// in 20 ms steps meanwhile.
		long end = System.currentTimeMillis() + ms;
		do {
			ShadowLooper.idleMainLooper();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
	}

	/** Lets a side menu slide: nothing draws here, so its scroller is stepped by hand. */
	public static void slide(View drawer) {
		// 40 frames of 16 ms, about 0.64 s of scrolling.
		for (int i = 0; i < 40; i++) {
			drawer.computeScroll();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	/** Draws the activity's window into target/screens/name.png and answers the file. */
	public static File shot(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// Before layout the size can be 0, which createBitmap refuses, so each side is at least 1
		// px.
		Bitmap bmp = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bmp));
		File file = new File("target/screens/" + name + ".png");
		// Creates target/screens on the first shot.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Signs out whoever the run signed in (the user store outlives a test) and stops the server. */
	public void stop() {
		// main stays null when start failed before the main activity was built.
		if (main != null) {
			UserManager.getInstance().loginOut(main, true);
		}
		server.stop();
	}
}
