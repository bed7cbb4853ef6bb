/*
 * Shows one tab of packages for the given packageType. A successful load result replaces the rows
 * with info.list followed by info.extlist, and each row offers unsubscribe or order depending on
 * isSubscribe. A row click sends the product id. A successful order or unsubscribe shows a toast
 * and asks for ACTION_LOAD again with the packageType as a string, so the rows come from fresh
 * data. The state text carries the loading, empty, processing and error messages, and setLoadState
 * is called only for load results.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenia.android.model.bean.packagebag.PackageBagInfo;
import com.melvenia.android.model.bean.packagebag.PackageBagInfoItem;
import com.melvenia.android.view.adapter.RowAdapter;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的包的一个标签页：10000 取这一类的包（PackageBagInfo）；已订购的可退订（40034 {包id}），
 * 未订购的可订购（40013 {包id}）；请求发出时（-10004）显示处理中，成功后重新取
 */
public class PackageFragmentView extends BasePresenter {

    public static final int ACTION_LOAD = 10000;
    public static final int ACTION_ORDER = 40013;
    public static final int ACTION_UNSUBSCRIBE = 40034;
    public static final int ACTION_REQUEST_SENT = -10004;

    /**
     * Sent back as a string, "3" for 3, when the list is reloaded after an order change.
     */
    private final int packageType;
    private TextView stateView;
    private final List<PackageBagInfoItem> packages = new ArrayList<PackageBagInfoItem>();
    private PackageAdapter adapter;

    public PackageFragmentView(Context context, ActionDispatcher dispatcher, int packageType) {
        super(context, dispatcher);
        this.packageType = packageType;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.myzone_simple_list;
    }

    @Override
    protected void initViews() {
        // a tab of a page that has its own title: the list's title row stays hidden
        setTitleVisible(false);
        stateView = (TextView) findView(R.id.simple_list_state);
        stateView.setText("正在加载…");
        // The adapter reads packages directly, so the list is filled in place.
        adapter = new PackageAdapter();
        ((ListView) findView(R.id.simple_list)).setAdapter(adapter);
    }

    @Override
    public void update(int actionId, ActionResult<?> result) {
        switch (actionId) {
            case ACTION_LOAD:
                // Counts as a success only when the data is a PackageBagInfo. Anything else,
                // including null, takes the failure branch.
                if (result != null && result.isSuccess() && result.getData() instanceof PackageBagInfo) {
                    PackageBagInfo info = (PackageBagInfo) result.getData();
                    // With two items in list and one in extlist there are three rows, and the
                    // extlist item comes last.
                    packages.clear();
                    if (info.list != null) {
                        packages.addAll(info.list);
                    }
                    if (info.extlist != null) {
                        packages.addAll(info.extlist);
                    }
                    adapter.notifyDataSetChanged();
                    stateView.setText(packages.isEmpty() ? "暂无包" : "");
                    setLoadState(STATE_LOADED);
                } else {
                    stateView.setText(result != null && result.message != null ? result.message : "加载失败");
                    setLoadState(STATE_FAILED);
                }
                break;
            case ACTION_REQUEST_SENT:
                // The processing text stays until the order or unsubscribe result replaces it.
                stateView.setText("正在处理，请稍候…");
                break;
            case ACTION_ORDER:
            case ACTION_UNSUBSCRIBE:
                // Order and unsubscribe share this branch; actionId picks the toast text and the
                // default error text.
                if (result != null && result.isSuccess()) {
                    Toast.makeText(context, actionId == ACTION_ORDER ? "订购成功" : "退订成功", Toast.LENGTH_SHORT).show();
                    handleAction(ACTION_LOAD, String.valueOf(packageType));
                } else {
                    // A failure leaves the current rows as they are.
                    stateView.setText(result != null && result.message != null ? result.message
                            : (actionId == ACTION_ORDER ? "订购失败" : "退订失败"));
                }
                break;
            default:
                break;
        }
    }

    private class PackageAdapter extends RowAdapter<PackageBagInfoItem> {

        PackageAdapter() {
            super(PackageFragmentView.this.context, packages, R.layout.myzone_product_item);
        }

        @Override
        protected void bind(View row, final PackageBagInfoItem item) {
            ((TextView) row.findViewById(R.id.product_item_name)).setText(item.productName);
            ((TextView) row.findViewById(R.id.product_item_desc)).setText(item.description);
            ((TextView) row.findViewById(R.id.product_item_money)).setText(item.isSubscribe == 1
                    ? "已订购，剩余" + item.residual + "/" + item.total : item.productPrice);
            Button button = (Button) row.findViewById(R.id.product_item_button);
            // Captured at bind time, so a click sends the action that matches the row as it was
            // drawn.
            final boolean subscribed = item.isSubscribe == 1;
            // A non-empty btnText replaces the default 退订 or 订购 label.
            button.setText(item.btnText != null && item.btnText.length() > 0 ? item.btnText : (subscribed ? "退订" : "订购"));
            // Only canClick equal to 1 enables the button.
            button.setEnabled(item.canClick == 1);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleAction(subscribed ? ACTION_UNSUBSCRIBE : ACTION_ORDER, new String[] {item.productId});
                }
            });
        }
    }
}
