package com.brinevik.cmdm.ui.groups;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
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
        Tap.tap(join);
        host.settle(2000);

        GroupDetailActivity.start(RuntimeEnvironment.getApplication(), 302, true);
        Activity again = started();
        assertTrue(AppHost.texts(again).toString(), AppHost.texts(again).contains("退出圈子"));
    }

    /** A member's post button opens the topic editor; the sent topic is held by the server in the circle. */
    @Test
    public void postedTopicIsSavedInTheCircle() throws Exception {
        GroupDetailActivity.start(RuntimeEnvironment.getApplication(), 301, true);
        Activity circle = started();
        SignIn.signIn(host, circle);
        Tap.tap(circle.findViewById(R.id.create_topic_btn));
        List<Activity> seen = host.run(circle, 8000, CreateTopicActivity.class, null);
        Activity editor = seen.get(seen.size() - 1);
        assertTrue("reached " + editor, editor instanceof CreateTopicActivity);
        ((android.widget.EditText) editor.findViewById(R.id.create_topic_title)).setText("周末一起重温第1话");
        ((android.widget.EditText) editor.findViewById(R.id.create_topic_content)).setText("有人一起吗");
        java.lang.reflect.Field send = CreateTopicActivity.class.getDeclaredField("sendButton");
        send.setAccessible(true);
        Tap.tap((View) send.get(editor));
        host.settle(2000);

        com.alibaba.fastjson.JSONObject posted = null;
        for (Object item : AppHost.serverData().list("topics")) {
            if ("周末一起重温第1话".equals(((com.alibaba.fastjson.JSONObject) item).getString("title"))) {
                posted = (com.alibaba.fastjson.JSONObject) item;
            }
        }
        assertTrue("topic on the server: " + posted, posted != null && posted.getIntValue("circleId") == 301
                && posted.getIntValue("userId") == 10001 && "有人一起吗".equals(posted.getString("content")));
        assertTrue("editor closed", editor.isFinishing());
    }
}
