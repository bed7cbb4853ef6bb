/*
 * Detail screen for a single prize. initExtras reads the delivery address and the award bean from
 * the nested "Bundle" extra, and the inner ViewAwardsView fills the layout from them. If the award
 * allows address edits, the edit button dispatches 396011, which opens AddressManagerActivity with
 * request code 101. A reply with result 201 and an address redraws the address through 396012. It
 * then dispatches 396013 with the prize id and address id, and AwardsDataProvider sends these to
 * AwardsApi.updatePrizeAddress. The presenter shows a success or failure toast for that result.
 */
package com.melvenia.android.controller.myzone.awards;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvenia.android.controller.myzone.AddressManagerActivity;
import com.melvenia.android.model.api.AwardsApi;
import com.melvenia.android.model.bean.MyAwardsBean;
import com.melvenia.android.model.bean.space.MyAddrInfo;
import com.melvenia.common.util.ToastUtil;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseAsyncTask;
import com.brinevik.framwork.BasePresenter;

public class ViewAwardsActivity extends BaseActivity {
	
	/**
	 * 收货地址信息
	 */
	private MyAddrInfo addrInfo;
	/**
	 * 奖品信息
	 */
	private MyAwardsBean awardsBean;

	@Override
	protected String getPageName()
	{
		return "ViewAwardsActivity";
	}

	@Override
	protected void initExtras(Bundle bundle) {
		super.initExtras(bundle);
		// The values live in a Bundle stored under the extra key "Bundle", not in the top-level
		// intent extras.
		Bundle nestedBundle = getIntent().getBundleExtra("Bundle");
		readExtras(nestedBundle);
	}
	/**
	 * 读取参数
	 * @param bundle
	 */
	private void readExtras(Bundle bundle){
		// Either value may be null if its key is missing; fillAwardInfo stops early when the award
		// is null.
		addrInfo = (MyAddrInfo)bundle.getSerializable("MyAddrInfo");
		awardsBean = (MyAwardsBean)bundle.getSerializable("MyAwardsBean");
	}

	@Override
	protected BasePresenter createPresenter() {
		return new ViewAwardsView(this,this);
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new AwardsDataProvider(this,this);
	}

