/*
 * Lists the user's monthly and package products and lets each one be ordered or unsubscribed.
 * showProducts merges the order's list and then its packageList into products, which
 * ProductAdapter reads as its rows. Each row's button sends the action chosen by actionOf along
 * with the product id. When the request goes out, the -10004 reply shows a processing message. A
 * successful order or unsubscribe shows a toast and requests the list again, so the rows reflect
 * the new state.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenia.android.model.bean.purchase.PersonOrder;
import com.melvenia.android.model.bean.purchase.PersonOrderInfo;
import com.melvenia.android.view.adapter.RowAdapter;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消费（包月与套餐）：10000 取商品（PersonOrder的list和package_list）；
 * 可退订的商品“退订”（40034 {商品id}），可订购的“订购”（40013 {商品id}，组合包为40028）；
 * 请求发出时（-10004）显示处理中，成功后重新取商品
 */
public class MyConsumeView extends BasePresenter {

    /** 取商品 */
    public static final int ACTION_LIST = 10000;
    /** 订购 */
    public static final int ACTION_ORDER = 40013;
    /** 退订 */
    public static final int ACTION_UNSUBSCRIBE = 40034;
    /** 订购组合包 */
    public static final int ACTION_ORDER_PACKAGE = 40028;
    /** 请求已发出 */
    public static final int ACTION_REQUEST_SENT = -10004;

    private Activity activity;
    private TextView stateView;
    /**
     * Passed to RowAdapter as its data, so showProducts only has to refill this list and notify
     * the adapter.
     */
    private final List<PersonOrderInfo> products = new ArrayList<PersonOrderInfo>();
    private ProductAdapter adapter;

    public MyConsumeView(Context context, ActionDispatcher dispatcher, Activity activity) {
        super(context, dispatcher);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.myzone_simple_list;
    }

    @Override
    protected void initTitleBar() {
        setTitleBar("我的消费", true, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    @Override
    protected void initViews() {
        stateView = (TextView) findView(R.id.simple_list_state);
        ListView list = (ListView) findView(R.id.simple_list);
        adapter = new ProductAdapter();
        list.setAdapter(adapter);
    }

    @Override
    public void setLoadState(int loadState) {
        super.setLoadState(loadState);
        if (loadState == STATE_LOADING && stateView != null) {
            stateView.setText("正在加载…");
        }
    }

    /**
     * 商品按钮对应的业务：可退订为退订，可订购为订购（组合包单独），都不支持时为0
     */
    static int actionOf(PersonOrderInfo product) {
        // Unsubscribe wins when a product reports both states. A product that is both
        // unsubscribable and subscribable yields 40034.
        if (product.isUnsubscribe()) {
            return ACTION_UNSUBSCRIBE;
        }
        if (product.isSubscribe()) {
            // Subscribable combo products order through 40028; all other subscribable products use
            // 40013.
            return product.isCombo() ? ACTION_ORDER_PACKAGE : ACTION_ORDER;
        }
        // 0 means the product supports neither action, and bind hides its button.
        return 0;
    }

    @Override
    public void handleResult(int actionId, ActionResult<?> result) {
        switch (actionId) {
            case ACTION_LIST:
                showProducts(result);
                break;
            case ACTION_REQUEST_SENT:
                stateView.setText("正在处理，请稍候…");
                break;
            case ACTION_ORDER:
            case ACTION_ORDER_PACKAGE:
            case ACTION_UNSUBSCRIBE:
                // A null result is treated as a failure, and the list is then left as it was.
                if (result != null && result.isSuccess()) {
                    Toast.makeText(context, actionId == ACTION_UNSUBSCRIBE ? "退订成功" : "订购成功", Toast.LENGTH_SHORT).show();
                    // Reloads with no parameters. The reply comes back as ACTION_LIST and goes
                    // through showProducts.
                    handleAction(ACTION_LIST, null);
                } else {
                    // The server message is preferred; otherwise a default failure text is chosen
                    // by which action failed.
                    stateView.setText(result != null && result.message != null ? result.message
                            : (actionId == ACTION_UNSUBSCRIBE ? "退订失败" : "订购失败"));
                }
                break;
            default:
                break;
        }
    }

    private void showProducts(ActionResult<?> result) {
        // On failure the products list is not cleared, so the previous rows stay while the state
        // becomes failed.
        if (result == null || !result.isSuccess() || !(result.getData() instanceof PersonOrder)) {
            stateView.setText(result != null && result.message != null ? result.message : "加载失败");
            setLoadState(STATE_FAILED);
            return;
        }
        PersonOrder order = (PersonOrder) result.getData();
        // Monthly items come first and package items follow, in the order the bean gives them.
        products.clear();
        if (order.list != null) {
            products.addAll(order.list);
        }
        if (order.packageList != null) {
            products.addAll(order.packageList);
        }
        adapter.notifyDataSetChanged();
        stateView.setText(products.isEmpty() ? "暂无消费记录" : "");
        setLoadState(STATE_LOADED);
    }

    private class ProductAdapter extends RowAdapter<PersonOrderInfo> {

        ProductAdapter() {
            super(MyConsumeView.this.context, products, R.layout.myzone_product_item);
        }

        @Override
        protected void bind(View row, final PersonOrderInfo product) {
            ((TextView) row.findViewById(R.id.product_item_name)).setText(product.name);
            ((TextView) row.findViewById(R.id.product_item_desc)).setText(product.productDesc);
            ((TextView) row.findViewById(R.id.product_item_money)).setText(product.productMoney);
            // Visibility, text and listener are all set on every bind, so the button always
            // matches the product bound to the row.
            Button button = (Button) row.findViewById(R.id.product_item_button);
            // Captured as final so the click sends the action computed when the row was bound.
            final int action = actionOf(product);
            button.setVisibility(action == 0 ? View.GONE : View.VISIBLE);
            // A non-empty buttonText from the product takes priority. Otherwise the label follows
            // the action: unsubscribe gets the unsubscribe text, and every other action, including
            // a hidden 0, gets the order text.
            button.setText(product.buttonText != null && product.buttonText.length() > 0 ? product.buttonText
                    : (action == ACTION_UNSUBSCRIBE ? "退订" : "订购"));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleAction(action, new String[] {product.productId});
                }
            });
        }
    }
}
