/*
 * openRegister goes through the login screen (LoginScreenTest.open), types the number, taps the
 * register entry and runs the host until a RegisterActivity appears. complete fills the code and
 * both passwords, makes sure the agreement is ticked and taps complete. waitForToast polls for the
 * expected toast. Tests then read the error tip, toasts, the result code, and whether LoginBiz or
 * a fresh login screen can sign in with the number. The mail test calls LoginManager directly,
 * with no screen.
 */
package com.melvenia.loginlib.ui.register;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.melvenia.loginlib.R;
import com.melvenia.loginlib.loginsdk.bean.ResponseBean;
import com.melvenia.loginlib.loginsdk.bean.TipsResponse;
import com.melvenia.loginlib.loginsdk.net.LoginBiz;
import com.melvenia.loginlib.loginsdk.sdk.LoginManager;
import com.melvenia.loginlib.ui.login.LoginScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.melvenia.loginlib.ui.changepswd.ResetPasswordScreensTest.sentCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The register screen as the login screen's register entry opens it (the typed number handed on):
 * a new number registers with the SMS code the user-auth stand-in sent, the screen closes with its
 * success and the new account then signs in; the form refuses a bad number, a short code and unequal
 * passwords with loginlib's own messages, the stand-in a wrong code and a number already held; the
 * agreement entry opens the agreement text. Registering by mail (LoginManager.registerWithEmail)
 * adds an account that signs in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RegisterScreenTest {

    /**
     * A number the server does not hold yet, unlike 13800138000, which the tests treat as already
     * registered.
     */
    private static final String NEW_PHONE = "13900139000";

    private final AppHost host = new AppHost();

    /** Types the number on the login screen and taps its register entry. */
    private Activity openRegister(LoginScreenTest.Answers answers, String phone) {
        // The Answers object records what the login screen's callbacks report; later checks read
        // answers.register and answers.login.
        Activity login = LoginScreenTest.open(host, answers);
        ((EditText) login.findViewById(R.id.accountEditText)).setText(phone);
        Tap.tap(login.findViewById(R.id.RegisteButtonr));
        // host.run returns every Activity it saw up to RegisterActivity, so the last entry is the
        // register screen.
        List<Activity> seen = host.run(login, 5000, RegisterActivity.class, null);
        Activity register = seen.get(seen.size() - 1);
        assertTrue("reached " + register, register instanceof RegisterActivity);
        // Confirms that the number typed on the login screen was handed on to the register screen.
        assertEquals(phone, ((EditText) register.findViewById(R.id.accountEditText)).getText().toString());
        return register;
    }

    /** Types the code and the passwords, ticks the agreement and taps 完成. */
    private void complete(Activity register, String code, String password, String confirm) {
        ((EditText) register.findViewById(R.id.verificationCodeEditText)).setText(code);
        ((EditText) register.findViewById(R.id.pswdEditText)).setText(password);
        ((EditText) register.findViewById(R.id.pswdConfirmEditText)).setText(confirm);
        // A tap toggles the box, and complete runs several times on one screen
        // (formRefusesWithLoginlibsMessages), so tapping blindly would untick it on the second
        // call.
        CheckBox agree = (CheckBox) register.findViewById(R.id.agreementCheckBox);
        if (!agree.isChecked()) {
            Tap.tap(agree);
        }
        Tap.tap(register.findViewById(R.id.completeButton));
    }

    private void waitForToast(String text) {
        // Up to 30 × 100 ms = 3 s; text.equals(...) also copes with no toast yet (null).
        for (int i = 0; i < 30 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            host.settle(100);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newNumberRegistersWithTheSentCodeThenSignsIn() throws Exception {
        LoginScreenTest.Answers answers = new LoginScreenTest.Answers();
        Activity register = openRegister(answers, NEW_PHONE);
        // sentCode fetches the code the server sent for NEW_PHONE, so completion fails only if
        // registering itself fails.
        complete(register, sentCode(host, register.findViewById(R.id.getVerificationCodeButton), NEW_PHONE), "abc12345", "abc12345");
        for (int i = 0; i < 30 && !register.isFinishing(); i++) {
            host.settle(100);
        }
        assertTrue(answers.register.isSuccess());
        // 11 is the result code the screen itself sets after a successful register; it is not
        // RESULT_OK (-1).
        assertEquals(11, shadowOf(register).getResultCode());
        assertEquals(register.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());

        // A fresh Answers, so the success recorded during registering cannot satisfy the login
        // check.
        LoginScreenTest.Answers again = new LoginScreenTest.Answers();
        LoginScreenTest.signIn(host, LoginScreenTest.open(host, again), again, NEW_PHONE, "abc12345");
        assertTrue(again.login.isSuccess());
    }

    @Test
    public void formRefusesWithLoginlibsMessages() {
        Activity register = openRegister(new LoginScreenTest.Answers(), "13800138000");
        TextView tip = (TextView) register.findViewById(R.id.errorTip);
        ((EditText) register.findViewById(R.id.accountEditText)).setText("12345");
        complete(register, "123456", "abc12345", "abc12345");
        assertEquals(register.getString(R.string.register_account_input_error), tip.getText().toString());

        ((EditText) register.findViewById(R.id.accountEditText)).setText(NEW_PHONE);
        // A three-digit code fails the six-digit minimum, while the number and passwords are
        // valid.
        complete(register, "123", "abc12345", "abc12345");
        assertEquals(register.getString(R.string.register_vcode_least_six), tip.getText().toString());

        complete(register, "123456", "abc12345", "abc12346");
        assertEquals(register.getString(R.string.double_pswd_unequals), tip.getText().toString());
        // None of the form's refusals closes the screen.
        assertFalse(register.isFinishing());
    }

    @Test
    public void wrongCodeAndAHeldNumberAreRefused() throws Exception {
        Activity register = openRegister(new LoginScreenTest.Answers(), NEW_PHONE);
        String code = sentCode(host, register.findViewById(R.id.getVerificationCodeButton), NEW_PHONE);
        // Picks a code that cannot be the one sent: 111111 if the sent code happens to be 000000,
        // otherwise 000000.
        complete(register, code.equals("000000") ? "111111" : "000000", "abc12345", "abc12345");
        waitForToast(register.getString(R.string.toast_verify_error));

        ((EditText) register.findViewById(R.id.accountEditText)).setText("13800138000");
        // A valid code for the held number, so the refusal comes from the number already being
        // registered, not from the code.
        complete(register, sentCode(host, register.findViewById(R.id.getVerificationCodeButton), "13800138000"), "abc12345", "abc12345");
        waitForToast("该手机号已注册");
        assertFalse(register.isFinishing());
        // Neither refused attempt created the NEW_PHONE account.
        assertFalse(new LoginBiz(register).loginByAccount(NEW_PHONE, "abc12345").isSuccess());
    }

    @Test
    public void changedNumberNeedsANewCode() throws Exception {
        Activity register = openRegister(new LoginScreenTest.Answers(), NEW_PHONE);
        String code = sentCode(host, register.findViewById(R.id.getVerificationCodeButton), NEW_PHONE);
        ((EditText) register.findViewById(R.id.accountEditText)).setText("13900139001");
        complete(register, code, "abc12345", "abc12345");
        waitForToast(register.getString(R.string.dm_get_verify_first));
        assertFalse(register.isFinishing());
    }

    @Test
    public void agreementEntryOpensTheAgreementText() {
        Activity register = openRegister(new LoginScreenTest.Answers(), NEW_PHONE);
        Tap.tap(register.findViewById(R.id.agreementButton));
        // Reads the Intent the tap asked for without running it; host.start below opens it.
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), next.getComponent().getClassName());
        Activity agreement = host.start(next);
        host.settle(300);
        List<String> shown = AppHost.texts(agreement);
        // Trimmed because the screen's texts are matched as whole strings and the resource may
        // carry surrounding whitespace.
        String content = agreement.getString(R.string.login_agreement_content).trim();
        assertTrue("agreement screen shows " + shown, shown.contains(content));
    }

    @Test
    public void mailRegisterAddsAnAccountThatSignsIn() {
        AppHost.startServer();
        android.content.Context context = RuntimeEnvironment.getApplication();
        // LoginManager returns the response directly, so no waiting is needed on this path.
        ResponseBean<TipsResponse> added = LoginManager.registerWithEmail(context, "fan@example.com", "abc12345");
        assertTrue(added.message, added.isSuccess());
        assertEquals("http://mail.example.com", added.result.emailWebSite);
        assertTrue(new LoginBiz(context).loginByAccount("fan@example.com", "abc12345").isSuccess());
        assertFalse(LoginManager.registerWithEmail(context, "reader@example.com", "abc12345").isSuccess());
    }
}
