/*
 * Category tab of the colored comic channel: the autoLoad constructor passes the flag and channel
 * id 13 to BaseCategoryFragment, which does the loading and display.
 */
package com.melvenia.android.channel.coloredcomic;

import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.android.base.BaseCategoryFragment;

@LogPage(Channel = LogChannelEnum.COLORED_COMIC, FirstPage = LogChannelFirstEnum.CATEGORY)
public class ColoredComicCategoryFragment extends BaseCategoryFragment {

	public ColoredComicCategoryFragment(Boolean autoLoad) {
		super(autoLoad, 13);
	}

	public ColoredComicCategoryFragment() {
		
	}
}
