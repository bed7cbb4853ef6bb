/*
 * Two-tab record screen on BaseTabActivity. createPresenter builds the tab nodes and a
 * FragmentTabView, and buildFragments supplies one CoinRecordFragment per tab: the first bound to
 * JIFEN_OBTAIN records, the second to JIFEN_CONSUME records.
 */
package com.melvenia.android.controller;

import android.os.Bundle;

import com.melvenia.android.controller.base.BaseTabActivity;
import com.melvenia.android.view.FragmentTabView;
import com.melvenia.android.model.bean.FragmentNode;
import com.melvenia.common.type.ExpenseType;
import com.brinevik.android.R;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class JifenRecordActivity extends BaseTabActivity {

	@Override
	protected void initAfterView(Bundle savedInstanceState) {
		super.initAfterView(savedInstanceState);
	}

	@Override
	protected ArrayList<BaseFragement> buildFragments(
			List<FragmentNode> nodeList, Object parameters) {
		// The launching Intent must carry extras, or getExtras returns null and this line throws.
		// The flag goes inverted to the first fragment and unchanged to the second, so exactly one
		// gets true: false, as sent from JifenDetailActivity, yields true then false.
		boolean isJifneObtainRecord = getIntent().getExtras().getBoolean(
				"isJifenObtainRecord");

		ArrayList<BaseFragement> list = new ArrayList<BaseFragement>();
		list.add(new CoinRecordFragment(!isJifneObtainRecord, null,
				ExpenseType.JIFEN_OBTAIN.toInt()));
		list.add(new CoinRecordFragment(isJifneObtainRecord, null,
				ExpenseType.JIFEN_CONSUME.toInt()));

		return list;

	}

	@Override
	protected ArrayList<FragmentNode> createFragmentNodes(
			Object parameters) {
		ArrayList<FragmentNode> list = new ArrayList<FragmentNode>();
		// Node order must match fragment order in buildFragments: ids 10021 and 10022 with keys
		// "0" and "1".
		list.add(new FragmentNode(10021, "0",
				ResourceUtil.getString(R.string.txt_charge_detail)));
		list.add(new FragmentNode(10022, "1",
				ResourceUtil.getString(R.string.txt_consume_detail)));
		return list;
	}

	@Override
	protected BasePresenter createPresenter() {

		// createFragmentNodes ignores its parameter, so null is safe to pass here.
		ArrayList<FragmentNode> fragmentList = createFragmentNodes(null);

		tabView = new FragmentTabView(getHostContext(), this, getSupportFragmentManager(),
				fragmentList, false, this);

		return tabView;
	}
	
	@Override
	protected String getPageName() {
		return "jifenrecord";
	}
}
