/*
 * Checks the push wiring: showing the splash activity starts the JPush service, and a
 * notification-opened broadcast, built as JPush sends one, makes the app start SplashActivity in a
 * new task.
 */
package com.brinevik.mbank.lz.eliveeout.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.brinevik.mbank.lz.eliveeout.android.activity.SplashActivity;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReceiverActivityTest {

	@Test
	public void splashStartsPushAndOpenedNotificationOpensSplash() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertTrue(PushService.isRunning());

		Application app = RuntimeEnvironment.getApplication();
		// as JPush forwards a tapped notification: its action, the package as category, the extras
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		opened.addCategory(app.getPackageName());
		opened.putExtra(JPushInterface.EXTRA_EXTRA, "{\"page\":\"1\"}");
		app.sendBroadcast(opened);
		// Idling the looper lets the receiver run before the started activity is read.
		ShadowLooper.idleMainLooper();

		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
		// NEW_TASK is required because the start comes from a receiver's context rather than from
		// an activity.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
