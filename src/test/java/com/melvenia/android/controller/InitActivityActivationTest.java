/*
 * Drives the activation-code splash through three inputs of growing length and checks the send
 * button, the inline format message, the refusal toast, and that no further activity starts. The
 * channel flag is a static field. It is set before the screen starts and reset in the finally
 * block, so other tests in the same sandbox see its default.
 */
package com.melvenia.android.controller;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.framwork.util.ChannelConfig;
import com.melvenia.android.ScreenTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The middle generation's splash with an activation code (ChannelConfig.qgChannel): a code that is
 * not yet eleven characters can't be sent; eleven that aren't a well-formed code are named so; a
 * well-formed code goes to the activation check, which refuses it, and the splash stays, saying why.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InitActivityActivationTest {

    @Test
    public void everyCodeIsRefusedAndTheSplashStays() throws Exception {
        // Set before the splash is created, so the activity starts in activation-code mode. The
        // finally block resets it even when an assertion fails, because the static field outlives
        // this test.
        ChannelConfig.qgChannel = true;
        try {
            AppHost host = new AppHost();
            Activity splash = ScreenTexts.start(host, InitActivity.class);
            assertNull("no way past the activation gate", ScreenTexts.find(splash, "进入"));
            EditText code = (EditText) splash.findViewById(R.id.edt_check);
            Button check = (Button) splash.findViewById(R.id.check);
            code.setText("1390000");
            // Seven characters is below eleven, so the button stays disabled and no format message
            // shows yet.
            assertFalse("a short code can't be sent", check.isEnabled());
            assertFalse(AppHost.texts(splash).contains("激活码格式不正确"));
            // Eleven characters that the splash still rejects as malformed. The button stays
            // disabled and the format message now appears, so length alone does not enable
            // sending.
            code.setText("10000000000");
            assertFalse(check.isEnabled());
            assertTrue(AppHost.texts(splash).toString(), AppHost.texts(splash).contains("激活码格式不正确"));

            // A code the splash accepts as well-formed. Tapping sends it to the check, whose
            // refusal arrives as a toast, polled for up to 10 seconds.
            code.setText("13900000078");
            Tap.tap(check);
            assertTrue("refused", StandIns.waitFor(host, 10000, () -> ShadowToast.getTextOfLatestToast() != null));
            assertEquals("激活码无效，激活失败", ShadowToast.getTextOfLatestToast());
            // The extra second lets any delayed navigation run before the test checks that the
            // splash is not finishing and that no next activity was started.
            host.settle(1000);
            assertFalse("the splash stays", splash.isFinishing());
            assertNull("nothing behind the splash opens",
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            AppHost.assertNoCrash();
        } finally {
            ChannelConfig.qgChannel = false;
        }
    }
}
