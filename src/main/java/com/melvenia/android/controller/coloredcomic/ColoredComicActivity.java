/*
 * Colored-comic channel. It uses a ColoredComicFlipperView instead of the base view, gives its
 * first tab the view pager, and sets a title from a string resource after base creation.
 */
package com.melvenia.android.controller.coloredcomic;

import android.content.Context;
import android.os.Bundle;

import com.melvenia.android.controller.base.BaseChannelActivity;
import com.melvenia.android.model.bean.FirstNodeDto;
import com.melvenia.android.view.ColoredComicFlipperView;
import com.melvenia.app.activity.AbsFragementBase;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.log.LogPage;
import com.brinevik.android.R;
import com.brinevik.framwork.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 彩绘漫画频道
 * 
 * 
 */
@LogPage(Channel = LogChannelEnum.COLORED_COMIC)
public class ColoredComicActivity extends BaseChannelActivity {

    /**
     * Only the first tab receives viewPager. The base onBaseCreate sets it, so it is null if
     * flipperView was absent then.
     */
    @Override
    protected ArrayList<AbsFragementBase> getFragements(Context context, List<FirstNodeDto> firstNodes, Object bundle) {
        ArrayList<AbsFragementBase> mCurrentActivitys = new ArrayList<AbsFragementBase>();
        mCurrentActivitys.add(new ColoredComicTabFragment1(true, context, handler, viewPager));
        mCurrentActivitys.add(new ColoredComicTabFragment2(false, context, handler));
        mCurrentActivitys.add(new ColoredComicTabFragment3(false, context, handler));
        mCurrentActivitys.add(new ColoredComicTabFragment4(false, context, handler));
        return mCurrentActivitys;
    }

    /**
     * Ids 1 to 4 pair by position with the fragments above.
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

    /**
     * The handler is read before attach, unlike the base order. The view gets false, but the
     * inherited keyToParent field keeps true, so onKeyDown forwarding is governed separately.
     */
    @Override
    protected BaseView getBaseView() {
        ArrayList<FirstNodeDto> firstNodeList = getFirstNodeList(null);
        flipperView = new ColoredComicFlipperView(mContext, getSupportFragmentManager(), firstNodeList, false);
        handler = flipperView.getHandler();
        return flipperView.attach(this);
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        // Runs after super.onBaseCreate, so the base setup and INIT_ACTION have already happened.
        String titleName = getString(R.string.txt_main_bottom_tab_coloredcomic);
        if (null != flipperView) {
            flipperView.setTitleName(titleName);
        }
    }

}
