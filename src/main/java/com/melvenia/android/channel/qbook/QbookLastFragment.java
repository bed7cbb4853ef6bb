/*
 * Newest-items tab of the QBOOK channel: the flag constructor forwards the page flag and
 * ChannelType.QBOOK as an int to BaseLastFragment, and the empty constructor calls the base
 * no-argument constructor explicitly.
 */
package com.melvenia.android.channel.qbook;

import com.melvenia.android.base.BaseLastFragment;
import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.common.ChannelType;

@LogPage(Channel = LogChannelEnum.QBOOK, FirstPage = LogChannelFirstEnum.NEW)
public class QbookLastFragment extends BaseLastFragment {

    public QbookLastFragment() {
        super();
    }

    public QbookLastFragment(Boolean isChannelPage) {
        super(isChannelPage, ChannelType.QBOOK.toInt());
    }
}
