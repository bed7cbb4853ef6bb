/*
 * Shows coin records in three tabs: charge, consume and commission. createFragmentNodes gives the
 * tab nodes in that order. createPresenter wraps them in a FragmentTabView, which serves as both
 * tab view and presenter. buildFragments creates one CoinRecordFragment per node, with the
 * matching expense type. The intent extra isManBiConsume decides which tabs keep their state.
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

/**
 * 漫币流水记录界面
 */
public class CoinRecordActivity extends BaseTabActivity{

	@Override
	protected void initAfterView(Bundle savedInstanceState) {
		super.initAfterView(savedInstanceState);

	}

	@Override
	protected ArrayList<BaseFragement> buildFragments(
			List<FragmentNode> fragmentNodes, Object args) {
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras; a missing isManBiConsume key reads as false.
		boolean isManBiConsume = bundle.getBoolean("isManBiConsume");
		ArrayList<BaseFragement> fragments = new ArrayList<BaseFragement>();

		// Fragments follow the node order, so index 0 is charge. The charge tab keeps state when
		// the flag is false; the other two keep state when it is true.
		fragments.add(new CoinRecordFragment(!isManBiConsume, null, ExpenseType.MANBI_CHARGE.toInt()));
		fragments.add(new CoinRecordFragment(isManBiConsume, null, ExpenseType.MANBI_CONSUME.toInt()));
		fragments.add(new CoinRecordFragment(isManBiConsume, null, ExpenseType.MANBI_COMMISSION.toInt()));
		return fragments;
	}

	@Override
	protected ArrayList<FragmentNode> createFragmentNodes(Object args) {
		ArrayList<FragmentNode> nodes = new ArrayList<FragmentNode>();

		// Each node has an id, a tag equal to its position and a title from resources.
		nodes.add(new FragmentNode(10021, "0", ResourceUtil.getString(R.string.txt_charge_detail)));
		nodes.add(new FragmentNode(10022, "1", ResourceUtil.getString(R.string.txt_consume_detail)));
		nodes.add(new FragmentNode(10023, "2", ResourceUtil.getString(R.string.txt_commission_detail)));
		
		
		return nodes;
	}

	@Override
	protected BasePresenter createPresenter() {
		ArrayList<FragmentNode> allFragmentNodes = createFragmentNodes(null);
		tabView = new FragmentTabView(getHostContext(), this,
				getSupportFragmentManager(), allFragmentNodes, false, this);
		return tabView;
	}

	
	@Override
	protected String getPageName() {
		return "coinrecord";
	}

}