	@Override
	protected void initListeners(){
		super.initListeners();
		registerAction(new EditAddressAction(396011));
		registerAction(new ParamsAction(396012));
		registerAction(new ParamsAction(396013));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 101 && resultCode == 201){
			addrInfo = (MyAddrInfo)data.getSerializableExtra("MyAddrInfo");
			if(addrInfo != null){
				ActionResult actionResult = new ActionResult<>(0,addrInfo);
				presenter.handleResult(396012, actionResult);
				// The order of the array matters because queryAddress reads index 0 as the award
				// id and index 1 as the address id; for example, prizeId "P1" with address_id 7
				// gives {"P1", "7"}.
				dispatchAction(396013, new String[]{awardsBean.prizeId, "" + addrInfo.address_id});
			}
		}
	}
	
	private class ViewAwardsView extends BasePresenter{
		private TextView userNameView;
		private TextView userPhoneView;
		private TextView addressView;
		private TextView postcodeView;
		private Button editAddressButton;
		private Context context;
		
		public ViewAwardsView(Context context, ActionDispatcher dispatcher) {
			super(context, dispatcher);
			this.context = context;
		}

		@Override
		protected void initTitle() {
			setTitleText("\u67e5\u770b\u5956\u54c1", new Object[0]);
		}
		
		@Override
		protected int getLayoutId()
		{
			return R.layout.view_awards;
		}
		
		@Override
		protected void initViews()
		{
			userNameView = (TextView) findView(R.id.user_name);
			userPhoneView = (TextView) findView(R.id.user_phone);
			addressView = (TextView) findView(R.id.address);
			postcodeView = (TextView) findView(R.id.postcode);
			editAddressButton = (Button) findView(R.id.edit_address);
			
			// The fill runs last in initViews because fillAddress and the edit-button toggle use
			// the fields found just above.
			fillAwardInfo(ViewAwardsActivity.this.addrInfo,ViewAwardsActivity.this.awardsBean);
		}
		/**
		 * 填充奖品信息
		 * @param addrInfo
		 * @param awardsBean
		 */
		private void fillAwardInfo(MyAddrInfo addrInfo,MyAwardsBean awardsBean){
			// With no award bean, nothing is filled and the edit button keeps its state from the
			// layout.
			if(awardsBean == null){
				return;
			}
			TextView myAwardsGetDate = (TextView)findView(R.id.award_get_date);
			TextView howGetMyAwards = (TextView) findView(R.id.tv_prize_get_way);
			TextView prizeName = (TextView) findView(R.id.award_name);

			myAwardsGetDate.setText(awardsBean.createTime);
			howGetMyAwards.setText(awardsBean.prizeGetWay);
			prizeName.setText(getContext().getString(R.string.prize_name,awardsBean.prizeName));
			
			fillAddress(addrInfo);
			// The edit button is enabled only when the award bean reports that its address can be
			// edited, so the 396011 dispatch is reachable only in that case.
			if (awardsBean.isCanEditAddress()){
				editAddressButton.setEnabled(true);
			}else{
				editAddressButton.setEnabled(false);
			}
		}
		
		private void fillAddress(MyAddrInfo addrInfo){
			// A null address leaves the address fields showing whatever they already contain.
			if(addrInfo != null){
				userNameView.setText(addrInfo.name);
				userPhoneView.setText(addrInfo.mobile);
				addressView.setText(addrInfo.site);
				postcodeView.setText(getContext().getString(R.string.post_code, addrInfo.postcode));
			}
		}
		
		@Override
		protected void initListeners(){
			editAddressButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// No parameter is needed, because EditAddressAction reads the activity's
					// current addrInfo field itself.
					ViewAwardsView.this.dispatcher.dispatchAction(396011, null);
				}
			});
		}

		@Override
		public void handleResult(int taskId, ActionResult result) {
			// Task ids other than 396012 and 396013 are ignored.
			switch (taskId) {
			case 396012:
				handleAddressResult(result);
				break;
			case 396013:
				handleEditResult(result);
				break;
			default:
				break;
			}
		}
		
		private void handleEditResult(ActionResult result){
			// A null result and an unsuccessful result both show the failure toast.
			if (result != null && result.isSuccess()) {
				ToastUtil.show("\u5730\u5740\u4fee\u6539\u6210\u529f");
			}else{
				ToastUtil.show("\u5730\u5740\u4fee\u6539\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5...");
			}
		}
		
		private void handleAddressResult(ActionResult result){
			if(result != null && result.isSuccess() ){
				// result.data is cast to MyAddrInfo, which matches the ActionResult built in
				// onActivityResult.
				fillAddress((MyAddrInfo)result.data);
			}
		}
	}
	
	
	/**
	 * 修改收获地址动作
	 *
	 */
	private class EditAddressAction extends BaseAsyncTask<Object,Object>{
		
		public EditAddressAction(int taskId) {
			super(taskId);
		}
		
		@Override
		public void action(Object param){
			Intent intent = new Intent(ViewAwardsActivity.this.getHostContext(),AddressManagerActivity.class);
			intent.putExtra("MyAddrInfo", ViewAwardsActivity.this.addrInfo);
			intent.putExtra("from_jump", 202);
			// The reply to request code 101 is handled in onActivityResult above.
			ViewAwardsActivity.this.startActivityForResult(intent, 101);
		}
	}

	/**
	 * 请求数据提供类
	 */
	private class AwardsDataProvider extends ActionHandler{

		/**
		 * @param context
		 * @param dispatcher
		 */
		public AwardsDataProvider(Context context, ActionDispatcher dispatcher) {
			super(context, dispatcher);
		}

		@Override
		protected ActionResult onRequest(int taskId, String[] params) {
			// Only 396013 is served; every other task id gets a null result.
			ActionResult result = null;
			switch (taskId) {
			case 396013:
				result = queryAddress(params);
				break;

			default:				
				break;
			}
			return result;
		}

		/**
		 * 第一个参数：awards id
		 * 第二个参数：address id
		 * @param params
		 * @return
		 */
		private ActionResult queryAddress(String[] params){
			String awardsId = params[0];
			String addressId = params[1];
			AwardsApi model  = new AwardsApi();
			// The ActionResult from updatePrizeAddress is returned unchanged as the result for
			// this task.
			ActionResult actionResult = model.updatePrizeAddress(awardsId, addressId);
			return actionResult;
			
		}
	}
}
