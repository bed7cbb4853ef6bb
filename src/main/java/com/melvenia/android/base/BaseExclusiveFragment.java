/*
 * Fragment that loads one channel's index, then pages of recommendations, and opens a detail
 * screen when an item is tapped. The framework builds an ExclusivePresenter and an ExclusiveModel
 * through the factory methods. initViews registers callbacks keyed by action id, so dispatchAction
 * sends each request through the model, and each reply comes back to the presenter through
 * onActionResult. The index reply sets nodeId, and every recommendation request carries nodeId, so
 * requests made before that reply carry its initial value. Visibility changes and view teardown
 * call the presenter's onShow or onHide.
 */
package com.melvenia.android.base;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.base.model.ExclusiveModel;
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
import com.brinevik.framwork.util.LoggerUtil;
import com.brinevik.framwork.util.ResourceUtil;

public class BaseExclusiveFragment extends BaseFragement
{
    // //////////////////////////////////////////////////////////////////////
    //
    // 成员变量
    //
    // //////////////////////////////////////////////////////////////////////
    public String nodeId = "";
    /**
     * Parsed from the "channelId" argument string and stays 0 when that argument is absent or
     * empty. It is passed to the presenter and becomes the first element of every request built
     * here.
     */
    private int channelId;
    private BaseViewPager viewPager;
    /**
     * Cleared in initAfterView when the channel is 9 or the session reports LoginState.Login;
     * otherwise it keeps its initial true.
     */
    private boolean loginRequired = true;

