/*
 * A form screen that either creates a delivery address or edits one passed in the launching
 * intent, and returns the saved address as the activity result. Stored values arrive encrypted and
 * are decrypted with the user key to fill the fields. Each validator checks one field and, when it
 * passes, writes the encrypted value into addressDraft, so the draft changes only through
 * validation, on focus loss or on save. Saving re-runs the validators in order. If all pass, it
 * sends the draft to AddressRequester as an update or an add, then finishes with the draft under
 * "addr".
 */
package com.brinevik.cmdm.ui.my.award;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenia.loginlib.loginsdk.util.RegisterUtil;
import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.my.AddressRequester;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.award.AddressInfo;
import com.brinevik.cmdm.entity.my.award.NewAddrInfo;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.core.security.AESUtils;
import com.brinevik.core.utils.IDCardUtil;
import com.brinevik.core.utils.ToastUtils;
import com.brinevik.encryptlib.EncryptManager;

/**
 * 我的地址编辑页面.
 */
public class MyAddressEditActivity extends BaseFragmentActivity {
    private EditText addressField;
    private EditText postcodeField;
    private EditText nameField;
    private EditText phoneField;
    private EditText idCardField;
    private CheckBox defaultCheckBox;
    private TextView saveButton;

    /**
     * Non-null only when the launching intent carried "prizeAddressEdit"; its presence alone
     * decides between edit mode and add mode.
     */
    private AddressInfo originalAddress; // 传入的待修改地址
    /**
     * Created in onViewsReady and filled by the validators with encrypted values; this object is
     * both sent to the server and returned to the caller.
     */
    private AddressInfo addressDraft; // 当前编辑中的地址

