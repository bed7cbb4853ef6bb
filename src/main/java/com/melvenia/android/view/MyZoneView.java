/*
 * Serves two layouts, chosen by whether nodes was given. Without nodes it shows a header with the
 * nickname, points and balance above a list of column items, and tapping an item sends it as
 * ACTION_SELECT. With nodes, createView builds a title bar, a row of tabs named from the nodes,
 * and a FrameLayout that showFragment fills through the FragmentManager. Title buttons and tabs
 * report to iCallBack, which attach sets when the host implements ViewActionHandler. In channel
 * mode response handles only RESPONSE_USER_DATA; otherwise it handles the balance, column and
 * select codes.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenia.android.model.bean.FirstNodeDto;
import com.melvenia.android.model.bean.space.MyZone;
import com.melvenia.android.model.bean.space.MyZoneItem;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的空间：昵称和积分、漫币余额（-10000），功能栏目（-10001 / -10003）；点栏目交给选中业务（-10004）。
 * 我的空间里的频道页（BaseMyZoneChannelActivity：我的订阅、图片秀……）用另一种样式：标题栏（标题和编辑按钮，
 * setTitleAndEdit；"首页"、"我的空间"按钮交给ACTION_HOME、ACTION_MY_ZONE）、各子频道的标签（点标签以位置交给ACTION_CHANGE，编辑按钮交给ACTION_EDIT）和放子频道页面的容器
 * （showFragment）；用户数据（1012）显示在标题栏下
 */
public class MyZoneView extends BaseView {

    public static final int RESPONSE_BALANCE = -10000;
    public static final int RESPONSE_COLUMNS = -10001;
    public static final int RESPONSE_CHANNEL_COLUMNS = -10003;
    public static final int ACTION_SELECT = -10004;
    /** 频道页：切换子频道（参数为位置） */
    public static final int ACTION_CHANGE = -100002;
    /** 频道页：编辑按钮 */
    public static final int ACTION_EDIT = -100003;
    /** 频道页：用户数据 */
    public static final int RESPONSE_USER_DATA = 1012;
    /** 频道页："首页"按钮（回到主页面） */
    public static final int ACTION_HOME = -10002;
    /** 频道页："我的空间"按钮 */
    public static final int ACTION_MY_ZONE = -10005;

    private TextView headerView;
    /**
     * Kept index-aligned with labels, which redraw rebuilds from this list, so a list position
     * indexes this list directly.
     */
    private final List<MyZoneItem> items = new ArrayList<MyZoneItem>();
    private final List<String> labels = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    /** 频道页的子频道，我的空间本身为null */
    private ArrayList<FirstNodeDto> nodes;
    private FragmentManager fragmentManager;
    private Activity host;
    /**
     * Bound to the main looper when the object is built, so messages posted to it run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView titleView;
    private Button editButton;
    private TextView userDataView;
    private FrameLayout container;
    private HorizontalScrollView tabScroll;
    private LinearLayout tabs;
    /**
     * Id generated when the channel layout is built. showFragment uses it as the target of its
     * fragment replace.
     */
    private int containerId;

    public MyZoneView(Context context) {
        super(context);
    }

    /**
     * 我的空间里的频道页：nodes为子频道，页面由fragmentManager放进容器
     */
    public MyZoneView(Context context, FragmentManager fragmentManager, ArrayList<FirstNodeDto> nodes) {
        super(context);
        this.fragmentManager = fragmentManager;
        this.nodes = nodes;
    }

    /**
     * 频道页：页面的事件交给host
     */
    public MyZoneView attach(Activity host) {
        this.host = host;
        // A host that does not implement ViewActionHandler leaves the callback as it was.
        if (host instanceof com.brinevik.framwork.ViewActionHandler) {
            setCallBack((com.brinevik.framwork.ViewActionHandler) host);
        }
        return this;
    }

    /** 频道页的消息处理者（主线程） */
    public Handler getHandler() {
        return handler;
    }

    /**
     * 频道页标题栏：leftName为标题，rightName为编辑按钮的文字（为空时不显示按钮）
     */
    public void setTitleAndEdit(String leftName, String rightName) {
        // getView is called before titleView is read. Only createChannelView assigns titleView, so
        // in the plain layout it stays null and the method returns here.
        getView();
        if (titleView == null) {
            return;
        }
        titleView.setText(leftName == null ? "" : leftName);
        // A null or empty rightName hides the edit button and clears its text.
        boolean hasEdit = rightName != null && rightName.length() > 0;
        editButton.setVisibility(hasEdit ? View.VISIBLE : View.GONE);
        editButton.setText(hasEdit ? rightName : "");
    }

    /**
     * 频道页：在容器里显示第position个子频道的页面
     */
    public void showFragment(int position, Fragment fragment) {
        if (fragmentManager == null || fragment == null) {
            return;
        }
        // getView is called before containerId is used, because that id is only assigned while the
        // channel layout is built.
        getView();
        // Each fragment is tagged by its position, for example "zone_2" for position 2.
        // commitAllowingStateLoss lets the commit go ahead even after the activity has saved its
        // state.
        fragmentManager.beginTransaction().replace(containerId, fragment, "zone_" + position).commitAllowingStateLoss();
    }

