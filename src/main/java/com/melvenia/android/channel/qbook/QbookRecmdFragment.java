/*
 * Recommendation tab of the QBOOK channel: the two-argument constructor passes the page flag, the
 * shared view pager and the literal 7 to BaseRecmdFragment, where the sibling tabs look their id
 * up from ChannelType.
 */
package com.melvenia.android.channel.qbook;

import com.melvenia.android.base.BaseRecmdFragment;
import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.log.LogChannelFirstEnum;
import com.brinevik.framwork.BaseViewPager;

@LogPage(Channel = LogChannelEnum.QBOOK, FirstPage = LogChannelFirstEnum.HOME)
public class QbookRecmdFragment extends BaseRecmdFragment {

    public QbookRecmdFragment() {
    }

    public QbookRecmdFragment(Boolean isChannelPage, BaseViewPager viewPager) {
        super(isChannelPage, viewPager, 7);
    }

}
