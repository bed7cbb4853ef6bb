/*
 * Builds a vertical screen in code: a centered title, a status line, a row of equal-width tabs
 * with one per node, and a container that fills the rest of the height with the selected tab's
 * fragment. The title first shows the intent's opusName. response handles only ACTION_DETAIL: on
 * failure it shows a message in the status line, and on success it hides that line and may replace
 * the title with the loaded name. Tabs do nothing until setFragments supplies the pages in tab
 * order. Each selection reports the node's action id and the index through iCallBack, marks the
 * matching tab as selected and swaps in the fragment.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.android.model.bean.FirstNodeDto;
import com.melvenia.android.model.bean.theme.ThemeDetailInfo;
import com.melvenia.app.activity.AbsFragementBase;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题详情（controller.theme.ThemeDetailFragmentActivity）的视图：标题（主题名称，页面的 opusName 先行）、
 * 每个FirstNodeDto一个标签、下面放选中标签的页（fragment）。-10000的结果（ThemeDetailInfo）为主题详情：
 * 成功时显示名称，失败时显示原因；页由setFragments给出（与标签同序），默认选中isDefaultShow的页，
 * 选中标签时以标签节点的id（参数为位置）交给页面。
 */
public class ThemeDetailView extends BaseView {

    public static final int ACTION_DETAIL = -10000;

    private final FragmentManager fragmentManager;
    private final List<FirstNodeDto> nodes;
    private final Activity activity;
    private final Intent intent;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this view.
     */
    private final Handler handler = new Handler();

    protected TextView titleView;
    protected TextView stateView;
    private LinearLayout tabs;
    private FrameLayout pageContainer;
    private ArrayList<AbsFragementBase> fragments;

    public ThemeDetailView(Context context, FragmentManager fragmentManager, List<FirstNodeDto> nodes,
                           Activity activity, Intent intent) {
        super(context);
        this.fragmentManager = fragmentManager;
        // A null node list becomes an empty one, so findViews and selectTab can call size()
        // without checks, and no tabs are built.
        this.nodes = nodes == null ? new ArrayList<FirstNodeDto>() : nodes;
        this.activity = activity;
        this.intent = intent;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    protected View createView() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 8dp to pixels by truncation; for example, a density of 2.75 gives 22 px.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setTextSize(18);
        root.addView(titleView);
        stateView = new TextView(context);
        stateView.setPadding(padding, padding, padding, padding);
        stateView.setText(R.string.exclusive_loading);
        root.addView(stateView);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(tabs);
        pageContainer = new FrameLayout(context);
        // The fragment transaction in selectTab finds its container by this id, so the container
        // needs an id that is unique in the hierarchy.
        pageContainer.setId(View.generateViewId());
        // Height 0 with weight 1 gives the page all the height left after the title, the status
        // line and the tabs.
        root.addView(pageContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    protected void findViews() {
        // Shows the title before any detail arrives; a missing intent or extra leaves the title
        // empty.
        titleView.setText(intent == null ? null : intent.getStringExtra("opusName"));
        for (int i = 0; i < nodes.size(); i++) {
            // Copies the loop index into a final local so that each click listener captures its
            // own position.
            final int index = i;
            TextView tab = new TextView(context);
            tab.setText(nodes.get(i).getName());
            tab.setGravity(Gravity.CENTER);
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            // Width 0 with weight 1 splits the row equally; for example, four nodes give each tab
            // a quarter of the width.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void response(int action, ActionResult result) {
        if (action != ACTION_DETAIL) {
            return;
        }
        // Treats a null result, an unsuccessful one, or data of another type as a failure; the
        // status line stays visible with the server message or the default failure string.
        if (result == null || !result.isSuccess() || !(result.getData() instanceof ThemeDetailInfo)) {
            stateView.setText(result != null && !TextUtils.isEmpty(result.message) ? result.message
                    : context.getString(R.string.exclusive_failed));
            stateView.setVisibility(View.VISIBLE);
            return;
        }
        ThemeDetailInfo info = (ThemeDetailInfo) result.getData();
        stateView.setVisibility(View.GONE);
        // The loaded name replaces the intent's title only when it is non-empty; otherwise the
        // opusName title stays.
        if (info.baseInfo != null && !TextUtils.isEmpty(info.baseInfo.opusName)) {
            titleView.setText(info.baseInfo.opusName);
        }
        // Init is marked as ended only on the success path.
        setIsInitEnd(true);
    }

    /**
     * 各标签的页（与标签同序），显示默认的页
     */
    public void setFragments(ArrayList<AbsFragementBase> fragments) {
        this.fragments = fragments;
        // Falls back to the first page when no fragment reports isDefaultShow; the first flagged
        // page wins, so flags false, true, true select index 1.
        int selected = 0;
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).isDefaultShow()) {
                selected = i;
                break;
            }
        }
        selectTab(selected);
    }

    /**
     * 显示第index个标签的页，并以该标签节点的id交给页面
     */
    public void selectTab(int index) {
        // Ignores a call before setFragments, an out-of-range index, or a finishing activity, so
        // no transaction runs in these cases.
        if (fragments == null || index < 0 || index >= fragments.size() || activity.isFinishing()) {
            return;
        }
        // The callback fires only when a node exists at this index; a fragment list longer than
        // the node list still shows the page, but without a callback.
        if (iCallBack != null && index < nodes.size()) {
            iCallBack.viewAction(nodes.get(index).getActionId(), Integer.valueOf(index));
        }
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == index);
        }
        Fragment fragment = fragments.get(index);
        // commitAllowingStateLoss avoids the exception a plain commit throws after the state is
        // saved; such a replacement may not survive a restore.
        fragmentManager.beginTransaction().replace(pageContainer.getId(), fragment).commitAllowingStateLoss();
    }
}
