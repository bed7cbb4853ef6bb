/*
 * Each test builds the upgrade dialog through upgrade(), which starts a plain Activity on the
 * shared host, shows the confirm prompt, taps its positive button and waits for a showing
 * MiguUpdateDialog. fill() then types the code and both passwords and taps the complete button.
 * The tests read the dialog's text views, error tip and latest toast. For a phone account they
 * also check with LoginBiz that the new password signs in and the earlier one does not. The email
 * test first waits, through slideSerialNo, for the slide check to get its serial number.
 */
package com.melvenia.loginlib.ui.miguupdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.loginlib.R;
import com.melvenia.loginlib.loginsdk.net.LoginBiz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.melvenia.loginlib.ui.changepswd.ResetPasswordScreensTest.sentCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The Migu account upgrade, as LoginProxyAction offers it after a login whose account still has to
 * be upgraded: the prompt leads to the upgrade dialog, which shows the account; a phone account
 * confirms by the SMS code the user-auth stand-in sent, after which the new password signs in, and its
 * form refuses unequal passwords; an email account confirms with the
 * slide check (SlideVerifyLayout, its picture from the user-auth stand-in) and is refused until the
 * slide is done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MiguUpdateDialogTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own host; it starts the
     * Activity and, through settle and waitFor, gives the dialogs time to appear before they are
     * read.
     */
    private final AppHost host = new AppHost();

    /** As LoginProxyAction.showMiguUpdateConfirmDialog builds it; taps the prompt's upgrade button. */
    private Dialog upgrade(String phone, String email, String bindAccount) throws Exception {
        // Started before the Activity, because the upgrade dialog's requests (the SMS code, the
        // slide picture) go out once it opens.
        AppHost.startServer();
        Activity activity = host.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        // Phone and email decide which confirmation the upgrade dialog offers; each test leaves
        // one of them empty.
        new MiguUpdateConfirmDialog(activity, 1, phone, email, bindAccount, "", "", null).showDialog();
        // Without this pause the prompt may not be showing yet, and getLatestDialog would return
        // null or an older dialog.
        host.settle(200);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        Tap.tap(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        // The upgrade dialog may open asynchronously after the tap; this waits up to 10000 ms for
        // it to become the latest dialog.
        StandIns.waitFor(host, 10000, () -> ShadowDialog.getLatestDialog() instanceof MiguUpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checking isShowing as well fails a dialog that opened and was dismissed at once.
        assertTrue("upgrade dialog " + dialog, dialog instanceof MiguUpdateDialog && dialog.isShowing());
        return dialog;
    }

    /**
     * Reads the view's private serialNo, which is null until the slide check has been handed out.
     * getDeclaredField looks only at the exact runtime class, so a field declared on a superclass
     * would not be found.
     */
    private static Object slideSerialNo(View slideVerifyView) {
        try {
            java.lang.reflect.Field serialNo = slideVerifyView.getClass().getDeclaredField("serialNo");
            serialNo.setAccessible(true);
            return serialNo.get(slideVerifyView);
        } catch (ReflectiveOperationException e) {
            // Turns a reflection failure into a test failure instead of a checked exception the
            // lambda in waitFor could not throw.
            throw new AssertionError(e);
        }
    }

    /**
     * All three fields are set before the tap, because the form validates them when complete is
     * pressed; the email test passes an empty code.
     */
    private static void fill(Dialog dialog, String code, String password, String confirm) {
        ((EditText) dialog.findViewById(R.id.verificationCodeEditText)).setText(code);
        ((EditText) dialog.findViewById(R.id.pswdEditText)).setText(password);
        ((EditText) dialog.findViewById(R.id.pswdConfirmEditText)).setText(confirm);
        Tap.tap(dialog.findViewById(R.id.completeButton));
    }

    @Test
    public void phoneAccountRefusesUnequalPasswords() throws Exception {
        Dialog dialog = upgrade("13800138000", "", "reader@example.com");
        assertEquals("手机：13800138000", ((TextView) dialog.findViewById(R.id.phoneTextView)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.vcLayout).getVisibility());
        // The passwords differ only in their last character and have equal length, so the refusal
        // can only come from the comparison.
        fill(dialog, "123456", "abc12345", "abc12346");
        assertEquals("两次输入的密码不一致", ((TextView) dialog.findViewById(R.id.errorTip)).getText().toString());
    }

    @Test
    public void phoneAccountUpgradesWithTheSentCode() throws Exception {
        Dialog dialog = upgrade("13800138000", "", "reader@example.com");
        // sentCode taps the get-code button and returns the code the server sent to this number,
        // so the form gets a code the server will accept.
        String code = sentCode(host, dialog.findViewById(R.id.getVerificationCodeButton), "13800138000");
        fill(dialog, code, "upgr4de99", "upgr4de99");
        // Polls for up to 30 × 100 ms = 3 s until a successful upgrade closes the dialog.
        for (int i = 0; i < 30 && dialog.isShowing(); i++) {
            host.settle(100);
        }
        assertFalse(dialog.isShowing());
        assertEquals("升级成功", ShadowToast.getTextOfLatestToast());
        LoginBiz biz = new LoginBiz(RuntimeEnvironment.getApplication());
        // Signing in with the new password, and failing with migu1234, shows that the upgrade
        // replaced the account's password.
        assertTrue(biz.loginByAccount("13800138000", "upgr4de99").isSuccess());
        assertFalse(biz.loginByAccount("13800138000", "migu1234").isSuccess());
    }

    @Test
    public void emailAccountShowsItsBoundPhoneUnderThePhoneLabel() throws Exception {
        // The bound account passed here is a phone number, and the dialog shows it on the phone
        // line, next to the email.
        Dialog dialog = upgrade("", "reader@example.com", "13800138000");
        assertEquals("手机：13800138000", ((TextView) dialog.findViewById(R.id.phoneTextView)).getText().toString());
        assertEquals("邮箱：reader@example.com", ((TextView) dialog.findViewById(R.id.emailTextView)).getText().toString());
    }

    @Test
    public void emailAccountNeedsTheSlideCheck() throws Exception {
        Dialog dialog = upgrade("", "reader@example.com", "");
        assertEquals("邮箱：reader@example.com", ((TextView) dialog.findViewById(R.id.emailTextView)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.slideVerifyLayout).getVisibility());
        // Waits up to 10000 ms until the slide view holds a serial number, meaning the slide check
        // has arrived.
        StandIns.waitFor(host, 10000, () -> slideSerialNo(dialog.findViewById(R.id.verifyView)) != null);
        // the slide check the user-auth stand-in handed out (its number is what the slide answers to)
        assertNotNull(slideSerialNo(dialog.findViewById(R.id.verifyView)));
        // Passwords are equal and no slide was done, so the only thing left to refuse is the
        // missing verification.
        fill(dialog, "", "abc12345", "abc12345");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }
}