    @Override
    protected void initAfterView(Bundle savedInstanceState)
    {
        super.initAfterView(savedInstanceState);
        // The first index load is triggered here only when a channel argument is present.
        // Integer.valueOf throws NumberFormatException on a non-numeric string such as "abc".
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            String channelStr = bundle.getString("channelId");
            if (ResourceUtil.isNotEmpty(channelStr))
            {
                channelId = Integer.valueOf(channelStr);
                onFragmentSelected();
            }
        }
        if ((channelId == 9) || (UserSession.getLoginState() == LoginState.Login))
        {
            loginRequired = false;
        }
    }

    @Override
    public void onDestroyView()
    {
        // Tells the presenter it is hidden before super.onDestroyView runs, so the presenter gets
        // the same onHide as when the fragment is unselected or made invisible.
        if (presenter != null)
        {
            ((ExclusivePresenter) presenter).onHide();
        }
        super.onDestroyView();
    }

    @Override
    protected BasePresenter createPresenter()
    {
        // channelId is copied into the presenter when this runs, so a later change reaches the
        // presenter only through setChannelId, as onFragmentSelected does.
        return new ExclusivePresenter(getHostContext(), this, channelId, viewPager);
    }

    @Override
    protected ActionHandler createRequestHandler()
    {
        return new ExclusiveModel(getHostContext(), this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Each resume re-dispatches action 10005 with the channel id as a one-element array, for
        // example {"3"}. The ParamsAction registered under 10005 receives it.
        if (presenter != null)
        {
            dispatchAction(10005, new String[] { String.valueOf(
                    channelId) });
        }
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        // The index and recommendation callbacks are wrapped by
        // OperatorLogActionFactory.createAction with this fragment's class. JumpAction is
        // registered twice, under 10035 and under the grid view id, so both sources open details
        // through the same code.
        registerAction(OperatorLogActionFactory.createAction(new IndexAction(ExclusivePresenter.ACTION_INDEX), this
                .getClass()));
        registerAction(new JumpAction(10035));
        registerAction(new JumpAction(R.id.gvCustomScrollRecom));
        registerAction(OperatorLogActionFactory
                .createAction(new RecommendAction(ExclusivePresenter.ACTION_RECOMMEND), this.getClass()));
        registerAction(new ParamsAction(10005));
    }

    @Override
    public void onFragmentSelected()
    {
        super.onFragmentSelected();
        LoggerUtil.log("!!!", "..onFragmentSelected.." + channelId);
        // Runs only when the presenter has no data and its load state is not 1. Setting the state
        // to 1 before dispatching stops a second index request, from initAfterView or a later
        // selection, while the first is still pending. The string "0" becomes the second request
        // parameter through buildChannelParams.
        if (!presenter.isDataLoaded() && presenter.getLoadState() != 1)
        {
            ((ExclusivePresenter) presenter).setChannelId(channelId);
            presenter.setLoadState(1);
            dispatchAction(ExclusivePresenter.ACTION_INDEX, "0");
        }

    }

    @Override
    public void onFragmentUnSelected()
    {
        super.onFragmentUnSelected();
        if (presenter != null)
            ((ExclusivePresenter) presenter).onHide();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
        {
            if (presenter != null)
                ((ExclusivePresenter) presenter).onShow();
        }
        else
        {
            if (presenter != null)
                ((ExclusivePresenter) presenter).onHide();
        }
    }

    /**
     * 创建详情页Intent
     *
     * @param channelIdStr
     * @param opusIdStr
     * @param opusName
     */
    protected Intent createDetailIntent(String channelIdStr, String opusIdStr, String opusName,
            String opusUrl, String dataProvider)
    {
        // Picks the target by comparing channelIdStr with the decimal text of each ChannelType
        // value. For example, if channelIdStr equals the text of CARTOON.toInt(), the intent
        // targets OpusDetailActivity. Only the coloured comic branch adds opusUrl. TOPIC and
        // unmatched ids leave the intent without a target class. channelIdStr must be non-null,
        // because equals is called on it.
        Intent intent = new Intent();
        if (channelIdStr.equals("" + ChannelType.CARTOON.toInt())
                || channelIdStr.equals("" + ChannelType.ANIMATION.toInt())
                || channelIdStr.equals("" + ChannelType.STORY.toInt()))
        {
            // 跳详情
            intent.setClass(getHostContext(), OpusDetailActivity.class);
            intent.putExtra("channelId", channelIdStr);
            intent.putExtra("opusId", opusIdStr);
            intent.putExtra("opusName", opusName);

        }
        else if (channelIdStr.equals("" + ChannelType.QBOOK.toInt()))
        {
            // 跳文学详情
            intent.setClass(getHostContext(), OpusDetailActivity.class);
            intent.putExtra("channelId", channelIdStr);
            intent.putExtra("opusId", opusIdStr);
            intent.putExtra("opusName", opusName);
        }
        else if (channelIdStr.equals("" + ChannelType.THEME.toInt()))
        {
            // 跳段子详情
            intent.setClass(getHostContext(), ThemeDetailActivity.class);
            intent.putExtra("channelId", channelIdStr);
            intent.putExtra("opusId", opusIdStr);
            intent.putExtra("opusName", opusName);
        }
        else if (channelIdStr.equals("" + ChannelType.COLOREDCOMIC.toInt()))
        {
            // 跳彩漫详情
            intent.setClass(getHostContext(), ColoredComicDetailActivity.class);
            intent.putExtra("channelId", channelIdStr);
            intent.putExtra("opusId", opusIdStr);
            intent.putExtra("opusName", opusName);
            intent.putExtra("opusUrl", opusUrl);
        }
        else if (channelIdStr.equals("" + ChannelType.TOPIC.toInt()))
        {
        }
        return intent;
    }
    // //////////////////////////////////////////////////////////////////////
    //
    // 拼装请求参数等
    //
    // //////////////////////////////////////////////////////////////////////

    /**
     * 拼装请求参数
     */
    protected String[] buildRequestParams(String request)
    {
        // Order matters to the model: channel, nodeId, request, page size. With channelId 3 and
        // request "next", the result is {"3", nodeId, "next", pageSize as text}.
        return new String[] { channelId + "", nodeId, request,
                String.valueOf(ExclusivePresenter.pageSize) };
    }

    /**
     * 切换频道
     */
    protected String[] buildChannelParams(String param)
    {
        // Two-element form {channel, param} used by IndexAction. For example, channel 3 and "0"
        // give {"3", "0"}.
        return new String[] { channelId + "", param };
    }
    // //////////////////////////////////////////////////////////////////////
    //
    // 行为
    //
    // //////////////////////////////////////////////////////////////////////

    /**
     * 索引行为
     */
    private class IndexAction extends ActionBase<Object, CartoonIndex>
    {
        public IndexAction(int actionId)
        {
            super(actionId);
        }

        @Override
        public void action(Object params)
        {
            // A null param sends no request and gives no reply. Otherwise, the current channel is
            // recorded in the ChannelStore singleton before the request, so that store matches the
            // channel being loaded.
            if (params != null)
            {
                String loginStateStr = (String) params;
                String[] exParams = buildChannelParams(loginStateStr);
                ChannelStore.getInstance().setCurrentChannel(channelId);
                requestHandler.request(getActionId(), exParams);
            }
        }

        @Override
        public void actionBack(ActionResult<CartoonIndex> result)
        {
            // Only a code-0 reply updates nodeId, from the first list entry. A null or empty list
            // keeps the previous nodeId. The presenter receives the result whatever the code is.
            if (result.code == 0)
            {
                final CartoonIndex data = result.data;
                if (data.list != null && 0 < data.list.size())
                {
                    nodeId = data.list.get(0).nodeId;
                }
            }
            presenter.onActionResult(getActionId(), result);
        }
    }

    /**
     * 详情
     */
    private class JumpAction extends BaseAsyncTask<Object, Object>
    {
        public JumpAction(int actionId)
        {
            super(actionId);
        }

        @LogMoveAction(Channel = LogChannelEnum.CARTOON, moveAction = LogMoveActionEnum.JUMPTOPAGE)
        @Override
        public void action(Object obj)
        {
            // For channel 9 the payload must be a CaiYinDetailInfo. It is passed as a Serializable
            // extra, and a null payload opens nothing. Every other channel expects a String[] of
            // channel id, opus id, name, url and provider.
            if (9 == channelId)
            {
                CaiYinDetailInfo data = (CaiYinDetailInfo) obj;
                if (data == null)
                {
                    return;
                }
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                intent.setClass(getHostContext(), CaiYinDetailActivity.class);// JUMPTOPAGE的Intent
                bundle.putSerializable("CaiYinDetailInfo", data);
                intent.putExtras(bundle);
                getHostContext().startActivity(intent);
                return;
            }

            String[] array = (String[]) obj;
            // Returns when the array or its first two entries are null. Otherwise the channel id
            // text is passed to ChannelTracker.record before any intent is built.
            if (array == null || array[0] == null || array[1] == null) return;
            ChannelTracker.record(array[0]);
            // Continues only for the coloured comic channel or when a name is present. The array
            // must then hold at least five entries, because indexes 0 to 4 are read.
            if (array[0].equals("" + ChannelType.COLOREDCOMIC.toInt()) || array[2] != null)
            {
                Intent intent = createDetailIntent(array[0], array[1], array[2], array[3],
                        array[4]);
                // resolveActivity filters out intents that have no matching activity, such as one
                // left without a target class by createDetailIntent. Only an intent with a match
                // is started.
                if (intent.resolveActivity(getHostContext().getPackageManager()) != null)
                {
                    getHostContext().startActivity(intent);
                }
            }
        }
    }

    /**
     * Implements ActionCallback directly and keeps its own action id. action expects a String
     * option, so any other type throws ClassCastException. Replies go to the presenter unchanged.
     */
    private class RecommendAction implements ActionCallback<Object, BaseListBean<CartoonItem>>
    {
        private int actionId;

        public RecommendAction(int actionId)
        {
            this.actionId = actionId;
        }

        @Override
        public int getActionId()
        {
            return actionId;
        }

        @Override
        public void action(Object chooseOption)
        {
            String method = (String) chooseOption;
            requestHandler.request(getActionId(), buildRequestParams(method));
        }

        @Override
        public void actionBack(ActionResult<BaseListBean<CartoonItem>> result)
        {
            presenter.onActionResult(getActionId(), result);
        }
    }
}
