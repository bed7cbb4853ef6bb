/*
 * Shows a channel as a row of radio-button tabs over a ViewPager, one tab per FragmentNode, plus a
 * filter toggle that drops down a list of the same names. The tabs are built when the views are
 * created, but the pager stays empty until an action 10000 result delivers the fragment list.
 * After that, tab clicks, menu picks and swipes all go through setCurrentTab or onTabSelected,
 * which keep the checked button and the pager position in step. Tabs, nodes and fragments are
 * matched by index.
 */
package com.melvenia.android.base.presenter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.melvenia.android.model.bean.FragmentNode;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BaseFragmentPagerAdapter;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.BaseViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道页面（BaseChannelActivity）的视图：每个FragmentNode一个标签，标签页面为频道的fragment。
 * 页面的fragment由action 10000的结果（ArrayList&lt;BaseFragement&gt;）给出；切换标签时以标签节点的
 * action id把新的fragment交给页面（BaseChannelActivity.TabSelectAction）。
 * 筛选按钮弹出标签列表，可直接跳到某个标签。
 */
public class ChannelPagerAdapter extends BasePresenter {

    /** 取频道fragment的action */
    public static final int ACTION_CHANNEL_DATA = 10000;

    private final FragmentManager fragmentManager;
    private final List<FragmentNode> nodes;
    private final int channelId;

    private RadioGroup tabGroup;
    private BaseViewPager viewPager;
    private ArrayList<BaseFragement> fragments;

    /** 筛选菜单及其按钮（页面的返回键先关闭打开的菜单） */
    public PopupWindow filterMenu;
    public CompoundButton filterButton;

    /** 打开的搜索框，没有时为null */
    private View searchView;

    public ChannelPagerAdapter(Context context, ActionDispatcher dispatcher, FragmentManager fragmentManager,
                               List<FragmentNode> nodes, int channelId) {
        super(context, dispatcher);
        this.fragmentManager = fragmentManager;
        // A null node list is treated as empty, so no tabs or menu entries are made.
        this.nodes = nodes != null ? nodes : new ArrayList<FragmentNode>();
        this.channelId = channelId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.midb_channel_pager;
    }

    public int getChannelId() {
        return channelId;
    }

    public BaseViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected void initViews() {
        tabGroup = (RadioGroup) findView(R.id.channel_tabs);
        viewPager = (BaseViewPager) findView(R.id.channel_pager);
        filterButton = (ToggleButton) findView(R.id.channel_filter);
        // The menu lists the same node names, in the same order, as the tabs built below.
        filterMenu = createFilterMenu();
        for (int i = 0; i < nodes.size(); i++) {
            RadioButton tab = new RadioButton(context);
            // Generated ids let the RadioGroup keep only one tab checked. The tag stores the tab's
            // index for the click handler.
            tab.setId(View.generateViewId());
            tab.setText(nodes.get(i).getName());
            tab.setTag(i);
            tab.setButtonDrawable(null);
            // 选中的标签以颜色区分
            tab.setTextColor(context.getResources().getColorStateList(R.color.text_primary_selector));
            // This converts 10 dp to pixels: at density 2.0 the padding is 20 px.
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            tab.setPadding(padding, padding, padding, padding);
            tabGroup.addView(tab);
        }
    }

    @Override
    protected void initListeners() {
        // Selection is driven by clicks rather than by a RadioGroup check listener, so checking a
        // tab from code never loops back into setCurrentTab.
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            tabGroup.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab((Integer) v.getTag());
                }
            });
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe rechecks the matching tab and hands the new fragment to the page.
                onTabSelected(position);
            }
        });
        filterButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The isShowing checks keep the toggle and the popup in step in both directions,
                // so the menu is never shown twice or dismissed twice.
                if (isChecked && !filterMenu.isShowing()) {
                    filterMenu.showAsDropDown(buttonView);
                } else if (!isChecked && filterMenu.isShowing()) {
                    filterMenu.dismiss();
                }
            }
        });
    }

    /**
     * 页面的fragment到达后装入ViewPager并选中第一个标签
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onResult(int actionId, ActionResult<?> result) {
        // Results of other actions, failures and data of any other type are ignored, and the pager
        // stays empty.
        if (actionId != ACTION_CHANNEL_DATA || result == null || !result.isSuccess()
                || !(result.getData() instanceof ArrayList)) {
            return;
        }
        fragments = (ArrayList<BaseFragement>) result.getData();
        viewPager.setAdapter(new BaseFragmentPagerAdapter(fragmentManager, fragments));
        // All but one page are kept alive off screen, with a minimum of 1. For example, 5
        // fragments give a limit of 4, and 1 fragment gives 1.
        viewPager.setOffscreenPageLimit(Math.max(1, fragments.size() - 1));
        setLoadState(STATE_LOADED);
        if (!fragments.isEmpty()) {
            // A fresh adapter already sits on page 0, so setCurrentTab does not move the pager and
            // no onPageSelected fires. The posted call is what hands over the first fragment.
            setCurrentTab(0);
            // fragment的视图（和它的presenter）要等ViewPager布局时才建出，选中第一页放到布局之后
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    onTabSelected(0);
                }
            });
        }
    }

    public void setCurrentTab(int tab) {
        // Out-of-range indexes, and any call made before the 10000 result arrives, do nothing.
        if (fragments == null || tab < 0 || tab >= fragments.size()) {
            return;
        }
        // setCurrentItem is called only for a real change. That change then reaches onTabSelected
        // through the page listener.
        if (viewPager.getCurrentItem() != tab) {
            viewPager.setCurrentItem(tab);
        }
        checkTab(tab);
    }

    public int getCurrentTab() {
        return viewPager.getCurrentItem();
    }

    /**
     * 关闭打开的搜索框，没有打开的时返回false
     */
    public boolean closeSearch() {
        if (searchView != null && searchView.getVisibility() == View.VISIBLE) {
            searchView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    private void onTabSelected(int position) {
        checkTab(position);
        // The tab is checked before the bounds test, so it shows as selected even when there is no
        // fragment or node at that index.
        if (fragments == null || position >= fragments.size() || position >= nodes.size()) {
            return;
        }
        // The node's own action id, not a fixed one, tells the page which kind of tab the fragment
        // belongs to.
        handleAction(nodes.get(position).getActionId(), fragments.get(position));
    }

    private void checkTab(int position) {
        // This guards against a position beyond the tab row, for example when there are more
        // fragments than nodes.
        if (position < tabGroup.getChildCount()) {
            ((RadioButton) tabGroup.getChildAt(position)).setChecked(true);
        }
    }

    private PopupWindow createFilterMenu() {
        List<String> names = new ArrayList<String>();
        for (FragmentNode node : nodes) {
            names.add(node.getName());
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
        // The last argument makes the popup non-focusable.
        final PopupWindow menu = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu is dismissed before the toggle is unchecked, so the toggle's listener
                // finds the menu already closed and does nothing.
                menu.dismiss();
                filterButton.setChecked(false);
                setCurrentTab(position);
            }
        });
        return menu;
    }
}
