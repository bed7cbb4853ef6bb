/*
 * Runs a screen driven by numbered actions: start gates entry behind the login action,
 * initAfterView dispatches action 800015 once the view exists, and the registered callbacks either
 * close the screen (510000) or open a detail page for a chosen work (20004). RedZoneView is the
 * presenter and RedZoneRequestHandler the request handler.
 */
package com.melvenia.android.controller.active;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.android.channel.coloredcomic.detail.ColoredComicDetailActivity;
import com.melvenia.android.channel.theme.detail.ThemeDetailActivity;
import com.melvenia.android.controller.OpusDetailActivity;
import com.melvenia.android.model.util.NumberUtil;
import com.melvenia.android.model.request.RedZoneRequestHandler;
import com.melvenia.android.view.RedZoneView;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseAsyncTask;
import com.brinevik.framwork.BasePresenter;

public class RedZoneActivity extends BaseActivity {

    /**
     * The activity is started only from the login action's callback, not directly.
     */
    public static void start(final Context context) {
        LoginActionProxyFactory.createLoginAction(context, null, new ActionBase<Object, Object>(0) {
            @Override
            public void action(Object objects) {
                Intent intent = new Intent(context, RedZoneActivity.class);
                context.startActivity(intent);
            }
            @Override
            public void actionBack(ActionResult<Object> result) {}
        }).action(ActionParam.build(null, true));
    }
    

	@Override
	protected String getPageName() {
		return "RedZoneActivity";
	}

	@Override
	protected void initAfterView(Bundle savedInstanceState) {
		super.initAfterView(savedInstanceState);
		// Fires the first request once the view is set up; 800015 is registered below as a
		// ParamsAction.
		dispatchAction(800015, null);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		registerAction(new FinishCallback(510000));
		registerAction(new ParamsAction(800015));
		registerAction(new ParamsAction(10005));
		registerAction(new ParamsAction(800016));
		registerAction(new OpusOpenCallback(20004));
	}

	@Override
	protected BasePresenter createPresenter() {
		return new RedZoneView(this, this);
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new RedZoneRequestHandler(this, this);
	}

	private class FinishCallback extends ActionBase<Object, Object> {

		public FinishCallback(int actionId) {
			super(actionId);
		}

		public void finishOnResult(String[] results) {
			finish();
		}

		@Override
		public void action(Object params) {

			// params must be null or a String[], or the cast throws; the array itself is ignored
			// and the screen closes.
			finishOnResult((String[]) params);
		}

		@Override
		public void actionBack(ActionResult<Object> result) {

		}
	}

	/**
	 * 打开作品回调类
	 * 
	 */
	private class OpusOpenCallback extends BaseAsyncTask<Object, Object> {
		public OpusOpenCallback(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object params) {
			if (params != null) {
				Intent intent = new Intent();	
				// Expected layout: [0] channel id, [1] opus id, [2] opus name, [3] opus url, read
				// only for channel 13.
				String[] openOpusInfo = (String[]) params;
				int channelId = NumberUtil.parseChannelId(openOpusInfo[0]);
				// Channel 6 opens ThemeDetailActivity, 13 opens ColoredComicDetailActivity with
				// the url extra, and others open OpusDetailActivity; for example, {"13", "7",
				// name, url} takes the second route.
				if (channelId == 6) {
					intent.setClass(getHostContext(), ThemeDetailActivity.class);
				} else if (channelId == 13) {
					intent = new Intent(getHostContext(), ColoredComicDetailActivity.class);
					intent.putExtra("opusUrl", openOpusInfo[3]);
				} else {
					intent.setClass(getHostContext(), OpusDetailActivity.class);
				}
				Bundle bundle = new Bundle();
				// The extras use the raw id string, not the parsed number, and are added to
				// whichever intent was chosen.
				bundle.putString("channelId", String.valueOf(openOpusInfo[0]));
				bundle.putString("opusName", openOpusInfo[2]);
				bundle.putString("opusId", openOpusInfo[1]);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}

	}

}
