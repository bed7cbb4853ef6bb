package com.brinevik.cmdm.ui.my.personalitypicture;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.ui.my.SignIn;
import com.brinevik.cmdm.ui.my.UserCenterScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A personality picture, as the user centre opens it with the photo the picker returned. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalisePictureTest {
    /** A 1x1 PNG, the photo the user picked. */
    private static final byte[] PHOTO = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    @Test
    public void savingUploadsThePictureWithItsWord() throws Exception {
        final UserCenterScreens screens = new UserCenterScreens();
        final File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Files.write(photo.toPath(), PHOTO);
        // As MyFragment does with the picker's result for an empty picture of type 1.
        Activity screen = screens.reach(new Runnable() {
            public void run() {
                screens.navigator.openPersonalisePicture(screens.tapped, 1, photo.getPath());
            }
        }, PersonalisePictureActivity.class);
        EditText word = (EditText) screen.findViewById(R.id.descriptionEditText);
        assertEquals("我的最爱", word.getText().toString());
        word.setText("星河少年");
        screen.findViewById(R.id.saveButton).performClick();
        for (int wait = 0; wait < 20 && !screen.isFinishing(); wait++) {
            screens.host.settle(200);
        }
        assertTrue("screen closes after saving", screen.isFinishing());

        JSONObject saved = null;
        for (Object user : AppHost.serverData().list("users")) {
            if (SignIn.USER.equals(((JSONObject) user).getString("account"))) {
                JSONArray pictures = ((JSONObject) user).getJSONArray("personalityPicList");
                saved = pictures.isEmpty() ? null : pictures.getJSONObject(0);
            }
        }
        assertTrue("saved " + saved, saved != null && saved.getIntValue("personalityPicNo") == 1);
        assertEquals("星河少年", saved.getString("personalityWord"));
        assertFalse("uploaded picture", saved.getString("personalityPic").isEmpty());
        AppHost.assertNoCrash();
    }
}
