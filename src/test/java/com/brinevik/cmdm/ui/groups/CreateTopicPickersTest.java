/*
 * Drives the topic editor through each of its two pickers as a user would, then hands the picker's
 * finished result back to the editor with receiveResult, because the shadow only records a request
 * for a result and returns nothing by itself. Each test first calls editor(), which opens circle
 * 301, signs in and taps the post button, so setUp's server and host must already exist. The
 * picture test seeds a MediaStore provider with one file path. The opus test seeds the reading
 * history, sends the topic, then searches the server's topics list by title.
 */
package com.brinevik.cmdm.ui.groups;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.entity.appupdate.DatabaseItem;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.groups.photogallery.ChooseImageTest;
import com.brinevik.cmdm.ui.groups.photogallery.MediaChooseActivity;
import com.brinevik.cmdm.ui.my.SignIn;
import com.brinevik.cmdm.ui.widget.EditPickImgView;
import com.brinevik.cmdm.util.HistorySyncManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The topic editor's two pickers, opened from a circle's post button by a signed-in member: the
 * picture picker with preview (MediaChooseActivity) on the device's pictures, and the opus
 * chooser (ChoseOpusActivity) on the local reading history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CreateTopicPickersTest {
    /**
     * Gives each test a fresh directory for the picture file whose path the media cursor hands to
     * the picker.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Shared by editor() and the tests; a new one is built in setUp after the server is started.
     */
    private AppHost host;

    @Before
    public void setUp() {
        AppHost.startServer();
        host = new AppHost();
    }

    /**
     * GroupDetailActivity.start asks Android for the circle screen, and Robolectric records that
     * intent, so it is fetched and started on the host. The wait for the circle's name means its
     * data has loaded before sign-in and the post tap.
     */
    private Activity editor() throws Exception {
        GroupDetailActivity.start(RuntimeEnvironment.getApplication(), 301, true);
        Activity circle = host.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        StandIns.waitFor(host, 10000, () -> AppHost.texts(circle).contains("星河少年同好会"));
        SignIn.signIn(host, circle);
        Tap.tap(circle.findViewById(R.id.create_topic_btn));
        // host.run follows screens started from the circle for up to 8000 ms, aiming for
        // CreateTopicActivity; the last one seen must be the editor, and the assertion names
        // whatever was reached otherwise.
        List<Activity> seen = host.run(circle, 8000, CreateTopicActivity.class, null);
        Activity editor = seen.get(seen.size() - 1);
        assertTrue("reached " + editor, editor instanceof CreateTopicActivity);
        return editor;
    }

    /** Starts the screen the editor asked for, as Android does, and returns it with its request. */
    private ShadowActivity.IntentForResult next(Activity from) {
        // getNextStartedActivityForResult consumes the recorded request, so each call returns the
        // next one; null means the tap asked for nothing, which fails here with a message instead
        // of a later NullPointerException.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertTrue("nothing started", started != null);
        return started;
    }

    @Test
    public void pictureChosenInThePickerShowsInTheEditor() throws Exception {
        File picture = folder.newFile("cat.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        // Four fixed bytes give the file content, and the stream is closed before the picker can
        // read the file.
        out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        out.close();
        MatrixCursor images = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        images.addRow(new Object[]{picture.getAbsolutePath()});
        // Builds ChooseImageTest.MediaImages under MediaStore's authority and gives it this
        // one-row cursor, so the picker's query for device pictures is answered with the single
        // path, as the item count of 1 below expects.
        Robolectric.buildContentProvider(ChooseImageTest.MediaImages.class).create(MediaStore.AUTHORITY).get().images = images;

        Activity editor = editor();
        Tap.tap(editor.findViewById(R.id.upload_icon));
        ShadowActivity.IntentForResult request = next(editor);
        // The picker is started from the request's own intent, the same intent later passed to
        // receiveResult so the editor can match the result to its request.
        Activity picker = host.start(request.intent);
        assertTrue("picker " + picker, picker instanceof MediaChooseActivity);
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.media_choose_recyclerView);
        // Waits until the grid has laid out a child, since findViewHolderForAdapterPosition(0)
        // needs a bound holder to tap.
        StandIns.waitFor(host, 10000, () -> grid.getChildCount() > 0);
        assertEquals(1, grid.getAdapter().getItemCount());
        // the editor's picker takes several pictures: the picture's check mark, then done
        Tap.tap(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkimages));
        // confirmButton is private, so reflection reaches it; the tap goes to its parent view, the
        // area that takes the tap.
        java.lang.reflect.Field confirm = MediaChooseActivity.class.getDeclaredField("confirmButton");
        confirm.setAccessible(true);
        Tap.tap((View) ((View) confirm.get(picker)).getParent());
        assertTrue(picker.isFinishing());

        ShadowActivity done = shadowOf(picker);
        // Plays the picker's result code and intent into the editor as Android would on return.
        shadowOf(editor).receiveResult(request.intent, done.getResultCode(), done.getResultIntent());
        EditPickImgView strip = (EditPickImgView) editor.findViewById(R.id.edit_pick_img_view);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // One picture was checked, so the strip lists one path, ending in the file name cat.jpg.
        assertEquals(1, strip.getImgUrlList().size());
        assertTrue(strip.getImgUrlList().toString(), strip.getImgUrlList().get(0).endsWith("cat.jpg"));
    }

    @Test
    public void opusChosenFromReadingHistoryIsSentWithTheTopic() throws Exception {
        Activity editor = editor();
        // the reader saves what was read as this (ComicPlayerActivity.saveHistory)
        DatabaseItem read = new DatabaseItem();
        // channelId 2 and hwOpusId "hw1002" are what the sent topic is checked on at the end, as
        // opusType 2 and hwOpusId.
        read.channelId = 2;
        read.opusId = "1002";
        read.hwOpusId = "hw1002";
        read.opusName = "猫咖日常";
        read.itemId = "1002001";
        read.hwItemId = "hw1002001";
        HistorySyncManager.getInstance().saveDatabaseItem(read);
        // Gives the host half a second after saveDatabaseItem so the item is stored before the
        // chooser lists the history.
        host.settle(500);

        // Tapping the opus name field is what asks for the chooser for a result.
        Tap.tap(editor.findViewById(R.id.opus_name));
        ShadowActivity.IntentForResult request = next(editor);
        Activity chooser = host.start(request.intent);
        assertTrue("chooser " + chooser, chooser instanceof ChoseOpusActivity);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(chooser).contains("猫咖日常"));
        // Checks the wait's outcome, with the chooser's shown texts as the failure message.
        assertTrue(AppHost.texts(chooser).toString(), AppHost.texts(chooser).contains("猫咖日常"));
        ListView list = (ListView) chooser.findViewById(R.id.chose_opus_listview);
        // Picks the first row, where the saved history item is expected.
        Tap.item(list, 0);
        // back to the editor, as the title bar's back arrow does
        Tap.tap(chooser.findViewById(R.id.arrow_img));

        ShadowActivity done = shadowOf(chooser);
        shadowOf(editor).receiveResult(request.intent, done.getResultCode(), done.getResultIntent());
        // The chosen opus's name comes back into the same field that opened the chooser.
        assertEquals("猫咖日常", String.valueOf(((TextView) editor.findViewById(R.id.opus_name)).getText()));
        ((EditText) editor.findViewById(R.id.create_topic_title)).setText("猫咖日常好治愈");
        ((EditText) editor.findViewById(R.id.create_topic_content)).setText("推荐给大家");
        // sendButton is private; reflection lets the test tap the view the editor sends from.
        java.lang.reflect.Field send = CreateTopicActivity.class.getDeclaredField("sendButton");
        send.setAccessible(true);
        Tap.tap((View) send.get(editor));
        StandIns.waitFor(host, 10000, () -> AppHost.serverData().list("topics").toJSONString().contains("猫咖日常好治愈"));

        // posted keeps the last topic whose title matches and stays null if none does, which the
        // assertion then reports.
        JSONObject posted = null;
        for (Object item : AppHost.serverData().list("topics")) {
            if ("猫咖日常好治愈".equals(((JSONObject) item).getString("title"))) {
                posted = (JSONObject) item;
            }
        }
        assertTrue("topic on the server: " + posted, posted != null && "hw1002".equals(posted.getString("hwOpusId"))
                && posted.getIntValue("opusType") == 2);
    }
}
