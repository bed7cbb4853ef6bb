/*
 * Builds the tabbed registration screen with a "phone" tab and an "email" tab, each fragment
 * receiving the hosting activity's intent extras. The email tab is preselected when
 * LoginActivity.userId passes PhoneValidator.isPhoneNumber or LoginActivity.isLoggedIn is true.
 * Action 10015 arriving through dispatchActionBack also switches to it.
 */
package com.melvenia.android.view;

import com.melvenia.android.controller.LoginActivity;
import com.melvenia.android.controller.myzone.RegisterEmailFragment;
import com.melvenia.android.controller.myzone.RegisterPhoneFragment;
import com.melvenia.common.util.PhoneValidator;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseTabFragmentActivity;

public class RegisterView extends BaseTabFragmentActivity.BaseTabFragmentView {

	public RegisterView(BaseTabFragmentActivity activity, ActionDispatcher dispatcher) {
		super(activity, dispatcher);
	}

	@Override
	protected void initViews() {
		super.initViews();
		tabHost.getTabWidget().setBackgroundResource(R.drawable.bar_tab);
	}

	@Override
	protected void setupTabs() {
		addTextTab("phone", "手机号注册", RegisterPhoneFragment.class, getActivity().getIntent().getExtras());
		addTextTab("email", "邮箱注册", RegisterEmailFragment.class, getActivity().getIntent().getExtras());

		// Runs after both addTextTab calls so the "email" tag already exists when selected.
		if (PhoneValidator.isPhoneNumber(LoginActivity.userId) || LoginActivity.isLoggedIn) {
			selectTab("email");
		}
	}

	@Override
	protected void initTitle() {
		setTitle("注册");
	}

	@Override
	public void dispatchActionBack(int actionId, ActionResult<?> result) {
		switch (actionId) {
			// Any other action id is ignored.
			case 10015:
				selectTab("email");
				break;
		}
	}
}
