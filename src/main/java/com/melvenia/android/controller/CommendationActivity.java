/*
 * Lists one channel's works under a filter string and opens a chosen work's detail screen.
 * initAfterView reads the query and channel id from the intent and stores the query in the static
 * AppState.filterParams. initPresenter then shows the loading state, clears the list, requests
 * page 1 and saves the filter, and after that applyFilter normalizes the shared string.
 * ListLoadAction and SearchAction both send channel id, filter, page and "12" to CategoryModel and
 * pass results to CommendationPresenter. DetailOpenAction picks the detail activity by channel id.
 */
package com.melvenia.android.controller;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.common.stat.StatReporter;
import com.melvenia.android.base.model.CategoryModel;
import com.melvenia.android.channel.caiyin.detail.CaiYinDetailActivity;
import com.melvenia.android.channel.coloredcomic.detail.ColoredComicDetailActivity;
import com.melvenia.android.channel.theme.detail.ThemeDetailActivity;
import com.melvenia.android.model.bean.CaiYinDetailInfo;
import com.melvenia.android.store.ChannelStore;
import com.melvenia.android.view.CommendationPresenter;
import com.melvenia.common.AppState;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseAsyncTask;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.util.ResourceUtil;

public class CommendationActivity extends BaseActivity implements ActionDispatcher
{
    /**
     * 筛选条件字符串
     */
    private String query;
    /**
     * Stays 0 when the intent lacks the id or the query, and 0 takes the default filter in
     * applyFilter.
     */
    private int channelId;

    private static final int PAGE_SEARCH_CONTENT = 10001;
    private static final int PAGE_LOAD_CONTENT = 20002;
    private static final int OPUS_OPEN = 20004;

    @Override
    protected String getPageName()
    {
        return null;
    }

    @Override
    protected void initAfterView(Bundle savedInstanceState)
    {
        super.initAfterView(savedInstanceState);

        Intent intent = getIntent();
        if(intent != null )
        {
            query = intent.getStringExtra("query");
            String id = intent.getStringExtra("channelId");
            // Both values must be present for either to be used; otherwise AppState.filterParams
            // keeps its earlier value. Integer.valueOf throws NumberFormatException for a
            // non-numeric id.
            if(ResourceUtil.isNotEmpty(id) && query != null)
            {
                channelId = Integer.valueOf(id);
                AppState.filterParams = query;
            }
        }

        initPresenter();
    }

    @Override
    protected void initListeners() 
    {
        registerAction(OperatorLogActionFactory.createAction(new ListLoadAction(PAGE_LOAD_CONTENT),getClass()));
        registerAction(new DetailOpenAction(OPUS_OPEN));
        registerAction(OperatorLogActionFactory.createAction(new SearchAction(PAGE_SEARCH_CONTENT),getClass()));
        super.initListeners();
    }

    @Override
    protected BasePresenter createPresenter() 
    {
        return new CommendationPresenter(getHostContext(),this,channelId);
    }

    @Override
    protected ActionHandler createRequestHandler()
    {
        return new CategoryModel(this,channelId);
    }

    /**
     * 初始化视图并加载第一页
     */
    private void initPresenter(){

        CommendationPresenter p =null;
        if((p = (CommendationPresenter) presenter)!=null){
            p.showState(1);
            p.resetList();
            // The parameters are channel id, filter, page "1" and "12". SearchAction uses the same
            // order, with its tag in the page slot.
            dispatchAction(PAGE_LOAD_CONTENT,new String[]{String.valueOf(channelId),AppState.filterParams,"1","12"});
            ChannelStore.getInstance().saveFilter(getHostContext(), channelId, AppState.filterParams);
        }
        // Runs after the request and the save, so those two use the string as read from the
        // intent, while later searches read the normalized form.
        applyFilter(AppState.filterParams, channelId);
    }

