/*
 * Phone password reset screen: it pairs a ResetPhonePwdView presenter with a LoginRequestHandler
 * and registers actions for the get-verification-code and reset buttons. Action 10015 is handled
 * inside the fragment: its action() casts the parameter to String[] and calls onResetFinished on
 * the hosting ResetPwdActivity. A message handler can copy a received verification code into the
 * presenter's code field.
 */
package com.melvenia.android.controller.myzone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.android.controller.ResetPwdActivity;
import com.melvenia.android.model.handler.LoginRequestHandler;
import com.melvenia.android.view.ResetPhonePwdView;
import com.brinevik.android.R;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.util.ThemeManager;

public class ResetPhonePwdFragment extends BaseFragement
{

	@Override
	protected String getStatPageName()
	{
		return "resetpwd";
	}

	@Override
	protected void initViews()
	{
		super.initViews();
		//获取验证码
		registerAction(new ParamsAction(R.id.btn_get_verify));
		//重设密码
		registerAction(new ParamsAction(R.id.btn_reset_pwd));
		// The host activity must be a ResetPwdActivity, because onResetSuccess casts getActivity()
		// to that type.
		registerAction(new ResetPwdAction(10015));

	}

	@Override
	protected void initExtras(Bundle bundle)
	{
		super.initExtras(bundle);
	}

	@Override
	protected BasePresenter createPresenter()
	{
		return new ResetPhonePwdView(getActivity(), this);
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
						// A what == 1 message is ignored while the presenter is null or
						// ThemeManager has auto-fill turned off.
						if (presenter == null || !ThemeManager.isAutoFillEnabled())
						{
							return;
						}

						// msg.obj is cast to String and set directly as the text of the
						// presenter's verification-code view.
						String verifycode = (String) msg.obj;
						((ResetPhonePwdView) ResetPhonePwdFragment.this.presenter).verifyCodeView.setText(verifycode);
					}

					break;
				default:
					break;
			}
		}
	};

	private class ResetPwdAction extends ActionBase<Object, BaseBean>
	{

		public ResetPwdAction(int actionId)
		{
			super(actionId);
		}

		@Override
		public void actionBack(ActionResult<BaseBean> result)
		{
		}

		@Override
		public void action(Object param)
		{
			// The parameter must be a String array or null; anything else throws
			// ClassCastException before the host activity is notified.
			onResetSuccess((String[])param);
		}

		public void onResetSuccess(String[] result)
		{
			((ResetPwdActivity)ResetPhonePwdFragment.this.getActivity()).onResetFinished();
		}
	}
}
