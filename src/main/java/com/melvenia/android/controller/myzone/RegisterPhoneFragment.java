/*
 * Phone registration screen: it pairs a RegisterPhoneView presenter with a LoginRequestHandler and
 * registers actions for the login, get-verification-code and register buttons. The button actions
 * go through the framework's dispatch, but action 10015 is handled inside the fragment: its
 * action() expects a String array and tells the hosting RegisterActivity that registration is
 * finished. A message handler can copy a received verification code into the presenter's code
 * field.
 */
package com.melvenia.android.controller.myzone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.android.controller.RegisterActivity;
import com.melvenia.android.view.purchase.PurchaseDispatcher;
import com.melvenia.android.model.handler.LoginRequestHandler;
import com.melvenia.android.view.RegisterPhoneView;
import com.brinevik.android.R;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.util.ThemeManager;

public class RegisterPhoneFragment extends BaseFragement
{

	@Override
	protected String getStatPageName()
	{
		return "register";
	}

	@Override
	protected void initViews()
	{
		super.initViews();
		//登录按钮动作
		registerAction(PurchaseDispatcher.getInstance().createAction(R.id.btn_login, getActivity(), null, 0, null, 0));
		//获取验证码
		registerAction(new ParamsAction(R.id.btn_get_verify));
		//注册
		registerAction(new ParamsAction(R.id.btn_register));
		// Action 10015 casts its parameter to String[] and the host activity to RegisterActivity,
		// so this fragment must be hosted by RegisterActivity or the completion call throws
		// ClassCastException.
		registerAction(new RegisterAction(10015));
	}

	@Override
	protected void initExtras(Bundle bundle)
	{
		super.initExtras(bundle);
	}

	@Override
	protected BasePresenter createPresenter()
	{
		return new RegisterPhoneView(getActivity(), this);
	}

	@Override
	protected ActionHandler createRequestHandler()
	{
		return new LoginRequestHandler(this);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	private Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					{
						// A what == 1 message is dropped if the presenter has not been created yet
						// or if ThemeManager reports auto-fill as off.
						if (presenter == null || !ThemeManager.isAutoFillEnabled())
						{
							return;
						}

						// msg.obj must be a String; it is written straight into the presenter's
						// verification-code view with no further checks.
						String verifycode = (String) msg.obj;
						((RegisterPhoneView) RegisterPhoneFragment.this.presenter).verifyCodeView.setText(verifycode);
					}

					break;
				default:
					break;
			}
		}
	};

	private class RegisterAction extends ActionBase<Object, BaseBean>
	{

		public RegisterAction(int actionId)
		{
			super(actionId);
		}

		/**
		 * Responses are ignored here; completion is signalled only through action().
		 */
		@Override
		public void actionBack(ActionResult<BaseBean> result)
		{
		}

		@Override
		public void action(Object param)
		{
			onRegisterSuccess((String[])param);
		}

		public void onRegisterSuccess(String[] result)
		{
			((RegisterActivity)RegisterPhoneFragment.this.getActivity()).onRegisterFinished();
		}
	}
}
