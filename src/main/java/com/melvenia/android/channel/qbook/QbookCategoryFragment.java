package com.melvenia.android.channel.qbook;

import com.melvenia.android.base.BaseCategoryFragment;
import com.melvenia.android.action.meta.ChannelMeta;
import com.melvenia.android.action.meta.OpusType;
import com.melvenia.android.action.meta.PageType;
import com.melvenia.common.ChannelType;

@ChannelMeta(channel = OpusType.QBOOK, page = PageType.CATEGORY)
public class QbookCategoryFragment extends BaseCategoryFragment {

    /**
     * Android re-creates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public QbookCategoryFragment() {}

    /**
     * The channel type is always QBOOK.
     */
    public QbookCategoryFragment(Boolean isChannelPage) {
        super(isChannelPage, ChannelType.QBOOK.toInt());
    }
}
