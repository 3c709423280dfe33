/*
 * Tests the start-up screen, which shows the app version, stores it in shared preferences and then
 * starts MainActivity. A later start with the same stored version reads the server settings back
 * and keeps the cached home data. A stored version that differs from the app's clears that data
 * and writes the current version back. launch builds a new SplashActivity each time and advances
 * the main looper before it reads the activity that was started.
 */
package com.brinevik.mbank.lz.eliveeout.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brinevik.mbank.lz.eliveeout.AppRun;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.consts.Constans;
import com.brinevik.mbank.lz.eliveeout.utils.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	private final AppRun run = new AppRun();

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void showsVersionLoadsSettingsAndKeepsThemWhileTheVersionStays() throws Exception {
		run.start();
		assertEquals("Version1.0.0", ((TextView) run.splash.findViewById(R.id.splashTV)).getText().toString());
		// run.start already leaves the splash finishing, with the version string shown as
		// "Version" followed by the version number.
		assertTrue(run.splash.isFinishing());
		assertEquals("1.0.0", SharedPreferenceUtil.getInfoFromShared(SplashActivity.NAME_APP_VERSION));

		// the next start reads the server settings back and keeps them and the remembered data
		run.server.pointApp(run.splash);
		SharedPreferenceUtil.setInfoToShared("SAVE_HOMEPAGE_DATA_1", "{}");
		Constans.SERVICE_ADDRESS = "";
		Intent next = launch();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("127.0.0.1", Constans.SERVICE_ADDRESS);
		assertEquals("{}", SharedPreferenceUtil.getInfoFromShared("SAVE_HOMEPAGE_DATA_1"));

		// a new version of the app starts clean
		SharedPreferenceUtil.setInfoToShared(SplashActivity.NAME_APP_VERSION, "0.9.0");
		launch();
		assertNull(SharedPreferenceUtil.getInfoFromShared("SAVE_HOMEPAGE_DATA_1"));
		assertEquals("1.0.0", SharedPreferenceUtil.getInfoFromShared(SplashActivity.NAME_APP_VERSION));
	}

	private static Intent launch() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The looper is advanced 1500 ms so that work the splash posts with a delay has run before
		// the started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		return shadowOf(splash).getNextStartedActivity();
	}
}
