package com.melvenia.android.channel.qbook;

import com.melvenia.android.base.BaseLastFragment;
import com.melvenia.android.action.meta.ChannelMeta;
import com.melvenia.android.action.meta.OpusType;
import com.melvenia.android.action.meta.PageType;
import com.melvenia.common.ChannelType;

@ChannelMeta(channel = OpusType.QBOOK, page = PageType.NEW)
public class QbookLastFragment extends BaseLastFragment {

    /**
     * Android re-creates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public QbookLastFragment() {
        super();
    }

    /**
     * The channel type is always QBOOK.
     */
    public QbookLastFragment(Boolean isChannelPage) {
        super(isChannelPage, ChannelType.QBOOK.toInt());
    }
}
