/*
 * Ranking tab of the QBOOK channel: the flag constructor forwards the page flag and
 * ChannelType.QBOOK as an int to BaseRankFragment, while the empty constructor uses the base
 * defaults.
 */
package com.melvenia.android.channel.qbook;

import com.melvenia.android.base.BaseRankFragment;
import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.common.ChannelType;

@LogPage(Channel = LogChannelEnum.QBOOK, FirstPage = LogChannelFirstEnum.RANK)
public class QbookRankFragment extends BaseRankFragment {

    public QbookRankFragment() {}

    public QbookRankFragment(Boolean isChannelPage) {
        super(isChannelPage,ChannelType.QBOOK.toInt());
    }

}
