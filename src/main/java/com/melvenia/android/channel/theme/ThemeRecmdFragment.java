/*
 * Recommended tab of the theme channel, logged as HOME. It passes BaseRecmdFragment the auto-load
 * flag, the host's view pager and the channel number 6.
 */
package com.melvenia.android.channel.theme;

import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.android.base.BaseRecmdFragment;
import com.brinevik.framwork.BaseViewPager;

/**
 * 主题--热门推荐
 *
 */
@LogPage(Channel = LogChannelEnum.THEME, FirstPage = LogChannelFirstEnum.HOME)
public class ThemeRecmdFragment extends BaseRecmdFragment{

	public ThemeRecmdFragment(Boolean canAutoLoadData,
            BaseViewPager viewPager) {
        // The literal 6 must match ThemeActivity.getChannelId; unlike its siblings, this tab does
        // not go through ChannelType.
        super(canAutoLoadData, viewPager, 6);
    }

    public ThemeRecmdFragment(){
        super();
    }
}
