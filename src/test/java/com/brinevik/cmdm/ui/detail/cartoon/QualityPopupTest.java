/*
 * Builds an AnimationTopMenu in a bare activity and gives it five quality addresses, two of them
 * non-empty, with index 1 in use. It then taps the full-screen quality button to open the picker
 * popup. A reflection Proxy implements TopMenuListener and logs each method name, so the
 * assertions can read which callbacks fired. The helpers buttons and find walk the popup's view
 * tree depth-first, to read the Button labels in order and to locate one Button by its label. The
 * test checks three things: only non-empty addresses become rows, picking the current quality just
 * closes the popup, and picking another reports the change, the dismissal and a toast naming it.
 */
package com.brinevik.cmdm.ui.detail.cartoon;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.brinevik.android.R;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.ui.player.cartoon.animation.AnimationTopMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cartoon quality picker, as the animation player's top menu opens it from its quality button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QualityPopupTest {

    @Test
    public void qualityPickerListsTheEpisodesQualitiesAndSwitchesToTheChosenOne() {
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        AnimationTopMenu menu = new AnimationTopMenu(player, null);
        player.setContentView(menu);
        final List<String> calls = new ArrayList<>();
        menu.setOnAnimationTopMenuListener((AnimationTopMenu.TopMenuListener) Proxy.newProxyInstance(
                AnimationTopMenu.TopMenuListener.class.getClassLoader(), new Class[]{AnimationTopMenu.TopMenuListener.class},
                new InvocationHandler() {
                    // Every listener method lands here. Only onQualityChanged gets its first
                    // argument appended, so a switch to index 2 logs "onQualityChanged2".
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        calls.add(method.getName() + (method.getName().equals("onQualityChanged") ? args[0] : ""));
                        return null;
                    }
                }));
        // the episode has a standard and a high quality address, no smooth, super or blue-light one
        menu.setUrlList(new String[]{"", "http://host/std.m3u8", "http://host/high.m3u8", "", ""});
        // Index 1 is the standard address, the second slot of the array above, so it is the
        // quality in use.
        menu.setCurrentQuality(1);
        // the full screen bar holds the quality button
        menu.setScreenMode(true);

        Tap.tap(menu.findViewById(R.id.qualityImageView));
        // The popup is not reached through the menu. The latest PopupWindow seen by the
        // application's shadow is taken instead.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        List<String> rows = buttons(popup.getContentView());
        // Two rows for the two non-empty addresses, in array order: standard (index 1) before high
        // (index 2).
        assertEquals(2, rows.size());
        assertEquals(player.getString(R.string.cartoon_standard_quality_button), rows.get(0));
        assertEquals(player.getString(R.string.cartoon_high_quality_button), rows.get(1));

        // choosing the quality in use changes nothing
        Tap.tap(find(popup.getContentView(), rows.get(0)));
        // Runs the posted main-looper work, so the dismissal and any listener calls have happened
        // before the checks.
        ShadowLooper.idleMainLooper();
        assertFalse(popup.isShowing());
        assertFalse(calls.toString(), calls.contains("onQualityChanged1"));
        // No toast may have been shown at all, so re-picking the current quality raises none.
        assertNull(ShadowToast.getTextOfLatestToast());

        Tap.tap(menu.findViewById(R.id.qualityImageView));
        // The first popup closed, so the button is tapped again and the newly shown popup is
        // fetched. rows still holds the labels read from the first one.
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Tap.tap(find(popup.getContentView(), rows.get(1)));
        ShadowLooper.idleMainLooper();
        assertTrue(calls.toString(), calls.contains("onQualityChanged2"));
        assertTrue(calls.toString(), calls.contains("onQualityDismiss"));
        // The toast must name the chosen quality by its button label.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(rows.get(1)));
    }

    /**
     * Gathers the label of every Button under the view, depth-first in child-index order. A view
     * that is neither a Button nor a group adds nothing.
     */
    private static List<String> buttons(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof Button) {
            out.add(((Button) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(buttons(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Returns the first Button, depth-first, whose label equals the text exactly, or null when
     * none does. With duplicate labels the earliest one wins.
     */
    private static View find(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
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
}
