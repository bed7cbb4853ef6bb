/*
 * Robolectric tests drive the oldest generation's shell screens through an AppHost and then read
 * what those screens asked the system to do from Robolectric's shadows: started services, started
 * activities, alert dialogs and DownloadManager requests. The main-screen tests check that
 * starting it queues DownloadService and switches tabs, and that an opus in its intent yields a
 * DetailAnimationActivity intent, which the test then starts itself to see the server's data. The
 * More-grid tests tap grid positions 0 and 2 and check the AtyMainGroup intent's tabNo, the plugin
 * offer dialog's two buttons, or the plugin's launcher. Each test builds its own AppHost, and the
 * plugin test registers the plugin package before the More screen starts.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
        // Drains the started-service queue: each getNextStartedService call removes one intent and
        // returns null once none remain, so downloads ends true if any started service names
        // DownloadService, whatever other services came before or after it.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            downloads |= DownloadService.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(downloads);
        // The texts go into the failure message so a miss shows what the screen did display.
        assertTrue("shown " + AppHost.texts(main), AppHost.texts(main).contains("我的空间"));

        // The tab's content arrives asynchronously, so the test waits on the host (bounded by
        // 10000) for the expected headline before asserting it.
        Tap.tap(main.findViewById(R.id.radio_button1));
        StandIns.waitFor(host, 10000, () -> AppHost.texts(main).contains("星海少年 第3话上线"));
        // The radio buttons act as one group: checking button1 must leave button0 unchecked.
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
        // Keeps the last DetailAnimationActivity intent among all the activities started and skips
        // every other screen.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (DetailAnimationActivity.class.getName().equals(started.getComponent().getClassName())) {
                detail = started;
            }
        }
        assertNotNull(detail);
        // The shadow only records the start, so the captured intent is started here to get the
        // detail screen itself.
        Activity screen = OldScreens.start(host, detail, 2000);
        // Matches against the string form of the whole text list, so the name passes even when it
        // is only part of a longer text.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).toString().contains("陈果"));
        assertTrue("shown " + AppHost.texts(screen), AppHost.texts(screen).toString().contains("陈果"));
    }

    @Test
    public void moreGridOpensInformationInGroup() {
        AppHost host = new AppHost();
        Activity more = OldScreens.start(host, OldScreens.intent(MoreActivity.class), 500);
        GridView grid = (GridView) more.findViewById(R.id.gridview);
        Tap.item(grid, 0);
        // Returns the earliest start not yet taken from the queue, here the one the tap caused.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AtyMainGroup.class.getName(), next.getComponent().getClassName());
        // The -1 default makes a missing extra fail distinctly from a tabNo of 0.
        assertEquals(3, next.getIntExtra("tabNo", -1));
    }

    /** Without the plugin, 涂鸦 offers it; 确定 asks the server for it and hands its file to the system's download. */
    @Test
    public void graffitiWithoutPluginDownloadsItOnConfirm() throws Exception {
        AppHost host = new AppHost();
        Activity more = OldScreens.start(host, OldScreens.intent(MoreActivity.class), 500);
        Tap.item((GridView) more.findViewById(R.id.gridview), 2);
        // The dialog the tap showed is fetched from the shadow as the most recent one.
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("使用涂鸦需要安装涂鸦插件，是否安装？", shadowOf(offer).getMessage().toString());
        assertEquals("确定", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        Tap.tap(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowDownloadManager downloads = shadowOf((DownloadManager) more.getSystemService(Context.DOWNLOAD_SERVICE));
        // The request is enqueued only after the server answers, so the test waits for it instead
        // of checking at once.
        StandIns.waitFor(host, 10000, () -> downloads.getRequestCount() == 1);
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        // The file's address is the server base from the cmdm.server.url system property with
        // media/app.apk appended.
        assertEquals(System.getProperty("cmdm.server.url") + "media/app.apk", request.getUri().toString());
        assertEquals("com.livingphone.apk", request.getTitle().toString());
        // Confirming must start no activity; the file goes to the system's DownloadManager alone.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void graffitiWithoutPluginCancelLeavesGrid() {
        AppHost host = new AppHost();
        Activity more = OldScreens.start(host, OldScreens.intent(MoreActivity.class), 500);
        Tap.item((GridView) more.findViewById(R.id.gridview), 2);
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button must close the dialog, start nothing, enqueue no download and leave
        // the grid on screen.
        Tap.tap(offer.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(!offer.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(0, shadowOf((DownloadManager) more.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        assertTrue("shown " + AppHost.texts(more), AppHost.texts(more).contains("涂鸦"));
    }

    /** With the plugin installed, 涂鸦 opens AtyMainGroup on its tab, which starts the plugin. */
    @Test
    public void graffitiWithPluginOpensIt() {
        // Registers a package com.livingphone with an activity that answers MAIN with the LAUNCHER
        // category, so the package resolves to this launcher when the app looks for it.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.livingphone";
        packages.installPackage(plugin);
        ComponentName launcher = new ComponentName("com.livingphone", "com.livingphone.MainActivity");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
        AppHost host = new AppHost();
        Activity more = OldScreens.start(host, OldScreens.intent(MoreActivity.class), 500);
        Tap.item((GridView) more.findViewById(R.id.gridview), 2);
        Intent group = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AtyMainGroup.class.getName(), group.getComponent().getClassName());
        // With the plugin present, grid item 2 opens the group on tab 0, where grid item 0 opened
        // tab 3.
        assertEquals(0, group.getIntExtra("tabNo", -1));
        // Starting the group's intent is what launches the plugin; the next recorded start must be
        // the launcher registered above.
        OldScreens.start(host, group, 500);
        assertEquals(launcher, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
    }
}
