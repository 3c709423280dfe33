package com.brinevik.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.brinevik.android.fragment.YTBaseFragment;
import com.brinevik.basic.R;
import com.brinevik.mbank.lz.eliveeout.utils.SharedPreferenceUtil;

import de.greenrobot.event.EventBus;

/**
 * Base of the activities that show their pages as fragments in the container
 * R.id.fragments_contain (layout activity_default, or a subclass's own layout holding that id).
 * Each page is added under a tag of its own, which also names its back-stack entry.
 */
public class YTFragmentActivity extends FragmentActivity {

	/**
	 * Posted on EventBus whenever the back stack changes (a page pushed or popped).
	 */
	public static class BackStackChangeEvent {
	}

	private final YTBaseActivity.MainThreadReceiver eventReceiver = new YTBaseActivity.MainThreadReceiver() {
		@Override
		protected void deliver(Object event) {
			onEvent(event);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferenceUtil.init(getApplicationContext());
		ActivityTack.getInstanse().addActivity(this);
		EventBus.getDefault().register(eventReceiver);

		// Subclasses may set their own layout after this, as long as it holds
		// R.id.fragments_contain.
		setContentView(R.layout.activity_default);
		// The listener runs on the main thread, so the event is posted from there.
		getSupportFragmentManager().addOnBackStackChangedListener(
				new FragmentManager.OnBackStackChangedListener() {

					@Override
					public void onBackStackChanged() {
						EventBus.getDefault().post(new BackStackChangeEvent());
					}
				});
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(eventReceiver);
		ActivityTack.getInstanse().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Shows fragment in place of the current page.
	 *
	 * @param addToBackStack true: Back returns to the current page; false: the back stack is
	 *                       cleared first and fragment becomes the root page
	 */
	public void changeFragment(Fragment fragment, boolean addToBackStack) {
		FragmentManager manager = getSupportFragmentManager();
		if (!addToBackStack) {
			// an old entry would otherwise bring back pages (maybe this very fragment) on Back
			manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		String tag = getPageTag(fragment);
		FragmentTransaction transaction = manager.beginTransaction();
		// replace removes every page in the container, including pages shown over it with
		// addFragment.
		transaction.replace(R.id.fragments_contain, fragment, tag);
		if (addToBackStack) {
			// The entry has the page's tag as its name, which YTBaseFragment.finish pops by.
			transaction.addToBackStack(tag);
		}
		// commit is asynchronous: getCurrentFragment still returns the old page until the
		// transaction runs. After the activity has saved its state, commit throws
		// IllegalStateException.
		transaction.commit();
	}

	/**
	 * As {@link #changeFragment(Fragment, boolean)}; pages change without animation, so the
	 * animate flag changes nothing.
	 */
	public void changeFragment(Fragment fragment, boolean addToBackStack, boolean animate) {
		changeFragment(fragment, addToBackStack);
	}

	/**
	 * Shows fragment over the current page, which stays below it.
	 */
	public void addFragment(Fragment fragment, boolean addToBackStack) {
		String tag = getPageTag(fragment);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The page below stays in the container; getCurrentFragment then returns this newer one.
		transaction.add(R.id.fragments_contain, fragment, tag);
		if (addToBackStack) {
			transaction.addToBackStack(tag);
		}
		transaction.commit();
	}

	/**
	 * The page on top of the container, or null.
	 */
	public Fragment getCurrentFragment() {
		// For a container holding several pages, this is the one added last.
		return getSupportFragmentManager().findFragmentById(R.id.fragments_contain);
	}

	/**
	 * Goes back one page. May be called from any thread (the JS bridge calls it from its own).
	 */
	public void popBack() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Does nothing when the back stack is empty; the activity stays open.
				getSupportFragmentManager().popBackStack();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Fragment fragment = getCurrentFragment();
		// A page returning true stops the activity's own handling of the key, Back included.
		if (fragment instanceof YTBaseFragment
				&& ((YTBaseFragment) fragment).onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * An event posted on EventBus, delivered on the main thread whatever thread posted it.
	 */
	public void onEvent(Object event) {
	}

	/** One tag per fragment object: a fragment's tag may not change once it is set. */
	private static String getPageTag(Fragment fragment) {
		String tag = fragment.getTag();
		if (tag == null) {
			// Two instances of one class get different tags unless their identity hashes collide,
			// e.g. "a.b.PageFragment@1f3a9c".
			tag = fragment.getClass().getName() + "@"
					+ Integer.toHexString(System.identityHashCode(fragment));
		}
		return tag;
	}
}
