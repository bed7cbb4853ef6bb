/*
 * Shows one fragment at a time inside the container id supplied by ScrollTabPresenter, tracking it
 * by tag. showFragment removes the current fragment, instantiates the given class with the bundle
 * and adds it under the tag.
 */
package com.melvenia.android.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.melvenia.android.base.presenter.ScrollTabPresenter;
import com.brinevik.framwork.BaseFragmentActivity;
import com.brinevik.framwork.BasePresenter;

public abstract class BaseScrollTabActivity extends BaseFragmentActivity {

	private String currentTag;

	@Override
	protected BasePresenter createPresenter() {
		return new ScrollTabPresenter(this, this);
	}

	public void showFragment(String tag, Class<?> cls, Bundle bundle) {
		FragmentManager mgr = getSupportFragmentManager();
		FragmentTransaction ft = mgr.beginTransaction();
		Fragment mFragment = getCurrentFragment();
		if (mFragment != null) {
			ft.remove(mFragment);
		}
		mFragment = Fragment.instantiate(BaseScrollTabActivity.this,
				cls.getName(), bundle);
		ft.add(((ScrollTabPresenter) this.presenter).getContainerId(), mFragment, tag);
		// Allows commit after state saving instead of throwing; the change can then be lost if the
		// activity is restored.
		ft.commitAllowingStateLoss();
		// Executing immediately lets getCurrentFragment find the new tag right after this call
		// returns.
		mgr.executePendingTransactions(); // 立即执行上面的变更指令.
		this.currentTag = tag;
	}

	@Override
	public Fragment getCurrentFragment() {
		// Returns null until showFragment has run once.
		if (this.currentTag != null) {
			FragmentManager mgr = getSupportFragmentManager();
			return mgr.findFragmentByTag(this.currentTag);
		}
		return null;
	}
}
