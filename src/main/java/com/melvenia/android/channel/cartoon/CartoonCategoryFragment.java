/*
 * Category tab of the cartoon channel; the autoLoad constructor hands the flag and
 * ChannelType.CARTOON's integer id to BaseCategoryFragment, while the no-argument one leaves both
 * to the base class defaults.
 */
package com.melvenia.android.channel.cartoon;

import android.annotation.SuppressLint;

import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.android.base.BaseCategoryFragment;
import com.melvenia.common.ChannelType;

@LogPage(Channel = LogChannelEnum.CARTOON, FirstPage = LogChannelFirstEnum.CATEGORY)
public class CartoonCategoryFragment extends BaseCategoryFragment {

	@SuppressLint("ValidFragment")
	public CartoonCategoryFragment(Boolean autoLoad) {
		super(autoLoad, ChannelType.CARTOON.toInt());
	}
	
	public CartoonCategoryFragment() {
		
	}
}
