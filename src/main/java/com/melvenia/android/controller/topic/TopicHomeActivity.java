package com.melvenia.android.controller.topic;

import android.os.Bundle;
import android.view.KeyEvent;

import com.melvenia.android.model.bean.cartoon.CartoonSubjectItem;
import com.melvenia.android.model.logic.TopicHomeModel;
import com.melvenia.android.stat.page.ChannelInfo2;
import com.melvenia.android.stat.page.ChannelKind;
import com.melvenia.android.stat.page.ClassBoundRequest;
import com.melvenia.android.stat.page.PageType;
import com.melvenia.android.view.TopicHomeView;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.TabMenuCallback;
import com.brinevik.framwork.TabPageContainer;

@ChannelInfo2(channel = ChannelKind.TOPIC, page = PageType.HOME)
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
		TopicHomeListTask task1 = new TopicHomeListTask(this);
		addRequest(new ClassBoundRequest(getClass())
				.bind(task1));
		TopicHomeRefreshTask task2 = new TopicHomeRefreshTask(this);
		addRequest(new ClassBoundRequest(getClass())
		.bind(task2));
		TopicHomeMoreTask task3 = new TopicHomeMoreTask(this);
		addRequest(new ClassBoundRequest(getClass())
		.bind(task3));
		TopicHomeItemTask task4 = new TopicHomeItemTask(this);
		// Added without a ClassBoundRequest wrapper, unlike the three requests above.
		addRequest(task4);
	}
	
	@Override
	protected final TabPageContainer createPageContainer() {
		TopicHomeView rc = new TopicHomeView(this, this);
		return rc;
	}

	@Override
	protected final void onInit(Bundle savedInstanceState) {
		// Requests page "1" when the activity starts.
		dispatch(10000, "1");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, the first one included.
		pageContainer.response(3, null);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When this activity is hosted inside a parent activity, key events go to the parent, so
		// back navigation is handled there.
		if(getParent() != null){
			return getParent().onKeyDown(keyCode, event);
		}
		
		return super.onKeyDown(keyCode, event);
	}

}
