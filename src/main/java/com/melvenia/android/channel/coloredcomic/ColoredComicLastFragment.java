/*
 * Latest tab of the colored comic channel, pairing the autoLoad flag with channel id 13 for
 * BaseLastFragment; the no-argument constructor passes nothing.
 */
package com.melvenia.android.channel.coloredcomic;

import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.android.base.BaseLastFragment;

@LogPage(Channel = LogChannelEnum.COLORED_COMIC, FirstPage = LogChannelFirstEnum.NEW)
public class ColoredComicLastFragment extends BaseLastFragment {

	public ColoredComicLastFragment(Boolean autoLoad) {
		super(autoLoad, 13);
	}	
	
	public ColoredComicLastFragment() {
		
	}
}
