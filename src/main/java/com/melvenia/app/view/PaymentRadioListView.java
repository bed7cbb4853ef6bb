/*
 * Shows the available payment types as a list styled by this view and filled by
 * PaymentTypeAdapter. setPayTypeList stores the list, applies the background and divider, and
 * builds a new adapter. setPayTypeEnabled and setSelectPayType call that adapter directly, so
 * setPayTypeList must have run before them. setOnPaymentSelectListener does nothing before then
 * and is not carried over when a later setPayTypeList creates a fresh adapter.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import com.melvenia.android.model.bean.purchase.MiguPaymentType;
import com.lansaNia.qbook.view.ListViewInScrollView;
import com.melvenia.android.view.adapter.PaymentTypeAdapter;
import com.brinevik.android.R;

import java.util.ArrayList;

/**
 * 支付方式单选列表，提供方法setOnPaymentSelectListener
 * 
 */
public class PaymentRadioListView extends ListViewInScrollView {

	private Context context;
	private PaymentTypeAdapter adapter;

	ArrayList<MiguPaymentType> payTypes;

	/**
	 * Each call restyles the list and replaces the adapter, dropping any listener set on the
	 * previous one.
	 */
	public void setPayTypeList(ArrayList<MiguPaymentType> payTypes) {
		this.payTypes = payTypes;
		applyStyle();

	}

	public PaymentRadioListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	private void applyStyle() {
		setBackgroundResource(R.drawable.listview_bg);
		setCacheColorHint(context.getResources().getColor(
				R.color.transparent));
		setDivider(new ColorDrawable(context.getResources().getColor(
				R.color.divider)));
		setDividerHeight(1);
		createAdapter();
	}

	private void createAdapter() {
		adapter = new PaymentTypeAdapter(context, payTypes);
		setAdapter(adapter);
	}

	public void setPayTypeEnabled(int position, boolean enabled) {
		adapter.setItemEnabled(position, enabled);
	}

	public void setSelectPayType(int position) {
		adapter.setSelectedItem(position);
	}

	public interface OnPaymentSelectListener {
		public void select(int payTypeId, String amount);
	}

	/**
	 * The listener is held by the adapter, so it must be set after setPayTypeList.
	 */
	public void setOnPaymentSelectListener(OnPaymentSelectListener ls) {
		if (adapter != null) {
			adapter.setOnPaymentSelectListener(ls);
		}
	}
}
