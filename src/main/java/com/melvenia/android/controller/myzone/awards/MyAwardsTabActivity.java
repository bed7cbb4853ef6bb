/*
 * Host activity for the award tabs, opened with start(Context). Each resume dispatches action
 * 400000 through a ParamsAction. A single MyAwardsTabView acts as both the tab presenter from
 * initPresenter and the BasePresenter from createPresenter. On destroy, it stops the banner
 * auto-scroll and releases the view. The back key sets result 101 and finishes the activity with a
 * slide-out animation.
 */
package com.melvenia.android.controller.myzone.awards;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.melvenia.android.model.handler.MyAwardsTabHandler;
import com.melvenia.android.view.MyAwardsTabView;
import com.melvenia.common.util.ActivityUtil;
import com.brinevik.android.R;
import com.brinevik.framwork.BaseFragmentActivity;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.BaseTabFragmentActivity;
import com.brinevik.framwork.ActionHandler;

public class MyAwardsTabActivity extends BaseTabFragmentActivity
{	
	/**
	 * 大区域视图
	 */
	private MyAwardsTabView tabView = null;

	public static void start(Context context)
	{
		Intent intent = new Intent(context, MyAwardsTabActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void finish()
	{
		super.finish();
		ActivityUtil.cleanUp(this);
		// The exit animation is replaced after finish; enter animation 0 means the activity
		// underneath returns without an animation.
		overridePendingTransition(0, R.anim.slide_out_left_to_right);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		dispatchAction(400000,null);
	}

	@Override
	protected String getPageName()
	{
		return "MyAwardsTabActivity";
	}

	@Override
	protected com.brinevik.framwork.BaseTabFragmentActivity.BaseTabFragmentView initPresenter()
	{
		tabView = new MyAwardsTabView(this, this);
		return tabView;
	}

	@Override
	protected BasePresenter createPresenter()
	{
		// Building the presenter through initPresenter keeps the tabView field pointing at the
		// view that onDestroy releases.
		return initPresenter();
	}
	
	@Override
	protected ActionHandler createRequestHandler()
	{
		return new MyAwardsTabHandler(this);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(tabView != null)
		{
			// Any exception from stopping the banner is caught and printed, so release() still
			// runs.
			try
			{
				if(tabView.bannerContainer != null)
					tabView.bannerContainer.stopAutoScroll();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			//清除痕迹
			tabView.release();
			// Clearing the field makes a second onDestroy skip the release block.
			tabView = null;
		}
	}
	
	@Override
	protected void initListeners()
	{
		super.initListeners();
		registerAction(new BaseFragmentActivity.ParamsAction(400000));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back press event is handled here, with repeat count 0, so a held key does
		// not call finish repeatedly.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			this.setResult(101);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
