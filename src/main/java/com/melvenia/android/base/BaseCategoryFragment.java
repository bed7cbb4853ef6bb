/*
 * Shows one content category as a paged list: the category id and the shared
 * AppState.queryCondition become request parameters, a CategoryModel serves them, and results go
 * back to a ChannelPresenter. ListAction and SearchAction pass parameter arrays to the request
 * handler and return results to the presenter. DetailAction opens a detail screen chosen by
 * category id. applyFilter normalizes the global filter string that every request reads.
 */
package com.melvenia.android.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import com.melvenia.android.base.model.CategoryModel;
import com.melvenia.android.base.presenter.ChannelPresenter;
import com.melvenia.android.channel.caiyin.detail.CaiYinDetailActivity;
import com.melvenia.android.channel.coloredcomic.detail.ColoredComicDetailActivity;
import com.melvenia.android.channel.theme.detail.ThemeDetailActivity;
import com.melvenia.android.controller.OpusDetailActivity;
import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.common.stat.StatReporter;
import com.melvenia.android.store.ChannelStore;
import com.melvenia.android.model.bean.CaiYinDetailInfo;
import com.melvenia.common.AppState;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseAsyncTask;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.util.ResourceUtil;

public class BaseCategoryFragment extends BaseFragement {

	/**
	 * Set by the two-argument constructor or the "channelId" argument. It stays 0 when Android
	 * recreates the fragment through the no-argument constructor and no argument supplies it.
	 */
	private int categoryId;
	public BaseCategoryFragment() {
		super();
	}

	@SuppressLint("ValidFragment")
	public BaseCategoryFragment(Boolean notSaveState, int categoryId) {
		super(notSaveState);
		this.categoryId = categoryId;
	}
	
	@Override
	protected void initAfterView(Bundle savedInstanceState) {
		super.initAfterView(savedInstanceState);

		Bundle bundle = this.getArguments();
		if (bundle != null) {
			String cIdStr = bundle.getString("channelId");
			String qStr = bundle.getString("query");
			// Both a numeric channel id and a non-null query are needed; otherwise the
			// constructor's id and the existing global condition stay. The presenter was built
			// with the old id, so it is told the new one.
			if(ResourceUtil.isNumeric(cIdStr)){
				if(qStr != null){
					categoryId = Integer.valueOf(cIdStr);
					((ChannelPresenter) presenter).setChannelId(categoryId);
					AppState.queryCondition = qStr;
				}
			}
		}
		loadData();
	}
	@Override
	protected void initViews() {
		registerAction(OperatorLogActionFactory.createAction(new ListAction(ChannelPresenter.ACTION_CATEGORY_LIST),getClass()));
		registerAction(new DetailAction(ChannelPresenter.ACTION_CATEGORY_DETAIL));
		registerAction(OperatorLogActionFactory.createAction(new SearchAction(ChannelPresenter.ACTION_SEARCH),getClass()));
		super.initViews();
	}
	public void refresh(){
		loadData();
	}

	@Override
	protected BasePresenter createPresenter() {
		return new ChannelPresenter(this.getHostContext(),this,this,categoryId);
	}
	@Override
	protected ActionHandler createRequestHandler() {
		return new CategoryModel(this,categoryId);
	}
	/**
	 * Restarts from page 1, clearing old items before the new first page arrives. With no
	 * presenter nothing is requested, but the filter is still normalized.
	 */
	private void loadData(){
		if(presenter!=null){
			presenter.setPageIndex(1);
			((ChannelPresenter) presenter).clearData();
			// The condition is sent as it stands; applyFilter runs afterwards, so only later
			// requests and searches see its normalized form.
			dispatchAction(ChannelPresenter.ACTION_CATEGORY_LIST, new String[] { String.valueOf(categoryId), AppState.queryCondition, "1", "12" });
			ChannelStore.getInstance().reportCategory(getHostContext(), categoryId, AppState.queryCondition);
		}
		applyFilter(AppState.queryCondition,categoryId);
	}
	
