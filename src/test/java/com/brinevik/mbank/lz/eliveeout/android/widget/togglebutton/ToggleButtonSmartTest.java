package com.brinevik.mbank.lz.eliveeout.android.widget.togglebutton;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToggleButtonSmartTest {

	@Test
	public void clickTogglesAndReportsButSetToggleOnIsSilent() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ToggleButtonSmart toggle = new ToggleButtonSmart(activity, Robolectric.buildAttributeSet().build());
		final List<Boolean> reported = new ArrayList<Boolean>();
		toggle.setOnToggleChanged(new ToggleButtonSmart.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				reported.add(on);
			}
		});

		toggle.setToggleOn();
		assertEquals(0, reported.size());

		toggle.performClick();
		toggle.performClick();
		assertEquals(Arrays.asList(false, true), reported);
	}
}
