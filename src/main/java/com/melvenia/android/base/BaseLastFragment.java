/*
 * Fragment that loads a channel's item list page by page and opens a detail screen for a tapped
 * item. The channel id comes from the two-argument constructor or from the "channelId" argument.
 * initViews registers a first-page action and a next-page action, which send requests through
 * LastModel and hand replies to LastPresenter. It also registers a jump action under 10001 and
 * under the grid view id. The first page is requested when the fragment is selected and the
 * presenter has neither data nor a load in progress.
 */
package com.melvenia.android.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import com.melvenia.android.base.model.LastModel;
import com.melvenia.android.base.presenter.LastPresenter;
import com.melvenia.android.channel.caiyin.detail.CaiYinDetailActivity;
import com.melvenia.android.channel.coloredcomic.detail.ColoredComicDetailActivity;
import com.melvenia.android.channel.theme.detail.ThemeDetailActivity;
import com.melvenia.android.controller.OpusDetailActivity;
import com.melvenia.log.LogMoveAction;
import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.log.LogMoveActionEnum;
import com.melvenia.android.model.bean.CaiYinDetailInfo;
import com.brinevik.android.R;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseAsyncTask;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.util.ResourceUtil;

public class BaseLastFragment extends BaseFragement
{
    // //////////////////////////////////////////////////////////////////////
    //
    // 成员变量
    //
    // //////////////////////////////////////////////////////////////////////
    private int channelId;

    public BaseLastFragment()
    {
        super();
    }

    /**
     * Android recreates fragments through the no-argument constructor, which is why the lint check
     * is suppressed here. After recreation, channelId comes only from the arguments.
     */
    @SuppressLint("ValidFragment")
    public BaseLastFragment(Boolean aBoolean, int channelId)
    {
        super(aBoolean);
        this.channelId = channelId;
    }

    @Override
    protected void initExtras(Bundle savedInstanceState)
    {
        super.initExtras(savedInstanceState);

        // 频道ID
        Bundle bundle = getArguments();
        // A "channelId" argument overrides the constructor value; an absent or empty one keeps it.
        if (bundle != null)
        {
            String channelStr = bundle.getString("channelId");
            if (ResourceUtil.isNotEmpty(channelStr))
            {
                channelId = Integer.valueOf(channelStr);
            }
        }
    }

    @Override
    protected void initAfterView(Bundle savedInstanceState)
    {
        super.initAfterView(savedInstanceState);
        // Reads the same argument again. When it is present, this starts the first-page load at
        // once through onFragmentSelected.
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
    }

