/*
 * Builds version-check results by hand, passes them to UpgradeActivity.launch, and inspects the
 * dialog that screen shows. One test taps upgrade and polls started activities until a view intent
 * for the downloaded package appears. The others tap ignore and then prompt again with the same
 * version. They check that an ignored optional version stays hidden, that type 2 still shows
 * without an ignore button, and that the screen finishes when it has nothing to show. Views are
 * located by their exact visible text through find.
 */
package com.brinevik.cmdm.ui.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.entity.appupdate.CheckNewVersion;
import com.brinevik.cmdm.entity.appupdate.UpgradeInfo;
import com.brinevik.cmdm.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The upgrade prompt, as the version check (AboutUsActivity, BootConfigProxyAction) launches it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UpgradeTest {

    /**
     * updateType 1 gives the optional prompt and 2 the forced one, as the ignore test shows. The
     * download address comes from the cmdm.server.url system property, so the file name ends with
     * the version, for example 9.1.0.apk.
     */
    private static CheckNewVersion newVersion(int updateType, String version) {
        CheckNewVersion check = new CheckNewVersion();
        check.updateType = updateType;
        check.upgradeInfo = new UpgradeInfo();
        check.upgradeInfo.version = version;
        check.upgradeInfo.updSize = "12M";
        check.upgradeInfo.updDes = "修复了播放卡顿";
        check.upgradeInfo.loadUrl = System.getProperty("cmdm.server.url") + "media/mgdm-" + version + ".apk";
        return check;
    }

    /**
     * reach runs the launch and returns the activity it reaches; the last test reads that
     * activity's finishing state.
     */
    private static Activity prompt(final Screens screens, final CheckNewVersion check) {
        return screens.reach(new Runnable() {
            public void run() {
                UpgradeActivity.launch(check);
            }
        }, UpgradeActivity.class);
    }

    /**
     * A depth-first search that returns the first TextView whose whole text equals text, or null
     * when none does. Partial matches do not count, so labels must be given with their prefix, as
     * with the version and size lines.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void upgradeNowDownloadsTheNewApkAndOffersToInstallIt() {
        Screens screens = new Screens();
        prompt(screens, newVersion(1, "9.1.0"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The texts belong to the dialog's own window, not the activity's, so lookups start from
        // the dialog's decor view.
        View root = dialog.getWindow().getDecorView();
        assertNotNull("shows the description", find(root, "修复了播放卡顿"));
        assertNotNull("shows the version", find(root, "新版本：9.1.0"));
        assertNotNull("shows the size", find(root, "大小：12M"));

        Tap.tap(find(root, "立即升级"));
        Intent install = null;
        // Polls up to 50 times with settle(200) between reads, skipping any started intent that is
        // not ACTION_VIEW until the install intent shows up.
        for (int i = 0; i < 50 && install == null; i++) {
            screens.host.settle(200);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install = next;
            }
        }
        assertNotNull("offers the downloaded apk for install", install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data path names a local file; a non-empty file ending with the version
        // shows the download was actually written.
        File apk = new File(install.getData().getPath());
        assertTrue(apk.getName(), apk.getName().endsWith("9.1.0.apk") && apk.length() > 0);
    }

    @Test
    public void ignoredOptionalVersionIsNotPromptedAgainButAForcedOneIs() {
        Screens screens = new Screens();
        prompt(screens, newVersion(1, "9.2.0"));
        Dialog first = ShadowDialog.getLatestDialog();
        Tap.tap(find(first.getWindow().getDecorView(), "忽略"));
        screens.host.settle(300);
        assertTrue(!first.isShowing());

        // Resets the dialog record so the closed first dialog cannot be mistaken for a second
        // prompt.
        ShadowDialog.reset();
        prompt(screens, newVersion(1, "9.2.0"));
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue("the ignored version is not shown again", again == null || !again.isShowing());

        // The same ignored version is prompted again with updateType 2, which must still show.
        prompt(screens, newVersion(2, "9.2.0"));
        Dialog forced = ShadowDialog.getLatestDialog();
        assertTrue("a forced upgrade always shows", forced != null && forced.isShowing());
        // find returns null when no TextView has exactly that text, so null means the forced
        // dialog offers no ignore button.
        assertNull("a forced upgrade can't be ignored", find(forced.getWindow().getDecorView(), "忽略"));
        AppHost.assertNoCrash();
    }

    @Test
    public void promptScreenClosesWhenAnIgnoredVersionShowsNothing() {
        Screens screens = new Screens();
        prompt(screens, newVersion(1, "9.3.0"));
        Tap.tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "忽略"));
        screens.host.settle(300);

        Activity again = prompt(screens, newVersion(1, "9.3.0"));
        // isFinishing is read right after reach returns, so the screen must decide during its
        // start that there is nothing to show.
        assertTrue("nothing to show, so the screen closes", again.isFinishing());
    }
}
