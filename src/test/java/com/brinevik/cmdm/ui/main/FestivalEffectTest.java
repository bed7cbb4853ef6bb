/*
 * Fills the server's festivalEffects list, opens MainActivity and waits for its
 * FallingEffectDialogFragment, then taps the overlay's picture or its close button. effect builds
 * one entry. overlay adds the entries, polls for the dialog, and always empties the list
 * afterwards, so the next test starts with no effects.
 */
package com.brinevik.cmdm.ui.main;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.ui.Screens;
import com.brinevik.cmdm.ui.active.FallingEffectDialogFragment;
import com.brinevik.cmdm.ui.inbuilt.InBuiltBrowserActivity;
import com.brinevik.cmdm.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The festival effect over the main screen (FestivalEffectManager), while the server holds one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FestivalEffectTest {

    /**
     * Builds an entry for the homepage position with fixed imgNum, displayTime and linkType
     * values; its linkValue is the page the picture tap is expected to open.
     */
    private static JSONObject effect(String displayType, String image) {
        JSONObject item = new JSONObject();
        item.put("clientPosition", "homepage");
        item.put("displayType", displayType);
        item.put("imgUrl", image);
        item.put("imgNum", 3);
        item.put("displayTime", 1);
        item.put("linkType", 1);
        item.put("linkValue", "/help/festival.html");
        return item;
    }

    /** The main screen, opened while the server holds the given effects; waits for the overlay's picture. */
    private static DialogFragment overlay(Screens screens, JSONObject... given) {
        // Set before MainActivity starts, as browserTaskLinkSwitchesTheMainScreensTab also does
        // before opening the main screen.
        AppPreferences.setHasNewerLead(true);
        JSONArray effects = AppHost.serverData().list("festivalEffects");
        for (JSONObject effect : given) {
            effects.add(effect);
        }
        try {
            FragmentActivity main = (FragmentActivity) screens.host.start(new Intent(screens.tapped, MainActivity.class));
            DialogFragment shown = null;
            // Polls up to 60 times, settling 200 each round, until the fragment tagged dialog
            // exists and its imgActive view is shown.
            for (int wait = 0; wait < 60 && (shown == null || !shown.getDialog().findViewById(R.id.imgActive).isShown()); wait++) {
                screens.host.settle(200);
                shown = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
            }
            // Fails if the wait ended without a shown FallingEffectDialogFragment.
            assertTrue("shows " + shown, shown instanceof FallingEffectDialogFragment && shown.getDialog().isShowing());
            return shown;
        } finally {
            // Runs even when the assertion fails, so the added effects never carry over into the
            // next test's server data.
            effects.clear();
        }
    }

    @Test
    public void festivalEffectFallsAndItsImageOpensTheCampaign() {
        // Adds two entries, displayType 1 with the snow picture and 0 with the festival picture;
        // the tap goes to imgActive.
        DialogFragment shown = overlay(new Screens(), effect("1", "/img/snow.png"), effect("0", "/img/festival.png"));
        Tap.tap(shown.getDialog().findViewById(R.id.imgActive));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        // The campaign must open in InBuiltBrowserActivity, with a url extra ending in the entry's
        // linkValue.
        assertEquals(InBuiltBrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("url").endsWith("/help/festival.html"));
        AppHost.assertNoCrash();
    }

    @Test
    public void festivalPictureClosesWithItsButton() {
        DialogFragment shown = overlay(new Screens(), effect("0", "/img/festival.png"));
        Tap.tap(shown.getDialog().findViewById(R.id.imgActiveClose));
        // After close, the dialog is gone or hidden, and no activity has been started.
        assertFalse(shown.getDialog() != null && shown.getDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
