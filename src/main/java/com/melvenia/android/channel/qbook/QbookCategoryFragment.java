/*
 * Category tab of the QBOOK channel: the flag constructor forwards the page flag and
 * ChannelType.QBOOK as an int to BaseCategoryFragment, and the empty constructor relies on the
 * base's own no-argument constructor.
 */
package com.melvenia.android.channel.qbook;

import com.melvenia.android.base.BaseCategoryFragment;
import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.common.ChannelType;

@LogPage(Channel = LogChannelEnum.QBOOK, FirstPage = LogChannelFirstEnum.CATEGORY)
public class QbookCategoryFragment extends BaseCategoryFragment {

    public QbookCategoryFragment() {}

    public QbookCategoryFragment(Boolean isChannelPage) {
        super(isChannelPage, ChannelType.QBOOK.toInt());
    }
}
