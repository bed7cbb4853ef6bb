package com.melvenia.android.channel.theme;

import com.melvenia.android.action.meta.ChannelMeta;
import com.melvenia.android.action.meta.ChannelTab;
import com.melvenia.android.action.meta.OpusType;
import com.melvenia.android.base.BaseRecmdFragment;
import com.brinevik.framwork.BaseViewPager;

/**
 * 主题--热门推荐
 *
 */
@ChannelMeta(opusType = OpusType.THEME,tab= ChannelTab.HOME)
public class ThemeRecmdFragment extends BaseRecmdFragment{

	public ThemeRecmdFragment(Boolean canAutoLoadData,
            BaseViewPager viewPager) {
        // The literal 6 must stay equal to ThemeActivity.getChannelId().
        super(canAutoLoadData, viewPager, 6);
    }

    /**
     * This constructor is required when Android re-creates the fragment from saved state.
     */
    public ThemeRecmdFragment(){
        super();
    }
}
