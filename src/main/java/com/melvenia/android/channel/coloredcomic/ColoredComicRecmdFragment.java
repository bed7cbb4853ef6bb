/*
 * Recommendation tab of the colored comic channel: forwards the autoLoad flag, the host's view
 * pager and channel id 13 to BaseRecmdFragment, which holds all behaviour.
 */
package com.melvenia.android.channel.coloredcomic;

import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.android.base.BaseRecmdFragment;
import com.brinevik.framwork.BaseViewPager;

@LogPage(Channel = LogChannelEnum.COLORED_COMIC, FirstPage = LogChannelFirstEnum.HOME)
public class ColoredComicRecmdFragment extends BaseRecmdFragment {

	public ColoredComicRecmdFragment(Boolean autoLoad, BaseViewPager viewPager) {
		super(autoLoad, viewPager, 13);
	}

	
	public ColoredComicRecmdFragment() {
		
	}
}
