/*
 * Runs the personality picture flow from a signed-in main screen and checks the outcome in the
 * users list of AppHost.serverData(). The save test puts a generated 400 by 200 PNG into the media
 * provider, then taps the empty slot. It follows the picker and the crop screens and hands each
 * result back by hand through the shadows, innermost first, before waiting for the picture screen
 * and saving. The delete test seeds one picture on the user, deletes it from its screen, and
 * checks that the slot then starts the picker. labelled searches a view tree for an exact text,
 * and last takes the final screen of a run.
 */
package com.brinevik.cmdm.ui.my.personalitypicture;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.NativeGraphics;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.groups.photogallery.ChooseImageActivity;
import com.brinevik.cmdm.ui.groups.photogallery.ChooseImageTest;
import com.brinevik.cmdm.ui.groups.photogallery.CropImageActivity;
import com.brinevik.cmdm.ui.main.MainActivity;
import com.brinevik.cmdm.ui.my.SignIn;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A personality picture, as a signed-in user makes one in the user centre: a tap on an empty
 * picture opens the photo picker, the chosen photo is cropped (decoded and cut in the start
 * command's graphics mode), and the picture screen saves it with its word.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Category(NativeGraphics.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalisePictureTest {

    @Test
    public void pickedPhotoIsCroppedAndSavedWithItsWord() throws Exception {
        AppHost.startServer();
        AppHost host = new AppHost();
        // the device's photo, in its media store
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A new TYPE_INT_RGB image is all black, which is enough to decode and crop; its 400 by
        // 200 size gives the crop a source that is not square.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(400, 200, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        // The cursor has only the DATA column, holding the one photo path. It is given to the test
        // media provider created under MediaStore.AUTHORITY, so the picker's query finds it.
        MatrixCursor images = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        images.addRow(new Object[]{photo.getAbsolutePath()});
        Robolectric.buildContentProvider(ChooseImageTest.MediaImages.class).create(MediaStore.AUTHORITY).get().images = images;

        Activity main = host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        SignIn.signIn(host, main);
        // This taps the fifth tab of the bottom indicator, where the picture slot lives; the
        // settle lets that tab load before the slot is tapped.
        Tap.tap(((ViewGroup) main.findViewById(R.id.fixedIndicatorView)).getChildAt(4));
        host.settle(1000);
        Tap.tap(main.findViewById(R.id.personalisePictureLeft));

        // The request is captured before run drives the picker, because receiveResult later needs
        // the exact intent main started for result.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        Activity picker = last(host.run(main, 5000, ChooseImageActivity.class, null));
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.recyclerView);
        // The wait is for position 1, because position 0 is the camera cell and not a photo.
        StandIns.waitFor(host, 10000, () -> grid.findViewHolderForAdapterPosition(1) != null);
        // the camera cell comes first
        Tap.tap(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_image));
        // The crop request is captured from the picker for the same reason, so its result can be
        // handed back later.
        ShadowActivity.IntentForResult cut = shadowOf(picker).getNextStartedActivityForResult();
        Activity crop = last(host.run(picker, 5000, CropImageActivity.class, null));
        assertTrue("crop " + crop, crop instanceof CropImageActivity);
        Tap.tap(labelled(crop.getWindow().getDecorView(), crop.getString(R.string.confirm)));
        // The results are handed over by hand, innermost first: the crop's result goes to the
        // picker, then the picker's result goes to main.
        shadowOf(picker).receiveResult(cut.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // Delivering the picker's result leads main on to the picture screen, and the word field
        // is expected to come pre-filled.
        Activity screen = last(host.run(main, 10000, PersonalisePictureActivity.class, null));
        assertTrue("reached " + screen, screen instanceof PersonalisePictureActivity);
        EditText word = (EditText) screen.findViewById(R.id.descriptionEditText);
        assertEquals("我的最爱", word.getText().toString());
        // a local picture's preview hides the bar of 更换 and 删除
        assertFalse(screen.findViewById(R.id.barLayout).isShown());
        word.setText("星河少年");
        Tap.tap(screen.findViewById(R.id.saveButton));
        // This polls up to 20 times, 200 ms apart, about 4000 ms of settled time, for the save to
        // finish the screen.
        for (int wait = 0; wait < 20 && !screen.isFinishing(); wait++) {
            host.settle(200);
        }
        assertTrue("screen closes after saving", screen.isFinishing());

        JSONObject saved = null;
        // The signed-in account's entry is matched by its account name. saved keeps the first
        // picture of the last matching user, or null if that user has none.
        for (Object user : AppHost.serverData().list("users")) {
            if (SignIn.USER.equals(((JSONObject) user).getString("account"))) {
                JSONArray pictures = ((JSONObject) user).getJSONArray("personalityPicList");
                saved = pictures.isEmpty() ? null : pictures.getJSONObject(0);
            }
        }
        assertTrue("saved " + saved, saved != null && saved.getIntValue("personalityPicNo") == 1);
        assertEquals("星河少年", saved.getString("personalityWord"));
        // A non-empty personalityPic shows that a picture path was stored for the saved entry.
        assertFalse("uploaded picture", saved.getString("personalityPic").isEmpty());
        AppHost.assertNoCrash();
    }

    /** The user's own picture: 删除, confirmed, removes it on the server and from the My tab, whose slot then opens the picker. */
    @Test
    public void ownPictureIsDeleted() throws Exception {
        AppHost.startServer();
        // The picture is put straight into the user's list before the My tab loads, so the slot
        // opens the picture screen for an existing picture instead of the picker.
        for (Object user : AppHost.serverData().list("users")) {
            if (SignIn.USER.equals(((JSONObject) user).getString("account"))) {
                JSONObject picture = new JSONObject();
                picture.put("personalityPicNo", 1);
                picture.put("batchCode", "b1");
                picture.put("personalityWord", "我的最爱");
                picture.put("personalityPic", "/img/love1.png");
                ((JSONObject) user).getJSONArray("personalityPicList").add(picture);
            }
        }
        com.brinevik.cmdm.ui.my.UserCenterScreens screens = com.brinevik.cmdm.ui.my.UserCenterScreens.onMyTab();
        // screens.tapped is the main activity on which onMyTab showed the My tab.
        Activity main = screens.tapped;
        Activity screen = screens.follow(main, main.findViewById(R.id.personalisePictureLeft), PersonalisePictureActivity.class);
        Tap.tap(screen.findViewById(R.id.deleteButton));
        // The settle lets the confirm dialog show before its delete button is searched for by
        // label.
        screens.host.settle(300);
        Tap.tap(labelled(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.delete)));
        StandIns.waitFor(screens.host, 10000, () -> screen.isFinishing());
        assertTrue("screen closes after deleting", screen.isFinishing());
        for (Object user : AppHost.serverData().list("users")) {
            if (SignIn.USER.equals(((JSONObject) user).getString("account"))) {
                assertTrue(((JSONObject) user).getJSONArray("personalityPicList").isEmpty());
            }
        }
        // With the list now empty, the same slot starts the picker for result. Only the class of
        // the started intent is checked, and the picker is not run.
        Tap.tap(main.findViewById(R.id.personalisePictureLeft));
        assertEquals(ChooseImageActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * This throws if the run returned an empty list.
     */
    private static Activity last(List<Activity> seen) {
        return seen.get(seen.size() - 1);
    }

    /** The shown view with the given text. */
    private static View labelled(View view, String text) {
        // The search is depth-first with children in order. The first TextView, Buttons included,
        // whose whole text equals text is returned, or null if none matches. Visibility is not
        // checked.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = labelled(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
