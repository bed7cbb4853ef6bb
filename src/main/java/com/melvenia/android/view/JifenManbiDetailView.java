package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenia.android.model.bean.space.MyZone;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分/漫币详情的共用部分：标题、余额、功能列表（点击把位置交给jifenmanbi_list业务）；
 * 业务10102取回的我的空间信息（MyZone）给出积分和漫币余额
 */
public abstract class JifenManbiDetailView extends BasePresenter {

    /** 取积分和漫币余额 */
    public static final int ACTION_LOAD = 10102;

    protected Activity activity;
    private TextView balanceView;
    private final List<String> menu = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    /** 最近取回的余额，没有时为null */
    protected MyZone zone;

    public JifenManbiDetailView(Context context, ActionDispatcher dispatcher, Activity activity) {
        super(context, dispatcher);
        this.activity = activity;
    }

    /** 标题 */
    protected abstract String getPageTitle();

    /** 余额的说明 */
    protected abstract String balanceText(MyZone zone);

    /** 功能列表，位置即交给业务的位置 */
    protected abstract List<String> menuItems(MyZone zone);

    /** 返回键 */
    protected abstract void onBack();

    @Override
    protected int getLayoutId() {
        return R.layout.jifenmanbi_detail;
    }

    @Override
    protected void initViews() {
        ((TextView) findView(R.id.jifenmanbi_title)).setText(getPageTitle());
        balanceView = (TextView) findView(R.id.jifenmanbi_balance);
        balanceView.setText("正在加载…");
        ListView list = (ListView) findView(R.id.jifenmanbi_list);
        menu.addAll(menuItems(null));
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, menu);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleAction(R.id.jifenmanbi_list, Integer.valueOf(position));
            }
        });
        findView(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
    }

    /**
     * 加载状态（1 加载中）
     */
    public void setOperateState(int state) {
        setLoadState(state);
    }

    @Override
    public void handleResult(int actionId, ActionResult<?> result) {
        if (actionId != ACTION_LOAD) {
            return;
        }
        if (result != null && result.isSuccess() && result.getData() instanceof MyZone) {
            zone = (MyZone) result.getData();
            balanceView.setText(balanceText(zone));
            menu.clear();
            menu.addAll(menuItems(zone));
            adapter.notifyDataSetChanged();
            setLoadState(STATE_LOADED);
        } else {
            balanceView.setText(result != null && result.message != null ? result.message : "加载失败");
            setLoadState(STATE_FAILED);
        }
    }
}