    @Override
    public void onFragmentSelected()
    {
        super.onFragmentSelected();
        // The load state is set to 1 before dispatching, so a repeat selection during the pending
        // request sends nothing. Page "1" is requested first.
        if (!presenter.isDataLoaded() && presenter.getLoadState() != 1)
        {
            presenter.setLoadState(1);
            dispatchAction(LastPresenter.ACTION_FIRST_PAGE, "1");
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    protected BasePresenter createPresenter()
    {
        // The presenter gets channelId as it stands when the framework calls this method.
        return new LastPresenter(getHostContext(), this, channelId);
    }

    @Override
    protected ActionHandler createRequestHandler()
    {
        return new LastModel(getHostContext(), this);
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        // 内容请求,请求类目内容
        registerAction(OperatorLogActionFactory.createAction(new ItemsAction(LastPresenter.ACTION_FIRST_PAGE),
                this.getClass()));
        registerAction(OperatorLogActionFactory.createAction(new ContentAction(LastPresenter.ACTION_NEXT_PAGE),
                this.getClass()));
        // 跳转详情
        registerAction(new JumpAction(10001));
        registerAction(new JumpAction(R.id.gvCustomScrollRecom));
    }


    /**
     * 创建详情页Intent
     *
     * @param channelIdStr
     * @param opusIdStr
     * @param opusName
     */
    protected Intent createDetailIntent(String channelIdStr, String opusIdStr, String opusName,
            String opusUrl)
    {
        Intent intent;
        // The target is chosen by the fragment's channelId, not by channelIdStr. Channel 6 goes to
        // ThemeDetailActivity, channel 13 goes to ColoredComicDetailActivity with opusUrl, and
        // every other channel goes to OpusDetailActivity. Every branch then gets the same three
        // extras.
        if (channelId == 6)
        {
            // 跳段子详情
            intent = new Intent(getHostContext(), ThemeDetailActivity.class);
        }

        else if (channelId == 13)
        {
            // 跳彩漫详情
            intent = new Intent(getHostContext(), ColoredComicDetailActivity.class);
            intent.putExtra("opusUrl", opusUrl);
        }
        else
        {
            // 跳详情
            intent = new Intent(getHostContext(), OpusDetailActivity.class);
        }
        intent.putExtra("channelId", channelIdStr);
        intent.putExtra("opusId", opusIdStr);
        intent.putExtra("opusName", opusName);

        return intent;
    }

    //////////////////////////////////////////////////////////////////////////////
    //
    // 拼装请求参数
    //
    //////////////////////////////////////////////////////////////////////////////

    /**
     * 拼装请求参数
     */
    protected String[] buildRequestParams(String request)
    {
        // An empty page value falls back to "1". For example, channel 5 with "" gives {"5", "1",
        // pageSize as text}.
        if (ResourceUtil.isEmpty(request))
        {
            request = "1";
        }
        return new String[] { channelId + "", request,
                String.valueOf(LastPresenter.pageSize) };
    }
    // //////////////////////////////////////////////////////////////////////
    //
    // 行为
    //
    // //////////////////////////////////////////////////////////////////////

    /**
     * 跳转详情
     */
    private class JumpAction extends BaseAsyncTask
    {
        public JumpAction(int actionId)
        {
            super(actionId);
        }

        @Override
        @LogMoveAction(moveAction = LogMoveActionEnum.JUMPTOPAGE)
        public void action(Object obj)
        {
            // For channel 9 the payload must be a CaiYinDetailInfo, and null opens nothing.
            // Otherwise it must be a String[] with at least four entries: channel id, opus id,
            // name and url.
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
            Intent intent = createDetailIntent(array[0], array[1], array[2], array[3]);
            getHostContext().startActivity(intent);
        }
    }

    /**
     * 当前频道的类目内容节点信息
     */
    public class ContentAction extends ActionBase
    {
        public ContentAction(int actionId)
        {
            super(actionId);
        }

        /**
         * 实现异步请求
         *
         * @param chooseOption
         */
        @Override
        public void action(Object chooseOption)
        {
            // A null option sends nothing. String.valueOf turns a non-string page number, such as
            // the integer 2, into "2" before building the parameters.
            if (null != chooseOption)
            {
                requestHandler.request(getActionId(), buildRequestParams(String.valueOf(chooseOption)));
            }
        }

        @Override
        public void actionBack(ActionResult result)
        {
            // Replies for both next-page and first-page requests go to the presenter under their
            // own action id, so the presenter can tell them apart.
            presenter.onActionResult(getActionId(), result);
        }
    }

    /**
     * 请求当前频道的列表
     */
    public class ItemsAction extends ActionBase
    {
        public ItemsAction(int actionId)
        {
            super(actionId);
        }

        @Override
        public void action(Object chooseOption)
        {
            if (null != chooseOption)
            {
                // Same request path as ContentAction, registered under ACTION_FIRST_PAGE;
                // onFragmentSelected dispatches "1" to it.
                requestHandler.request(getActionId(), buildRequestParams(String.valueOf(chooseOption)));
            }
        }

        @Override
        public void actionBack(ActionResult result)
        {
            presenter.onActionResult(getActionId(), result);
        }
    }
}
