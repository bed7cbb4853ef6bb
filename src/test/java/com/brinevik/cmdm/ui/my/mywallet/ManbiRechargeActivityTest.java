package com.brinevik.cmdm.ui.my.mywallet;

import android.app.Activity;
import android.content.Intent;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.ui.my.UserCenterScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/**
 * Coin recharge, started from the manifest (nothing in the program starts it) by a signed-in user:
 * it shows the balance it was given and the server stand-in's coin packages and hint.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ManbiRechargeActivityTest {

    @Test
    public void showsTheServersCoinPackages() {
        UserCenterScreens screens = new UserCenterScreens();
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), ManbiRechargeActivity.class.getName());
        intent.putExtra("manbiNum", "100");
        Activity screen = screens.host.start(intent);
        String shown = "";
        for (int i = 0; i < 30 && !shown.contains("1元=100漫币"); i++) {
            screens.host.settle(100);
            shown = AppHost.texts(screen).toString();
        }
        assertTrue(shown, shown.contains("1元=100漫币") && shown.contains("3000") && shown.contains("100"));
        AppHost.assertNoCrash();
    }
}
