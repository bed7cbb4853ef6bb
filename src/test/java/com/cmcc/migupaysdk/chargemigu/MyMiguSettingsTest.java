package com.cmcc.migupaysdk.chargemigu;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.ui.my.UserCenterScreens;
import com.cmcc.migupaysdk.activity.ForgetPasswordStepOneActivity;
import com.cmcc.migupaysdk.activity.NoPasswordPayLimitActivity;
import com.cmcc.migupaysdk.activity.PasswordManageStepOneActivity;
import com.cmcc.migupaysdk.activity.SetNoPasswordPayActivity;
import com.cmcc.migupaysdk.widget.SlideSwitch;
import com.cmcc.util.FreeLimitRequest;
import com.cmcc.util.ResourceUtil;
import com.cmcc.util.SetPasswordRequest;
import com.jungly.gridpasswordview.GridPasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * My Migu's password-free payment and pay password reset, against the pay server stand-in
 * (stubs/stubserver/MiguPayApi): the free limit turned on with the pay password is read back when the
 * screen opens again (the switch drawn on exactly while it is on), as is the limit chosen on the limit screen; the reset's text message code is checked,
 * a wrong one refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyMiguSettingsTest {

    /**
     * A fresh object per test, since JUnit builds a new instance for each method.
     */
    private final UserCenterScreens screens = new UserCenterScreens();

    @Test
    public void passwordFreePaymentTurnedOnWithThePayPasswordIsReadBack() {
        final Activity myMigu = InvokeMyMiguTest.openMyMigu(screens);
        // the user has a pay password (set through the SDK's own request)
        final boolean[] set = new boolean[1];
        // The passId comes from the screen's own intent, so the password is set for the signed-in
        // account; 135790 is the password the dialog later accepts.
        new SetPasswordRequest(myMigu, myMigu.getIntent().getStringExtra("passId"), "135790",
                new SetPasswordRequest.SetPasswordCallback() {
                    public void onSuccess() {
                        set[0] = true;
                    }

                    // Failure leaves the flag false, so the assertTrue after the wait fails.
                    public void onFailure() {
                    }
                }).send();
        // Up to 20 waits of 150 ms, about 3 s in all.
        for (int i = 0; i < 20 && !set[0]; i++) {
            screens.host.settle(150);
        }
        assertTrue("pay password set", set[0]);

        SetNoPasswordPayActivity free = openFreeLimit(myMigu);
        assertTrue(AppHost.texts(free).contains("开启后，小额支付无需输入支付密码"));
        // Nothing has been touched yet, so the knob must still be on the left half.
        assertFalse("switch drawn on while free payment is off", drawnOn(free.switchButton));
        long now = SystemClock.uptimeMillis();
        // The move below reuses now as its down time, so both events belong to one gesture; the
        // latest dialog after the down event is taken as the password dialog.
        free.switchButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the finger moves a little before it lifts: still the one password dialog
        free.switchButton.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 7, 5, 0));
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // Both views are looked up in the dialog, not the activity, by resource name through
        // ResourceUtil.getId.
        GridPasswordView password = (GridPasswordView) dialog.findViewById(ResourceUtil.getId(free, "password_view"));
        TextView error = (TextView) dialog.findViewById(ResourceUtil.getId(free, "tv_password_input_error"));
        // A wrong password first; the loop waits up to about 3 s for the error view to become
        // visible before its text is checked.
        password.appendPassword("000000");
        for (int i = 0; i < 20 && error.getVisibility() != View.VISIBLE; i++) {
            screens.host.settle(150);
        }
        assertEquals("支付密码输入错误，请重新输入", error.getText().toString());
        // The correct password then turns free payment on; the wait ends once the status line
        // shows.
        password.appendPassword("135790");
        for (int i = 0; i < 20 && !AppHost.texts(free).contains("已开启免密支付，单笔不超过限额时无需输入支付密码"); i++) {
            screens.host.settle(150);
        }
        assertTrue("shows " + AppHost.texts(free), AppHost.texts(free).contains("已开启免密支付，单笔不超过限额时无需输入支付密码"));
        // With free payment on, the knob must now be on the right half.
        assertTrue("switch drawn off once free payment is on", drawnOn(free.switchButton));

        // opened again: the server's free limit (on, 5 yuan a payment)
        free.finish();
        // A new screen instance, so what it shows comes from the server's state rather than from
        // the finished screen.
        SetNoPasswordPayActivity again = openFreeLimit(myMigu);
        List<String> shown = AppHost.texts(again);
        assertTrue("shows " + shown, shown.contains("已开启免密支付，单笔不超过限额时无需输入支付密码"));
        assertTrue("shows " + shown, shown.contains("5元/笔"));
        assertTrue("switch drawn off while free payment is on", drawnOn(again.switchButton));
    }

    @Test
    public void limitChosenOnTheLimitScreenIsSetOnTheServer() {
        Activity myMigu = InvokeMyMiguTest.openMyMigu(screens);
        // password-free payment is on, 5 yuan a payment (set through the SDK's own request)
        final boolean[] set = new boolean[1];
        // The limit 500 here corresponds to the 5 yuan that the limit screen later marks as
        // current.
        new FreeLimitRequest(myMigu, myMigu.getIntent().getStringExtra("passId"), 500, "1",
                new FreeLimitRequest.FreeLimitCallback() {
                    public void onSuccess() {
                        set[0] = true;
                    }

                    public void onFailure() {
                    }
                }).send();
        // Up to about 3 s for the request's callback; onFailure leaves the flag false.
        for (int i = 0; i < 20 && !set[0]; i++) {
            screens.host.settle(150);
        }
        assertTrue("free limit set", set[0]);
        SetNoPasswordPayActivity free = openFreeLimit(myMigu);
        // Tapping the limit row must open NoPasswordPayLimitActivity; follow waits up to 5000 ms
        // for it.
        Tap.tap(free.findViewById(ResourceUtil.getId(free, "rl_no_password_pay_limit")));
        Activity limits = ChargeMiguTest.follow(screens, free, 5000, NoPasswordPayLimitActivity.class);
        assertTrue("shows " + AppHost.texts(limits), AppHost.texts(limits).contains("每笔 5 元以内（当前）"));

        // Choosing the 100 yuan option must return to the very same free-payment screen, checked
        // by identity with ==, and show the new limit.
        Tap.tap(InvokeMyMiguTest.button(limits.getWindow().getDecorView(), "每笔 100 元以内"));
        List<Activity> seen = screens.host.run(limits, 5000, SetNoPasswordPayActivity.class, null);
        assertTrue("back at " + seen, seen.get(seen.size() - 1) == free);
        assertTrue("shows " + AppHost.texts(free), AppHost.texts(free).contains("100元/笔"));
        // opened again: the server's limit
        free.finish();
        // A freshly opened screen shows the 100 limit only if the choice reached the server.
        assertTrue(AppHost.texts(openFreeLimit(myMigu)).contains("100元/笔"));
    }

    @Test
    public void payPasswordResetAcceptsOnlyTheTextMessagesCode() {
        Activity myMigu = InvokeMyMiguTest.openMyMigu(screens);
        // openEntry opens MyMiGuActivity's entry by its label and expects
        // ForgetPasswordStepOneActivity.
        Activity forget = ChargeMiguTest.openEntry(screens, myMigu, "找回支付密码", ForgetPasswordStepOneActivity.class);
        Tap.tap(forget.findViewById(ResourceUtil.getId(forget, "send_message")));
        EditText code = (EditText) forget.findViewById(ResourceUtil.getId(forget, "et_message"));
        // The test takes the code field becoming enabled as the sign that sending finished,
        // waiting at most about 3 s.
        for (int i = 0; i < 20 && !code.isEnabled(); i++) {
            screens.host.settle(150);
        }
        String sent = stubserver.MiguPayApi.sentSmsCode("13800138000");
        assertNotNull("a code was sent", sent);

        View confirm = forget.findViewById(ResourceUtil.getId(forget, "btnConfirm"));
        View hint = forget.findViewById(ResourceUtil.getId(forget, "messageHint"));
        // A code sure to differ from the sent one: if the sent code is 111111 this types 222222,
        // otherwise 111111.
        code.setText(sent.equals("111111") ? "222222" : "111111");
        Tap.tap(confirm);
        for (int i = 0; i < 20 && hint.getVisibility() != View.VISIBLE; i++) {
            screens.host.settle(150);
        }
        assertEquals(View.VISIBLE, hint.getVisibility());
        // No started screen means the wrong code did not move the reset on.
        assertEquals(null, Shadows.shadowOf(forget).getNextStartedActivity());

        code.setText(sent);
        Tap.tap(confirm);
        // With the right code the reset must reach PasswordManageStepOneActivity within 10 s.
        List<Activity> seen = screens.host.run(forget, 10000, PasswordManageStepOneActivity.class, null);
        assertTrue("reached " + seen, seen.get(seen.size() - 1) instanceof PasswordManageStepOneActivity);
    }

    /** Whether the switch draws itself on: its knob on the right half, as a user sees it. */
    private static boolean drawnOn(SlideSwitch slideSwitch) {
        // The recording Canvas keeps the centerX of the last drawCircle call; if the switch draws
        // no circle the value stays 0 and the result is false.
        final float[] knob = new float[1];
        slideSwitch.draw(new Canvas() {
            @Override
            public void drawCircle(float centerX, float centerY, float radius, Paint paint) {
                knob[0] = centerX;
            }
        });
        // Compared with the view's middle: for a width of 100, a knob at 75 is past 50, so on; at
        // 25 it is off.
        return knob[0] > slideSwitch.getWidth() / 2f;
    }

    /** My Migu's 免密支付 entry, once the screen shows the server's state. */
    private SetNoPasswordPayActivity openFreeLimit(Activity myMigu) {
        SetNoPasswordPayActivity screen = (SetNoPasswordPayActivity) ChargeMiguTest.openEntry(screens, myMigu, "免密支付",
                SetNoPasswordPayActivity.class);
        // The switch becoming visible is taken as the sign the screen has loaded the server's
        // state; after 20 tries of 150 ms the screen is returned anyway.
        for (int i = 0; i < 20 && screen.switchButton.getVisibility() != View.VISIBLE; i++) {
            screens.host.settle(150);
        }
        return screen;
    }
}
