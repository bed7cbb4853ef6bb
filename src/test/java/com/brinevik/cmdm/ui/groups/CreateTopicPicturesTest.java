/*
 * Posts a topic with two pictures and checks that the server's copy has both in picList. It skips
 * the circle screen: after signing in from a bare Activity, it starts CreateTopicActivity directly
 * with circleId 301. The picker's result is handed back to the editor with receiveResult, then
 * title, content and the reflected send button complete the post, and the server's topics list is
 * searched by title.
 */
package com.brinevik.cmdm.ui.groups;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.groups.photogallery.ChooseImageTest;
import com.brinevik.cmdm.ui.my.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A topic written with two pictures chosen in the editor's picker is posted with both. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CreateTopicPicturesTest {
    /**
     * Holds both picture files for this test; their paths are what the media cursor returns.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void topicIsPostedWithBothPictures() throws Exception {
        // Each file is written and closed before its path goes into the cursor's DATA column.
        MatrixCursor images = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        for (String name : new String[]{"cat.jpg", "dog.jpg"}) {
            File picture = folder.newFile(name);
            FileOutputStream out = new FileOutputStream(picture);
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            out.close();
            images.addRow(new Object[]{picture.getAbsolutePath()});
        }
        // The provider gets the cursor before the editor exists, so the picker's later query finds
        // both rows.
        Robolectric.buildContentProvider(ChooseImageTest.MediaImages.class).create(MediaStore.AUTHORITY).get().images = images;
        AppHost.startServer();
        AppHost host = new AppHost();
        // The bare Activity only serves as a context for sign-in and for the editor's intent.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SignIn.signIn(host, from);
        // as a member's post button in circle 301 opens the editor
        Activity editor = host.start(new Intent(from, CreateTopicActivity.class).putExtra("circleId", 301));
        // Gives the editor a second of host time before its upload icon is tapped.
        host.settle(1000);

        Tap.tap(editor.findViewById(R.id.upload_icon));
        // The tap's recorded request; its intent both starts the picker and later matches the
        // result to the request.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        Activity picker = host.start(request.intent);
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.media_choose_recyclerView);
        // Waits for more than one laid-out child, because positions 0 and 1 both need bound view
        // holders to be tapped.
        StandIns.waitFor(host, 10000, () -> grid.getChildCount() > 1);
        Tap.tap(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkimages));
        Tap.tap(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkimages));
        // the top bar's done button (MediaChooseActivity.confirmButton, inside its tap target)
        java.lang.reflect.Field confirm = picker.getClass().getDeclaredField("confirmButton");
        confirm.setAccessible(true);
        Tap.tap((View) ((View) confirm.get(picker)).getParent());
        assertTrue(picker.isFinishing());
        ShadowActivity done = shadowOf(picker);
        // Both pictures were checked and done was tapped, so the picker's result goes back to the
        // editor as on return.
        shadowOf(editor).receiveResult(request.intent, done.getResultCode(), done.getResultIntent());

        ((EditText) editor.findViewById(R.id.create_topic_title)).setText("家里的猫和狗");
        ((EditText) editor.findViewById(R.id.create_topic_content)).setText("两张合照");
        java.lang.reflect.Field send = CreateTopicActivity.class.getDeclaredField("sendButton");
        send.setAccessible(true);
        Tap.tap((View) send.get(editor));
        // Waits until the server's topics list, serialized as JSON, contains the new title.
        StandIns.waitFor(host, 10000, () -> AppHost.serverData().list("topics").toJSONString().contains("家里的猫和狗"));
        // posted keeps the last topic with the title and stays null if there is none.
        JSONObject posted = null;
        for (Object item : AppHost.serverData().list("topics")) {
            if ("家里的猫和狗".equals(((JSONObject) item).getString("title"))) {
                posted = (JSONObject) item;
            }
        }
        assertTrue("topic on the server: " + posted, posted != null);
        // Two checked pictures give a picList of size 2; the topic's JSON is the failure message.
        assertEquals(posted.toString(), 2, posted.getJSONArray("picList").size());
    }
}
