/*
 * Abstract fragment for a channel's ranking. It first requests the class groups, then rank items
 * for the group and class that the RankView presenter currently holds, and it opens a detail
 * screen for a clicked item. Each of the four registered callbacks returns a fixed RankView action
 * id, sends its request through RankModel, and returns replies to the presenter. RankView is both
 * presenter and state holder: RankRequestAction reads its group id, class id and page index when
 * it builds a request.
 */
package com.melvenia.android.base;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.android.model.bean.BasePagingIndexBean;
import com.melvenia.android.base.model.RankModel;
import com.melvenia.android.channel.coloredcomic.detail.ColoredComicDetailActivity;
import com.melvenia.android.channel.theme.detail.ThemeDetailActivity;
import com.melvenia.android.controller.OpusDetailActivity;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.bean.cartoon.CartoonRankClassGroup;
import com.melvenia.android.view.RankView;
import com.melvenia.common.ChannelType;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BasePresenter;

import java.util.List;

/**
 * 排行榜
 */
public abstract class BaseRankFragment extends BaseFragement
{
    /**
     * Set only by the two-argument constructor; the no-argument constructor leaves it at 0, since
     * no argument parsing happens here.
     */
    private int                 channelId;   // 频道id

    public BaseRankFragment()
    {
        super();
    }

    public BaseRankFragment(Boolean aBoolean, int channelId)
    {
        super(aBoolean);
        this.channelId = channelId;
    }

    @Override
    protected BasePresenter createPresenter()
    {
        return new RankView(getHostContext(), this, channelId);
    }

    @Override
    protected ActionHandler createRequestHandler()
    {
        return new RankModel(this);
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        registerAction(new RankClassAction());
        registerAction(new RankItemsAction());
        registerAction(new RankRequestAction());
        registerAction(new RankItemClickAction());
    }

    @Override
    protected void initAfterView(Bundle savedInstanceState)
    {
        super.initAfterView(savedInstanceState);
    }

    @Override
    public void onFragmentSelected()
    {
        super.onFragmentSelected();
        // The load state is set to 1 before requesting, so repeated selection sends only one
        // class-group request until the presenter changes that state.
        if (!presenter.isDataLoaded()
                && presenter.getLoadState() != 1) // 刷新,没有加载才能执行
        {
            presenter.setLoadState(1);// 标记当前正在请求
            requestRankList(); // 获取排行榜类目
        }
    }

    // //////////////////////////////////////////////////////////////////////
    //
    // 初始化操作
    //
    // //////////////////////////////////////////////////////////////////////

    /**
     * 请求排行榜
     */
    private void requestRankList()
    {
        // Sends a one-element array; for example, channel 4 gives {"4"}.
        dispatchAction(RankView.ACTION_CLASS_GROUPS, new String[] { Integer.toString(channelId) });
    }

    // //////////////////////////////////////////////////////////////////////
    //
    // 内部类
    //
    // //////////////////////////////////////////////////////////////////////

    /**
     * 请求类目
     */
    private class RankClassAction implements
            ActionCallback<Object, List<CartoonRankClassGroup>>
    {

        @Override
        public int getActionId()
        {
            return RankView.ACTION_CLASS_GROUPS;
        }

        @Override
        public void action(Object params)
        {
            // The params must be a String[], or the cast throws ClassCastException; they are
            // forwarded to the model unchanged.
            requestRankClasses((String[]) params);
        }

        public void requestRankClasses(String[] params)
        {
            requestHandler.request(getActionId(), params);
        }

        @Override
        public void actionBack(ActionResult<List<CartoonRankClassGroup>> result)
        {
            presenter.onActionResult(getActionId(), result);
        }

    }

    /**
     * 请求列表
     */
    private class RankItemsAction implements ActionCallback<Object, BasePagingIndexBean<CartoonItem>>
    {

        @Override
        public int getActionId()
        {
            return RankView.ACTION_MORE_ITEMS;
        }

        @Override
        public void action(Object params)
        {
            requestRankItemsPage((String[]) params);
        }

        public void requestRankItemsPage(String[] params)
        {

            // Overwrites the first slot of the caller's array with this fragment's channel, so the
            // caller must pass at least one element. Whatever it held there is replaced.
            params[0] = Integer.toString(channelId);
            requestHandler.request(getActionId(), params);
        }

        @Override
        public void actionBack(ActionResult<BasePagingIndexBean<CartoonItem>> result)
        {
            presenter.onActionResult(getActionId(), result);
        }

    }

    /**
     * 请求排行内容
     */
    private class RankRequestAction implements ActionCallback
    {
        @Override
        public int getActionId()
        {
            return RankView.ACTION_RANK_ITEMS;
        }

        @Override
        public void action(Object params)
        {
            requestRankItems((String) params);
        }

        public void requestRankItems(String moveType)
        {
            // Parameter order is channel, group id, class id, move type, the fixed "12", then page
            // index. For example, channel 5 on page 2 gives {"5", group, class, moveType, "12",
            // "2"}. The presenter must be a RankView, or the casts fail.
            String[] params = new String[] {
                    Integer.toString(channelId),
                    ((RankView) presenter).getGroupId(),
                    ((RankView) presenter).getClassId(),
                    moveType,
                    "12",
                    Integer.toString(((RankView) presenter).getPageIndex()),
            };
            requestHandler.request(getActionId(), params);
        }

        @Override
        public void actionBack(ActionResult result)
        {
            presenter.onActionResult(getActionId(), result);
        }
    }

    /**
     * 跳转详情
     */
    private class RankItemClickAction implements ActionCallback
    {
        @Override
        public int getActionId()
        {
            return RankView.ACTION_OPEN_ITEM;
        }

        @Override
        public void action(Object object)
        {
            openItemDetail((CartoonItem) object);
        }

        /**
         * Opening a detail screen produces no request, so there is no reply to handle.
         */
        @Override
        public void actionBack(ActionResult result)
        {

        }




        public void openItemDetail(CartoonItem object)
        {
            Intent intent = new Intent();
            // For the TOPIC channel no extras or class are set, so nothing is started.
            if (channelId != ChannelType.TOPIC.toInt())
            {
                intent.putExtra("channelId", "" + channelId);
                intent.putExtra("opusId", object.opusId);
                intent.putExtra("opusName", object.opusName);
                // CARTOON, STORY, ANIMATION and QBOOK all open OpusDetailActivity. Only
                // COLOREDCOMIC adds opusUrl; a null url becomes the text "null" through the string
                // concatenation. Other channels set no class.
                switch (ChannelType.getChannelById(channelId))
                {
                    case CARTOON:
                    case STORY:
                    case ANIMATION:
                        intent.setClass(getHostContext(), OpusDetailActivity.class);
                        break;
                    case QBOOK:
                        intent.setClass(getHostContext(), OpusDetailActivity.class);
                        break;
                    case THEME:
                        intent.setClass(getHostContext(), ThemeDetailActivity.class);
                        break;
                    case COLOREDCOMIC:
                        intent.putExtra("opusUrl",
                                "" + object.opusUrl);
                        intent.setClass(getHostContext(), ColoredComicDetailActivity.class);
                        break;
                    default:
                        break;
                }

            }
            // setClass is what sets the component, so this check starts an activity only for the
            // channel types matched above.
            if (intent.getComponent() != null)
            {
                startActivity(intent);
            }
        }
    }
}
