/*
 * Hosts one channel's content page as a fragment. It reads the channel id from its arguments,
 * wires an ExclusivePresenter and an UpdateDataHandler, and registers the actions the page
 * dispatches. CartoonIndexAction sends the channel id and page id and, on success, stores the
 * first list entry's nodeId in firstNodeId. CartoonItemTask later sends that node id with a page
 * id and page size, so item requests depend on an earlier index load. Both pass their results to
 * the presenter. DetailJumpAction turns a tapped item into an activity launch, and visibility
 * changes reach the presenter as onPageShown or onPageHidden.
 */
package com.melvenia.android.base;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.base.handler.UpdateDataHandler;
import com.melvenia.android.base.presenter.ExclusivePresenter;
import com.melvenia.android.channel.caiyin.detail.CaiYinDetailActivity;
import com.melvenia.android.channel.coloredcomic.detail.ColoredComicDetailActivity;
import com.melvenia.android.channel.theme.detail.ThemeDetailActivity;
import com.melvenia.android.controller.OpusDetailActivity;
import com.melvenia.log.LogMoveAction;
import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.log.LogMoveActionEnum;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.android.store.ChannelStore;
import com.melvenia.android.model.stat.ChannelTracker;
import com.melvenia.android.model.bean.CaiYinDetailInfo;
import com.melvenia.android.model.bean.cartoon.CartoonIndex;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.common.ChannelType;
import com.melvenia.common.session.UserSession;
import com.melvenia.common.enums.LoginState;
import com.brinevik.android.R;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseAsyncTask;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.BaseViewPager;
import com.brinevik.framwork.util.Logger;
import com.brinevik.framwork.util.ResourceUtil;

public class BaseUpdateFragment extends BaseFragement {
    /**
     * Parsed from the "channelId" string argument and stays 0 when that argument is absent or
     * empty; read when creating the presenter, building request parameters and choosing the
     * detail-jump branch.
     */
    private int channelId;
    private boolean needsLoad = true;
    /**
     * Starts empty and is overwritten with the nodeId of the first entry of each successful,
     * non-empty index result; buildRequestParams sends it as the second parameter.
     */
    public String firstNodeId = "";
    private BaseViewPager viewPager;

    @Override
    protected void initAfterView(Bundle savedInstanceState) {
        super.initAfterView(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            String strChannelId = bundle.getString("channelId");
            if (ResourceUtil.isNotEmpty(strChannelId)){
                // The id arrives as a String, so a non-numeric value makes Integer.valueOf throw
                // NumberFormatException.
                this.channelId = Integer.valueOf(strChannelId);
                // Once the id is known, selecting the fragment starts the first index load for
                // this channel.
                this.onFragmentSelected();
            }
        }
        if(9 == this.channelId || UserSession.getLoginState()== LoginState.Login){
            needsLoad = false;
        }

    }
    
    @Override
    public void onDestroyView() {
    	if(this.presenter!=null){
    		((ExclusivePresenter)this.presenter).onPageHidden();
        }
    	super.onDestroyView();
    }

    @Override
    protected BasePresenter createPresenter() {
        // Captures channelId and viewPager as they are at creation; onFragmentSelected pushes the
        // channel id again through setChannelId before loading.
        return new ExclusivePresenter(this.getHostContext(), this, this.channelId, this.viewPager);
    }

