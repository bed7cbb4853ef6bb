/*
 * Builds the magic channel as four tabs (home, latest, ranking, category) under a ChannelTabView
 * header. getBaseView creates the tab view and takes its handler, which getFragements then hands
 * to every fragment. Only the home fragment starts selected, and it also receives the view pager.
 */
package com.melvenia.android.controller.magic;

import android.content.Context;
import android.os.Bundle;

import com.melvenia.android.controller.base.BaseChannelActivity;
import com.melvenia.android.model.bean.FirstNodeDto;
import com.melvenia.android.view.ChannelTabView;
import com.melvenia.app.activity.AbsFragementBase;
import com.brinevik.android.R;
import com.brinevik.framwork.BaseView;

import java.util.ArrayList;
import java.util.List;

public class MagicActivity extends BaseChannelActivity{

	@Override
	protected ArrayList<AbsFragementBase> getFragements(Context ctx, List<FirstNodeDto> list, Object arg) {
        ArrayList<AbsFragementBase> scrollViewList = new ArrayList<AbsFragementBase>();
        // Home starts selected, matching the first title in getFirstNodeList.
        scrollViewList.add(new MagicHomeFragment(true, ctx,handler,viewPager));
        scrollViewList.add(new MagicLatestFragment(false, ctx,handler));
        scrollViewList.add(new MagicRankingFragment(false, ctx,handler));
        scrollViewList.add(new MagicCategoryFragment(false, ctx,handler));
        return scrollViewList;
	}

	@Override
	protected ArrayList<FirstNodeDto> getFirstNodeList(Object arg) {
		ArrayList<FirstNodeDto> list = new ArrayList<FirstNodeDto>();
		list.add(new FirstNodeDto(1, "", mContext.getString(R.string.cartoon_home_page)));
		list.add(new FirstNodeDto(2, "", mContext.getString(R.string.cartoon_last)));
		list.add(new FirstNodeDto(3, "", mContext.getString(R.string.cartoon_ranking)));
		list.add(new FirstNodeDto(4, "", mContext.getString(R.string.cartoon_category)));
		return list;
	}
	

	@Override
	protected BaseView getBaseView() {
		ArrayList<FirstNodeDto> list = getFirstNodeList(null);
		flipperView  = new ChannelTabView(mContext,getSupportFragmentManager(),list,false);
		// getFragements passes this handler to each fragment, so it has to be set here before the
		// fragments are built.
		handler = flipperView.getHandler();
		return flipperView.buildView(this);
	}
	
	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		super.onBaseCreate(savedInstanceState);
		String channelName = getString(R.string.txt_main_bottom_tab_magic);
		// Skips the title when flipperView has not been created yet.
		if (flipperView != null) {
			flipperView.setTitleName(channelName);
		}
	}

}