    private boolean isEditMode = false; // 是否是修改模式，和添加模式有一些区别

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (null != intent) {
            originalAddress = (AddressInfo) intent.getSerializableExtra("prizeAddressEdit");
        }
        // A missing intent or a missing extra both leave originalAddress null, which puts the
        // screen in add mode.
        isEditMode = null != originalAddress;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_myaddress_edit;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTitleText(isEditMode ? getString(R.string.modify_address) : getString(R.string.create_address));
        addressField = (EditText) findViewById(R.id.addressEdit_address);
        postcodeField = (EditText) findViewById(R.id.addressEdit_postCode);
        nameField = (EditText) findViewById(R.id.addressEdit_name);
        phoneField = (EditText) findViewById(R.id.addressEdit_phone);
        idCardField = (EditText) findViewById(R.id.addressEdit_IdCard);
        defaultCheckBox = (CheckBox) findViewById(R.id.addressEdit_checkBox);
        saveButton = (TextView) findViewById(R.id.addressEdit_save);
    }

    /**
     * Uses the same user key that every validator uses to encrypt, so a stored value decrypts into
     * the field and is re-encrypted on save.
     */
    private String decryptField(String encrypted) {
        return AESUtils.decrypt(EncryptManager.getUserKey(), encrypted);
    }

    @Override
    public void onViewsReady() {

        // A fresh draft is used even in edit mode. Only the address id is copied across, so the
        // update targets the existing record, while every other field is refilled by validation at
        // save time.
        addressDraft = new AddressInfo();

        if (null != originalAddress) {
            addressDraft.setAddressId(originalAddress.getAddressId());
            addressField.setText(decryptField(originalAddress.getAddress()));
            postcodeField.setText(decryptField(originalAddress.getPostcode()));
            nameField.setText(decryptField(originalAddress.getName()));
            phoneField.setText(decryptField(originalAddress.getMobile()));
            idCardField.setText(decryptField(originalAddress.getIdCard()));
            // The default flag is stored as an int: 1 checks the box, and any other value leaves
            // it unchecked.
            defaultCheckBox.setChecked(originalAddress.getIsDefault() == 1);
        }
    }

    @Override
    public void onLoadData() {
        // Validates a field as soon as it loses focus, so the user sees its hint toast early and a
        // valid value reaches the draft; gaining focus does nothing.
        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    switch (v.getId()) {
                        case R.id.addressEdit_name: {
                            validateName();
                            break;
                        }
                        case R.id.addressEdit_address: {
                            validateAddress();
                            break;
                        }
                        case R.id.addressEdit_postCode: {
                            validatePostcode();
                            break;
                        }
                        case R.id.addressEdit_phone: {
                            validatePhone();
                            break;
                        }
                        case R.id.addressEdit_IdCard: {
                            validateIdCard();
                            break;
                        }
                    }
                }
            }
        };

        addressField.setOnFocusChangeListener(focusListener);
        nameField.setOnFocusChangeListener(focusListener);
        phoneField.setOnFocusChangeListener(focusListener);
        postcodeField.setOnFocusChangeListener(focusListener);
        idCardField.setOnFocusChangeListener(focusListener);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled while a request is pending, to block repeated submits. Each outcome
                // below re-enables it: validation failure, request success and request failure.
                saveButton.setEnabled(false);

                // The && chain stops at the first failing field, so only that field's toast
                // appears and later fields are not re-encrypted into the draft. The order is name,
                // address, postcode, phone, then ID card.
                if (
                        validateName()
                                && validateAddress()
                                && validatePostcode()
                                && validatePhone()
                                && validateIdCard()
                        ) {
                    AddressRequester requester = new AddressRequester(MyAddressEditActivity.this);
                    // The default flag is read only at save time (1 if checked, else 0) and has no
                    // validation.
                    addressDraft.setIsDefault(defaultCheckBox.isChecked() ? 1 : 0);

                    if (isEditMode) {
                        // In edit mode the draft already carries the original id from
                        // onViewsReady.
                        requester.updateAddress(addressDraft, new RequestListener() {
                            @Override
                            public void onSuccess(ResponseBean bean) {
                                saveButton.setEnabled(true);

                                ToastUtils.showShort(bean.getShowUserMsg());
                                Intent intent = new Intent();
                                // The returned draft holds the encrypted field values, not the
                                // plain text typed into the form.
                                intent.putExtra("addr", addressDraft);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg) {
                                saveButton.setEnabled(true);

                                ToastUtils.showShort(errMsg);
                            }
                        });
                    } else {
                        requester.addAddress(addressDraft, new RequestListener() {
                            @Override
                            public void onSuccess(ResponseBean bean) {
                                saveButton.setEnabled(true);

                                // The add response wraps a BaseBean whose own result is a
                                // NewAddrInfo. Its id is copied into the draft so the caller
                                // receives the new address with its server id; if the NewAddrInfo
                                // is null, the id stays unset.
                                BaseBean baseRet = (BaseBean) bean.getResult();
                                NewAddrInfo newAddrInfo = (NewAddrInfo) baseRet.getResult();
                                if (null != newAddrInfo) {
                                    addressDraft.setAddressId(newAddrInfo.getAddressId());
                                }
                                ToastUtils.showShort(bean.getShowUserMsg());
                                Intent intent = new Intent();
                                intent.putExtra("addr", addressDraft);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void onFailure(int errCode, String errMsg) {
                                saveButton.setEnabled(true);

                                ToastUtils.showShort(errMsg);
                            }
                        });
                    }

                } else {
                    saveButton.setEnabled(true);
                }

            }
        });
    }

    private boolean validateAddress() {

        String value = addressField.getText().toString();

        boolean result = true;

        // "." matches any character except a line terminator, so 10 to 80 characters on a single
        // line are required. A 9-character address fails, an 80-character one passes, and any line
        // break fails.
        if (TextUtils.isEmpty(value) || !value.matches("^.{10,80}$")) // 至少10位，不超过80
        {
            result = false;
        }

        if (result) {
            addressDraft.setAddress(AESUtils.encrypt(EncryptManager.getUserKey(), value));
        } else {
            ToastUtils.showShort(getString(R.string.addressEdit_addressHint));
        }

        return result;
    }

    private boolean validateName() {
        String value = nameField.getText().toString();
        boolean result = true;
        // Requires 2 to 8 characters on a single line: a 1-character name fails, a 2-character one
        // passes.
        if (TextUtils.isEmpty(value) || !value.matches("^.{2,8}$")) {
            result = false;
        }

        if (result) {
            addressDraft.setName(AESUtils.encrypt(EncryptManager.getUserKey(), value));
        } else {
            ToastUtils.showShort(getString(R.string.addressEdit_nameHint));
        }

        return result;
    }

    private boolean validatePostcode() {
        String value = postcodeField.getText().toString();
        boolean result = true;

        // Requires exactly six digits: "100000" passes, while "10000" and "10000a" fail.
        if (TextUtils.isEmpty(value) || !value.matches("^\\d{6}$")) {
            result = false;
        }

        if (result) {
            addressDraft.setPostcode(AESUtils.encrypt(EncryptManager.getUserKey(), value));
        } else {
            ToastUtils.showShort(getString(R.string.addressEdit_postCodeHint));
        }
        return result;
    }

    private boolean validatePhone() {
        String value = phoneField.getText().toString();
        boolean result = true;
        // An empty value is rejected first; the format check itself is left to
        // RegisterUtil.vaildPhoneNumber.
        if (TextUtils.isEmpty(value) || !RegisterUtil.vaildPhoneNumber(value)) {
            result = false;
        }

        if (result) {
            addressDraft.setMobile(AESUtils.encrypt(EncryptManager.getUserKey(), value));
        } else {
            ToastUtils.showShort(getString(R.string.addressEdit_phoneHint));
        }

        return result;
    }

    private boolean validateIdCard() {
        String value = idCardField.getText().toString();
        // Acceptance rests entirely on IDCardUtil.isIDCard; on success the input is encrypted
        // exactly as typed.
        boolean result = IDCardUtil.isIDCard(value);
        if (result) {
            addressDraft.setIdCard(AESUtils.encrypt(EncryptManager.getUserKey(), value));
        } else {
            ToastUtils.showShort(getString(R.string.addressEdit_IdCardHint));
        }
        return result;
    }
}