    @Override
    protected ActionHandler createRequestHandler() {
        return new UpdateDataHandler(this.getHostContext(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(this.presenter!=null){
           // On every resume, action 10005 is dispatched with the channel id as its only string
           // parameter; initViews registers it as a plain ParamsAction.
           this.dispatchAction(10005, new String[]{String.valueOf(this.channelId)});
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The index and recommend actions are registered through
        // OperatorLogActionFactory.createAction with this fragment's class, while the detail jumps
        // are registered directly.
        this.registerAction(OperatorLogActionFactory.createAction(new CartoonIndexAction(ExclusivePresenter.ACTION_INDEX), this.getClass()));


        // The same jump handler is registered under two ids, 10035 and the gvCustomScrollRecom
        // view id, so both sources open details the same way.
        this.registerAction(new DetailJumpAction(10035));
        this.registerAction(new DetailJumpAction(R.id.gvCustomScrollRecom));

        this.registerAction(OperatorLogActionFactory.createAction(new CartoonItemTask(ExclusivePresenter.ACTION_RECOMMEND), this.getClass()));
        this.registerAction(new BaseFragement.ParamsAction(10005));
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        Logger.debug("!!!", "..onFragmentSelected.." + this.channelId);
        // Loads only when the presenter is idle and its load state is not 1; setting state 1
        // before dispatching makes repeat selections skip the reload. Page id "0" is sent for the
        // first index request.
        if(!this.presenter.isLoading()&&this.presenter.getLoadState() != 1){
            ((ExclusivePresenter)this.presenter).setChannelId(this.channelId);
            this.presenter.setLoadState(1);
            this.dispatchAction(ExclusivePresenter.ACTION_INDEX, "0");
        }

    }

    @Override
    public void onFragmentUnSelected() {
    	super.onFragmentUnSelected();
    	if(this.presenter!=null){
    	   ((ExclusivePresenter)this.presenter).onPageHidden();
        }
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each hint change maps visible to onPageShown and not visible to onPageHidden; a missing
        // presenter is ignored.
        if(isVisibleToUser){
        	if(this.presenter!=null){
        		((ExclusivePresenter)this.presenter).onPageShown();
            }
        }else{
        	if(this.presenter!=null){
        		((ExclusivePresenter)this.presenter).onPageHidden();
            }
        }
    }

    /**
     * Handles ACTION_INDEX. action sends [channelId, pageId] after marking the channel current in
     * ChannelStore, and actionBack records firstNodeId before handing the result on.
     */
    private class CartoonIndexAction extends ActionBase<Object, CartoonIndex> {
        public CartoonIndexAction(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object data) {
            // A null page id sends nothing; a non-null one must be a String, or the cast throws
            // ClassCastException.
            if (null != data) {
                String curPageId = (String) data;
                String[] params = BaseUpdateFragment.this.buildChannelParams(curPageId);
                ChannelStore.getInstance().setCurrentChannel(BaseUpdateFragment.this.channelId);
                BaseUpdateFragment.this.requestHandler.sendRequest(this.getActionId(), params);
            }
        }

        @Override
        public void actionBack(ActionResult<CartoonIndex> result) {
            // Only code 0 with a non-empty list updates firstNodeId; for example, a list whose
            // first nodeId is "n1" sets it to "n1". A null or empty list keeps the previous value.
            if (result.code == 0) {
                CartoonIndex cartoonIndex = result.data;
                if (cartoonIndex.list != null
                    && cartoonIndex.list.size() > 0) {
                    BaseUpdateFragment.this.firstNodeId = cartoonIndex.list.get(0).nodeId;
                }
            }
            // Runs for every result, failed ones included, so the presenter sees errors too.
            BaseUpdateFragment.this.presenter.handleResult(
                this.getActionId(),
                result);
        }
    }

    private class DetailJumpAction extends BaseAsyncTask<Object, Object> {
        public DetailJumpAction(int actionId) {
            super(actionId);
        }

        @LogMoveAction(Channel = LogChannelEnum.CARTOON, moveAction = LogMoveActionEnum.JUMPTOPAGE)
        @Override
        public void action(Object tag) {
        	//首先判断是否是彩音频道，彩音频道会传回一个另外的数据类型
        	if(BaseUpdateFragment.this.channelId == 9){
        		// With channel 9 the tag is cast to CaiYinDetailInfo and passed as a Serializable
        		// extra under "CaiYinDetailInfo"; a null tag starts nothing.
        		CaiYinDetailInfo caiYinDetailInfo = (CaiYinDetailInfo) tag;
				 if(caiYinDetailInfo != null){
					 Bundle mBundle = new Bundle();
			         Intent intent = new Intent();
			         
    	             intent.setClass(BaseUpdateFragment.this.getHostContext(), CaiYinDetailActivity.class);
    	             mBundle.putSerializable("CaiYinDetailInfo", caiYinDetailInfo);
			         intent.putExtras(mBundle);
			         BaseUpdateFragment.this.getHostContext().startActivity(intent);
				 }
        	}else{
        		// For other channels the tag is a String array read as [channelId, opusId,
        		// opusName, opusUrl, nodeId]; a missing channel or opus id returns before
        		// tracking.
        		String[] params = (String[])tag;
    	        if (params == null || params[0] == null || params[1] == null) return;

    	        ChannelTracker.track(params[0]);
    	        // An intent is built only for the colored-comic channel or when a name is present.
    	        // A channel that buildDetailIntent does not map leaves the intent without a
    	        // component, so nothing is started.
    	        if (params[0].equals(ChannelType.COLOREDCOMIC.toInt() + "") || params[2] != null) {
    	            Intent intent = BaseUpdateFragment.this.buildDetailIntent(params[0], params[1], params[2], params[3], params[4]);
    	            if (intent.getComponent() != null) {
    	                BaseUpdateFragment.this.getHostContext().startActivity(intent);
    	            }
    	        }
        	}
        }
    }

    /**
     * Returns [channel id as decimal string, pageId]; for example, channel 7 with page "0" gives
     * ["7", "0"].
     */
    protected String[] buildChannelParams(String pageId){
        String[] params = new String[2];
        params[0] = "" + channelId;
        params[1] = pageId;
        return params;
    }

    /**
     * Chooses the target by comparing channelId_t with each ChannelType's int value as a string.
     * Cartoon, animation, story and qbook open OpusDetailActivity, theme opens
     * ThemeDetailActivity, and colored comic opens ColoredComicDetailActivity, the only one that
     * also gets opusUrl. Topic and any other value return an intent with no class set.
     */
    protected Intent buildDetailIntent(String channelId_t, String opusId, String opusName, String opusUrl, String nodeId){
        Intent mIntent = new Intent();

        if (channelId_t.equals(ChannelType.CARTOON.toInt() + "")||
            channelId_t.equals(ChannelType.ANIMATION.toInt() + "") ||
            channelId_t.equals(ChannelType.STORY.toInt() + "")) {
            mIntent.setClass(this.getHostContext(), OpusDetailActivity.class);
            mIntent.putExtra("channelId", channelId_t);
            mIntent.putExtra("opusId", opusId);
            mIntent.putExtra("opusName", opusName);
        }
        else if (channelId_t.equals(ChannelType.QBOOK.toInt() + "")) {
            mIntent.setClass(this.getHostContext(), OpusDetailActivity.class);
            mIntent.putExtra("channelId", channelId_t);
            mIntent.putExtra("opusId", opusId);
            mIntent.putExtra("opusName", opusName);
        }
        else if (channelId_t.equals(ChannelType.THEME.toInt() + "")) {
        	mIntent.setClass(this.getHostContext(), ThemeDetailActivity.class);
        	mIntent.putExtra("channelId", channelId_t);
        	mIntent.putExtra("opusId", opusId);
        	mIntent.putExtra("opusName", opusName);
        }
        else if (channelId_t.equals(ChannelType.COLOREDCOMIC.toInt() + "")) {
        	mIntent.setClass(this.getHostContext(), ColoredComicDetailActivity.class);
        	mIntent.putExtra("channelId", channelId_t);
        	mIntent.putExtra("opusId", opusId);
        	mIntent.putExtra("opusName", opusName);
        	mIntent.putExtra("opusUrl", opusUrl);
        }
        else if (channelId_t.equals(ChannelType.TOPIC.toInt() + "")) {
        }
        return mIntent;
    }

    /**
     * Handles ACTION_RECOMMEND. It implements ActionCallback directly and keeps its own action id,
     * sending buildRequestParams and passing every result unchanged to the presenter.
     */
    private class CartoonItemTask implements ActionCallback<Object, BaseListBean<CartoonItem>> {
        private int actionId;

        public CartoonItemTask(int actionId) {
            this.actionId = actionId;
        }

        @Override
        public int getActionId() {
            return this.actionId;
        }

        @Override
        public void action(Object data) {
            // A non-String value throws ClassCastException; null is passed through as the page id.
            String curPageId = (String) data;
            BaseUpdateFragment.this.requestHandler.sendRequest(
                this.getActionId(),
                BaseUpdateFragment.this.buildRequestParams(curPageId));
        }

        @Override
        public void actionBack(ActionResult<BaseListBean<CartoonItem>> result) {
            BaseUpdateFragment.this.presenter.handleResult(
                this.getActionId(),
                result);
        }
    }

    /**
     * Returns [channelId, firstNodeId, pageId, ExclusivePresenter.pageSize as text]. Before any
     * successful index load, the node id still holds its initial value.
     */
    protected String[] buildRequestParams(String curPageId) {
        String[] params = new String[4];
        params[0] = channelId + "";
        params[1] = firstNodeId;
        params[2] = curPageId;
        params[3] = String.valueOf(ExclusivePresenter.pageSize);
        return params;
    }

}
