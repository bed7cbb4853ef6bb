/*
 * Collects a 6-digit payment password twice, in numeric password fields capped at 6 characters. It
 * checks length and equality locally, then sends the password with SetPasswordRequest. Success
 * shows a toast and closes the screen; failure shows a toast and keeps the input for another try.
 */
package com.cmcc.migupaysdk.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cmcc.util.SetPasswordRequest;

/**
 * 设置（或找回后重设）6 位数字支付密码：输入两次，一致后提交
 */
public class PasswordManageStepOneActivity extends BaseActivity {

	private static final int PASSWORD_LENGTH = 6;

	private String passId;
	private EditText passwordEdit;
	private EditText confirmEdit;
	private boolean requesting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		passId = getIntent().getStringExtra("passId");
		LinearLayout content = setSimpleContentView("设置支付密码");
		addText(content, "请输入 6 位数字支付密码");
		passwordEdit = addPasswordEdit(content);
		addText(content, "请再次输入");
		confirmEdit = addPasswordEdit(content);
		addButton(content, "确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private EditText addPasswordEdit(LinearLayout content) {
		EditText edit = new EditText(this);
		// Numeric keyboard with masked input.
		edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// The filter stops typing after 6 characters, so the only length error left is a password
		// that is too short.
		edit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(PASSWORD_LENGTH)});
		content.addView(edit);
		return edit;
	}

	private void submit() {
		String password = passwordEdit.getText().toString();
		// For example, "12345" is rejected here, before the confirmation field is compared.
		if (password.length() != PASSWORD_LENGTH) {
			Toast.makeText(this, "支付密码须为 6 位数字", Toast.LENGTH_SHORT).show();
			return;
		}
		// Exact comparison, so "123456" against "123465" is rejected.
		if (!password.equals(confirmEdit.getText().toString())) {
			Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
			return;
		}
		// Validation runs first, so its toasts still appear while a request is pending; a missing
		// passId returns silently.
		if (requesting || passId == null) {
			return;
		}
		requesting = true;
		new SetPasswordRequest(this, passId, password, new SetPasswordRequest.SetPasswordCallback() {
			@Override
			public void onSuccess() {
				// The flag is reset before the screen closes.
				requesting = false;
				Toast.makeText(PasswordManageStepOneActivity.this, "支付密码设置成功", Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void onFailure() {
				// The flag is reset so another submit can be sent.
				requesting = false;
				Toast.makeText(PasswordManageStepOneActivity.this, "支付密码设置失败", Toast.LENGTH_SHORT).show();
			}
		}).send();
	}
}
