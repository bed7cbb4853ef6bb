/*
 * Comic channel with four tabs that pair by position with titled nodes. The wiring matches the
 * animation channel.
 */
package com.melvenia.android.controller.cartoon;

import android.content.Context;

import com.melvenia.common.ChannelType;
import com.melvenia.android.controller.base.BaseChannelActivity;
import com.melvenia.android.model.bean.FirstNodeDto;
import com.melvenia.app.activity.AbsFragementBase;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.log.LogPage;
import com.brinevik.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 漫画频道
 * 
 * 
 */
@LogPage(Channel = LogChannelEnum.CARTOON)
public class CartoonActivity extends BaseChannelActivity {

    /**
     * Only the first fragment gets true. The third also gets the comic channel id. The handler
     * comes from the base flipper view.
     */
    @Override
    protected ArrayList<AbsFragementBase> getFragements(Context context, List<FirstNodeDto> firstNodes, Object bundle) {
        ArrayList<AbsFragementBase> mCurrentActivitys = new ArrayList<AbsFragementBase>();
        mCurrentActivitys.add(new CartoonTabFragment1(true, context, handler));
        mCurrentActivitys.add(new CartoonTabFragment2(false, context, handler));
        mCurrentActivitys.add(new CartoonTabFragment3(false, context, handler, ChannelType.CARTOON.getId()));
        mCurrentActivitys.add(new CartoonTabFragment4(false, context, handler));
        return mCurrentActivitys;
    }

    /**
     * Four nodes, ids 1 to 4, using the same title strings as the animation channel. Their order
     * must match the fragment list.
     */
    @Override
    protected ArrayList<FirstNodeDto> getFirstNodeList(Object bundle) {
        ArrayList<FirstNodeDto> firstNodeList = new ArrayList<FirstNodeDto>();
        firstNodeList.add(new FirstNodeDto(1, "", mContext.getString(R.string.cartoon_home_page)));
        firstNodeList.add(new FirstNodeDto(2, "", mContext.getString(R.string.cartoon_last)));
        firstNodeList.add(new FirstNodeDto(3, "", mContext.getString(R.string.cartoon_ranking)));
        firstNodeList.add(new FirstNodeDto(4, "", mContext.getString(R.string.cartoon_category)));
        return firstNodeList;
    }

}
