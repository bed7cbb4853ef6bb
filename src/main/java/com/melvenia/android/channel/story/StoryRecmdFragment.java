package com.melvenia.android.channel.story;

import com.melvenia.android.action.meta.ChannelMeta;
import com.melvenia.android.action.meta.ChannelTab;
import com.melvenia.android.action.meta.OpusType;
import com.melvenia.android.base.BaseRecmdFragment;
import com.brinevik.framwork.BaseViewPager;

@ChannelMeta(opusType = OpusType.STORY,tab= ChannelTab.HOME)
public class StoryRecmdFragment extends BaseRecmdFragment{

    public StoryRecmdFragment(Boolean canAutoLoadData,
            BaseViewPager viewPager) {
        // The literal 5 must stay equal to StoryActivity.getChannelId().
        super(canAutoLoadData,viewPager, 5);
    }
    
    /**
     * This constructor is required when Android re-creates the fragment from saved state.
     */
    public StoryRecmdFragment(){
        super();
    }
}
