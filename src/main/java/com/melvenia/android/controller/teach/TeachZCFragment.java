/*
 * Teach tab titled TeachChannel.TEACH_ZC. The view-pager constructor gives BaseTeachFragment
 * channel type 5; the no-argument one leaves it at 0.
 */
package com.melvenia.android.controller.teach;

import com.melvenia.common.enums.TeachChannel;
import com.brinevik.framwork.BaseViewPager;

public class TeachZCFragment extends BaseTeachFragment {

	public TeachZCFragment(Boolean keepState, BaseViewPager viewPager) {
		super(keepState,viewPager,5);
	}

	public TeachZCFragment() {
		super();
	}

	@Override
	public String getTitleText() {
		return TeachChannel.TEACH_ZC.toString();
	}

}
