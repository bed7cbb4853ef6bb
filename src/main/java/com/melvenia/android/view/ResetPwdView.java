/*
 * Builds the tabbed password-recovery screen with a "phone" tab and an "email" tab, each fragment
 * getting the activity's intent extras. The email tab is preselected only when
 * LoginActivity.userId passes PhoneValidator.isPhoneNumber, with no login check here. Action 10015
 * returned through dispatchActionBack also selects it.
 */
package com.melvenia.android.view;

import com.melvenia.android.controller.LoginActivity;
import com.melvenia.android.controller.myzone.ResetEmailPwdFragment;
import com.melvenia.android.controller.myzone.ResetPhonePwdFragment;
import com.melvenia.common.util.PhoneValidator;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseTabFragmentActivity;

public class ResetPwdView extends BaseTabFragmentActivity.BaseTabFragmentView {

	public ResetPwdView(BaseTabFragmentActivity activity, ActionDispatcher dispatcher) {
		super(activity, dispatcher);
	}

	@Override
	protected void initViews() {
		super.initViews();
		tabHost.getTabWidget().setBackgroundResource(R.drawable.bar_tab);
	}

	@Override
	protected void setupTabs() {
		addTextTab("phone", "通过手机号找回", ResetPhonePwdFragment.class, getActivity().getIntent().getExtras());
		addTextTab("email", "通过邮箱找回", ResetEmailPwdFragment.class, getActivity().getIntent().getExtras());

		// Placed after both tabs are added so the "email" tag is registered before selectTab uses
		// it.
		if (PhoneValidator.isPhoneNumber(LoginActivity.userId)) {
			selectTab("email");
		}
	}

	@Override
	protected void initTitle() {
		setTitle("找回密码");
	}

	@Override
	public void dispatchActionBack(int actionId, ActionResult<?> result) {
		switch (actionId) {
			// Other action ids fall through with no effect.
			case 10015:
				selectTab("email");
				break;
		}
	}
}
