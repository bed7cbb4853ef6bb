/*
 * Holds the shared part of the My Cartoon page for subclasses: views, a function list kept as
 * beans plus display labels, and result handling in dispatchActionBack. ACTION_USER_INFO sets the
 * nick line and the loggedIn flag. ACTION_ZONE_LIST and ACTION_REFRESH both replace the function
 * list, and the latter also updates the points and manbi line. ACTION_OFFLINE shows an offline
 * notice. Subclasses can change the row layout, the row text and the nick display through
 * itemLayout, itemLabel and showUser.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenia.android.model.bean.login.UserInfo;
import com.melvenia.android.model.bean.space.MyZone;
import com.melvenia.android.model.bean.space.MyZoneItem;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的漫客的共用部分：用户信息（10000）、功能列表（10001 / 60009 的MyZone列表）、积分漫币余额（60009），
 * 点功能项交给60007（ActionResult数据为MyZoneItem），签到交给600011；离线时（600012）只显示提示
 */
public abstract class MyCartoonPresenter extends BasePresenter {

    /** 用户信息 */
    public static final int ACTION_USER_INFO = 10000;
    /** 功能列表 */
    public static final int ACTION_ZONE_LIST = 10001;
    /** 点功能项 */
    public static final int ACTION_ZONE_ITEM = 60007;
    /** 刷新余额和功能列表 */
    public static final int ACTION_REFRESH = 60009;
    /** 签到 */
    public static final int ACTION_CHECK_IN = 600011;
    /** 离线 */
    public static final int ACTION_OFFLINE = 600012;
    /** 页面状态：加载中 */
    public static final int PAGE_LOADING = 1;

    protected Activity activity;
    protected TextView nickView;
    protected TextView balanceView;
    protected TextView stateView;
    private ListView zoneList;
    /**
     * items and labels run in parallel; only labels feeds the adapter, and items supplies the bean
     * for a tapped row.
     */
    private final List<MyZoneItem> items = new ArrayList<MyZoneItem>();
    private final List<String> labels = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    /** 已取回用户信息 */
    private boolean loggedIn = false;

    public MyCartoonPresenter(Context context, ActionDispatcher dispatcher, Activity activity) {
        super(context, dispatcher);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.myzone_my_cartoon;
    }

    @Override
    protected void initTitleBar() {
        setTitle("我的漫客");
    }

    @Override
    protected void initViews() {
        nickView = (TextView) findView(R.id.my_cartoon_nick);
        balanceView = (TextView) findView(R.id.my_cartoon_balance);
        stateView = (TextView) findView(R.id.my_cartoon_state);
        zoneList = (ListView) findView(R.id.my_cartoon_list);
        // The row layout comes from itemLayout(), so a subclass can swap it without touching this
        // setup.
        adapter = new ArrayAdapter<String>(context, itemLayout(), labels);
        zoneList.setAdapter(adapter);
        zoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a tap on a position that items no longer covers.
                if (position < items.size()) {
                    // The tapped bean travels wrapped in a successful ActionResult.
                    handleAction(ACTION_ZONE_ITEM, new ActionResult<MyZoneItem>(ActionResult.SUCCESS, items.get(position)));
                }
            }
        });
        findView(R.id.my_cartoon_checkin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAction(ACTION_CHECK_IN, null);
            }
        });
    }

    /** 功能项的行布局 */
    protected int itemLayout() {
        return android.R.layout.simple_list_item_1;
    }

    /** 功能项显示的文字 */
    protected String itemLabel(MyZoneItem item) {
        // E.g. name 签到 with value 3 and isNew 1 gives "签到  3  (新)"; a null or empty value shows
        // the name alone.
        String label = item.value != null && item.value.length() > 0 ? item.name + "  " + item.value : item.name;
        return item.isNew == 1 ? label + "  (新)" : label;
    }

    /** 用户信息取回后 */
    protected void showUser(UserInfo user) {
        // Falls back to userId when the nickname is null or empty.
        nickView.setText(user.nick_name != null && user.nick_name.length() > 0 ? user.nick_name : user.userId);
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * 页面状态：1 加载中
     */
    public void setPageState(int state) {
        // PAGE_LOADING (1) is mapped to the base STATE_LOADING; any other value reaches
        // setLoadState unchanged, so callers pass the base state numbers.
        setLoadState(state == PAGE_LOADING ? STATE_LOADING : state);
        if (state == PAGE_LOADING) {
            stateView.setText("正在加载…");
        }
    }

    private void showItems(List<MyZoneItem> list) {
        items.clear();
        labels.clear();
        // A null list clears all rows.
        if (list != null) {
            items.addAll(list);
            for (MyZoneItem item : list) {
                labels.add(itemLabel(item));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void dispatchActionBack(int actionId, ActionResult<?> result) {
        switch (actionId) {
            case ACTION_USER_INFO:
                // Anything other than a successful UserInfo counts as a failed load and leaves
                // loggedIn as it was.
                if (result != null && result.isSuccess() && result.getData() instanceof UserInfo) {
                    loggedIn = true;
                    stateView.setText("");
                    showUser((UserInfo) result.getData());
                    setLoadState(STATE_LOADED);
                } else {
                    stateView.setText(result != null && result.message != null ? result.message : "用户信息加载失败");
                    setLoadState(STATE_FAILED);
                }
                break;
            case ACTION_ZONE_LIST:
                // A failed list result is ignored and the current rows stay.
                if (result != null && result.isSuccess() && result.getData() instanceof BaseListBean) {
                    showItems(((BaseListBean<MyZoneItem>) result.getData()).list);
                }
                break;
            case ACTION_REFRESH:
                if (result != null && result.isSuccess() && result.getData() instanceof MyZone) {
                    MyZone zone = (MyZone) result.getData();
                    // Rewrites the balance line and replaces the rows from zone.list in the same
                    // step.
                    balanceView.setText("积分 " + zone.jifen + "    漫币 " + zone.manbi);
                    showItems(zone.list);
                }
                break;
            case ACTION_OFFLINE:
                stateView.setText("当前为离线模式，登录后查看我的漫客");
                // Sets the idle state rather than the failed one, and leaves loggedIn untouched.
                setLoadState(STATE_IDLE);
                break;
            default:
                break;
        }
    }
}
