/*
 * Shows the detail screen of one theme work, with an introduction tab and a comment tab.
 * getBaseView reads channelId and opusId from the launching Intent, builds a ThemeDetailView and
 * keeps its handler. onBaseCreate then registers this activity's context with the application and
 * requests the detail action for both ids, and onDestroy clears that context. setUpViewAction
 * registers a log action, a view action and every ThemeDetailAction constant, parsing channelId as
 * an int on the way.
 */
package com.melvenia.android.controller.theme;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.melvenia.android.controller.ThemeCommentFragment;
import com.melvenia.android.model.bean.FirstNodeDto;
import com.melvenia.android.model.bean.theme.ThemeDetailInfo;
import com.melvenia.android.model.logic.ThemeDetailLogic;
import com.melvenia.android.view.ThemeDetailView;
import com.melvenia.app.CmdmApplication;
import com.melvenia.app.activity.AbsFlipperViewBaseActivity;
import com.melvenia.app.activity.AbsFragementBase;
import com.melvenia.log.LogChannelSecondEnum;
import com.melvenia.log.LogPage;
import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.log.ViewActionParam;
import com.brinevik.android.R;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.LogicBase;

import java.util.ArrayList;
import java.util.List;

@LogPage(SecondPage = LogChannelSecondEnum.DETAILPAGE)
public class ThemeDetailFragmentActivity extends AbsFlipperViewBaseActivity {
	protected ArrayList<AbsFragementBase> fragments;
	protected ArrayList<FirstNodeDto> firstNodeList;
	protected Handler handler;

	/**
	 * Static, so one value is shared by all instances of this activity.
	 */
	static AbsFragementBase currentFragment = null;
	private Intent intent;

	protected String channelId;
	protected String opusId;

	public ThemeDetailInfo themeDetailInfo;

	CmdmApplication application;

	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		super.onBaseCreate(savedInstanceState);
		application = CmdmApplication.getInstance();
		// onDestroy sets this back to null.
		application.setCurrentActivityContext(mContext);
		// Requests the detail data for the ids read from the Intent in getBaseView.
		this.viewAction(ThemeDetailLogic.ACTION_DETAIL,
				ViewActionParam.getInstance(new String[]{channelId, opusId}, true));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (application != null) {
			application.setCurrentActivityContext(null);
		}
	}

	@Override
	protected LogicBase getLogicBase() {
		return new ThemeDetailLogic(this);
	}

	@Override
	protected void setUpViewAction() {
		super.setUpViewAction();
		// Integer.parseInt throws NumberFormatException if channelId is null or not numeric.
		register(OperatorLogActionFactory.createAction(
				new ThemeDetailLogAction(this, opusId), this.getClass(),
				Integer.parseInt(channelId)));
		register(new ThemeDetailViewAction(this));
		for (ThemeDetailAction action : ThemeDetailAction.values()) {
			register(action);
		}

	}

	@Override
	protected ArrayList<AbsFragementBase> getFragements(Context context,
			List<FirstNodeDto> firstNodeList, Object data) {

		ArrayList<AbsFragementBase> fragments = new ArrayList<AbsFragementBase>();

		// The intro tab comes first and is the only one passed true, matching the title order in
		// getFirstNodeList.
		fragments.add(new ThemeIntroFragment(true, context, channelId, opusId, this));
		fragments.add(new ThemeCommentFragment(false, context, channelId, opusId, this));

		return fragments;
	}

	@Override
	protected ArrayList<FirstNodeDto> getFirstNodeList(Object data) {

		ArrayList<FirstNodeDto> firstNodeList = new ArrayList<FirstNodeDto>();

		// These entries pass "0" and "1" as the second argument, whereas the channel screens pass
		// empty strings.
		firstNodeList.add(new FirstNodeDto(1048577,
				"0", mContext.getString(R.string.txt_detail_introduction)));

		firstNodeList
				.add(new FirstNodeDto(1048578,
						"1", mContext.getString(R.string.txt_detail_comment)));
		return firstNodeList;
	}

	@Override
	protected BaseView getBaseView() {
		intent = getIntent();
		channelId = intent.getStringExtra("channelId");
		opusId = intent.getStringExtra("opusId");

		String log = "get params " + "channelId:" + channelId + " " + "opusId:"
				+ opusId;
		firstNodeList = getFirstNodeList(null);
		// The view also receives the Intent itself, not only the parsed ids.
		ThemeDetailView flipperView = new ThemeDetailView(mContext,
				getSupportFragmentManager(), firstNodeList, this, intent);
		handler = flipperView.getHandler();
		return flipperView.setCallBack(this);
	}

}