    public static void applyFilter(String params,int channelId){
        String baseParams = null;
        // Channels 2 and 4 share a default, 5, 6, 7 and 13 each have their own, and any other id,
        // 0 included, gets "area=&status=&theme=".
        switch (channelId) {
            case 2:
            case 4:
                baseParams = "area=&status=&theme=&price=";
                break;
            case 5:
                baseParams = "age=&theme=";
                break;
            case 6:
                baseParams = "series_id=&theme=&price=";
                break;
            case 7:
                baseParams = "area=&status=&theme=";
                break;
            case 13:
                baseParams = "theme_id=-1&figure_id=-1";
                break;
            default:
                baseParams = "area=&status=&theme=";
                break;
        }

        // A null, empty or lone "&" filter falls back to the channel default; e.g. channel 5 with
        // null gives "age=&theme=".
        if(params==null||"".equals(params)) params = baseParams;
        if("&".equals(params)) params=baseParams;

        // Each pass replaces non-overlapping pairs, so two passes shrink up to four ampersands in
        // a row to one, e.g. "a&&&&b" to "a&&b" to "a&b".
        params = params.replaceAll("&&", "&");
        params = params.replaceAll("&&", "&");
        // Only one end is trimmed per call, and a leading '&' takes precedence, e.g.
        // "&area=&theme=&" becomes "area=&theme=&".
        if(params.startsWith("&"))
            params = params.substring(1);
        else if(params.endsWith("&"))
            params = params.substring(0, params.length()-1);
        // The normalized string goes back to shared state, and the channel's filter change is
        // reported for statistics.
        AppState.filterParams = params;
        StatReporter.onFilterChanged(channelId);
    }


    private class ListLoadAction extends ActionBase<Object,Object> {

        public ListLoadAction(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object args) {
            // The argument must be a String array already in request order, as initPresenter
            // builds it.
            String[] params = (String[])args;
            requestHandler.request(getActionId(), params);

        }

        @Override
        public void actionBack(ActionResult<Object> result) {
            presenter.onActionResult(getActionId(), result);
        }
    }


    private class SearchAction extends ActionBase<Object,Object> {
        public SearchAction(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object args) {
            // A null tag sends nothing. Otherwise the tag fills the third slot and the current
            // shared filter the second.
            if(args!=null)
            {
                String queryParams = AppState.filterParams;
                String tag = (String)args;
                String[] params = { String.valueOf(channelId),queryParams,tag,"12"};
                requestHandler.request(getActionId(), params);

            }
        }

        @Override
        public void actionBack(ActionResult<Object> result) {
            presenter.onActionResult(getActionId(), result);
        }
    }

    /**
     * 作品打开动作
     */
    private class DetailOpenAction extends  BaseAsyncTask<Object, Object> {
        public DetailOpenAction(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object args) {
            if(args!=null){

                Intent intent = new Intent();
                // Channel 9 expects a CaiYinDetailInfo and returns after starting its screen.
                // Every other channel expects a String array of channel id, opus id and opus name,
                // and for channel 13 a URL at index 3.
                if(channelId == 9)
                {
                    CaiYinDetailInfo item = (CaiYinDetailInfo)args;
                    if(item!=null)
                    {
                        Bundle bundle = new Bundle();
                        intent.setClass(getHostContext(), CaiYinDetailActivity.class);
                        bundle.putSerializable("CaiYinDetailInfo", item);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    return;
                }
                else
                {
                    String[] params = (String[]) args;
                    if( channelId == 6)
                    {
                        intent.setClass(getHostContext(), ThemeDetailActivity.class);
                    }else if(channelId == 13){
                        // Channel 13 gets a new intent aimed at the colored comic detail screen,
                        // which carries the URL extra along with the bundle added below.
                        intent = new Intent(getHostContext(), ColoredComicDetailActivity.class);
                        intent.putExtra("opusUrl", params[3]);
                    }
                    else
                    {
                        intent.setClass(getHostContext(), OpusDetailActivity.class);
                    }
                    Bundle bundle = new Bundle();
                    // Channels 6, 13 and all others get the same bundle, so each detail screen
                    // receives channelId, opusName and opusId from the same array positions.
                    bundle.putString("channelId",String.valueOf(params[0]));
                    bundle.putString("opusName",params[2]);
                    bundle.putString("opusId",params[1]);
                    intent.putExtras(bundle);
                }
                startActivity(intent);
            }
        }
    }
}
