/*
 * Teach tab titled TeachChannel.TEACH_GX. The view-pager constructor gives BaseTeachFragment
 * channel type 5; the no-argument one leaves it at 0.
 */
package com.melvenia.android.controller.teach;

import com.melvenia.common.enums.TeachChannel;
import com.brinevik.framwork.BaseViewPager;

public class TeachGXFragment extends BaseTeachFragment {

	public TeachGXFragment(Boolean keepState, BaseViewPager viewPager) {
		super(keepState,viewPager,5);
	}

	public TeachGXFragment() {
		super();
	}

	@Override
	public String getTitleText() {
		return TeachChannel.TEACH_GX.toString();
	}

}
