/*
 * Keeps the five bottom radio buttons mutually exclusive by hand and switches the tab host to the
 * tag matching the checked button.
 */
package com.brinevik.android.activity;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.brinevik.android.R;

/**
 * 主界面底部单选按钮：选中一个时切到对应页签，并取消其它按钮的选中。
 */
class TabCheckedListener implements CompoundButton.OnCheckedChangeListener {

	/** 底部按钮与页签标记，下标一一对应 */
	private static final int[] BUTTON_IDS = { R.id.radio_button0, R.id.radio_button1,
			R.id.radio_button2, R.id.radio_button3, R.id.radio_button4 };
	/**
	 * Must match BUTTON_IDS in length and order; the button at index 2 shows the "mThree" tab.
	 */
	private static final String[] TAB_TAGS = { "mFirst", "mSecond", "mThree", "mFour", "mFive" };

	private final MainActivity activity;

	TabCheckedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecks, including those this method makes on the other buttons, return here, so they
		// do not run the loop again.
		if (!isChecked) {
			return;
		}
		for (int i = 0; i < BUTTON_IDS.length; i++) {
			if (BUTTON_IDS[i] == buttonView.getId()) {
				// Without a tab host no tab changes, but the other buttons are still unchecked.
				if (activity.tabHost != null) {
					activity.tabHost.setCurrentTabByTag(TAB_TAGS[i]);
				}
			} else {
				// Each non-matching button is looked up and unchecked only if it is checked.
				RadioButton other = (RadioButton) activity.findViewById(BUTTON_IDS[i]);
				if (other != null && other.isChecked()) {
					other.setChecked(false);
				}
			}
		}
	}
}
