package com.brinevik.cmdm.ui.recommend;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.ui.Screens;
import com.brinevik.cmdm.ui.main.MainActivity;
import com.brinevik.cmdm.ui.recommend.adapter.RecomdHeroAdapter;
import com.brinevik.cmdm.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashSet;
import java.util.Set;

import static org.junit.Assert.assertTrue;

/** The recommend tab's third sub-tab, the hero (contest) zone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HeroTabTest {

    /** The first shown RecyclerView under view whose adapter is of the type. */
    private static RecyclerView find(View view, Class<?> adapterType) {
        if (view instanceof RecyclerView && view.isShown() && adapterType.isInstance(((RecyclerView) view).getAdapter())) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i), adapterType);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void heroTabListsTheContestSections() {
        Screens screens = new Screens();
        AppPreferences.setHasNewerLead(true);
        // As InitActivity opens the main screen, whose first tab is RecomdMainFragment.
        Activity main = screens.host.start(new Intent(screens.tapped, MainActivity.class));
        screens.host.settle(3000);
        // The recommend tab's sub-tabs: comics, animation, hero.
        Tap.tap(RecommendScreensTest.subTab(main, 2));
        RecyclerView hero = null;
        for (int wait = 0; wait < 50 && (hero == null || hero.getAdapter().getItemCount() == 0); wait++) {
            screens.host.settle(200);
            hero = find(main.getWindow().getDecorView(), RecomdHeroAdapter.class);
        }
        // The list is longer than the screen (how long depends on the pictures loaded): its rows
        // are brought into view one by one.
        Set<String> shown = new LinkedHashSet<>();
        for (int row = 0; row < hero.getAdapter().getItemCount() && !shown.contains("人气榜单"); row++) {
            hero.scrollToPosition(row);
            screens.host.settle(100);
            shown.addAll(AppHost.texts(main));
        }
        assertTrue("hero tab shows " + shown, shown.contains("人气榜单"));
        AppHost.assertNoCrash();
    }
}
