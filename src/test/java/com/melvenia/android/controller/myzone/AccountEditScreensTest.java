/*
 * Drives the account edits reached through MyAccountActivity's menu and checks each result in the
 * server data that MiddleScreens exposes. Each test runs after the @Before sign-in. openItem finds
 * a menu row by the text it starts with, climbs to the row that sits directly in the ListView and
 * taps its position. submit builds on it: it types into one field, taps one button and waits for
 * the page to finish. The avatar test plays the camera itself by writing a PNG, feeds results back
 * through Robolectric's ShadowActivity, and compares the uploaded Base64 with the cropped file's
 * bytes.
 */
package com.melvenia.android.controller.myzone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.MiddleScreens;
import com.melvenia.camera.CropImage;
import com.melvenia.common.AppPaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account edits that my account (我的帐号, MyAccountActivity) opens from its menu for a
 * signed-in user: the signature and the bound e-mail change the server's user, and a camera
 * photo is cropped (CropImage) and uploaded as the avatar; a photo that can't be read is not cropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountEditScreensTest {

    /**
     * JUnit makes a new instance for each test, so each test drives its activities through its own
     * host.
     */
    private final AppHost host = new AppHost();

    @Before
    public void signIn() {
        // Runs before each test so MyAccountActivity opens with a user whose record the edits can
        // change.
        MiddleScreens.signIn();
    }

    private static JSONObject user() throws Exception {
        // Looks the record up by MiddleScreens.USER_ID; callers read it only after the page has
        // finished, so it holds what the server stored.
        return MiddleScreens.serverData().getJSONObject("users").getJSONObject(MiddleScreens.USER_ID);
    }

    /** Opens my account, taps the menu item whose text starts so, and returns the page it opens. */
    private Activity openItem(String start, Class<? extends Activity> page) {
        Activity account = ScreenTexts.start(host, MyAccountActivity.class);
        // findStarting returns the first TextView in the window whose text starts with the prefix,
        // so a row that shows its current value after a label such as 签名 still matches.
        View item = findStarting(account.getWindow().getDecorView(), start);
        // On no match, the failure message lists every text on the account screen.
        assertNotNull(AppHost.texts(account).toString(), item);
        // The matched text can sit deep inside a row layout; getPositionForView needs the row that
        // is the ListView's direct child, so the loop climbs until the parent is the ListView.
        while (!(item.getParent() instanceof ListView)) {
            item = (View) item.getParent();
        }
        ListView menu = (ListView) item.getParent();
        Tap.item(menu, menu.getPositionForView(item));
        // The list that host.run returns is judged by its last entry, so the tap has to end on an
        // instance of page, not merely pass through it.
        List<Activity> seen = host.run(account, 4000, page, null);
        Activity last = seen.get(seen.size() - 1);
        assertTrue("reached " + seen, page.isInstance(last));
        return last;
    }

    /** Opens the menu item's page, types `text` into its field, submits it and waits for the server. */
    private Activity submit(String start, Class<? extends Activity> page, int field, String text, int button) throws Exception {
        Activity screen = openItem(start, page);
        TextView title = (TextView) screen.findViewById(R.id.title);
        // Before typing, the page must show a visible title containing the menu text and a visible
        // back button.
        assertTrue("title row " + AppHost.texts(screen), title != null && title.isShown() && title.getText().toString().contains(start)
                && screen.findViewById(R.id.back).isShown());
        MiddleScreens.type(screen, field, text);
        MiddleScreens.tap(screen, button);
        // The tests read the server right after this returns, so this wait, up to 10000, is what
        // makes the saved value visible to them.
        StandIns.waitFor(host, 10000, () -> screen.isFinishing());
        return screen;
    }

    /**
     * Searches depth first with children in index order, so the first match in layout order wins.
     * EditTexts and Buttons are TextViews too and can match. Returns null when nothing matches.
     */
    private static View findStarting(View view, String start) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findStarting(group.getChildAt(i), start);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void newSignatureIsSavedOnTheServer() throws Exception {
        Activity screen = submit("签名", ModifySignatureActivity.class, R.id.signatureEditText, "每天追一话",
                R.id.comfirmButton);

        // The stored signature must equal the typed text exactly, not just contain it.
        assertEquals("每天追一话", user().getString("signature"));
        assertTrue(screen.isFinishing());
        // Ends by checking that AppHost recorded no crash during the flow.
        AppHost.assertNoCrash();
    }

    @Test
    public void boundEmailIsSavedOnTheServer() throws Exception {
        // The bind-email page uses its own form ids (form_account, form_submit), unlike the
        // signature page.
        Activity screen = submit("绑定邮箱", ModifyMobileBindingEmailActivity.class, R.id.form_account,
                "reader@example.com", R.id.form_submit);

        assertEquals("reader@example.com", user().getString("email"));
        assertTrue(screen.isFinishing());
        AppHost.assertNoCrash();
    }

    @Test
    public void cameraPhotoIsCroppedAndUploadedAsTheAvatar() throws Exception {
        // The account screen is only started; nothing is tapped, because the test itself plays the
        // camera and then delivers the result.
        Activity account = ScreenTexts.start(host, MyAccountActivity.class);
        // the camera app writes its photo where MyAccountActivity asked (photo dir, named by the mobile number)
        File photo = new File(AppPaths.photoDir + "13800000001.png");
        // Creates the photo directory so the file can be written on a run where it does not exist
        // yet.
        photo.getParentFile().mkdirs();
        Bitmap shot = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // A 300x200 bitmap filled with one opaque colour; for PNG the quality 100 is ignored
        // because the format is lossless.
        shot.eraseColor(0xff3366cc);
        FileOutputStream out = new FileOutputStream(photo);
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The file is closed before the result is delivered, so the whole PNG is on disk when the
        // account screen reads it.
        out.close();
        ShadowActivity shadow = shadowOf(account);
        // Delivers request code 100 with RESULT_OK and no data intent as the camera's answer; the
        // photo is found only by its path.
        shadow.callOnActivityResult(100, Activity.RESULT_OK, null);

        // The account screen has to answer by starting CropImage for a result.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertNotNull("the crop was not opened", crop);
        assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
        // The crop intent is really started, so CropImage writes the avatar file that the upload
        // is later compared with.
        Activity cropper = host.start(crop.intent);
        TextView ok = ScreenTexts.find(cropper, "确定");
        assertNotNull(AppHost.texts(cropper).toString(), ok);
        Tap.tap(ok);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        File avatar = new File(AppPaths.avatarDir + "13800000001.png");
        // File.length() is 0 for a missing file, so this fails both when no file was written and
        // when the file is empty.
        assertTrue("crop not saved", avatar.length() > 0);

        // Hands the crop's OK back to the account screen under the same intent; that is what
        // starts the upload.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The upload_avatar array exists only once an upload has been recorded, so the test waits
        // on it, up to 10000.
        StandIns.waitFor(host, 10000, () -> MiddleScreens.serverData().getJSONObject("records").getJSONArray("upload_avatar") != null);
        JSONArray uploads = MiddleScreens.serverData().getJSONObject("records").getJSONArray("upload_avatar");
        assertNotNull("no avatar uploaded", uploads);
        // Takes the last recorded upload, so earlier entries in the same records do not decide the
        // check.
        String sent = uploads.getJSONObject(uploads.size() - 1).getString("avatar");
        // The decoded NO_WRAP Base64 must match the avatar file byte for byte, so the upload has
        // to send the cropped file rather than the camera photo.
        assertArrayEquals(Files.readAllBytes(avatar.toPath()), Base64.decode(sent, Base64.NO_WRAP));
        AppHost.assertNoCrash();
    }

    @Test
    public void cropOfAMissingPhotoIsCancelled() {
        // CropImage is started directly, without the account screen: data is the source photo and
        // the "output" extra is where the crop would write.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class);
        // No file is ever created at this path.
        intent.setData(android.net.Uri.fromFile(new File(AppPaths.photoDir + "missing.png")));
        intent.putExtra("output", android.net.Uri.fromFile(new File(AppPaths.avatarDir + "missing.png")));
        Activity cropper = host.start(intent);

        // With nothing to read, the crop must cancel, finish and leave no output file behind.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).getResultCode());
        assertTrue(cropper.isFinishing());
        assertTrue(!new File(AppPaths.avatarDir + "missing.png").exists());
    }
}
