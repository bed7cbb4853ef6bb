/*
 * Recommended tab of the story channel, logged as the HOME first page. It hands BaseRecmdFragment
 * the auto-load flag, the host's view pager and the channel number 5.
 */
package com.melvenia.android.channel.story;

import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.android.base.BaseRecmdFragment;
import com.brinevik.framwork.BaseViewPager;

@LogPage(Channel = LogChannelEnum.STORY, FirstPage = LogChannelFirstEnum.HOME)
public class StoryRecmdFragment extends BaseRecmdFragment{

    public StoryRecmdFragment(Boolean canAutoLoadData,
            BaseViewPager viewPager) {
        // The literal 5 must match StoryActivity.getChannelId; unlike the sibling tabs, this one
        // does not use ChannelType.
        super(canAutoLoadData,viewPager, 5);
    }
    
    public StoryRecmdFragment(){
        super();
    }
}
