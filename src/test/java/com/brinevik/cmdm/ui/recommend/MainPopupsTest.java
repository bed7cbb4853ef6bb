/*
 * Drives the main screen so that each popup appears when it is due, is closed by its own button,
 * and then stays away on the next try. The newer-lead test starts with the preference cleared so
 * the campaign dialog is due. The guide test sets that preference so the campaign dialog cannot
 * cover the guide. Both tests reset ShadowDialog between the two runs, so getLatestDialog reports
 * only dialogs shown after the reset.
 */
package com.brinevik.cmdm.ui.recommend;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.Screens;
import com.brinevik.cmdm.ui.guide.GuideDialog;
import com.brinevik.cmdm.ui.guide.GuidePopup;
import com.brinevik.cmdm.ui.main.MainActivity;
import com.brinevik.cmdm.ui.main.active.ActiveDialog;
import com.brinevik.cmdm.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The popups over the main screen: the newer-lead campaign and the one-off feature guides. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainPopupsTest {

    @Test
    public void newerLeadPopupShowsOnceAndCloses() throws Exception {
        Screens screens = new Screens();
        AppPreferences.setHasNewerLead(false);
        // As InitActivity opens the main screen, whose first tab is RecomdMainFragment.
        screens.host.start(new Intent(screens.tapped, MainActivity.class));
        // The popup is not read straight after start; the test polls until the latest dialog is
        // the campaign one.
        StandIns.waitFor(screens.host, 10000, () -> ShadowDialog.getLatestDialog() instanceof ActiveDialog);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue("shows " + popup, popup instanceof ActiveDialog && popup.isShowing());
        Tap.tap(popup.findViewById(com.brinevik.android.R.id.close_btn));
        assertFalse(popup.isShowing());
        assertTrue(AppPreferences.hasNewerLead());

        // Without the reset, getLatestDialog would still return the closed popup, and the check
        // below could not tell a new dialog from the old one.
        ShadowDialog.reset();
        screens.host.start(new Intent(screens.tapped, MainActivity.class));
        screens.host.settle(3000);
        assertFalse("not shown again", ShadowDialog.getLatestDialog() instanceof ActiveDialog);
        AppHost.assertNoCrash();
    }

    @Test
    public void featureGuideShowsOncePerVersion() {
        Screens screens = new Screens();
        // Marks the campaign as seen so its popup does not become the latest dialog in place of
        // the guide.
        AppPreferences.setHasNewerLead(true);
        Activity main = screens.host.start(new Intent(screens.tapped, MainActivity.class));
        screens.host.settle(1000);
        // As HeroFragment shows its guide once its contests have loaded.
        GuidePopup.show(main, "RECOMD_HERO_OPERATE");
        screens.host.settle(500);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue("guide " + guide, guide instanceof GuideDialog && guide.isShowing());
        Tap.tap(guide.findViewById(com.brinevik.android.R.id.guideKnowBtn1));
        screens.host.settle(300);
        assertFalse(guide.isShowing());

        ShadowDialog.reset();
        GuidePopup.show(main, "RECOMD_HERO_OPERATE");
        screens.host.settle(500);
        Dialog again = ShadowDialog.getLatestDialog();
        // Either no dialog at all or one that is not showing passes, since the check cares only
        // that nothing is visible.
        assertTrue("a seen guide is not shown again in this version", again == null || !again.isShowing());
        AppHost.assertNoCrash();
    }
}
