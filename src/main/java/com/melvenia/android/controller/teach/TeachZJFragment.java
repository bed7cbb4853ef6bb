/*
 * Teach tab titled TeachChannel.TEACH_ZJ. The view-pager constructor gives BaseTeachFragment
 * channel type 5; the no-argument one leaves it at 0.
 */
package com.melvenia.android.controller.teach;

import com.melvenia.common.enums.TeachChannel;
import com.brinevik.framwork.BaseViewPager;

public class TeachZJFragment extends BaseTeachFragment {

	public TeachZJFragment(Boolean keepState, BaseViewPager viewPager) {
		super(keepState,viewPager,5);
	}

	public TeachZJFragment() {
		super();
	}

	@Override
	public String getTitleText() {
		return TeachChannel.TEACH_ZJ.toString();
	}

}
