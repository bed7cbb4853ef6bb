/*
 * Shows recharge tiers as a single-choice list and submits the chosen tier. Result 10099 fills
 * items (the MbPriceItem beans) and labels (the adapter's strings) in step, and tapping a row
 * marks that tier checked and records its position in selected. Submit checks the choice. When
 * recharging someone else it also requires a mobile number and sends 10098; the success result
 * reads the same selected tier back to build the 10105 completion bundle. When recharging one's
 * own account it opens MbRechargeSureActivity directly.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenia.android.controller.myzone.MbRechargeSureActivity;
import com.melvenia.android.model.bean.space.MbPriceItem;
import com.melvenia.common.type.RechargeType;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 漫币充值列表：列出充值档位（10099），选中一档后——
 * 给自己充值时进入确认支付页（MbRechargeSureActivity，参数见RechargeSurePresenter）；
 * 给别人充值时以{漫币数, 价格(分), 手机号}提交（10098），成功后交给10105进入充值完成页
 */
public class MbRechargeView extends BasePresenter {

    /** 取充值档位 */
    public static final int ACTION_PRICE_LIST = 10099;
    /** 给别人充值 */
    public static final int ACTION_RECHARGE_OTHERS = 10098;
    /** 充值完成 */
    public static final int ACTION_RECHARGE_DONE = 10105;

    private Activity hostActivity;
    /**
     * Compared with RechargeType.MANBI_OTHERS to choose between recharging others and recharging
     * oneself, and forwarded as text in the confirm-page parameters.
     */
    private int channelType;
    private EditText phoneEdit;
    private TextView stateView;
    private ListView priceList;
    /**
     * items and labels stay the same length and order, so one list position indexes both; only
     * labels feeds the adapter.
     */
    private final List<MbPriceItem> items = new ArrayList<MbPriceItem>();
    private final List<String> labels = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    /**
     * -1 until a row is chosen; a reload does not reset it, which is why submit also checks it
     * against items.size().
     */
    private int selected = -1;

    public MbRechargeView(Activity hostActivity, Context context, ActionDispatcher dispatcher, int channelType) {
        super(context, dispatcher);
        this.hostActivity = hostActivity;
        this.channelType = channelType;
    }

    public boolean isForOthers() {
        return channelType == RechargeType.MANBI_OTHERS.toInt();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mb_recharge_list;
    }

    @Override
    protected void initViews() {
        phoneEdit = (EditText) findView(R.id.mb_recharge_phone);
        // The phone field only applies to recharging others; GONE also frees its space in the
        // layout.
        phoneEdit.setVisibility(isForOthers() ? View.VISIBLE : View.GONE);
        stateView = (TextView) findView(R.id.mb_recharge_state);
        stateView.setText("正在加载…");
        priceList = (ListView) findView(R.id.mb_recharge_list);
        // The adapter wraps labels itself, so edits to labels appear after notifyDataSetChanged.
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, labels);
        priceList.setAdapter(adapter);
        priceList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        priceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position);
            }
        });
        findView(R.id.mb_recharge_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Keeps each bean's checked flag in line with the single choice, so only the item at position
     * has checked = 1, then moves the list's visible check mark.
     */
    private void select(int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).checked = i == position ? 1 : 0;
        }
        selected = position;
        priceList.setItemChecked(position, true);
    }

    private void submit() {
        // Covers both no choice yet (-1) and a position left over from a longer list before a
        // reload emptied or shortened it.
        if (selected < 0 || selected >= items.size()) {
            Toast.makeText(context, "请选择充值金额", Toast.LENGTH_SHORT).show();
            return;
        }
        MbPriceItem item = items.get(selected);
        if (isForOthers()) {
            String phone = phoneEdit.getText().toString().trim();
            // Requires 1 followed by exactly ten digits; a ten-digit entry or one starting with 2
            // is rejected.
            if (!phone.matches("^1\\d{10}$")) {
                Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            // Parameters in order: the tier's mbNum, getPrice() (price in fen per the class
            // comment), then the phone number.
            handleAction(ACTION_RECHARGE_OTHERS, new String[] {item.mbNum, item.getPrice(), phone});
        } else {
            // Read from the host's intent, defaulting to false when the extra is absent or there
            // is no host activity.
            boolean fromOrder = hostActivity != null && hostActivity.getIntent().getBooleanExtra("fromOrder", false);
            Intent intent = new Intent(context, MbRechargeSureActivity.class);
            // Five strings in a fixed order that the confirm page reads by position; the third
            // slot is empty, and channelType and fromOrder travel as text.
            intent.putExtra("rechargeParams", new String[] {item.mbNum, item.getPrice(), "",
                    String.valueOf(channelType), String.valueOf(fromOrder)});
            context.startActivity(intent);
        }
    }

    @Override
    public void handleResult(int actionId, ActionResult<?> result) {
        switch (actionId) {
            case ACTION_PRICE_LIST:
                showPrices(result);
                break;
            case ACTION_RECHARGE_OTHERS:
                // The bundle is built from the tier selected and the phone field as they stand
                // when the result arrives.
                if (result != null && result.isSuccess() && selected >= 0) {
                    MbPriceItem item = items.get(selected);
                    Bundle bundle = new Bundle();
                    bundle.putString("mbNum", item.mbNum);
                    // The completion page gets priceDecimal(), the form shown in the list labels,
                    // not the getPrice() value that was submitted.
                    bundle.putString("price", item.priceDecimal());
                    bundle.putString("phone", phoneEdit.getText().toString().trim());
                    bundle.putBoolean("fromOrder", false);
                    handleAction(ACTION_RECHARGE_DONE, bundle);
                } else {
                    // This branch also covers a success that arrives with no selection; a server
                    // message is preferred over the default text.
                    Toast.makeText(context, result != null && result.message != null ? result.message : "充值失败",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private void showPrices(ActionResult<?> result) {
        List<MbPriceItem> list = null;
        // Accepts a BaseListBean wrapper or a bare List; any other data, or a failed or null
        // result, leaves list null and counts as a failed load.
        if (result != null && result.isSuccess()) {
            Object data = result.getData();
            if (data instanceof BaseListBean) {
                list = ((BaseListBean<MbPriceItem>) data).list;
            } else if (data instanceof List) {
                list = (List<MbPriceItem>) data;
            }
        }
        // An empty list still counts as loaded; only a missing list is a failure.
        setLoadState(list != null ? STATE_LOADED : STATE_FAILED);
        // Cleared even on failure, so a failed reload empties the tiers shown.
        items.clear();
        labels.clear();
        if (list != null) {
            items.addAll(list);
            for (MbPriceItem item : items) {
                // For an item with mbNum "100" the label starts "100漫币    ¥" followed by
                // priceDecimal().
                labels.add(item.mbNum + "漫币    ¥" + item.priceDecimal());
            }
        }
        adapter.notifyDataSetChanged();
        if (list == null) {
            stateView.setText(result != null && result.message != null ? result.message : "加载失败");
        } else if (items.isEmpty()) {
            stateView.setText("暂无充值档位");
        } else {
            stateView.setText(isForOthers() ? "给好友充值漫币" : "选择充值金额");
            // Restores a tier the server marked checked; if several are marked, each select call
            // clears the others, so the last one stays chosen.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isChecked()) {
                    select(i);
                }
            }
        }
    }
}
