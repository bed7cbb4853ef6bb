package com.brinevik.cmdm.ui.groups;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.ui.my.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The circle screens of the community tab, started through their own starters, on the server
 * stand-in's data (stubs/stubserver/data.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupsTest {
    private AppHost host;

    @Before
    public void setUp() {
        AppHost.startServer();
        host = new AppHost();
    }

    /** Starts the activity that the program's own starter just asked Android for. */
    private Activity started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = host.start(intent);
        host.settle(2500);
        return activity;
    }

    @Test
    public void circleDetailShowsTheCircle() {
        GroupDetailActivity.start(RuntimeEnvironment.getApplication(), 301, true);
        List<String> shown = AppHost.texts(started());
        assertTrue(shown.toString(), shown.contains("星河少年同好会"));
        assertTrue(shown.toString(), shown.contains("一起追星河"));
        assertTrue(shown.toString(), shown.contains("520"));
    }

    @Test
    public void joiningCircleIsSavedAndShownOnNextRead() {
        GroupDetailActivity.start(RuntimeEnvironment.getApplication(), 302, true);
        Activity circle = started();
        SignIn.signIn(host, circle);
        View join = circle.findViewById(R.id.group_detail_join);
        assertEquals(View.VISIBLE, join.getVisibility());
        join.performClick();
        host.settle(2000);

        GroupDetailActivity.start(RuntimeEnvironment.getApplication(), 302, true);
        Activity again = started();
        assertTrue(AppHost.texts(again).toString(), AppHost.texts(again).contains("退出圈子"));
    }
}
