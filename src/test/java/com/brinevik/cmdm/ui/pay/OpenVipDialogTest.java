package com.brinevik.cmdm.ui.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.my.UserCenterScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** Paying the super VIP by phone (the pay type 手机支付) asks to confirm opening the tier it names. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OpenVipDialogTest {

    @Test
    public void phonePayAsksToOpenTheChosenTier() throws Exception {
        final UserCenterScreens screens = new UserCenterScreens();
        // as the member centre's "open now" starts it for the super VIP plan
        Activity pay = screens.reach(new Runnable() {
            public void run() {
                screens.tapped.startActivity(new Intent(screens.tapped, PayActivity.class).putExtra("spendType", 7)
                        .putExtra("vipType", 2).putExtra("price", "15.0").putExtra("title", "开通会员"));
            }
        }, PayActivity.class);
        ListView types = (ListView) pay.findViewById(R.id.pay_listView);
        StandIns.waitFor(screens.host, 10000, () -> types.getChildCount() > 3);
        Tap.item(types, 3);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("开通超级会员", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
    }
}
