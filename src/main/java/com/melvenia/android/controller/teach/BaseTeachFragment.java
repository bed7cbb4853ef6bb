/*
 * Base class for the list tabs of the teach channel. It registers request actions under numeric
 * ids and sends them through a ChannelRequestHandler. Each result goes to a ChannelPresenter built
 * from the subclass's channelType and title. The first time a tab is selected it dispatches the
 * index load 10000 with "0"; then, when a presenter exists, it dispatches 10005. onResume sends
 * 10005 again only while autoRefresh holds, the user is logged in and the presenter has no data
 * ready. Opening a work runs from OpusJumpAction through createOpusIntent to an activity chosen by
 * channel id.
 */
package com.melvenia.android.controller.teach;

import android.content.Intent;
import android.text.TextUtils;

import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.base.presenter.ChannelPresenter;
import com.melvenia.android.base.request.ChannelRequestHandler;
import com.melvenia.android.channel.coloredcomic.detail.ColoredComicDetailActivity;
import com.melvenia.android.channel.theme.detail.ThemeDetailActivity;
import com.melvenia.android.controller.OpusDetailActivity;
import com.melvenia.android.model.bean.cartoon.CartoonIndex;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.store.ChannelStore;
import com.melvenia.log.LogMoveAction;
import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.log.LogMoveActionEnum;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.common.ChannelType;
import com.melvenia.common.enums.LoginState;
import com.melvenia.common.enums.TeachChannel;
import com.melvenia.common.session.UserSession;
import com.brinevik.android.R;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseAsyncTask;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.BaseViewPager;

/**
 * 教育频道各标签页的父Fragment
 *
 */
public abstract class BaseTeachFragment extends BaseFragement {

    /**
     * 为false时，onResume不再重复发送10005请求
     */
    private boolean autoRefresh = true;

    /**
     * Channel type passed to the ChannelPresenter. It stays 0 with the no-argument constructor;
     * the view-pager constructors of the subclasses set it to 5.
     */
    int channelType = 0;

    public BaseTeachFragment() {
        super();
    }

    public BaseTeachFragment(Boolean keepState, BaseViewPager viewPager, int channelType) {
        super(keepState);
        this.channelType = channelType;
    }

