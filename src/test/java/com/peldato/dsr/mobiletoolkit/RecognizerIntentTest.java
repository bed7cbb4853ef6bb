package com.peldato.dsr.mobiletoolkit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.peldato.login.AmiLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The speech-recognition screen, started by its action as a caller app starts it: with no stored
 * login it first asks for the recognition service's login (AmiLoginActivity, AmiLogin); the
 * service's stand-in refuses every login and the screen tells why.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecognizerIntentTest {

    @Test
    public void firstUseAsksForTheLoginAndTellsTheRefusal() {
        // the app's settings point at this machine's stand-ins before the app first reads them
        AppHost.startServer();
        AppHost host = new AppHost();
        Intent intent = new Intent("com.peldato.dsr.mobiletoolkit.action.RECOGNIZE_SPEECH");
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.setClassName(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        Activity recognizer = host.start(intent);
        assertTrue(recognizer instanceof RecognizerIntent);
        List<Activity> seen = host.run(recognizer, 5000, AmiLoginActivity.class, null);
        Activity login = seen.get(seen.size() - 1);
        assertTrue("reached " + login, login instanceof AmiLoginActivity);

        ((EditText) login.findViewById(R.id.user_Text)).setText("reader");
        ((EditText) login.findViewById(R.id.pass_Text)).setText("secret");
        login.findViewById(R.id.login_button).performClick();
        Dialog dialog = null;
        for (int i = 0; i < 30 && !(dialog instanceof AlertDialog); i++) {
            host.settle(100);
            dialog = ShadowDialog.getLatestDialog();
        }
        assertTrue("refusal shown " + dialog, dialog instanceof AlertDialog && dialog.isShowing());
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        assertTrue(String.valueOf(message.getText()), message.getText().toString().contains("login refused"));
        assertTrue(!login.isFinishing());
    }
}
