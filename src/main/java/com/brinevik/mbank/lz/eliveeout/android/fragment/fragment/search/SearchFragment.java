/*
 * Gates access to MyFragment by login state. If UserManager reports a login, initView swaps this
 * fragment for a new MyFragment. Otherwise it clears the AppConstants main and isNewCar flags and
 * asks the host, through FragmentListener, to show the login screen. The host activity must
 * implement FragmentListener, because it is cast without a check.
 */
package com.brinevik.mbank.lz.eliveeout.android.fragment.fragment.search;

import com.brinevik.android.fragment.YTBaseFragment;
import com.brinevik.mbank.lz.eliveeout.R;
import com.brinevik.mbank.lz.eliveeout.android.fragment.fragment.my.MyFragment;
import com.brinevik.mbank.lz.eliveeout.android.fragment.listener.FragmentListener;
import com.brinevik.mbank.lz.eliveeout.consts.AppConstants;
import com.brinevik.mbank.lz.eliveeout.utils.UserManager;

public class SearchFragment extends YTBaseFragment {

	private FragmentListener fragmentListener;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getContentLayout() {
		return R.layout.fragment_search;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initView() {
		fragmentListener = (FragmentListener)activity;
		if(UserManager.getInstance().isLogin()){
			activity.changeFragment(new MyFragment(),false,false);
		}else{
			AppConstants.main = false;
			AppConstants.isNewCar= false;
			fragmentListener.showLoginInfo();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initData() {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initAction() {

	}
}
