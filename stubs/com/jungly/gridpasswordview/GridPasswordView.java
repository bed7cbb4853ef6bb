// Stands in for GridPasswordView (com.jungly.gridpasswordview), a grid of password boxes that the
// Migu pay SDK's PasswordDialog uses. The library is served by no registry (not on Maven Central),
// so this is a small working view written from its callers: a row of boxes showing one dot per
// digit typed into a hidden number field, a listener told of every change and of a full input,
// and clearPassword.
package com.jungly.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GridPasswordView extends LinearLayout {

    /** Told of each change of the input and of an input that fills every box. */
    public interface OnPasswordChangedListener {
        void onTextChanged();

        void onInputFinish(String password);
    }

    private static final int DEFAULT_PASSWORD_LENGTH = 6;
    private static final String PASSWORD_DOT = "\u25CF";

    private final int passwordLength;
    private final EditText inputView;
    private final TextView[] boxViews;
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int length = DEFAULT_PASSWORD_LENGTH;
        if (attrs != null) {
            length = attrs.getAttributeIntValue(null, "passwordLength", DEFAULT_PASSWORD_LENGTH);
        }
        passwordLength = length > 0 ? length : DEFAULT_PASSWORD_LENGTH;
        setOrientation(HORIZONTAL);

        inputView = new EditText(context);
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        inputView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(passwordLength)});
        inputView.setCursorVisible(false);
        addView(inputView, new LayoutParams(1, 1));
        inputView.setAlpha(0f);

        boxViews = new TextView[passwordLength];
        for (int i = 0; i < passwordLength; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(1, Color.parseColor("#ffcccccc"));
            box.setBackgroundDrawable(border);
            addView(box, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            boxViews[i] = box;
        }

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDots(s.length());
                if (listener != null) {
                    listener.onTextChanged();
                    if (s.length() == passwordLength) {
                        listener.onInputFinish(s.toString());
                    }
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputView.requestFocus();
                InputMethodManager manager =
                        (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    private void showDots(int count) {
        for (int i = 0; i < boxViews.length; i++) {
            boxViews[i].setText(i < count ? PASSWORD_DOT : "");
        }
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public String getPassWord() {
        return inputView.getText().toString();
    }

    /** Appends digits as if typed (used when the password comes from elsewhere). */
    public void appendPassword(String digits) {
        inputView.append(digits);
    }

    public void clearPassword() {
        inputView.setText("");
    }

    public int getPasswordLength() {
        return passwordLength;
    }
}
