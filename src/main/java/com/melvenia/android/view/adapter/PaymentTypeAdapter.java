/*
 * Lists payment types as single-choice rows whose checked and enabled state is kept on each
 * payment type object, not on the views. setSelectedItem marks exactly one enabled row, refreshes
 * the list and reports that type to the listener. A row's click routes back into setSelectedItem
 * with the row's position.
 */
package com.melvenia.android.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.melvenia.android.model.bean.purchase.MiguPaymentType;
import com.melvenia.app.view.PaymentRadioListView;

import java.util.ArrayList;

/**
 * 支付方式列表（PaymentRadioListView）：每行一种支付方式（名称，单选），不可用的一行变灰不能选；
 * 选中一行时把支付方式交给监听（这里没有金额，金额为null）。
 */
public class PaymentTypeAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<MiguPaymentType> payTypes;
    private PaymentRadioListView.OnPaymentSelectListener listener;

    public PaymentTypeAdapter(Context context, ArrayList<MiguPaymentType> payTypes) {
        this.context = context;
        // A null list becomes an empty one, so count and bounds checks never have to handle null.
        this.payTypes = payTypes != null ? payTypes : new ArrayList<MiguPaymentType>();
    }

    public void setOnPaymentSelectListener(PaymentRadioListView.OnPaymentSelectListener listener) {
        this.listener = listener;
    }

    public void setItemEnabled(int position, boolean enabled) {
        // Positions out of range are ignored without a refresh.
        if (position >= 0 && position < payTypes.size()) {
            payTypes.get(position).isEnabled = enabled;
            notifyDataSetChanged();
        }
    }

    /**
     * 选中一行（不可用的行不能选），并通知监听
     */
    public void setSelectedItem(int position) {
        // Out-of-range or disabled positions are ignored, so the current selection and the
        // listener stay untouched.
        if (position < 0 || position >= payTypes.size() || !payTypes.get(position).isEnabled) {
            return;
        }
        for (int i = 0; i < payTypes.size(); i++) {
            payTypes.get(i).isChecked = i == position;
            // Both flags are kept in step: the chosen row gets true and 1, every other row gets
            // false and 0.
            payTypes.get(i).selected = i == position ? 1 : 0;
        }
        notifyDataSetChanged();
        if (listener != null) {
            // No amount is known at this level, so null is passed with the type.
            listener.select(payTypes.get(position).type, null);
        }
    }

    @Override
    public int getCount() {
        return payTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return payTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Lets the list itself refuse clicks on disabled rows, in addition to the grayed view.
        return payTypes.get(position).isEnabled;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CheckedTextView view = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
                : (CheckedTextView) View.inflate(context, android.R.layout.simple_list_item_single_choice, null);
        MiguPaymentType type = payTypes.get(position);
        view.setText(type.name);
        view.setChecked(type.isChecked);
        view.setEnabled(type.isEnabled);
        // A new listener is set on every bind so that it captures the current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedItem(position);
            }
        });
        return view;
    }
}
