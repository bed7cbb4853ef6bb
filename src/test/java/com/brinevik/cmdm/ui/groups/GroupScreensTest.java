package com.brinevik.cmdm.ui.groups;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.ui.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The community screens that need no signed-in user, started as the program starts them, on the
 * server stand-in's data (stubs/stubserver/data.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupScreensTest {
    private Screens screens;
    private AppHost host;

    @Before
    public void setUp() {
        screens = new Screens();
        host = screens.host;
    }

    /** Starts the activity that the program's own starter just asked Android for. */
    private Activity started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = host.start(intent);
        host.settle(2500);
        return activity;
    }

    @Test
    public void famousScreenShowsRecommendedUsers() {
        Activity famous = host.start(new Intent(screens.tapped, FamousActivity.class));
        host.settle(2500);
        List<String> shown = AppHost.texts(famous);
        assertTrue(shown.toString(), shown.contains("画师阿青"));
    }

    @Test
    public void imagePagerShowsTheServersImages() {
        String base = System.getProperty("cmdm.server.url").replaceAll("/+$", "");
        ImagePageActivity.startWithUrls(screens.tapped, 1,
                new String[]{base + "/img/circle301.png", base + "/img/circle302.png"});
        Activity pager = started();
        List<String> shown = AppHost.texts(pager);
        assertTrue(shown.toString(), shown.contains("2/2"));
        assertTrue("no image shown", hasImage(pager.getWindow().getDecorView()));
    }

    @Test
    public void circleCategoriesShowWithTheFirstCategorysCircles() {
        // as GroupRecommendFragment's "find circles" header starts it: no extras
        Activity categories = host.start(new Intent(screens.tapped, GroupCategoryActivity.class));
        host.settle(2500);
        List<String> shown = AppHost.texts(categories);
        assertTrue(shown.toString(), shown.contains("同人") && shown.contains("画师"));
        assertTrue(shown.toString(), shown.contains("星河少年同好会") && !shown.contains("画师聚集地"));
    }

    private static boolean hasImage(View view) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasImage(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