	/**
	 * Uses a per-channel default when the condition is null, empty or a lone ampersand, collapses
	 * repeated ampersands, trims one edge ampersand, then stores the result globally. Example:
	 * channel 5 with "" gives "age=&theme="; channel 3 with "&&area=1" gives "&area=1", then
	 * "area=1".
	 */
	public static void applyFilter(String filterCondition, int channelId) {
        String altCondition = "area=&status=&theme=";
		
		switch(channelId) {
			case 2:
			case 4: {
				altCondition = "area=&status=&theme=&price=";
                break;
			}
			case 5: {
				altCondition = "age=&theme=";
                break;
			}
			case 6: {
				altCondition = "series_id=&theme=&price=";
                break;
			}
			case 7: {
				altCondition = "area=&status=&theme=";
                break;
			}
			case 13: {
				altCondition = "theme_id=-1&figure_id=-1";
                break;
			}
		}
		
		boolean isConditionEmpty = (filterCondition == null) || ("".equals(filterCondition));
		if(isConditionEmpty) {
			filterCondition = altCondition;
		} else if("&".equals(filterCondition)) {
			filterCondition = altCondition;
		}
		// Two passes, because one pass turns "&&&&" into "&&" and the second brings it to "&".
		String applyCondition = filterCondition.replaceAll("&&", "&").replaceAll("&&", "&");
        // Only one end is trimmed: a leading ampersand wins, and a trailing one goes only when
        // there is no leading one.
        if(applyCondition.startsWith("&")) {
            applyCondition = applyCondition.substring(1);
        } else if(applyCondition.endsWith("&")) {
            applyCondition = applyCondition.substring(0, applyCondition.length()-1);
        }
        AppState.queryCondition = applyCondition;
        StatReporter.onFilterChanged(channelId);
	}
	
	
	/**
	 * Null data sends nothing; otherwise the parameters are category id, global condition, query
	 * text and the same "12" list requests end with.
	 */
	private class SearchAction extends ActionBase<Object, Object> {
		public SearchAction(int actionId) {
			super(actionId);
		}
		@Override
		public void actionBack(ActionResult<Object> result) {
			presenter.onActionResult(getActionId(), result);
		}
		@Override
		public void action(Object data) {
			if (data != null) {
				String condition = AppState.queryCondition;
				String querystr = (String) data;
				String rePage = "12";
				String[] params = { String.valueOf(categoryId), condition, querystr, rePage };
				requestHandler.request(getActionId(),params);
			}
		}
	}


	private class ListAction extends ActionBase<Object, Object> {
		public ListAction(int actionId) {
			super(actionId);
		}
		@Override
		public void actionBack(ActionResult<Object> result) {
			presenter.onActionResult(getActionId(), result);
		}
		@Override
		public void action(Object data) {
			requestHandler.request(getActionId(), (String[]) data);
		}
	}

	/**
	 * For category 9 the data is a CaiYinDetailInfo passed whole as a Serializable extra.
	 * Otherwise it is a String[] with channel id, opus id and opus name at indexes 0 to 2.
	 */
	private class DetailAction extends BaseAsyncTask<Object, Object> {
		public DetailAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object data) {
			if (data != null) {
				Intent intent = new Intent();
				if (categoryId == 9) {
					CaiYinDetailInfo cyDetailInfo = (CaiYinDetailInfo) data;
					if (cyDetailInfo != null) {
						Bundle extras = new Bundle();
						intent.setClass(getHostContext(),CaiYinDetailActivity.class);
						extras.putSerializable("CaiYinDetailInfo",cyDetailInfo);
						intent.putExtras(extras);
						startActivity(intent);
					}
				} else {
					String[] para = (String[]) data;
					if (categoryId == 6) {
						intent.setClass(getHostContext(),ThemeDetailActivity.class);
					} else if (categoryId == 13) {
						// This replaces the intent and also reads index 3, so category 13 arrays
						// need at least four entries.
						intent = new Intent(getHostContext(),ColoredComicDetailActivity.class);//打开彩漫详情
						intent.putExtra("opusUrl", para[3]);
					} else {
						intent.setClass(getHostContext(),OpusDetailActivity.class);
					}

					Bundle extras = new Bundle();
					extras.putString("channelId", String.valueOf(para[0]));
					extras.putString("opusName", para[2]);
					extras.putString("opusId", para[1]);
					intent.putExtras(extras);
					startActivity(intent);
				}
			}
		}
	}
}
