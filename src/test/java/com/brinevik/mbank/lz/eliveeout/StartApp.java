package com.brinevik.mbank.lz.eliveeout;

import com.brinevik.mbank.lz.eliveeout.android.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not a test: its name keeps it out of `mvn test`): starts the server
 * stand-in, starts the app from its launcher activity, and writes a PNG of each screen it shows to
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppRun run = new AppRun();
		MainActivity main = run.start();
		System.out.println("screen: " + AppRun.shot(run.splash, "1-splash").getAbsolutePath());
		System.out.println("screen: " + AppRun.shot(main, "2-landing").getAbsolutePath());
		main.findViewById(R.id.home_but).performClick();
		// Home loads its content from the server, so it gets longer than the other tabs.
		AppRun.settle(3000);
		System.out.println("screen: " + AppRun.shot(main, "3-home").getAbsolutePath());
		main.findViewById(R.id.rbTabMore).performClick();
		AppRun.settle(500);
		System.out.println("screen: " + AppRun.shot(main, "4-more").getAbsolutePath());
		main.findViewById(R.id.rbTabMy).performClick();
		AppRun.settle(1000);
		System.out.println("screen: " + AppRun.shot(main, "5-my-login").getAbsolutePath());
		// Signs out and stops the server, as the user store outlives this run.
		run.stop();
	}
}
