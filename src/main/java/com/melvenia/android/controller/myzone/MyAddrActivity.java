/*
 * Runs the add-or-edit address form. AddrFormView reads an optional "addrInfo" extra and treats
 * its absence as a new address. It validates each field when the field loses focus and again on
 * save, then dispatches action 10002 with six string values. AddrDataProvider maps 10001 to
 * AddrModel.getAddrList and 10002 to AddrModel.saveAddr. A successful save returns the form's
 * MyAddrInfo to the caller with result code 103 for a new address or 102 for an edit; a failure
 * shows the result message and lets the user save again.
 */
package com.melvenia.android.controller.myzone;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melvenia.android.model.address.AddrModel;
import com.melvenia.android.model.bean.space.MyAddrInfo;
import com.melvenia.common.util.PhoneValidator;
import com.melvenia.common.util.ToastUtil;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;

public class MyAddrActivity extends BaseActivity {
	
	@Override
	protected String getPageName() {
		return "my_addr";
	}

	@Override
	protected BasePresenter createPresenter() {
		return new AddrFormView(this, this);
	}

	@Override
	protected ActionHandler createRequestHandler() {
		// Requests for this page go to AddrDataProvider rather than to AccountModel.
		return new AddrDataProvider(this, this);
	}

	@Override
	protected void initListeners() {
		//	获取地址列表
		registerAction(new ParamsAction(10001));
		
		//	保存地址
		registerAction(new ParamsAction(10002));
	}

	//	地址表单视图对象
	private static class AddrFormView extends BasePresenter {
		//	原始地址信息
		private MyAddrInfo originalAddr;
		//	是否是新增地址操作
		private boolean isNew;
		//	表单对应的地址信息
		private MyAddrInfo addrInfo;
		
		//	详细地址、邮编、姓名、手机号
		private EditText siteEdit;
		private EditText postcodeEdit;
		private EditText nameEdit;
		private EditText phoneEdit;
		
		private Button saveButton;
		
		//	详细地址、姓名等输入框的拟态提示信息
		private View siteHint;
		private View postcodeHint;
		private View nameHint;
		private View phoneHint;
		
		private CheckBox defaultCheckBox;
		
		
		public AddrFormView(Context context, ActionDispatcher actionDispatcher) {
			super(context, actionDispatcher);
			// Editing passes the existing address as a Serializable "addrInfo" extra; without it
			// the form adds a new address.
			originalAddr = (MyAddrInfo)getActivity().getIntent().getSerializableExtra("addrInfo");
			isNew = originalAddr == null;
			
			// addrInfo starts empty and is filled by the validators and the save handler, so it
			// holds what was last validated, not a copy of originalAddr.
			addrInfo = new MyAddrInfo();
		}
		
		@Override
		protected void setTitle() {
			setTitle(R.string.title_my_addr);
		}

		@Override
		protected int getLayoutId() {
			return R.layout.my_addr;
		}

		@Override
		protected void initViews() {
			//	初始化视图组件
			siteEdit = (EditText)findView(R.id.addr_site);
			postcodeEdit = (EditText)findView(R.id.addr_postcode);
			nameEdit = (EditText)findView(R.id.addr_name);
			phoneEdit = (EditText)findView(R.id.addr_phone);
			saveButton = (Button)findView(R.id.addr_save);
			
			siteHint = findView(R.id.hint_addr_site);
			nameHint = findView(R.id.hint_addr_name);
			phoneHint = findView(R.id.hint_addr_phone);
			postcodeHint = findView(R.id.hint_addr_postcode);
			
			defaultCheckBox = (CheckBox)findView(R.id.addr_default_checkbox);
			
			//	如果是修改地址，初始化界面
			if(originalAddr != null){
				siteEdit.setText(originalAddr.site);
				postcodeEdit.setText(originalAddr.postcode);
				nameEdit.setText(originalAddr.name);
				phoneEdit.setText(originalAddr.mobile);
				
				// is_default is an int; only 1 checks the box.
				defaultCheckBox.setChecked(toBoolean(originalAddr.is_default));
			}
		}

