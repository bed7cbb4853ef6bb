package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.brinevik.android.OldScreens;
import com.brinevik.android.R;
import com.brinevik.android.EmbeddedActivityShadows;
import com.brinevik.android.RealTabHostShadow;
import com.brinevik.android.SandboxPackageManagerShadow;
import com.brinevik.android.service.DownloadService;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The oldest generation's shell: its main screen (declared in the manifest; its own splash is
 * gone), which opens an opus's detail when started with one, and the "More" grid, which opens its
 * entries in AtyMainGroup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { SandboxPackageManagerShadow.class, RealTabHostShadow.class,
        RealTabHostShadow.RealTabSpec.class, EmbeddedActivityShadows.Embedded.class, EmbeddedActivityShadows.Group.class,
        EmbeddedActivityShadows.Tabs.class })
public class OldestShellTest {

    @Test
    public void mainScreenStartsDownloadsAndSwitchesTabs() throws Exception {
        AppHost host = new AppHost();
        Activity main = OldScreens.start(host, OldScreens.intent(MainActivity.class), 1500);
        boolean downloads = false;
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            downloads |= DownloadService.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(downloads);
        assertTrue("shown " + AppHost.texts(main), AppHost.texts(main).contains("我的空间"));

        Tap.tap(main.findViewById(R.id.radio_button1));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(main).contains("星海少年 第3话上线"));
        assertTrue(!((android.widget.RadioButton) main.findViewById(R.id.radio_button0)).isChecked());
        assertTrue("shown " + AppHost.texts(main), AppHost.texts(main).contains("星海少年 第3话上线"));
    }

    /** Started with an opus (as a notification starts it), the main screen opens that opus's detail. */
    @Test
    public void mainScreenWithOpusOpensItsDetail() throws Exception {
        AppHost host = new AppHost();
        OldScreens.start(host, OldScreens.intent(MainActivity.class).putExtra("channelId", "4")
                .putExtra("opusId", "o3").putExtra("opusName", "机械猫日记"), 1500);
        Intent detail = null;
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (DetailAnimationActivity.class.getName().equals(started.getComponent().getClassName())) {
                detail = started;
            }
        }
        assertNotNull(detail);
        Activity screen = OldScreens.start(host, detail, 2000);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).toString().contains("陈果"));
        assertTrue("shown " + AppHost.texts(screen), AppHost.texts(screen).toString().contains("陈果"));
    }

    @Test
    public void moreGridOpensInformationInGroup() {
        AppHost host = new AppHost();
        Activity more = OldScreens.start(host, OldScreens.intent(MoreActivity.class), 500);
        GridView grid = (GridView) more.findViewById(R.id.gridview);
        Tap.item(grid, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AtyMainGroup.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("tabNo", -1));
    }
}
