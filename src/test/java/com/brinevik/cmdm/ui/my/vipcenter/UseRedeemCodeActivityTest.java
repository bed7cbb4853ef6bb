package com.brinevik.cmdm.ui.my.vipcenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.my.UserCenterScreens;
import com.melvenia.loginlib.ui.changepswd.ResetPasswordScreensTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The VIP redeem screen, started as the award list starts it (startWithCode): its slide check
 * (loginlib's SlideVerifyLayout) comes from the user-auth stand-in, which checks where the user
 * slid the block against the gap it cut; a slide past the gap is refused and the redeem stays
 * off, a slide onto the gap passes and the code is redeemed on the server. The member centre's
 * redeem entry opens the screen too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UseRedeemCodeActivityTest {

    private final AppHost host = new AppHost();

    @Test
    public void slideOntoTheGapLetsTheCodeBeRedeemed() throws Exception {
        AppHost.startServer();
        Activity from = host.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        UseRedeemCodeActivity.startWithCode(from, "MANHUA2017");
        Activity screen = host.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View slider = screen.findViewById(com.melvenia.loginlib.R.id.verifyView);
        int gap = ResetPasswordScreensTest.slideGap(host, slider);
        Tap.tap(screen.findViewById(R.id.checkBox));
        View exchange = screen.findViewById(R.id.exchangeRedeemCode);
        TextView message = (TextView) screen.findViewById(com.melvenia.loginlib.R.id.verify_message);

        ResetPasswordScreensTest.slide(host, slider, gap + 30);
        assertEquals("验证失败，请重试", message.getText().toString());
        assertFalse(exchange.isEnabled());

        ResetPasswordScreensTest.slide(host, slider, gap);
        assertEquals("验证通过", message.getText().toString());
        assertTrue(exchange.isEnabled());
        Tap.tap(exchange);
        for (int i = 0; i < 30 && !redeemed(); i++) {
            host.settle(100);
        }
        assertTrue(redeemed());
        AppHost.assertNoCrash();
    }

    @Test
    public void memberCentreEntryOpensRedeem() throws Exception {
        final UserCenterScreens screens = new UserCenterScreens();
        Activity vipCenter = screens.reach(new Runnable() {
            public void run() {
                screens.navigator.openVipCenter(screens.tapped);
            }
        }, VipCenterActivity.class);
        // a signed-in user who is no VIP can redeem a code
        StandIns.waitFor(screens.host, 10000, () -> vipCenter.findViewById(R.id.useRedeemCodeLayout) != null
                && vipCenter.findViewById(R.id.useRedeemCodeLayout).isShown());
        Tap.tap(vipCenter.findViewById(R.id.useRedeemCodeLayout));
        List<Activity> seen = screens.host.run(vipCenter, 8000, UseRedeemCodeActivity.class, null);
        assertTrue("reached " + seen, seen.get(seen.size() - 1) instanceof UseRedeemCodeActivity);
        AppHost.assertNoCrash();
    }

    private static boolean redeemed() {
        for (Object code : AppHost.serverData().list("redeemCodes")) {
            if ("MANHUA2017".equals(((JSONObject) code).getString("redeemCode"))) {
                return ((JSONObject) code).getBooleanValue("used");
            }
        }
        return false;
    }
}
