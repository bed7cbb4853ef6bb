/*
 * Shows a login screen whose button is enabled only while both the username and password fields
 * have text, and returns the login outcome to the activity that started it. onCreate builds the
 * views and an AmiLogin with this activity as its listener; onStart prefills the username from
 * AmiLoginData passed in the starting Intent and loads a prompt text from assets. onLoginResult
 * turns a success response into AmiLoginData with the user id, password and device id added, then
 * finishes with RESULT_OK; errors and missing responses are handled by tasks posted to a Handler.
 */
package com.peldato.login;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinevik.android.R;

import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class AmiLoginActivity extends Activity implements TextWatcher, LoginResultListener {
    private AmiLoginData savedLoginData;

    AmiLogin loginClient;

    boolean fromBookmark;

    EditText userText;
    EditText passText;
    Button loginButton;

    ProgressBar progressBar;

    private Handler handler;

    String userId;
    String password;

    // ログイン中はプログレスを表示し入力を無効化する
    static void showProgress(AmiLoginActivity activity, boolean show) {
        if (show) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.loginButton.setEnabled(false);
            activity.userText.setEnabled(false);
            activity.passText.setEnabled(false);
        } else {
            activity.progressBar.setVisibility(View.INVISIBLE);
            activity.loginButton.setEnabled(true);
            activity.userText.setEnabled(true);
            activity.passText.setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.longin);

        // The activity serves as both the Context and the LoginResultListener of the login client.
        loginClient = new AmiLogin(this, this);

        // ログインボタン
        loginButton = (Button)findViewById(R.id.login_button);
        loginButton.setOnClickListener(new LoginClickListener(this));
        // Starts disabled because both fields are empty at creation; afterTextChanged enables it
        // once both have text.
        loginButton.setEnabled(false);

        // ユーザ名用
        userText = (EditText)findViewById(R.id.user_Text);
        userText.addTextChangedListener(this);

        // パスワードテキスト
        passText = (EditText)findViewById(R.id.pass_Text);
        passText.addTextChangedListener(this);

        // ログイン時のグルグル回る奴
        progressBar = (ProgressBar)findViewById(R.id.progressBar1);

        // Created on the UI thread in onCreate, so tasks posted to it from onLoginResult run on
        // the UI thread whatever thread calls onLoginResult.
        handler = new Handler();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // ボタンの有効化/無効化処理
        if (userText.getText().length() > 0 && passText.getText().length() > 0) {
            if (loginButton.isEnabled() == false) {
                loginButton.setEnabled(true);
            }
        } else {
            if (loginButton.isEnabled() == true) {
                loginButton.setEnabled(false);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public final void onLoginResult(JSONObject result, String deviceId) {
        // Posted first so it is queued in every outcome, including a JSONException below.
        handler.post(new HideProgressTask(this));
        if (result != null) {
            try {
                // A response with no Error key, or with Error set to JSON null, counts as success.
                if (result.isNull("Error")) {
                    AmiLoginData loginData = new AmiLoginData(result);
                    loginData.setUserId(userId);
                    loginData.setPassword(password);
                    loginData.setDeviceId(deviceId);

                    Intent intent = new Intent();
                    // The caller reads the result under this extra key; AmiLoginData travels as a
                    // Parcelable.
                    intent.putExtra("com.peldato.login.EXTRA_LOGINDATA", loginData);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    String errorMessage = result.getString("Error");
                    handler.post(new ShowErrorTask(this, errorMessage));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A null result is reported by its own task, apart from a server-sent Error.
            handler.post(new ShowNoResponseTask(this));
        }
    }

    @Override
    protected void onStart() {
        Intent startIntent = getIntent();
        // Absent extras give false and null, so a plain start skips the prefill.
        fromBookmark = startIntent.getBooleanExtra("com.peldato.login.EXTRA_BOOKMARK", false);
        savedLoginData = startIntent.getParcelableExtra("com.peldato.login.EXTRA_LOGINDATA");
        String userId;
        if (savedLoginData != null) {
            userId = savedLoginData.getUserId();
            // Only a non-null saved user id replaces the field text.
            if (userId != null) {
                userText.setText(userId);
            }
        }

        try {
            Resources resource = getResources();
            AssetManager asset = resource.getAssets();
            // The prompt is read one char at a time while ready() reports data; any failure, such
            // as a missing asset, is swallowed and the note text is left unchanged.
            InputStreamReader file = new InputStreamReader(asset.open("login_prompt.txt"));
            StringBuilder prompt = new StringBuilder();

            while(file.ready()) {
                prompt.append((char)file.read());
            }
            file.close();

            TextView notePrompt = (TextView)findViewById(R.id.login_note);
            notePrompt.setText(prompt.toString());
        } catch (Exception e) {
        }
        super.onStart();
    }
}
