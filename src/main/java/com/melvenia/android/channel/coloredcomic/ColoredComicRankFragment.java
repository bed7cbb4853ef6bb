/*
 * Ranking tab of the colored comic channel, pairing the autoLoad flag with channel id 13 for
 * BaseRankFragment; the no-argument constructor passes nothing.
 */
package com.melvenia.android.channel.coloredcomic;

import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.android.base.BaseRankFragment;

@LogPage(Channel = LogChannelEnum.COLORED_COMIC, FirstPage = LogChannelFirstEnum.RANK)
public class ColoredComicRankFragment extends BaseRankFragment {

	public ColoredComicRankFragment(Boolean autoLoad) {
		super(autoLoad, 13);
	}
	
	
	public ColoredComicRankFragment() {
		
	}
}
