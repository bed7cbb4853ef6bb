package com.melvenia.loginlib.ui.changepswd;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.loginlib.R;
import com.melvenia.loginlib.loginsdk.net.LoginBiz;
import com.melvenia.loginlib.ui.login.LoginScreenTest;
import com.melvenia.loginlib.ui.miguupdate.MiguUpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import loginserver.LoginServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login SDK's password reset, started as its login screen's forgot-password entry starts it (the
 * typed account in "requestBundle"): the chooser offers phone and mail and hands the account on only
 * to the form of its kind; by phone, an SMS code from the user-auth stand-in and a new password,
 * confirmed with 完成, change the user there, so the new password signs in and the old one no more,
 * while a wrong code is refused and changes nothing; by mail, after the slide check, the stand-in
 * "sends" the reset mail and the completion screen shows its tips and opens the mail site. An account
 * that isn't a Migu account yet is offered the upgrade instead (MiguUpdateDialog): by phone with the
 * SMS code sent for it (a wrong one refused), by mail after the slide check; then the new password
 * signs it in as a Migu account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ResetPasswordScreensTest {

    private static final String PHONE = "13800138000";
    private static final String EMAIL = "reader@example.com";
    /** The user-auth stand-in's accounts that aren't Migu accounts yet. */
    private static final String OTHER_PHONE = "13700137000";
    private static final String OTHER_EMAIL = "comicfan@example.net";

    private final AppHost host = new AppHost();

    private Activity start(Class<? extends Activity> screen, String account) {
        AppHost.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        intent.putExtra("requestBundle", bundle);
        Activity activity = host.start(intent);
        host.settle(200);
        return activity;
    }

    private static String account(Intent intent) {
        return intent.getBundleExtra("requestBundle").getString("account");
    }

    @Test
    public void chooserOffersPhoneAndMailAndHandsTheAccountOnlyToTheFormOfItsKind() {
        Activity login = LoginScreenTest.open(host, new LoginScreenTest.Answers());
        ((EditText) login.findViewById(R.id.accountEditText)).setText(PHONE);
        Tap.tap(login.findViewById(R.id.getPasswordButton));
        List<Activity> seen = host.run(login, 5000, ResetPswdActivity.class, null);
        Activity chooser = seen.get(seen.size() - 1);
        assertTrue("reached " + chooser, chooser instanceof ResetPswdActivity);
        Tap.tap(chooser.findViewById(R.id.resetPhonePswdLayout));
        Intent phone = shadowOf(chooser).getNextStartedActivity();
        assertEquals(ResetPhonePswdActivity.class.getName(), phone.getComponent().getClassName());
        assertEquals(PHONE, account(phone));
        Tap.tap(chooser.findViewById(R.id.resetEmailPswdLayout));
        Intent mail = shadowOf(chooser).getNextStartedActivity();
        assertEquals(ResetEmailPswdActivity.class.getName(), mail.getComponent().getClassName());
        assertEquals("", account(mail));
    }

    /** Types the code and the new password twice and taps 完成. */
    private static void complete(Activity form, String code, String password) {
        ((EditText) form.findViewById(R.id.verificationCodeEditText)).setText(code);
        ((EditText) form.findViewById(R.id.pswdEditText)).setText(password);
        ((EditText) form.findViewById(R.id.pswdConfirmEditText)).setText(password);
        Tap.tap(form.findViewById(R.id.completeButton));
    }

    @Test
    public void phoneResetChangesThePasswordThatSignsIn() throws Exception {
        Activity form = start(ResetPhonePswdActivity.class, PHONE);
        assertEquals(PHONE, ((EditText) form.findViewById(R.id.accountEditText)).getText().toString());
        complete(form, sentCode(host, form.findViewById(R.id.getVerificationCodeButton), PHONE), "newpass99");
        for (int i = 0; i < 30 && !form.isFinishing(); i++) {
            host.settle(100);
        }
        assertTrue(form.isFinishing());
        LoginBiz biz = new LoginBiz(form);
        assertTrue(biz.loginByAccount(PHONE, "newpass99").isSuccess());
        assertFalse(biz.loginByAccount(PHONE, "migu1234").isSuccess());
        AppHost.assertNoCrash();
    }

    @Test
    public void wrongCodeIsRefusedAndThePasswordKept() throws Exception {
        Activity form = start(ResetPhonePswdActivity.class, PHONE);
        String code = sentCode(host, form.findViewById(R.id.getVerificationCodeButton), PHONE);
        complete(form, code.equals("000000") ? "111111" : "000000", "newpass99");
        for (int i = 0; i < 30 && !"验证码错误".equals(ShadowToast.getTextOfLatestToast()); i++) {
            host.settle(100);
        }
        assertEquals(form.getString(R.string.toast_verify_error), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertTrue(new LoginBiz(form).loginByAccount(PHONE, "migu1234").isSuccess());
    }

    @Test
    public void mailResetShowsTheSentMailsTipsAndOpensTheMailSite() throws Exception {
        Activity form = start(ResetEmailPswdActivity.class, EMAIL);
        View slider = form.findViewById(R.id.verifyView);
        slide(host, slider, slideGap(host, slider));
        Tap.tap(form.findViewById(R.id.nextButton));
        for (int i = 0; i < 30 && !form.isFinishing(); i++) {
            host.settle(100);
        }
        assertEquals(java.util.Collections.singletonList(EMAIL), loginServer().sentMails());
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(ResetEmailPswdCompleteActivity.class.getName(), next.getComponent().getClassName());
        Activity complete = host.start(next);
        List<String> shown = AppHost.texts(complete);
        assertTrue(shown.toString(), shown.contains("重置密码邮件已发送至 " + EMAIL + "，请登录邮箱按提示设置新密码"));
        Tap.tap(complete.findViewById(R.id.viewEmailButton));
        Intent site = shadowOf(complete).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://mail.example.com", site.getDataString());
    }

    @Test
    public void completionWithoutAMailSiteStaysOpen() {
        AppHost.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetEmailPswdCompleteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("tips", "重置密码邮件已发送至 " + EMAIL);
        intent.putExtra("requestBundle", bundle);
        Activity complete = host.start(intent);
        host.settle(200);
        Tap.tap(complete.findViewById(R.id.viewEmailButton));
        assertEquals(null, shadowOf(complete).getNextStartedActivity());
        assertFalse(complete.isFinishing());
        AppHost.assertNoCrash();
    }

    /** Waits for the upgrade prompt that a reset's answer of code 2 opens, taps 升级 and returns the upgrade. */
    private Dialog upgradeOffered() throws Exception {
        assertTrue("upgrade prompt", StandIns.waitFor(host, 5000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        Tap.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue("upgrade dialog", StandIns.waitFor(host, 3000, () -> ShadowDialog.getLatestDialog() instanceof MiguUpdateDialog));
        return ShadowDialog.getLatestDialog();
    }

    /** Signs the account in on the login screen and tells whether it signed in as a Migu account. */
    private boolean signsInAsMigu(String account, String password) {
        LoginScreenTest.Answers answers = new LoginScreenTest.Answers();
        LoginScreenTest.signIn(host, LoginScreenTest.open(host, answers), answers, account, password);
        return answers.login.isSuccess() && answers.login.result.disable_migu == 0;
    }

    @Test
    public void phoneAccountNotOfMiguUpgradesWithTheSentCodeAndSignsIn() throws Exception {
        Activity form = start(ResetPhonePswdActivity.class, OTHER_PHONE);
        Tap.tap(form.findViewById(R.id.getVerificationCodeButton));
        Dialog upgrade = upgradeOffered();
        String code = sentCode(host, upgrade.findViewById(R.id.getVerificationCodeButton), OTHER_PHONE);
        ((EditText) upgrade.findViewById(R.id.pswdEditText)).setText("upgr4de99");
        ((EditText) upgrade.findViewById(R.id.pswdConfirmEditText)).setText("upgr4de99");
        ((EditText) upgrade.findViewById(R.id.verificationCodeEditText)).setText(code.equals("000000") ? "111111" : "000000");
        Tap.tap(upgrade.findViewById(R.id.completeButton));
        assertTrue("refused", StandIns.waitFor(host, 3000, () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(upgrade.isShowing());
        ((EditText) upgrade.findViewById(R.id.verificationCodeEditText)).setText(code);
        Tap.tap(upgrade.findViewById(R.id.completeButton));
        assertTrue("upgraded", StandIns.waitFor(host, 3000, () -> !upgrade.isShowing()));
        assertTrue(form.isFinishing());
        assertTrue(signsInAsMigu(OTHER_PHONE, "upgr4de99"));
    }

    @Test
    public void mailAccountNotOfMiguUpgradesAndSignsIn() throws Exception {
        Activity form = start(ResetEmailPswdActivity.class, OTHER_EMAIL);
        View slider = form.findViewById(R.id.verifyView);
        slide(host, slider, slideGap(host, slider));
        Tap.tap(form.findViewById(R.id.nextButton));
        Dialog upgrade = upgradeOffered();
        ((EditText) upgrade.findViewById(R.id.pswdEditText)).setText("mailup99");
        ((EditText) upgrade.findViewById(R.id.pswdConfirmEditText)).setText("mailup99");
        View upgradeSlider = upgrade.findViewById(R.id.verifyView);
        slide(host, upgradeSlider, slideGap(host, upgradeSlider));
        Tap.tap(upgrade.findViewById(R.id.completeButton));
        assertTrue("upgraded", StandIns.waitFor(host, 3000, () -> !upgrade.isShowing()));
        assertTrue(form.isFinishing());
        assertTrue(signsInAsMigu(OTHER_EMAIL, "mailup99"));
    }

    /**
     * Taps a loginlib screen's get-code button and returns the SMS code that the user-auth stand-in
     * "sent" to the number, once the screen holds the code's session (its countdown runs). Shared
     * with RegisterScreenTest and MiguUpdateDialogTest.
     */
    public static String sentCode(AppHost host, View getCodeButton, String phone) throws Exception {
        Tap.tap(getCodeButton);
        for (int i = 0; i < 30 && (loginServer().verifyCode(phone) == null || getCodeButton.isEnabled()); i++) {
            host.settle(100);
        }
        assertFalse("the code's countdown runs", getCodeButton.isEnabled());
        return loginServer().verifyCode(phone);
    }

    /**
     * Waits for the slide check's picture (loginlib's SlideVerifyLayout) from the user-auth stand-in
     * and returns where the stand-in cut its gap. Shared with UseRedeemCodeActivityTest.
     */
    public static int slideGap(AppHost host, View slider) throws Exception {
        StandIns.waitFor(host, 20000, () -> field(slider, "serialNo") != null);
        return loginServer().slideGap((String) field(slider, "serialNo"));
    }

    /**
     * Drags the slide block from its start to `x` pixels of the picture, as a finger does, and waits
     * for the check. Shared with UseRedeemCodeActivityTest.
     */
    public static void slide(AppHost host, View slider, int x) throws Exception {
        slider.draw(new Canvas(Bitmap.createBitmap(slider.getWidth(), slider.getHeight(), Bitmap.Config.ARGB_8888)));
        Point start = (Point) field(slider, "startPoint");
        float scale = (Float) field(slider, "scaleX");
        float downX = start.x + 5;
        float y = start.y + 5;
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, downX, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_MOVE, downX + x * scale, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, downX + x * scale, y, 0));
        for (int i = 0; i < 30 && (Boolean) field(slider, "BeingVerified"); i++) {
            host.settle(100);
        }
    }

    static LoginServer loginServer() throws Exception {
        Field field = AppHost.class.getDeclaredField("loginServer");
        field.setAccessible(true);
        return (LoginServer) field.get(null);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
