package com.brinevik.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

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
	UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userInfo = UserInfo.getInstance(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		nameEdit = addField(layout, userInfo.getName());
		sexEdit = addField(layout, userInfo.getSex());
		constellationEdit = addField(layout, userInfo.getConstellation());
		signEdit = addField(layout, userInfo.getSign());
		saveButton = new Button(this);
		saveButton.setText(R.string.btn_sure_cancel);
		saveButton.setOnClickListener(this);
		layout.addView(saveButton);
		setContentView(layout);
	}

	private EditText addField(LinearLayout layout, String value) {
		EditText edit = new EditText(this);
		edit.setSingleLine(true);
		edit.setText(value);
		layout.addView(edit);
		return edit;
	}

	@Override
	public void onClick(View v) {
		userInfo.setName(nameEdit.getText().toString().trim());
		userInfo.setSex(sexEdit.getText().toString().trim());
		userInfo.setConstellation(constellationEdit.getText().toString().trim());
		userInfo.setSign(signEdit.getText().toString().trim());
		userInfo.save(this);
		finish();
	}
}
