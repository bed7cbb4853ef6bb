/*
 * Builds, in code, a vertical page with a title bar and home button, a scrollable row of one tab
 * per node, and a ViewPager that fills the rest. The nodes fix the tabs at construction; the pages
 * arrive later through setFragments and are matched to tabs by position. Selecting a page
 * highlights its tab and reports the node's action id, with that page, to the callback set by
 * attach. The home button reports ACTION_HOME. The public getters call getView() before touching
 * views that createView assigns.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.android.model.bean.FirstNodeDto;
import com.melvenia.app.activity.AbsFragementBase;
import com.melvenia.app.view.MyViewPager;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ViewActionHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 老一代频道页面（controller.base.BaseChannelActivity）的视图：标题、每个一级栏目（FirstNodeDto）一个标签、
 * 放栏目页面的ViewPager。栏目页面由页面的初始化业务（-10000）经setFragments交来；翻到另一栏目时以该栏目
 * 的action id把栏目页面交给页面；标题栏的"首页"按钮交给ACTION_HOME。keyToParent只由页面使用（按键交给父页面）。
 */
public class ChannelFlipperView extends BaseView {

    /** 回到主页面 */
    public static final int ACTION_HOME = -10002;

    private final FragmentManager fragmentManager;
    private final ArrayList<FirstNodeDto> nodes;
    private final boolean keyToParent;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread, whichever thread
     * holds the handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TextView titleView;
    private LinearLayout tabs;
    private MyViewPager viewPager;
    /**
     * Pages in tab order. The adapter and listeners read this same list, so it is cleared and
     * refilled rather than replaced.
     */
    private final List<AbsFragementBase> fragments = new ArrayList<AbsFragementBase>();

    public ChannelFlipperView(Context context, FragmentManager fragmentManager, ArrayList<FirstNodeDto> nodes,
                              boolean keyToParent) {
        super(context);
        this.fragmentManager = fragmentManager;
        // A null node list becomes an empty one, which gives no tabs.
        this.nodes = nodes != null ? nodes : new ArrayList<FirstNodeDto>();
        this.keyToParent = keyToParent;
    }

    /**
     * 视图的事件交给页面
     */
    public ChannelFlipperView attach(ViewActionHandler host) {
        setCallBack(host);
        return this;
    }

    /** 同attach */
    public ChannelFlipperView bindCallBack(ViewActionHandler host) {
        return attach(host);
    }

    /** 同attach */
    public ChannelFlipperView buildView(ViewActionHandler host) {
        return attach(host);
    }

    public boolean isKeyToParent() {
        return keyToParent;
    }

    /** 栏目页面的消息处理者（主线程） */
    public Handler getHandler() {
        return handler;
    }

    public MyViewPager getViewPager() {
        getView();
        return viewPager;
    }

    public void setTitleName(String name) {
        getView();
        titleView.setText(name == null ? "" : name);
        // The title stays hidden when the name is null or empty.
        titleView.setVisibility(name == null || name.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 装入栏目页面（与标签同序），显示默认显示的那个（没有时第一个）
     */
    public void setFragments(List<AbsFragementBase> list) {
        getView();
        fragments.clear();
        if (list != null) {
            fragments.addAll(list);
        }
        // Defaults to the first page when none reports isDefaultShow, and also when the list is
        // empty.
        int shown = 0;
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).isDefaultShow()) {
                shown = i;
                break;
            }
        }
        // Keeps every page alive. With 4 pages the limit is 3, so no page is destroyed when
        // swiping; with 0 or 1 page the limit stays at 1.
        viewPager.setOffscreenPageLimit(Math.max(1, fragments.size() - 1));
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Jumps without animation. checkTab is then called directly so the tab row matches the
        // page just shown.
        viewPager.setCurrentItem(shown, false);
        checkTab(shown);
    }

    public int getCurrentPosition() {
        return viewPager == null ? 0 : viewPager.getCurrentItem();
    }

    public AbsFragementBase getFragment(int position) {
        // Out-of-range positions give null rather than an exception.
        return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
    }

    @Override
    protected View createView() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout titleBar = new LinearLayout(context);
        titleView = new TextView(context);
        // Padding is in raw pixels, not scaled by density.
        titleView.setPadding(24, 16, 24, 16);
        titleView.setVisibility(View.GONE);
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button home = new Button(context);
        home.setText("首页");
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iCallBack != null) {
                    iCallBack.viewAction(ACTION_HOME, null);
                }
            }
        });
        titleBar.addView(home);
        root.addView(titleBar);
        HorizontalScrollView tabScroll = new HorizontalScrollView(context);
        tabs = new LinearLayout(context);
        for (int i = 0; i < nodes.size(); i++) {
            final int position = i;
            Button tab = new Button(context);
            tab.setText(nodes.get(i).getName());
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tabs may outnumber pages, since nodes and pages are supplied separately; a
                    // tab with no page does nothing.
                    if (position < fragments.size()) {
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            tabs.addView(tab);
        }
        tabScroll.addView(tabs);
        root.addView(tabScroll);
        viewPager = new MyViewPager(context);
        // FragmentPagerAdapter places its fragments into the pager by view id, so the pager needs
        // a unique id.
        viewPager.setId(View.generateViewId());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                checkTab(position);
                // Reports only when both a node and a page exist at this position and a callback
                // is attached.
                if (iCallBack != null && position < nodes.size() && position < fragments.size()) {
                    iCallBack.viewAction(nodes.get(position).getActionId(), fragments.get(position));
                }
            }
        });
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    private void checkTab(int position) {
        // Marks only the tab at position as selected; a position past the last tab leaves none
        // selected.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == position);
        }
    }
}
