package com.brinevik.cmdm.ui.my.usercenter;

import android.app.Activity;
import android.content.Intent;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.main.MainActivity;
import com.brinevik.cmdm.ui.my.SignIn;
import com.brinevik.cmdm.ui.my.UserCenterScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** The user centre tab: tapping its header signs the device's user in and shows the server's profile; its entries open their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyFragmentTest {

    @Test
    public void headerTapSignsInAndShowsTheUser() throws Exception {
        UserCenterScreens screens = UserCenterScreens.onMyTab();
        Activity main = screens.tapped;
        StandIns.waitFor(screens.host, 10000, () -> AppHost.texts(main).contains("我的消息"));
        List<String> shown = AppHost.texts(main);
        // the nickname the server holds for the signed-in account now (another test may have edited it)
        String nickname = null;
        for (Object user : AppHost.serverData().list("users")) {
            if (SignIn.USER.equals(((com.alibaba.fastjson.JSONObject) user).getString("account"))) {
                nickname = ((com.alibaba.fastjson.JSONObject) user).getString("nickName");
            }
        }
        assertTrue("shows " + shown, shown.contains(nickname));
        // the messages bar (part 3, it opens the messages hub) carries the server's name for the part
        assertTrue("shows " + shown, shown.contains("我的消息") && !shown.contains(main.getString(R.string.user_center_make_friend)));
    }

    /** The VIP centre entry of the signed-in user's My tab opens the VIP centre. */
    @Test
    public void vipCenterEntryOpensTheVipCenter() {
        UserCenterScreens.onMyTab().open(R.id.ll_vip_center, com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity.class);
    }

    /**
     * The user centre logs in to the KeFu chat library and listens to its broadcasts (KeFuBroadcastReceiver):
     * when the library reports the chat connected (state 3), the receiver asks for the work group's online status.
     */
    @Test
    public void kefuConnectedAsksTheWorkGroupStatus() {
        AppHost.startServer();
        AppHost host = new AppHost();
        Activity main = host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        com.brinevik.cmdm.Tap.tap(((android.view.ViewGroup) main.findViewById(R.id.fixedIndicatorView)).getChildAt(4));
        host.settle(500);
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication());
        assertTrue("states told " + app.getBroadcastIntents(), statusAsked(app, null) == null
                && hasAction(app, com.zaltetro.lib.interfaces.KFAPIs.ACTION_CONNECTION_CHANGED));
        main.sendBroadcast(new Intent(com.zaltetro.lib.interfaces.KFAPIs.ACTION_CONNECTION_CHANGED).putExtra("new_state", 3));
        host.settle(300);
        Intent asked = statusAsked(app, "mgdm001");
        assertTrue("status asked " + app.getBroadcastIntents(), asked != null);
    }

    private static boolean hasAction(org.robolectric.shadows.ShadowApplication app, String action) {
        for (Intent intent : app.getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /** The work-group status request sent (for `from`, or any when null), or null. */
    private static Intent statusAsked(org.robolectric.shadows.ShadowApplication app, String from) {
        for (Intent intent : app.getBroadcastIntents()) {
            if (com.zaltetro.lib.interfaces.KFAPIs.ACTION_WORKGROUP_ONLINESTATUS.equals(intent.getAction())
                    && (from == null || from.equals(intent.getStringExtra("from")))) {
                return intent;
            }
        }
        return null;
    }
}