    @Override
    protected ActionHandler createRequestHandler() {
        return new ChannelRequestHandler(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        // The presenter gets channelType and the tab title, which is how one presenter class
        // serves every subclass tab.
        return new ChannelPresenter(getHostContext(), this, channelType, getTitleText());
    }

    @Override
    protected void initViews() {
        super.initViews();
        /**
         * 加载频道主页
         */
        this.registerAction(OperatorLogActionFactory.createAction(new IndexLoadAction(10000), this
                .getClass()));
        /**
         * 打开作品
         */
        this.registerAction(new OpusJumpAction(10035));
        // The same jump action is also registered under the view id of the recommendation grid, so
        // a click there opens a work just as action 10035 does.
        this.registerAction(new OpusJumpAction(R.id.gvCustomScrollRecom));
        /**
         * 加载作品数据
         */
        this.registerAction(OperatorLogActionFactory.createAction(new ListLoadAction(10002), this
                .getClass()));
        // 10005 is dispatched on each selection and from onResume, with the tab title as its only
        // parameter.
        this.registerAction(new ParamsAction(10005));
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        // The index loads only once. A presenter that has loaded, or is already in state 1, is
        // skipped. State 1 is set before dispatching, so a second selection during the request
        // does not send 10000 again.
        if (!presenter.hasLoaded()
                && presenter.getState() != 1) {
            presenter.setState(1);
            // The "0" reaches buildTeachParams as isLoadCache, so on the TEACH_YJ tab the fourth
            // request parameter becomes "0"; every other tab still sends "1".
            dispatchAction(10000, "0");
            // Only a first selection while logged in clears autoRefresh. A guest keeps it on, so
            // after a later login onResume can still send 10005.
            if (UserSession.getLoginState() == LoginState.Login) {
                autoRefresh = false;
            }
        }
        if (presenter != null) {
            ((ChannelPresenter) presenter).onSelected();
            // Sent on every selection, not only the first, with the title wrapped in a one-element
            // array.
            dispatchAction(10005, new String[]{String.valueOf(getTitleText())});
        }
    }

    @Override
    public void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        if (presenter != null) {
            ((ChannelPresenter) presenter).onUnselected();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // All four conditions must hold: a presenter exists, autoRefresh is still on, the user is
        // logged in and the presenter data is not ready. A guest never triggers 10005 from here.
        if (presenter != null
                && autoRefresh
                && UserSession.getLoginState() == LoginState.Login
                && !((ChannelPresenter) presenter).isDataReady()) {
            dispatchAction(10005, new String[]{String.valueOf(getTitleText())});
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is told it is unselected before the view goes away, the same as
        // onFragmentUnSelected does when paging off the tab.
        if (presenter != null) {
            ((ChannelPresenter) presenter).onUnselected();
        }
        super.onDestroyView();
    }

    /**
     * 根据频道类型构建打开作品的Intent
     *
     * @param channelId
     * @param opusId
     * @param opusName
     * @param opusUrl
     * @param tag
     * @return
     */
    protected Intent createOpusIntent(String channelId, String opusId, String opusName, String opusUrl, String tag) {
        // Channel ids are compared with the decimal string of each ChannelType's toInt(), so
        // channelId must be non-null and in exactly that form; a value with spaces or leading
        // zeros matches nothing.
        Intent opusIntent = new Intent();
        // Cartoon, animation, story and QBOOK all open OpusDetailActivity with channelId, opusId
        // and opusName. Only the colored-comic branch also adds opusUrl.
        if (channelId.equals(ChannelType.CARTOON.toInt() +"") || channelId.equals(ChannelType.ANIMATION.toInt()+"")
                || channelId.equals(ChannelType.STORY.toInt()+"")) {
            opusIntent.setClass(this.getHostContext(), OpusDetailActivity.class);
            opusIntent.putExtra("channelId", channelId);
            opusIntent.putExtra("opusId", opusId);
            opusIntent.putExtra("opusName", opusName);
        } else if(channelId.equals(ChannelType.QBOOK.toInt()+"")){
            opusIntent.setClass(this.getHostContext(), OpusDetailActivity.class);
            opusIntent.putExtra("channelId", channelId);
            opusIntent.putExtra("opusId", opusId);
            opusIntent.putExtra("opusName", opusName);
        } else if(channelId.equals(ChannelType.THEME.toInt()+"")){
            opusIntent.setClass(this.getHostContext(), ThemeDetailActivity.class);
            opusIntent.putExtra("channelId", channelId);
            opusIntent.putExtra("opusId", opusId);
            opusIntent.putExtra("opusName", opusName);
        } else if(channelId.equals(ChannelType.COLOREDCOMIC.toInt()+"")){
            opusIntent.setClass(getHostContext(), ColoredComicDetailActivity.class);
            opusIntent.putExtra("channelId", channelId);
            opusIntent.putExtra("opusId", opusId);
            opusIntent.putExtra("opusName", opusName);
            opusIntent.putExtra("opusUrl", opusUrl);
        }else if(channelId.equals(ChannelType.TOPIC.toInt()+"")){
            // 专题类型不设置跳转目标
        }

        // For TOPIC or any unmatched id the Intent has no component, which is how OpusJumpAction
        // knows to skip startActivity.
        return opusIntent;
    }

    /**
     * 获得请求作品列表的参数
     *
     * @param isLoadCache
     * @return 参数数组
     */
    protected String[] buildParams(String isLoadCache) {
        // Example: for the TEACH_BK tab and "1" the result is {TEACH_BK title, "1", PAGE_SOURCE as
        // text}. ListLoadAction uses it for action 10002.
        String[] params = new String[3];
        params[0] = getTitleText();
        params[1] = isLoadCache;
        params[2] = String.valueOf(ChannelPresenter.PAGE_SOURCE);
        return params;
    }

    /***
     * 获得请求频道主页的参数，标题为空时返回null
     * params[0] = 标签页标题
     * params[1] = "1"
     * params[2] = ChannelPresenter.PAGE_SOURCE
     * params[3] = 仅TEACH_YJ页且传入"0"时为"0"，否则为"1"
     * @return 参数数组
     */
    protected String[] buildTeachParams(String isLoadCache) {
        String[] params = null;
        String titleText = getTitleText();
        // A null or empty title returns null, and IndexLoadAction still passes that to the request
        // handler.
        if (!TextUtils.isEmpty(titleText)) {
            params = new String[4];
            String isNeedLogin = "1";
            // Only the TEACH_YJ tab reads isLoadCache. Null or empty input leaves "1", and any
            // value other than "0" also gives "1".
            if (titleText.equals(TeachChannel.TEACH_YJ.toString()) && !TextUtils.isEmpty(isLoadCache)) {
                if (isLoadCache.equals("0")) {
                    isNeedLogin = "0";
                } else {
                    isNeedLogin = "1";
                }

            }
            params[0] = titleText;
            params[1] = "1";
            params[2] = String.valueOf(ChannelPresenter.PAGE_SOURCE);
            params[3] = isNeedLogin;
        }
        return params;
    }

    /**
     * 作品打开(封面)
     */
    private class OpusJumpAction extends BaseAsyncTask<Object, Object> {

        public OpusJumpAction(int actionId) {
            super(actionId);
        }

        @Override
        @LogMoveAction(Channel = LogChannelEnum.CARTOON, moveAction = LogMoveActionEnum.JUMPTOPAGE)
        public void action(Object params) {
            // params must be a String[] of at least five entries, {channelId, opusId, opusName,
            // opusUrl, tag}, since indexes 0 to 4 are read. A shorter array that passes the checks
            // throws.
            String[] itemArray = (String[]) params;
            // Channel id and opus id are required; the name may be null only for colored comics.
            if (itemArray != null && itemArray[0] != null && itemArray[1] != null
                    && (itemArray[0].equals(ChannelType.COLOREDCOMIC.toInt()+"") || itemArray[2] != null)) {
                Intent intent = createOpusIntent(itemArray[0], itemArray[1], itemArray[2], itemArray[3],
                        itemArray[4]);
                // TOPIC and unmatched channels give an Intent without a component, so they open
                // nothing.
                if (intent.getComponent() != null) {
                    getHostContext().startActivity(intent);
                }
            }
        }
    }

    /**
     * 首页数据加载
     */
    private class IndexLoadAction extends ActionBase<Object, CartoonIndex> {

        public IndexLoadAction(int actionId) {
            super(actionId);
        }

        @Override
        public void action(Object params) {
            // A null parameter sends no request; onFragmentSelected passes "0".
            if (params != null) {
                String[] reqParams = buildTeachParams((String) params);

                // On the TEACH_YJ tab the channel type is also stored in ChannelStore before the
                // request goes out.
                if (getTitleText().equals(TeachChannel.TEACH_YJ.toString())) {
                    ChannelStore.getInstance().saveChannelType(channelType);
                }

                requestHandler.request(this.getActionId(), reqParams);
            }
        }

        @Override
        public void actionBack(ActionResult<CartoonIndex> result) {
            // The CartoonIndex result goes to the presenter under this action's id, 10000.
            presenter.onActionBack(this.getActionId(), result);
        }

    }

    /**
     * 列表加载
     */
    private class ListLoadAction implements ActionCallback<Object, BaseListBean<CartoonItem>> {

        /**
         * Kept here because this class implements ActionCallback directly and has no base class to
         * store the id.
         */
        private int actionId;

        public ListLoadAction(int actionId) {
            this.actionId = actionId;
        }

        @Override
        public int getActionId() {
            return this.actionId;
        }

        @Override
        public void action(Object params) {
            // The parameter is cast to String and becomes params[1] of buildParams; a value that
            // is not a String throws ClassCastException.
            String isLoadNew = (String) params;
            requestHandler.request(this.getActionId(), buildParams(isLoadNew));
        }

        @Override
        public void actionBack(ActionResult<BaseListBean<CartoonItem>> result) {
            // List results reach the presenter under 10002.
            presenter.onActionBack(this.getActionId(), result);
        }

    }

}
