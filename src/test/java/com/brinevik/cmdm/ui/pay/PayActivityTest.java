package com.brinevik.cmdm.ui.pay;

import android.app.Activity;
import android.widget.ListView;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.ui.my.UserCenterScreens;
import com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Opening VIP from the member centre shows the server's plans and leads to the payment screen with
 * the server's pay types; a pay type starts the billing screen, no payment completes (nothing here
 * pays), so the payment screen closes and the user stays without VIP.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PayActivityTest {

    @Test
    public void payingVipIsAnsweredUnpaid() throws Exception {
        final UserCenterScreens screens = new UserCenterScreens();
        Activity vipCenter = screens.reach(new Runnable() {
            public void run() {
                screens.navigator.openVipCenter(screens.tapped);
            }
        }, VipCenterActivity.class);
        StandIns.waitFor(screens.host, 10000, () -> vipCenter.findViewById(R.id.vipCenter_open) != null
                && vipCenter.findViewById(R.id.vipCenter_open).isShown());
        // the open button loads the price page, with the server's plans
        Tap.tap(vipCenter.findViewById(R.id.vipCenter_open));
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(vipCenter).contains("连续包月"));
        assertTrue("shows " + AppHost.texts(vipCenter), AppHost.texts(vipCenter).contains("连续包月"));
        Tap.tap(vipCenter.findViewById(R.id.vipCenter_openNow));
        List<Activity> seen = screens.host.run(vipCenter, 8000, PayActivity.class, null);
        Activity pay = seen.get(seen.size() - 1);
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(pay).contains("支付宝"));
        List<String> shown = AppHost.texts(pay);
        assertTrue("shows " + shown, pay instanceof PayActivity && shown.contains("支付宝"));
        // titled 开通会员, and the plan's months after it
        assertTrue("shows " + shown, shown.contains("开通会员") && shown.stream().anyMatch(text -> text.matches("开通会员\\d+个月")));

        ListView types = (ListView) pay.findViewById(R.id.pay_listView);
        Tap.item(types, 1);
        // the pay type starts the billing screen (MiguPayUtils), which answers unpaid
        screens.host.run(pay, 5000, null, null);
        assertTrue(pay.isFinishing());
        assertFalse(UserInfoManager.getUserLoginInfo().getUserInfo().isVip());
    }
}
