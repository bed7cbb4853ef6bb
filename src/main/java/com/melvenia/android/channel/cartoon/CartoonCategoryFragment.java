package com.melvenia.android.channel.cartoon;

import android.annotation.SuppressLint;

import com.melvenia.android.action.binding.ChannelMeta;
import com.melvenia.android.action.binding.ChannelType;
import com.melvenia.android.action.binding.OpusType;
import com.melvenia.android.base.BaseCategoryFragment;
import com.melvenia.common.ChannelCode;

@ChannelMeta(opusType = OpusType.CARTOON, channelType = ChannelType.CATEGORY)
public class CartoonCategoryFragment extends BaseCategoryFragment {

	/**
	 * The lint suppression is needed because this constructor takes an argument.
	 */
	@SuppressLint("ValidFragment")
	public CartoonCategoryFragment(Boolean autoLoad) {
		super(autoLoad, ChannelCode.CARTOON.toInt());
	}
	
	/**
	 * Public no-arg constructor so Android can recreate the fragment. It leaves the base fields at
	 * their defaults.
	 */
	public CartoonCategoryFragment() {
		
	}
}
