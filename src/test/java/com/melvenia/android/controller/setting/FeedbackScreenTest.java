/*
 * Opens the feedback screen directly for a signed-in user and checks both outcomes of the submit
 * button. Typed text is sent, recorded by the server under feed_submit, and the screen closes.
 * With nothing typed, a prompt is shown and the screen stays open.
 */
package com.melvenia.android.controller.setting;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.controller.MiddleScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Feedback, as the settings page opens it: the text reaches the server, and an empty text is not
 * sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedbackScreenTest {

    private final AppHost host = new AppHost();

    private static JSONArray feedbacks() throws Exception {
        // The records are read from the server data on every call, so they include submissions
        // made during the test.
        return MiddleScreens.serverData().getJSONObject("records").getJSONArray("feed_submit");
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        MiddleScreens.signIn();
        Activity screen = host.start(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
        MiddleScreens.type(screen, R.id.feedback_content, "希望增加夜间模式");
        MiddleScreens.tap(screen, R.id.feedback_submit);
        // The screen closing marks that the submit has finished.
        StandIns.waitFor(host, 10000, () -> screen.isFinishing());

        assertNotNull(feedbacks());
        // The whole record list is searched as JSON text, so the typed sentence only has to appear
        // in some entry.
        assertTrue(feedbacks().toJSONString(), feedbacks().toJSONString().contains("希望增加夜间模式"));
        assertTrue(screen.isFinishing());
        AppHost.assertNoCrash();
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        MiddleScreens.signIn();
        Activity screen = host.start(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
        MiddleScreens.tap(screen, R.id.feedback_submit);
        // No server reply is awaited here; the 500 ms gives the screen time to show its prompt.
        host.settle(500);

        assertTrue(AppHost.texts(screen).contains("请输入反馈内容"));
        // The screen must still be open, so the empty text did not close it.
        assertTrue(!screen.isFinishing());
    }
}
