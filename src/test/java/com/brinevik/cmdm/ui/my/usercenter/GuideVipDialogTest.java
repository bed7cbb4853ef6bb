/*
 * Shows the VIP guide dialog over a bare activity and taps its open button. It then checks
 * Robolectric's record of started activities: the VIP centre must have been launched with the
 * order flag set, and the dialog must have dismissed itself.
 */
package com.brinevik.cmdm.ui.my.usercenter;

import android.app.Activity;
import android.content.Intent;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VIP guide, shown as the user centre shows it: its open button opens the VIP centre set to order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GuideVipDialogTest {

    private final AppHost host = new AppHost();

    @Test
    public void openButtonOpensVipCenterToOrder() {
        AppHost.startServer();
        Activity from = host.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        GuideVipDialog dialog = new GuideVipDialog(from);
        dialog.show();
        Tap.tap(dialog.findViewById(R.id.openVipButton));
        // getNextStartedActivity takes the oldest unread launch from Robolectric's queue, so this
        // is the first activity the tap started.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VipCenterActivity.class.getName(), started.getComponent().getClassName());
        // The default of false makes a missing extra fail just as a false one would.
        assertTrue(started.getBooleanExtra("isOrderVip", false));
        assertFalse(dialog.isShowing());
    }
}
