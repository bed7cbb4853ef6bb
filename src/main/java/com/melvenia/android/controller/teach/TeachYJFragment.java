/*
 * Teach tab titled TeachChannel.TEACH_YJ, the one tab whose index request reads isLoadCache and
 * stores its channel type; its constructors pass 5 or leave 0.
 */
package com.melvenia.android.controller.teach;

import com.melvenia.common.enums.TeachChannel;
import com.brinevik.framwork.BaseViewPager;

public class TeachYJFragment extends BaseTeachFragment {

	public TeachYJFragment(Boolean keepState, BaseViewPager viewPager) {
		super(keepState,viewPager,5);
	}

	public TeachYJFragment() {
		super();
	}

	@Override
	public String getTitleText() {
		return TeachChannel.TEACH_YJ.toString();
	}
}
