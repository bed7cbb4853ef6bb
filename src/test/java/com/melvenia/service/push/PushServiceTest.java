package com.melvenia.service.push;

import android.content.Context;
import android.content.Intent;

import com.brinevik.cmdm.AppHost;
import com.brinevik.framwork.util.ThemeManager;
import com.melvenia.android.model.bean.table.PushTopic;
import com.melvenia.android.model.db.dao.PushInfoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Push: starting the push service (as the main screen does) forgets the push topics received on
 * earlier days, keeps today's (so a topic is shown once a day), and without a push offer from the
 * server no connection is made.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    @Test
    public void startForgetsEarlierTopicsAndStaysUnconnectedWithoutOffer() {
        AppHost.startServer();
        AppHost host = new AppHost();
        Context context = RuntimeEnvironment.getApplication();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        PushInfoDao topics = new PushInfoDao();
        topics.insert(topic("subscribe101", "2020-01-01"));
        topics.insert(topic("subscribe102", today));

        PushService.start(context);
        Intent start = new Intent(context, PushService.class).setAction(".START");
        Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
        for (int i = 0; i < 20 && topics.findTopicId("subscribe101", "2020-01-01") != null; i++) {
            host.settle(200);
        }

        assertNull(topics.findTopicId("subscribe101", "2020-01-01"));
        assertEquals("subscribe102", topics.findTopicId("subscribe102", today));
        assertFalse(ThemeManager.isPushConnected());
        AppHost.assertNoCrash();
    }

    private static PushTopic topic(String id, String day) {
        PushTopic topic = new PushTopic();
        topic.setTopicId(id);
        topic.setCreateTime(day);
        return topic;
    }
}
