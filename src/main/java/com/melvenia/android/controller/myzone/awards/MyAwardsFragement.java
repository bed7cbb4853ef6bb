/*
 * One tab of the awards list. The tab type read from the fragment arguments is given to
 * MyAwardsView and is also sent as a one-element String array with action 3300301 on every resume,
 * and whenever the tab becomes visible with a non-zero type. Action 3300303 opens
 * AddressManagerActivity with request code 101. When an address comes back, it is passed to the
 * presenter as the result for 396012. The remaining ids pass their parameters through
 * ParamsAction.
 */
package com.melvenia.android.controller.myzone.awards;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.android.controller.myzone.AddressManagerActivity;
import com.melvenia.android.model.bean.space.MyAddrInfo;
import com.melvenia.android.model.handler.MyAwardsHandler;
import com.melvenia.android.view.MyAwardsView;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseAsyncTask;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.util.Logger;

public class MyAwardsFragement extends BaseFragement
{
	/**
	 * 需要显示的tab类型
	 */
	private int type = 0;
	
	@Override
	protected void initExtras(Bundle bundle)
	{
		super.initExtras(bundle);
		// The type must be read before createPresenter runs, because the presenter is constructed
		// with it.
		readArguments(getArguments());
	}
	
	/**
	 * 读取参数
	 * @param bundle
	 */
	private void readArguments(Bundle bundle)
	{
		// Bundle.getInt returns 0 when the key is absent, which leaves the no-type default in
		// place.
		type = bundle.getInt("type");
	}
	

	@Override
	protected BasePresenter createPresenter()
	{
		return new MyAwardsView(getHostContext(),this,type);
	}

	@Override
	protected ActionHandler createRequestHandler()
	{
		return new MyAwardsHandler(getHostContext(),this);
	}
	
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		if(type != 0 && isVisibleToUser){
			Logger.log("lodz", "mCurrentType: " + type);
			// The int becomes a one-element string array; for example, type 2 is sent as {"2"}.
			dispatchAction(3300301, new String[]{"" + type});
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Unlike the visibility path, a resume always reloads, even when the type is 0, which is
		// sent as {"0"}.
		dispatchAction(3300301, new String[]{"" + type});
	}

	@Override
	protected void initViews()
	{
		super.initViews();
		registerAction(new ParamsAction(3300301));
		registerAction(new ParamsAction(3300302));
		registerAction(new SelectAddressAction(3300303));
		registerAction(new ParamsAction(396012));
		registerAction(new ParamsAction(3300304));
	}
	
	private class SelectAddressAction extends BaseAsyncTask<Object,Object>{
		
		public SelectAddressAction(int taskId){
			super(taskId);
		}
		
		@Override
		public void action(Object param)
		{
			// The dispatched parameter must be a MyAddrInfo or null, and it is passed on to the
			// address manager as its starting address.
			MyAddrInfo addrInfo = (MyAddrInfo) param;
			Intent intent = new Intent(MyAwardsFragement.this.getHostContext(),AddressManagerActivity.class);
			intent.putExtra("MyAddrInfo", addrInfo);
			intent.putExtra("from_jump", 202);
			// Request code 101 is the value onActivityResult checks to recognise the address
			// manager's reply.
			MyAwardsFragement.this.startActivityForResult(intent, 101);
			
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 201 carries a chosen address; any other request or result code leaves
		// the list unchanged.
		if(requestCode == 101 && resultCode == 201){
			MyAddrInfo addrInfo = (MyAddrInfo)data.getSerializableExtra("MyAddrInfo");
			if(addrInfo != null){
				// Status 0 wraps the returned address so the presenter's 396012 handling can treat
				// it like a normal action result.
				ActionResult actionResult = new ActionResult<>(0,addrInfo);
				presenter.handleResult(396012, actionResult);
			}
		}
	}
	
}
