/*
 * Builds a profile form in code, prefilled from the UserInfo instance; the save button writes the
 * trimmed fields back, saves them and closes the screen.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.model.dto.UserInfo;

/**
 * 修改个人资料（我的空间“修改资料”打开）：昵称、性别（0 保密、1 男、2 女）、星座、签名，
 * 保存后回到我的空间，我的空间在 onResume 时重新显示。
 */
public class UserInfoActivity extends Activity implements View.OnClickListener {

	EditText nameEdit;
	EditText sexEdit;
	EditText constellationEdit;
	EditText signEdit;
	Button saveButton;
	/**
	 * Fetched once in onCreate; the same object is edited and saved in onClick.
	 */
	UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userInfo = UserInfo.getInstance(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Fields appear in call order: nickname, sex, constellation, signature, then the save
		// button.
		nameEdit = addField(layout, R.string.user_info_nickname, userInfo.getName());
		sexEdit = addField(layout, R.string.user_info_sex_codes, userInfo.getSex());
		// 性别只收它的代码（一位 0、1、2），我的空间按代码显示
		sexEdit.setKeyListener(DigitsKeyListener.getInstance("012"));
		// The length filter limits the sex code to one character, so "12" cannot be typed.
		sexEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1) });
		constellationEdit = addField(layout, R.string.user_info_constellation, userInfo.getConstellation());
		signEdit = addField(layout, R.string.user_info_signature, userInfo.getSign());
		saveButton = new Button(this);
		// The button text comes from a resource, while the click goes to this activity's onClick.
		saveButton.setText(R.string.user_info_save);
		saveButton.setOnClickListener(this);
		layout.addView(saveButton);
		setContentView(layout);
	}

	/** 一行标签（字段名）和它下面的输入框；空输入框以字段名为提示 */
	private EditText addField(LinearLayout layout, int label, String value) {
		TextView labelView = new TextView(this);
		labelView.setText(label);
		layout.addView(labelView);
		EditText edit = new EditText(this);
		edit.setSingleLine(true);
		// The label doubles as the hint, seen only while the box is empty.
		edit.setHint(label);
		edit.setText(value);
		layout.addView(edit);
		return edit;
	}

	@Override
	public void onClick(View v) {
		// Each value is trimmed, so " cat " is saved as "cat" and a blank box saves an empty
		// string.
		userInfo.setName(nameEdit.getText().toString().trim());
		userInfo.setSex(sexEdit.getText().toString().trim());
		userInfo.setConstellation(constellationEdit.getText().toString().trim());
		userInfo.setSign(signEdit.getText().toString().trim());
		// Saved before finish, so the data is written by the time the previous screen resumes.
		userInfo.save(this);
		finish();
	}
}
