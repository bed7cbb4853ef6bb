/*
 * Each test binds one plugin service the way a client would and exchanges JSON strings with it.
 * bind builds and creates the service with Robolectric, takes its onBind binder and wraps it with
 * PluginService.Stub.asInterface; call parses each reply with fastjson. signIn runs before each
 * test, so every request is made as a signed-in user. The tests then check reply fields, the
 * server data the service changed, or the intent it started once the main looper is idled.
 */
package com.brinevik.service;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinevik.framwork.util.OpusNavigator;
import com.brinevik.pluginInterface.PluginService;
import com.melvenia.android.controller.MiddleScreens;
import com.melvenia.android.controller.OpusDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The plugin services: a player plugin binds the service by its component, turns the IBinder into
 * PluginService and sends json requests through query; the service answers from the middle
 * generation's server stand-in and its actions change the server's data.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginServiceTest {

    @Before
    public void signIn() {
        MiddleScreens.signIn();
    }

    /** What a plugin does: bind the service by its component and take the interface. */
    private static PluginService bind(Class<? extends android.app.Service> type) {
        // The same explicit component intent both builds the service and is passed to onBind, as a
        // plugin binding by component would send it.
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), type));
        android.app.Service service = Robolectric.buildService(type, intent).create().get();
        IBinder binder = service.onBind(intent);
        // Wrapping the binder means the test reaches the service only through the PluginService
        // methods a plugin sees.
        return PluginService.Stub.asInterface(binder);
    }

    private static JSONObject call(PluginService service, String request) throws Exception {
        // query takes and returns a JSON string; the reply is parsed into an object whose fields
        // the tests read.
        return JSON.parseObject(service.query(request));
    }

    @Test
    public void comicPluginGetsPlayInfoOfFreeAndPaidChapters() throws Exception {
        PluginService cartoon = bind(AidlCartoonService.class);

        JSONObject free = call(cartoon, "{pluginType:2,operatId:2,channelId:2,opusId:'101',contentId:'c101-1',"
                + "quality:1,viewMode:0}");
        // code 0 marks an accepted request and 1 a refused one, as the later checks use it.
        assertEquals(0, free.getIntValue("code"));
        JSONObject info = free.getJSONObject("info");
        // canUse is 1 for the free chapter c101-1 and 0 for c101-3, while code stays 0 for both: a
        // paid chapter gets a normal answer, not an error.
        assertEquals(1, info.getIntValue("canUse"));
        assertEquals("第1话", info.getString("contentName"));
        assertEquals("c101-2", info.getString("nextContentId"));
        // Only the end of the url is checked, so the test does not depend on its host part.
        assertTrue(info.getString("url"), info.getString("url").endsWith("/media/101/c101-1_1.mp4"));

        JSONObject paid = call(cartoon, "{pluginType:2,operatId:2,channelId:2,opusId:'101',contentId:'c101-3',"
                + "quality:1,viewMode:0}");
        assertEquals(0, paid.getIntValue("code"));
        assertEquals(0, paid.getJSONObject("info").getIntValue("canUse"));

        // a request without pluginType is refused
        assertEquals(1, call(cartoon, "{operatId:2,channelId:2,opusId:'101'}").getIntValue("code"));

        // "play" opens the chapter in the comic player
        assertEquals(0, call(cartoon, "{pluginType:2,operatId:12,channelId:2,opusId:'101',opusName:'星海少年',"
                + "opusUrl:'',contentId:'c101-2',contentName:'第2话',quality:1,indexId:2,sumCount:12}").getIntValue("code"));
        // Idling the main looper first lets any start queued there happen before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // operatId 12 leads to the comic player and carries the requested contentId.
        assertEquals(OpusNavigator.COMIC_PLAYER, started.getComponent().getClassName());
        assertEquals("c101-2", started.getStringExtra("contentId"));
    }

    @Test
    public void animationPluginsFlowerAndCommentReachTheServer() throws Exception {
        PluginService animation = bind(AidlAnimationService.class);
        JSONObject video = call(animation, "{pluginType:4,operatId:2,channelId:4,opusId:'103',contentId:'c103-1',"
                + "quality:2,viewMode:0}").getJSONObject("info");
        assertEquals(1, video.getIntValue("canUse"));
        assertEquals("c103-2", video.getString("nextContentId"));

        // opus is the nested object inside the server data, so reading flowers again after the
        // call sees the updated count; if it was 4, the operatId 3 call must make it 5.
        JSONObject opus = MiddleScreens.serverData().getJSONObject("opus").getJSONObject("102");
        int flowers = opus.getIntValue("flowers");

        assertEquals(0, call(animation, "{pluginType:4,operatId:3,channelId:4,opusId:'102'}").getIntValue("code"));
        assertEquals(flowers + 1, opus.getIntValue("flowers"));

        // nanoTime makes the text unique, so finding it in the comments list shows that this call
        // added it.
        String text = "插件里写的评论 " + System.nanoTime();
        assertEquals(0, call(animation, "{pluginType:4,operatId:11,channelId:4,opusId:'102',commentContent:'"
                + text + "'}").getIntValue("code"));
        JSONArray comments = MiddleScreens.serverData().getJSONObject("lists").getJSONArray("comments");
        assertTrue(comments.toJSONString(), comments.toJSONString().contains(text));
    }

    @Test
    public void videoPlayInfoShowsTheFlowerGiven() throws Exception {
        PluginService animation = bind(AidlAnimationService.class);
        // Giving opus 103 a flower first is what makes isFlower 1 in its play info below.
        assertEquals(0, call(animation, "{pluginType:4,operatId:3,channelId:4,opusId:'103'}").getIntValue("code"));

        JSONObject video = call(animation, "{pluginType:4,operatId:2,channelId:4,opusId:'103',contentId:'c103-1',"
                + "quality:2,viewMode:0}").getJSONObject("info");
        assertEquals(1, video.getIntValue("isFlower"));
    }

    @Test
    public void qbookPluginReadsTheCatalogue() throws Exception {
        PluginService xingbook = bind(XingbookService.class);

        JSONObject all = call(xingbook, "{operatId:1,channelId:7,opusId:'101'}");
        assertEquals(0, all.getIntValue("code"));
        assertEquals("星海少年", all.getString("opusName"));
        JSONArray chapters = all.getJSONArray("list");
        // This service's list uses snake_case keys such as next_content_id and fee_type, unlike
        // the camelCase info of the other services.
        assertEquals(3, chapters.size());
        assertEquals("c101-2", chapters.getJSONObject(0).getString("next_content_id"));
        assertEquals(1, chapters.getJSONObject(2).getIntValue("fee_type"));

        // keyWord narrows the same request to the matching chapters, here exactly one.
        JSONArray found = call(xingbook, "{operatId:1,channelId:7,opusId:'101',keyWord:'第2'}").getJSONArray("list");
        assertEquals(1, found.size());
        assertEquals("c101-2", found.getJSONObject(0).getString("content_id"));

        // An unknown opus gives code 1 rather than an empty list.
        assertEquals(1, call(xingbook, "{operatId:1,channelId:7,opusId:'999'}").getIntValue("code"));
    }

    @Test
    public void bookPluginReadsNewSerialsAndReportsAChapterRead() throws Exception {
        PluginService epub = bind(AidlEpubService.class);

        JSONObject recent = call(epub, "{pluginType:2,operatId:13,channelId:2,pageSize:10}");
        assertEquals(0, recent.getIntValue("code"));
        assertEquals("风之旅团", recent.getJSONArray("list").getJSONObject(0).getString("opus_name"));

        assertEquals(0, call(epub, "{pluginType:2,operatId:8,channelId:7,opusId:'101',contentId:'c101-2',"
                + "current:5,quality:1}").getIntValue("code"));
        // The report is appended to records.read_times_report, so the last entry belongs to this
        // call; current comes back as the string "5" although it was sent as a number.
        JSONArray reads = MiddleScreens.serverData().getJSONObject("records").getJSONArray("read_times_report");
        JSONObject read = reads.getJSONObject(reads.size() - 1);
        assertEquals("c101-2", read.getString("content_id"));
        assertEquals("5", read.getString("current"));
    }

    @Test
    public void drmPluginSendsAnUnboughtChapterToTheWorksPage() throws Exception {
        PluginService drm = bind(AidlDRMService.class);

        // operatId 18 for the paid chapter c101-3 opens no player: the started intent is the opus
        // detail screen, with opusId and channelId as string extras.
        assertEquals(0, call(drm, "{pluginType:2,operatId:18,channelId:2,opusId:'101',opusName:'星海少年',"
                + "contentId:'c101-3',contentPluginType:2,quality:1,viewMode:0}").getIntValue("code"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OpusDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("101", started.getStringExtra("opusId"));
        assertEquals("2", started.getStringExtra("channelId"));
    }
}
