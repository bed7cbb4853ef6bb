package com.weibo.renren.status;

import android.app.Activity;
import android.content.Intent;

import com.brinevik.cmdm.AppHost;
import com.weibo.renren.AuthorizationHelper.BlockActivity;
import com.weibo.renren.Renren;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing a Renren status (nothing in the program starts it: started from the manifest with the
 * client and the status): the screen first asks for the status permissions through the invisible
 * authorization host; Renren can't be had, its stand-in refuses, and the host tells the user and
 * ends cancelled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StatusPubActivityTest {

    private final AppHost host = new AppHost();

    @Test
    public void authorizationRefusedByRenrenIsToldAndCancelled() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatusPubActivity.class);
        intent.putExtra(Renren.RENREN_LABEL, new Renren("api-key", "secret", "app-id", RuntimeEnvironment.getApplication()));
        intent.putExtra("status_set_request_param", new StatusSetRequestParam("《星海少年》真好看"));
        Activity screen = host.start(intent);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BlockActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(StatusPermissions.REQUIRED), Arrays.asList(next.getStringArrayExtra("permissions")));
        Activity block = host.start(next);
        assertEquals("not signed in: Renren is unavailable", ShadowToast.getTextOfLatestToast());
        assertTrue(block.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(block).getResultCode());
    }
}
