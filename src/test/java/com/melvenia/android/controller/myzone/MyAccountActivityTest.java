/*
 * Starts MyAccountActivity with no extras and drives its menu, gender dialog and photo popup.
 * Every test builds its own AppHost. All but the phone-account test sign in through MiddleScreens;
 * that test starts the server and logs in through LoginActivity. tapMenu picks a row of
 * my_account_menu by its leading text, and savedUser and uploads read the server data afterwards.
 * The avatar test runs the photo path by hand: it checks the popup, answers the album pick with a
 * generated PNG, runs CropImage, hands its result back, and finally checks that the camera choice
 * starts an image-capture intent.
 */
package com.melvenia.android.controller.myzone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.LoginActivity;
import com.melvenia.android.controller.MainActivity;
import com.melvenia.android.controller.MiddleScreens;
import com.melvenia.camera.CropImage;
import com.melvenia.common.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My account (我的帐号), started as the "more" page's account entry starts it (no extras): the
 * signed-in user's account menu, and signing out, which forgets the user and goes back to the
 * main page; the gender chosen in its dialog, saved on the server; a new avatar picked from the
 * album and cropped, uploaded and shown; and a phone account's own number as its bound number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyAccountActivityTest {

    @Test
    public void signingOutForgetsTheUserAndOpensTheMainPage() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        Activity account = ScreenTexts.start(host, MyAccountActivity.class);
        List<String> shown = AppHost.texts(account);
        // The menu has to be fully present for a signed-in user before signing out is tried.
        assertTrue("menu " + shown, shown.contains("我的二维码") && shown.contains("修改密码"));

        tapMenu(account, "退出登录");
        StandIns.waitFor(host, 10000, () -> account.isFinishing());

        // TextUtils.isEmpty is true for null as well as "", so either counts as no user remaining.
        assertTrue("still signed in", TextUtils.isEmpty(UserManager.getUserInfo().userId));
        // The activity that signing out starts is taken from the application's shadow and must be
        // MainActivity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("signing out opens nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Defaults to false, so a missing isFromLogout extra fails the test.
        assertTrue(next.getBooleanExtra("isFromLogout", false));
        assertTrue(account.isFinishing());
        AppHost.assertNoCrash();
    }
    @Test
    public void chosenGenderIsSavedOnTheServerAndShown() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        Activity account = ScreenTexts.start(host, MyAccountActivity.class);

        // The prefix 性别： matches the row whatever gender it currently shows after the colon.
        tapMenu(account, "性别：");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("gender dialog shows", dialog != null && dialog.isShowing());
        ListView genders = (ListView) dialog.findViewById(R.id.lv);
        // Position 1 must save sex "2" on the server and change the row to 性别：女.
        Tap.item(genders, 1);
        StandIns.waitFor(host, 10000, () -> "2".equals(savedUser().getString("sex")));

        assertEquals("2", savedUser().getString("sex"));
        // Choosing a gender also closes the dialog.
        assertFalse(dialog.isShowing());
        assertTrue(AppHost.texts(account).toString(), AppHost.texts(account).contains("性别：女"));
        AppHost.assertNoCrash();
    }

    @Test
    public void avatarPickedFromTheAlbumIsCroppedUploadedAndShown() throws Exception {
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        Activity account = ScreenTexts.start(host, MyAccountActivity.class);
        ImageView avatar = (ImageView) account.findViewById(R.id.my_account_avatar);
        // The old drawable is kept to compare identities later, so any new drawable object counts
        // as a change.
        Drawable before = avatar.getDrawable();

        Tap.tap(account.findViewById(R.id.my_account_avatar_row));
        // Tapping the avatar row opens a PopupWindow; the application's shadow gives the latest
        // one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("photo popup shows", popup != null && popup.isShowing());
        View choices = popup.getContentView();
        assertEquals("拍照", ((TextView) choices.findViewById(R.id.photo_pop_take)).getText().toString());
        // The first opening only checks the 拍照 label and that cancel closes the popup.
        Tap.tap(choices.findViewById(R.id.photo_pop_cancel));
        assertFalse(popup.isShowing());

        Tap.tap(account.findViewById(R.id.my_account_avatar_row));
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Choosing the album closes the popup and starts an ACTION_PICK intent for a result.
        Tap.tap(popup.getContentView().findViewById(R.id.photo_pop_pick));
        assertFalse(popup.isShowing());
        ShadowActivity.IntentForResult pick = shadowOf(account).getNextStartedActivityForResult();
        assertNotNull("the album opens", pick);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // the album answers with a photo of the device
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        // The test runs on the JVM, so javax.imageio writes a blank 300x200 RGB PNG into the cache
        // directory to act as the album photo.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(300, 200, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        // The album's answer carries the photo's file URI as its data.
        shadowOf(account).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult cut = shadowOf(account).getNextStartedActivityForResult();
        assertNotNull("the crop opens", cut);
        Activity crop = host.start(cut.intent);
        assertTrue(crop instanceof CropImage);
        Tap.tap(ScreenTexts.find(crop, "确定"));
        // Passes the crop's own result code and intent back to the account screen, which then
        // uploads and shows the avatar.
        shadowOf(account).receiveResult(cut.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Waits, up to 10000, for both an upload record and a different drawable object in the
        // avatar view.
        StandIns.waitFor(host, 10000, () -> uploads() != null && avatar.getDrawable() != before);

        assertNotNull("avatar uploaded", uploads());
        // Only checks that the first upload carries a non-empty avatar; the bytes are compared in
        // the account edit tests.
        assertFalse(uploads().getJSONObject(0).getString("avatar").isEmpty());
        assertNotSame(before, avatar.getDrawable());

        Tap.tap(account.findViewById(R.id.my_account_avatar_row));
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The third opening checks that 拍照 starts ACTION_IMAGE_CAPTURE; the camera itself is not
        // run.
        Tap.tap(popup.getContentView().findViewById(R.id.photo_pop_take));
        ShadowActivity.IntentForResult camera = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        AppHost.assertNoCrash();
    }

    @Test
    public void phoneAccountShowsItsOwnNumberAsBound() throws Exception {
        // Starts the server instead of using MiddleScreens.signIn, so the user comes from logging
        // in with a phone number.
        AppHost.startServer();
        AppHost host = new AppHost();
        Activity login = host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        MiddleScreens.type(login, R.id.login_account, "13800000001");
        MiddleScreens.type(login, R.id.login_password, "123456");
        MiddleScreens.tap(login, R.id.btn_login);
        // LoginActivity finishes on a successful login.
        StandIns.waitFor(host, 10000, () -> login.isFinishing());

        Activity account = ScreenTexts.start(host, MyAccountActivity.class);
        List<String> shown = AppHost.texts(account);
        // The bound-phone row must show the number that was used to log in.
        assertTrue("menu " + shown, shown.contains("绑定手机：13800000001"));
        AppHost.assertNoCrash();
    }

    /** Taps the account menu's row whose text begins with this text. */
    private static void tapMenu(Activity account, String text) {
        // Only rows that are laid out (getChildCount) are searched, and each row must itself be a
        // TextView. Child i is at adapter position getFirstVisiblePosition() + i; for example,
        // with 2 rows scrolled off, child 1 is position 3.
        ListView menu = (ListView) account.findViewById(R.id.my_account_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (row instanceof TextView && ((TextView) row).getText().toString().startsWith(text)) {
                Tap.item(menu, menu.getFirstVisiblePosition() + i);
                return;
            }
        }
        // With no row matching, the test fails and the message lists the screen's texts.
        throw new AssertionError("no " + text + " in the menu " + AppHost.texts(account));
    }

    private static com.alibaba.fastjson.JSONObject savedUser() throws Exception {
        return MiddleScreens.serverData().getJSONObject("users").getJSONObject(MiddleScreens.USER_ID);
    }

    private static JSONArray uploads() throws Exception {
        com.alibaba.fastjson.JSONObject records = MiddleScreens.serverData().getJSONObject("records");
        // Returns null when there is no "records" object, and also when fastjson finds no
        // upload_avatar array in it; the waits treat null as no upload yet.
        return records == null ? null : records.getJSONArray("upload_avatar");
    }
}
