/*
 * Topic home screen, logged under the TOPIC channel's HOME page, built from a TopicHomeView
 * container and a TopicHomeModel menu callback. onInit does not call the superclass and starts the
 * first load by dispatching 10000 with "1", and every resume sends response 3 to the container.
 * Key presses go to the parent activity whenever this one is hosted inside another.
 */
package com.melvenia.android.controller.topic;

import android.os.Bundle;
import android.view.KeyEvent;

import com.melvenia.android.model.bean.cartoon.CartoonSubjectItem;
import com.melvenia.android.model.logic.TopicHomeModel;
import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.android.view.TopicHomeView;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.TabMenuCallback;
import com.brinevik.framwork.TabPageContainer;

@LogPage(Channel = LogChannelEnum.TOPIC, FirstPage = LogChannelFirstEnum.HOME)
public class TopicHomeActivity extends BaseActivity{
	CartoonSubjectItem subjectItem = null;
	
	public TopicHomeActivity() {
	
	}
	
	@Override
	protected final TabMenuCallback createMenuCallback() {
		return new TopicHomeModel(this);
	}
	
	@Override
	protected final void registerRequests() {
		// The list, refresh and more tasks are wrapped for operator logging, with this class given
		// as the page.
		addRequest(OperatorLogActionFactory
				.createAction(new TopicHomeListTask(this), getClass()));
		addRequest(OperatorLogActionFactory
		.createAction(new TopicHomeRefreshTask(this), getClass()));
		addRequest(OperatorLogActionFactory
		.createAction(new TopicHomeMoreTask(this), getClass()));
		// Added without the OperatorLogActionFactory wrapper, unlike the three requests above.
		addRequest(new TopicHomeItemTask(this));
	}
	
	@Override
	protected final TabPageContainer createPageContainer() {
		TopicHomeView rc = new TopicHomeView(this, this);
		return rc;
	}

	@Override
	protected final void onInit(Bundle savedInstanceState) {
		dispatch(10000, "1");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		pageContainer.response(3, null);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When embedded, the parent decides how keys such as back are handled; super only handles
		// them for a standalone activity.
		if(getParent() != null){
			return getParent().onKeyDown(keyCode, event);
		}
		
		return super.onKeyDown(keyCode, event);
	}

}
