package com.melvenia.android.channel.qbook;

import com.melvenia.android.base.BaseRankFragment;
import com.melvenia.android.action.meta.ChannelMeta;
import com.melvenia.android.action.meta.OpusType;
import com.melvenia.android.action.meta.PageType;
import com.melvenia.common.ChannelType;

@ChannelMeta(channel = OpusType.QBOOK, page = PageType.RANK)
public class QbookRankFragment extends BaseRankFragment {

    /**
     * Android re-creates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public QbookRankFragment() {}

    /**
     * The channel type is always QBOOK.
     */
    public QbookRankFragment(Boolean isChannelPage) {
        super(isChannelPage,ChannelType.QBOOK.toInt());
    }

}
