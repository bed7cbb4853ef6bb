/*
 * Adds a sliding menu to the activity group by handing the work to a SlidingMenuHelper, which is
 * created and initialised in onCreate after the parent has restored its child activities. Every
 * setContentView overload ends in the three-argument one, which registers the view with the helper
 * as the content shown above the menu. findViewById first does the normal lookup and then falls
 * back to the helper. All of these calls use the helper, so they only work once this class's
 * onCreate has run.
 */
package com.brinevik.framwork.widget.slidingmenu.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brinevik.framwork.widget.slidingmenu.SlidingMenu;

/**
 * 添加了SlidingMenuHelper功能的ActivityGroup
 */
public class SlidingFragmentActivityGroup extends FragmentActivityGroup {

	private SlidingMenuHelper slidingHelper;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingHelper = new SlidingMenuHelper(this);
		slidingHelper.init();

	}

	@Override
	public void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Passes the saved state to the helper after the activity has finished creating.
		slidingHelper.onPostCreate(savedInstanceState);
	}

	@Override
	public View findViewById(final int id) {
		View v = super.findViewById(id);
		// A view that is not in the activity's own content may be in the helper's views, so the
		// helper is asked only after the normal lookup returns null.
		if (v == null) {
			v = slidingHelper.findViewById(id);
		}
		return v;
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		slidingHelper.onSaveInstanceState(outState);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// The layout is inflated with no parent and then goes through the overload that adds
		// full-size layout params.
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}
	
	@Override
	public void setContentView(View v) {

		setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	@Override
	public void setContentView(View v, ViewGroup.LayoutParams params) {
		// Registering after super.setContentView means the helper gets a view that is already
		// attached as the activity's content.
		super.setContentView(v, params);
		slidingHelper.registerAboveContentView(v);
	}
	

	/**
	 * Sets the behind view content.
	 * 
	 * @param view
	 *            The behind content view.
	 */
	public void setBehindContentView(final View view) {
		new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		slidingHelper.setBehindContentView(view);
	}

	/**
	 * Gets the sliding menu.
	 * 
	 * @return The sliding menu
	 */
	public final SlidingMenu getSlidingMenu() {
		return slidingHelper.getSlidingMenu();
	}

	/**
	 * Toggles the SlidingMenu.
	 */
	public final void toggleMenu() {
		slidingHelper.toggle();
	}

}