    @Override
    protected View createView() {
        // A non-null nodes list, given only by the second constructor, selects the channel layout.
        if (nodes != null) {
            return createChannelView();
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        headerView = new TextView(context);
        // Padding is in raw pixels, not dp.
        headerView.setPadding(24, 24, 24, 24);
        headerView.setText("正在加载…");
        root.addView(headerView);
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, labels);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (iCallBack != null) {
                    // The position indexes items directly because labels are built from items in
                    // the same order.
                    iCallBack.viewAction(ACTION_SELECT, items.get(position));
                }
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    private View createChannelView() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        Button back = new Button(context);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (host != null) {
                    host.finish();
                }
            }
        });
        titleBar.addView(back);
        titleView = new TextView(context);
        titleView.setPadding(16, 16, 16, 16);
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        editButton = new Button(context);
        editButton.setVisibility(View.GONE);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iCallBack != null) {
                    // Sends the button's current text, which setTitleAndEdit last set.
                    iCallBack.viewAction(ACTION_EDIT, editButton.getText().toString());
                }
            }
        });
        titleBar.addView(editButton);
        addTitleButton(titleBar, "首页", ACTION_HOME);
        addTitleButton(titleBar, "我的空间", ACTION_MY_ZONE);
        root.addView(titleBar);
        userDataView = new TextView(context);
        userDataView.setVisibility(View.GONE);
        root.addView(userDataView);
        tabScroll = new HorizontalScrollView(context);
        tabs = new LinearLayout(context);
        tabScroll.addView(tabs);
        root.addView(tabScroll);
        List<String> names = new ArrayList<String>();
        // Tab names follow the order of nodes, so a tab's position equals its node index.
        for (FirstNodeDto node : nodes) {
            names.add(node.getName());
        }
        addTabs(names);
        container = new FrameLayout(context);
        // View.generateViewId returns an id unused by generated views, which FragmentManager needs
        // to find the container.
        containerId = View.generateViewId();
        container.setId(containerId);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    private void addTitleButton(LinearLayout titleBar, String text, final int action) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iCallBack != null) {
                    iCallBack.viewAction(action, null);
                }
            }
        });
        titleBar.addView(button);
    }

    /**
     * 频道页：子频道的标签换成names（子频道在页面取到数据后才知道时）
     */
    public void setTabNames(List<String> names) {
        // Acts only in the channel layout; in the plain layout tabs is null and the call does
        // nothing.
        getView();
        if (tabs != null) {
            addTabs(names);
        }
    }

    private void addTabs(List<String> names) {
        // Old tabs are removed first, so repeated calls replace the tab row instead of extending
        // it.
        tabs.removeAllViews();
        for (int i = 0; i < names.size(); i++) {
            // Each tab captures its own index, which it sends as the ACTION_CHANGE parameter.
            final int position = i;
            Button tab = new Button(context);
            tab.setText(names.get(i));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iCallBack != null) {
                        iCallBack.viewAction(ACTION_CHANGE, Integer.valueOf(position));
                    }
                }
            });
            tabs.addView(tab);
        }
        // The tab strip shows only with two or more names. Zero names or one name hides it; three
        // names show it.
        tabScroll.setVisibility(names.size() > 1 ? View.VISIBLE : View.GONE);
    }

    private void showItems(List<MyZoneItem> list) {
        items.clear();
        // A null list simply empties the items.
        if (list != null) {
            items.addAll(list);
        }
        redraw();
    }

    private void redraw() {
        labels.clear();
        for (MyZoneItem item : items) {
            // Example: name "Subs", value "3" and isNew 1 give "Subs  3  (新)". An empty or null
            // value adds nothing, and any isNew other than 1 adds no marker.
            labels.add(item.name + (item.value != null && item.value.length() > 0 ? "  " + item.value : "")
                    + (item.isNew == 1 ? "  (新)" : ""));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void response(int action, ActionResult result) {
        // A null result gives null data, so none of the instanceof checks below match.
        Object data = result != null ? result.getData() : null;
        // Channel mode returns after the optional user-data update and ignores every other code.
        if (nodes != null) {
            if (action == RESPONSE_USER_DATA && userDataView != null) {
                // Only a non-empty String is shown. Anything else hides the user-data line and
                // clears it.
                boolean has = data instanceof String && ((String) data).length() > 0;
                userDataView.setVisibility(has ? View.VISIBLE : View.GONE);
                userDataView.setText(has ? (String) data : "");
            }
            return;
        }
        switch (action) {
            case RESPONSE_BALANCE:
                if (data instanceof MyZone) {
                    MyZone zone = (MyZone) data;
                    headerView.setText(zone.nickName + "\n积分 " + zone.jifen + "    漫币 " + zone.manbi);
                } else {
                    // Non-MyZone data shows the result message, or a default failure text when
                    // there is none.
                    headerView.setText(result != null && result.message != null ? result.message : "加载失败");
                }
                break;
            case RESPONSE_COLUMNS:
            case RESPONSE_CHANNEL_COLUMNS:
                // Both column codes fill the same list. Non-MyZone data leaves the current items
                // untouched.
                if (data instanceof MyZone) {
                    showItems(((MyZone) data).list);
                }
                break;
            case ACTION_SELECT:
                // Rebuilds labels from the current items without taking new data from the result.
                redraw();
                break;
            default:
                break;
        }
    }
}
