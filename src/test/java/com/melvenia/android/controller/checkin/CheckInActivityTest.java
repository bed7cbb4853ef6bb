/*
 * Runs one check-in round against the server for the signed-in user. A first screen shows the
 * starting state, and the tap changes it. A second screen, started from the same intent, then
 * reads the updated state back. The text helper reads a TextView by id, so every check compares
 * whole displayed strings.
 */
package com.melvenia.android.controller.checkin;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.MiddleScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Check-in (签到), started as the campaign popup and the banners start it (CheckInActivity.launch):
 * it shows the server's check-in state; checking in shows the server's answer, and the next
 * opening shows today as checked in and the month's count raised.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CheckInActivityTest {

    @Test
    public void checkingInShowsTheAnswerAndTheNextOpeningShowsItDone() throws Exception {
        MiddleScreens.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckInActivity.class);
        AppHost host = new AppHost();
        Activity screen = ScreenTexts.start(host, intent);
        // Waiting on the points line first means the month count and the button are checked only
        // after the server's state is shown.
        StandIns.waitFor(host, 10000, () -> "我的积分：20".equals(text(screen, R.id.checkin_info)));
        assertEquals("本月已签到0天", text(screen, R.id.checkin_month_info));
        assertEquals("我的积分：20", text(screen, R.id.checkin_info));
        assertTrue(screen.findViewById(R.id.checkin_button).isEnabled());

        MiddleScreens.tap(screen, R.id.checkin_button);
        StandIns.waitFor(host, 10000, () -> "签到成功，获得5积分".equals(text(screen, R.id.checkin_message)));
        assertEquals("签到成功，获得5积分", text(screen, R.id.checkin_message));
        // The same screen disables its button once the answer is shown.
        assertFalse(screen.findViewById(R.id.checkin_button).isEnabled());

        Activity again = ScreenTexts.start(host, intent);
        // Points rise from 20 to 25, the 5 the answer gave, and the month count rises from 0 to 1
        // day.
        StandIns.waitFor(host, 10000, () -> "我的积分：25".equals(text(again, R.id.checkin_info)));
        assertEquals("本月已签到1天", text(again, R.id.checkin_month_info));
        assertEquals("我的积分：25", text(again, R.id.checkin_info));
        Button button = (Button) again.findViewById(R.id.checkin_button);
        assertFalse(button.isEnabled());
        // The disabled button also shows the done label from resources.
        assertEquals(again.getString(R.string.checkin_button_done), button.getText().toString());
        AppHost.assertNoCrash();
    }

    /**
     * The view is cast unchecked: it must be a TextView, and a Button is one, or a
     * ClassCastException follows; an id not on the screen gives a NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
