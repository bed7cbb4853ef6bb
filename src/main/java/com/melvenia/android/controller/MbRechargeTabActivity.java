/*
 * Builds the recharge tab page. It always has a self-recharge tab, and adds a recharge-for-others
 * tab only for phone users who did not arrive from an order. createFragmentNodes supplies the tab
 * labels and buildFragments the matching fragments; both test the same condition, so they line up
 * by index. The static finishRequested flag lets other code close this page at its next resume.
 */
package com.melvenia.android.controller;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.android.controller.base.BaseTabActivity;
import com.melvenia.android.view.FragmentTabView;
import com.melvenia.android.model.bean.FragmentNode;
import com.melvenia.common.user.UserManager;
import com.melvenia.common.type.RechargeType;
import com.brinevik.android.R;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 漫币充值列表
 */
public class MbRechargeTabActivity extends BaseTabActivity{
	/**
	 * 为 true 时，页面在下次 onResume 时关闭
	 */
	public static boolean finishRequested = false;
	private boolean fromOrder = false;

	@Override
	protected BasePresenter createPresenter() {
		ArrayList<FragmentNode> nodes = createFragmentNodes(null);
		tabView = new FragmentTabView(getHostContext(), this,getSupportFragmentManager(), nodes,false,this);
		return tabView;
	}
	
	@Override
	protected void initExtras(Bundle savedInstanceState){
		super.initExtras(savedInstanceState);
		Intent intent = this.getIntent();
		// createFragmentNodes and buildFragments both test fromOrder, so it must be read before
		// they run.
		fromOrder = intent.getBooleanExtra("fromOrder",false);//是否下单的时候进行充值操作
		
	}
	@Override
	protected void initAfterView(Bundle savedInstanceState) {
		super.initAfterView(savedInstanceState);
	}
	
	@Override
	protected ArrayList<BaseFragement> buildFragments(List<FragmentNode> nodes, Object extra) {
		ArrayList<BaseFragement> fragments = new ArrayList<BaseFragement>();
		// The first fragment is built with isSavedState true, and the optional second one with
		// false.
		fragments.add(new MbRechargeFragment(this,true,RechargeType.MANBI_ONESELF.toInt()));
		if(!fromOrder && UserManager.getInstance().isPhoneUser()){
			fragments.add(new MbRechargeFragment(this,false,RechargeType.MANBI_OTHERS.toInt()));
		}
		return fragments;
	}
	
	@Override
	protected ArrayList<FragmentNode> createFragmentNodes(Object extra) {
		ArrayList<FragmentNode> list=new ArrayList<FragmentNode>();
		list.add(new FragmentNode(10021, "0",ResourceUtil.getString(R.string.recharge_for_oneself)));
		if(!fromOrder && UserManager.getInstance().isPhoneUser()){
			list.add(new FragmentNode(10022, "1",ResourceUtil.getString(R.string.recharge_for_others)));
		}
		return list;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (finishRequested) {
			// Cleared before finish, so the flag does not also close the next instance of this
			// page.
			finishRequested = false;
			finish();
		}
	}
	@Override
	protected String getPageName() {
		return "mbrechargeTab";
	}
}
