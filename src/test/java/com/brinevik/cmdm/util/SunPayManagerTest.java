package com.brinevik.cmdm.util;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.entity.appupdate.DatabaseItem;
import com.brinevik.cmdm.module.download.DownloadHelp;
import com.brinevik.cmdm.ui.my.UserCenterScreens;
import com.brinevik.cmdm.ui.pay.ChoosePayTypeDialog;
import com.brinevik.cmdm.entity.pay.PayType;
import com.brinevik.cmdm.module.StandIns;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying a fee chapter by phone (pay type 99), as a signed-in user does when downloading it:
 * OrderPayController hands it to PayManager and SunPayManager, which has the back end create the
 * SDK order and the carrier-billing SDK (MiguSdk, on its billing stand-in) query the pay policy;
 * the stand-in refuses, the app shows why, and the order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SunPayManagerTest {

    @Test
    public void phonePayIsRefusedAndItsOrderStaysUnpaid() throws Exception {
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
        Tap.tap(shown(screens, OrderTipsDialog.class).findViewById(R.id.orderContent));
        Dialog payTypes = shown(screens, ChoosePayTypeDialog.class);
        ListView list = (ListView) payTypes.findViewById(R.id.list_view);
        StandIns.waitFor(screens.host, 10000, () -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((PayType) list.getAdapter().getItem(i)).payTypeId == 99) {
                Tap.tap(list.getChildAt(i));
            }
        }
        for (int i = 0; i < 20 && !String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("获取策略失败"); i++) {
            screens.host.settle(250);
        }

        String toast = String.valueOf(ShadowToast.getTextOfLatestToast());
        assertTrue(toast, toast.startsWith("获取策略失败") && toast.contains("计费服务不可用，未支付"));
        List<Object> orders = AppHost.serverData().list("orders");
        assertEquals(ordersBefore + 1, orders.size());
        JSONObject order = (JSONObject) orders.get(orders.size() - 1);
        assertEquals("sdk", order.getString("kind"));
        assertEquals(1, order.getIntValue("status"));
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
