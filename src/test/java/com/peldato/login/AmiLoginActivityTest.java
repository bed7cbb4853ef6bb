package com.peldato.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.peldato.dsr.mobiletoolkit.RecognizerIntentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device-management login, opened by the speech-recognition screen when its caller names no
 * recognition server and no login is stored:
 * the user's id and password go to the native login (its stand-in: the management server can't be
 * had and refuses every login); the refusal's message is shown and the screen stays open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AmiLoginActivityTest {

    @Test
    public void refusedLoginShowsTheServersMessage() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            AppHost host = new AppHost();
            Activity recognizer = RecognizerIntentTest.startRecognizer(host, null);
            Intent next = shadowOf(recognizer).getNextStartedActivity();
            assertEquals(AmiLoginActivity.class.getName(), next.getComponent().getClassName());
            Activity login = host.start(next);
            assertFalse(login.findViewById(R.id.login_button).isEnabled());
            ((EditText) login.findViewById(R.id.user_Text)).setText("ami-user");
            ((EditText) login.findViewById(R.id.pass_Text)).setText("secret");
            Tap.tap(login.findViewById(R.id.login_button));
            for (int i = 0; i < 30 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
                host.settle(100);
            }
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            TextView message = (TextView) dialog.findViewById(android.R.id.message);
            assertEquals("login refused: the device management server is not available", message.getText().toString());
            assertFalse(login.isFinishing());
            assertTrue(login.findViewById(R.id.login_button).isEnabled());
        } finally {
            RecognizerIntentTest.restore(before);
        }
    }
}
