/*
 * Hosts the teach channel as seven tabs in a view pager. createFragmentNodes defines tab ids 10021
 * to 10027 with their titles, buildFragments supplies the fragments in the same order, and
 * initListeners registers one TabSelectAction per id. When a tab's action runs, it records the
 * selection in ChannelStore and reports a view statistic carrying the tab title. The activity's
 * presenter is an ActivityPresenter and its page name is "teach".
 */
package com.melvenia.android.controller.teach;

import com.melvenia.android.controller.packagebag.AbsViewPagerIndicatorActivity;
import com.melvenia.android.model.bean.FragmentNode;
import com.melvenia.android.store.ChannelStore;
import com.melvenia.log.OperatorLogActionEnum;
import com.melvenia.log.OperatorLogActionFactory;
import com.melvenia.common.stat.StatReporter;
import com.melvenia.android.view.ActivityPresenter;
import com.melvenia.app.CmdmApplication;
import com.melvenia.common.stat.ChannelKind;
import com.melvenia.common.stat.EventType;
import com.melvenia.common.stat.JsonUtils;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class TeachActivity extends AbsViewPagerIndicatorActivity {

    /**
     * Each constant's id must equal the id of the node at the same position in
     * createFragmentNodes, from 10021 for the first tab to 10027 for the seventh.
     */
    @OperatorLogActionEnum
    public enum TabSelectAction implements ActionCallback<BaseFragement, Object> {
        FragementOneSelectAction(10021),
        FragementTwoSelectAction(10022),
        FragementThreeSelectAction(10023),
        FragementFourSelectAction(10024),
        FragementFiveSelectAction(10025),
        FragementSixSelectAction(10026),
        FragementSevenSelectAction(10027);
        private int actionId;

        TabSelectAction(int actionId) {
            this.actionId = actionId;
        }

        @Override
        public int getActionId() {
            return actionId;
        }

        @Override
        public void action(BaseFragement fragment) {
            // The fragment's title names the tab both in the stored selection and in the
            // statistic. Selecting the first tab, for example, uses TeachChannel.TEACH_YJ's text.
            String channel = fragment.getTitleText();

            // 记录所选标签并上报浏览事件
            ChannelStore.getInstance().recordSelect(CmdmApplication.getInstance().getCurrentActivityContext(), 5, channel);

            // The title is sent as a one-element JSON array under the teach channel kind and the
            // view event type.
            StatReporter.dispatch(ChannelKind.教育频道, EventType.view, JsonUtils.toJson(new Object[]{channel}), true);
        }

        /**
         * A selection returns no result, so there is nothing to handle.
         */
        @Override
        public void actionBack(ActionResult<Object> result) {

        }
    }

    /**
     * buildFragments
     * <p/>
     * 创建fragmets
     *
     * @param fragments
     * @param param
     * @return
     */
    @Override
    protected ArrayList<BaseFragement> buildFragments(List<FragmentNode> fragments, Object param) {
        // Order matters: entry i must show the tab described by node i, so YJ, BK, GX, ZJ, YY, ZC
        // and YINGY follow nodes 10021 through 10027. Only the first is built with keepState true,
        // and the web tab uses its default constructor.
        ArrayList<BaseFragement> subFragments = new ArrayList<BaseFragement>();
        subFragments.add(new TeachYJFragment(true,initPresenter()));
        subFragments.add(new TeachBKFragment(false,initPresenter()));
        subFragments.add(new TeachGXFragment(false,initPresenter()));
        subFragments.add(new TeachZJFragment(false,initPresenter()));
        subFragments.add(new TeachYYFragment(false,initPresenter()));
        subFragments.add(new TeachZCFragment(false,initPresenter()));
        subFragments.add(new TeachYINGYFragment());
        return subFragments;
    }

    /**
     * createFragmentNodes
     * <p/>
     * 创建fragmets的节点
     *
     * @return
     */
    @Override
    protected ArrayList<FragmentNode> createFragmentNodes(Object params) {
        // Only the first node gets true as its last argument, like the only fragment built with
        // keepState true.
        ArrayList<FragmentNode> nodes = new ArrayList<FragmentNode>();
        nodes.add( new FragmentNode(10021, "",
                ResourceUtil.getString(R.string.teach_yj), true));
        nodes.add( new FragmentNode(10022, "",
                ResourceUtil.getString(R.string.teach_bk), false));
        nodes.add( new FragmentNode(10023, "",
                ResourceUtil.getString(R.string.teach_gx), false));
        nodes.add( new FragmentNode(10024, "",
                ResourceUtil.getString(R.string.teach_zj), false));
        nodes.add( new FragmentNode(10025, "",
                ResourceUtil.getString(R.string.teach_yy), false));
        nodes.add( new FragmentNode(10026, "",
                ResourceUtil.getString(R.string.teach_zc), false));
        nodes.add( new FragmentNode(10027, "",
                ResourceUtil.getString(R.string.teach_yingy), false));
        return nodes;
    }
    /**
     * <p>初始化监听器</p>
     */
    @Override
    protected void initListeners() {
        // Each enum constant is wrapped by OperatorLogActionFactory before it is registered, so
        // all seven ids from 10021 to 10027 have a handler.
        TabSelectAction[] actions = TabSelectAction.values();
        for (TabSelectAction act : actions) {
            this.registerAction(OperatorLogActionFactory.createAction(act, this.getClass()));
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return new ActivityPresenter(this, this, this);
    }

    @Override
    protected String getPageName() {
        return "teach";
    }
}
