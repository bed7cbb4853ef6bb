package com.melvenia.android.channel.qbook;

import com.melvenia.android.base.BaseRecmdFragment;
import com.melvenia.android.action.meta.ChannelMeta;
import com.melvenia.android.action.meta.OpusType;
import com.melvenia.android.action.meta.PageType;
import com.brinevik.framwork.BaseViewPager;

@ChannelMeta(channel = OpusType.QBOOK, page = PageType.HOME)
public class QbookRecmdFragment extends BaseRecmdFragment {

    /**
     * Android re-creates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public QbookRecmdFragment() {
    }

    public QbookRecmdFragment(Boolean isChannelPage, BaseViewPager viewPager) {
        // Passes 7 directly; keep it equal to QbookActivity.getChannelId().
        super(isChannelPage, viewPager, 7);
    }

}
