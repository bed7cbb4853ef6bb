package com.zaltetro.lib.interfaces;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The customer-service chat stand-in, called as UserCenterPresenter does: a login reports the
 * connection states and the work group answers "offline", by the library's broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KFAPIsTest {

    @Test
    public void loginAndOnlineCheckAnswerByBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        KFAPIs.loginWithUserID("13800000000", app);
        KFAPIs.checkKeFuIsOnlineAsync("workgroup", app);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(3, sent.size());
        assertEquals(KFAPIs.ACTION_CONNECTION_CHANGED, sent.get(0).getAction());
        assertEquals(KFAPIs.STATE_CONNECTING, sent.get(0).getIntExtra("new_state", 0));
        assertEquals(KFAPIs.STATE_DISCONNECTED, sent.get(1).getIntExtra("new_state", 0));
        assertEquals(KFAPIs.ACTION_WORKGROUP_ONLINESTATUS, sent.get(2).getAction());
        assertEquals("offline", sent.get(2).getStringExtra("onlinestatus"));
        assertEquals("13800000000", KFAPIs.getCurrentUserId());
    }
}
