package com.cmcc.migupaysdk.pay;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.cmdm.entity.appupdate.DatabaseItem;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.download.DownloadHelp;
import com.brinevik.cmdm.ui.my.UserCenterScreens;
import com.brinevik.cmdm.ui.pay.ChoosePayTypeDialog;
import com.brinevik.cmdm.ui.player.comic.OrderTipsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buying a fee chapter, as a signed-in user does when downloading it (DownloadHelp): the order dialog,
 * the pay type dialog (OrderPayController), the program's Migu pay screen (MiguPayUtils) and the
 * pay SDK's ConfirmPay, which asks the pay server stand-in; it refuses, the app shows its
 * answer and the back end's order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConfirmPayTest {
    /** The pay server stand-in's answer (stubs/stubserver/MiguPayApi). */
    private static final String REFUSAL = "支付服务未开通，订单未支付";

    @Test
    public void buyingAChapterIsRefusedAndItsOrderStaysUnpaid() {
        UserCenterScreens screens = new UserCenterScreens();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        int ordersBefore = AppHost.serverData().list("orders").size();

        // chapter 3 of comic 1001 costs 30: downloading it asks the user to order it
        DatabaseItem item = new DatabaseItem();
        item.channelId = 2;
        item.opusId = "1001";
        item.hwOpusId = "hw1001";
        item.opusName = "星河少年";
        item.itemId = "100103";
        item.hwItemId = "hw100103";
        item.itemName = "第3话";
        item.quality = 1;
        DownloadHelp.getInstance().addDownloadInfo(screens.tapped, item);
        shown(screens, OrderTipsDialog.class).findViewById(R.id.orderContent).performClick();

        Dialog payTypes = shown(screens, ChoosePayTypeDialog.class);
        screens.host.settle(1000);
        ListView list = (ListView) payTypes.findViewById(R.id.list_view);
        assertTrue("no pay types", list.getChildCount() > 0);
        // the first pay type (话费支付) goes to the Migu pay screen and the pay SDK
        list.getChildAt(0).performClick();
        for (int i = 0; i < 8 && !REFUSAL.equals(ShadowToast.getTextOfLatestToast()); i++) {
            screens.host.run(screens.tapped, 1000, null, null);
        }

        assertEquals(REFUSAL, ShadowToast.getTextOfLatestToast());
        assertFalse(payTypes.isShowing());
        List<Object> orders = AppHost.serverData().list("orders");
        assertEquals(ordersBefore + 1, orders.size());
        JSONObject order = (JSONObject) orders.get(orders.size() - 1);
        assertEquals("opus", order.getString("kind"));
        assertEquals(1, order.getIntValue("status"));
        AppHost.assertNoCrash();
    }

    /** Waits up to 5 s for a dialog of the type to show. */
    private static Dialog shown(UserCenterScreens screens, Class<? extends Dialog> type) {
        for (int i = 0; i < 20; i++) {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (type.isInstance(dialog) && dialog.isShowing()) {
                    return dialog;
                }
            }
            screens.host.settle(250);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }
}
