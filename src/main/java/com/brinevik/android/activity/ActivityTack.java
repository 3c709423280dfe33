/*
 * Process-wide registry of open activities behind one eagerly built instance: activities register
 * as they are created and unregister as they are destroyed, and exit finishes everything still
 * registered.
 */
package com.brinevik.android.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are open, so that the app can close them all at once.
 */
public class ActivityTack {

	private static ActivityTack instance = new ActivityTack();

	private final List<Activity> activityList = new ArrayList<Activity>();

	private ActivityTack() {
	}

	public static ActivityTack getInstanse() {
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * 关闭所有打开的页面，退出程序
	 */
	public void exit() {
		List<Activity> activities;
		// The list is copied and emptied under the lock, so finish() runs outside it and later
		// removeActivity calls change only the emptied list, never the copy being looped over.
		synchronized (this) {
			activities = new ArrayList<Activity>(activityList);
			activityList.clear();
		}
		for (Activity activity : activities) {
			// Activities already finishing are skipped.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
