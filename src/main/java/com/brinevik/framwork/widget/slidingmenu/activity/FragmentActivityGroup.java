/*
 * Runs child activities inside a FragmentActivity by forwarding each of its lifecycle callbacks to
 * one LocalActivityManager, which is created in the constructor so it exists before onCreate. The
 * children's state is saved and restored under the "android:states" key, so onSaveInstanceState
 * and onCreate must use the same key. Pause and destroy pass isFinishing() so the manager knows
 * whether the host is going away for good.
 */
package com.brinevik.framwork.widget.slidingmenu.activity;

import android.app.LocalActivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Activity组
 */
public class FragmentActivityGroup extends FragmentActivity {

	protected LocalActivityManager activityManager;

	public FragmentActivityGroup() {
		activityManager = new LocalActivityManager(this, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On a first launch savedInstanceState is null, so the manager gets a null bundle and
		// creates its children with no saved state.
		Bundle bundle = savedInstanceState != null ? savedInstanceState
				.getBundle("android:states") : null;

		activityManager.dispatchCreate(bundle);
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityManager.dispatchResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Bundle bundle = activityManager.saveInstanceState();
		if (bundle != null)
			outState.putBundle("android:states", bundle);
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onStop() {
		super.onStop();
		activityManager.dispatchStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityManager.dispatchDestroy(isFinishing());
	}
	
	public final LocalActivityManager getActivityManager() {
		return activityManager;
	}

}