		@Override
		protected void initListeners() {
			// One listener serves all four inputs: when a field loses focus, its validator runs,
			// updating that field's hint and copying its text into addrInfo.
			View.OnFocusChangeListener focusChanged = new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus){
						switch(v.getId()){
						case R.id.addr_site: validateSite();break;
						case R.id.addr_postcode: validatePostcode();break;
						case R.id.addr_name: validateName();break;
						case R.id.addr_phone: validatePhone();break;
						default:;
						}
					}
				}
			};
			
			//	绑定焦点改变监听事件
			siteEdit.setOnFocusChangeListener(focusChanged);
			postcodeEdit.setOnFocusChangeListener(focusChanged);
			nameEdit.setOnFocusChangeListener(focusChanged);
			phoneEdit.setOnFocusChangeListener(focusChanged);
			
			//	绑定点击保存地址事件
			saveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//	获取页面上控件的值
					String site = siteEdit.getText().toString();
					String postcode = postcodeEdit.getText().toString();
					String name = nameEdit.getText().toString();
					String phone = phoneEdit.getText().toString();
					
					// Edits send the existing address_id as a string; new addresses send an empty
					// id.
					String addrId = originalAddr == null ? "" : originalAddr.address_id + "";
					
					//	是否是默认地址
					int isDefault = defaultFlag();
					
					if(originalAddr != null){
						addrInfo.address_id = originalAddr.address_id;
					}
					// The four validators below are joined with & rather than &&, so all of them
					// run even after a failure, showing every hint and filling every addrInfo
					// field before the dispatch.
					addrInfo.is_default = isDefault;
					
					//	验证所有输入合法
					if(validateName() & validatePhone() & validatePostcode() & validateSite()){
						//	暂时禁用保存按钮，防止重复提交
						ToastUtil.show("正在保存，请稍候");
						// Saving stays disabled until onResult for 10002 turns it back on, so a
						// second tap cannot dispatch again. The six values go as addrId, site,
						// name, postcode, phone, then "1" or "0".
						saveButton.setEnabled(false);
						//	提交地址信息
						actionDispatcher.dispatch(10002, addrId, site, name, postcode, phone, isDefault + "");
					}
				}
			});
		}
		
		private int defaultFlag(){
			return defaultCheckBox.isChecked() ? 1 : 0;
		}
		
		/**
		 * Maps 1 to true and any other value, such as 0 or 2, to false.
		 */
		private boolean toBoolean(int i){
			switch(i){
			case 1: return true;
			}
			
			return false;
		}
		
		//	详细地址验证
		private boolean validateSite(){
			String val = siteEdit.getText().toString();
			// Accepts 10 to 80 characters over the whole string; . does not match line breaks, so
			// multi-line text fails.
			boolean success = !TextUtils.isEmpty(val) && val.matches("^.{10,80}$");
			siteHint.setVisibility(success ? View.GONE : View.VISIBLE);
			
			addrInfo.site = val;
			
			return success;
		}
		
		//	姓名验证
		private boolean validateName(){
			String val = nameEdit.getText().toString();
			// Accepts 2 to 15 characters, so a one-character name fails.
			boolean success = !TextUtils.isEmpty(val) && val.matches("^.{2,15}$");
			nameHint.setVisibility(success ? View.GONE : View.VISIBLE);
			
			addrInfo.name = val;
			
			return success;
		}
		
		//	邮编验证
		private boolean validatePostcode(){
			String val = postcodeEdit.getText().toString();
			// Exactly six digits: 100000 passes, while 12345 and 1234567 fail.
			boolean success = !TextUtils.isEmpty(val) && val.matches("^\\d{6}$");
			postcodeHint.setVisibility(success ? View.GONE : View.VISIBLE);
			
			addrInfo.postcode = val;
			
			return success;
		}
		
		//	手机号验证
		private boolean validatePhone(){
			String val = phoneEdit.getText().toString();
			// The format rules come from PhoneValidator.isValid.
			boolean success = !TextUtils.isEmpty(val) && PhoneValidator.isValid(val);
			phoneHint.setVisibility(success ? View.GONE : View.VISIBLE);
			
			addrInfo.mobile = val;
			
			return success;
		}

		@Override
		public void onResult(int actionId, ActionResult<?> result) {
			// Only action 10002 is handled; any other id, including 10001, has no effect here.
			switch (actionId) {
			case 10002:
				//	启用保存按钮，允许再次提交地址信息
				saveButton.setEnabled(true);
				
				if(result.isSuccess()){
					//	提示成功
					ToastUtil.show(isNew ? "添加成功" : "修改成功");
					
					//	带着修改后的地址信息退出
					Intent intent = new Intent();
					intent.putExtra("addrInfo", addrInfo);
					// The caller gets the MyAddrInfo built from the form, with 103 for a new
					// address and 102 for an edit.
					getActivity().setResult(isNew ? 103 : 102, intent);
					
					getActivity().finish();
				} else
					ToastUtil.show(result.message);
				break;
			}
		}
	}
	
	//	地址提供者类
	private static class AddrDataProvider extends ActionHandler {
		/**
		 * Each provider creates and keeps its own AddrModel.
		 */
		private AddrModel addrModel = new AddrModel();
		
		public AddrDataProvider(Context context, ActionDispatcher actionDispatcher) {
			super(context, actionDispatcher);
		}
		
		@Override
		protected ActionResult onRequest(int actionType, String[] params) {
			switch(actionType){
			case 10001:
				return addrModel.getAddrList();
			case 10002:
				// Reads params by position 0 to 5, in the order the save button dispatches them.
				return addrModel.saveAddr(params[0], params[1], params[2], params[3], params[4], params[5]);
			}
			// Any other action type yields null.
			return null;
		}
	}
}
