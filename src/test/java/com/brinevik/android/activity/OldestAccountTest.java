package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brinevik.android.OldScreens;
import com.brinevik.android.R;
import com.brinevik.android.EmbeddedActivityShadows;
import com.brinevik.android.RealTabHostShadow;
import com.brinevik.android.SandboxPackageManagerShadow;
import com.brinevik.cmdm.AppHost;
import com.brinevik.service.impl.LoginService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The oldest generation's settings and account screens, started from the manifest (nothing in the
 * program starts them): sign-in against the server stand-in's users, and the settings entries with
 * the plugin and push-setting lists it holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { SandboxPackageManagerShadow.class, RealTabHostShadow.class,
        RealTabHostShadow.RealTabSpec.class, EmbeddedActivityShadows.Embedded.class, EmbeddedActivityShadows.Group.class,
        EmbeddedActivityShadows.Tabs.class })
public class OldestAccountTest {

    /** A sign-in keeps the user's id in the app's settings for the process: the next test class starts signed out. */
    @After
    public void signOut() {
        com.brinevik.config.AppConfig.userId = "";
    }

    private static Activity login(AppHost host, String phone, String password) {
        Activity screen = OldScreens.start(host, OldScreens.intent(LoginActivity.class), 300);
        ((EditText) screen.findViewById(R.id.edt_Phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.edt_Pwd)).setText(password);
        screen.findViewById(R.id.btn_login).performClick();
        host.settle(1500);
        return screen;
    }

    @Test
    public void loginWithServerUserKeepsItsUserId() {
        AppHost host = new AppHost();
        Activity screen = login(host, "13800138000", "123456");
        assertEquals("u1", new LoginService(screen).getUserId());
    }

    @Test
    public void loginWithWrongPasswordIsRefused() {
        AppHost host = new AppHost();
        Activity screen = login(host, "13800138000", "654321");
        assertEquals("", new LoginService(screen).getUserId());
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsOpenPluginsWithServerPluginList() {
        AppHost host = new AppHost();
        Activity settings = OldScreens.start(host, OldScreens.intent(SettingsActivity.class), 300);
        settings.findViewById(R.id.accPluginMan).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        Activity plugins = OldScreens.start(host, next, 1500);
        List<String> shown = AppHost.texts(plugins);
        assertTrue("shown " + shown, shown.toString().contains("漫画阅读插件"));
    }

    @Test
    public void messageSettingsShowServerSettings() {
        AppHost host = new AppHost();
        Activity settings = OldScreens.start(host, OldScreens.intent(SettingsActivity.class), 300);
        settings.findViewById(R.id.accMessageMan).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        Activity messages = OldScreens.start(host, next, 1500);
        List<String> shown = AppHost.texts(messages);
        assertTrue("shown " + shown, shown.contains("追更提醒") && shown.contains("20:00"));
    }

    /** The download folder picker lists the folders under the app's storage root and returns the chosen one. */
    @Test
    public void folderSelectListsFoldersAndReturnsChoice() {
        java.io.File root = new java.io.File(com.brinevik.cmdm.util.StoragePaths.getMgdmRoot());
        new java.io.File(root, "comics").mkdirs();
        AppHost host = new AppHost();
        Activity screen = OldScreens.start(host, OldScreens.intent(FolderSelectActivity.class), 300);
        assertTrue("shown " + AppHost.texts(screen), AppHost.texts(screen).contains("comics"));
        screen.findViewById(R.id.btnSelectOk).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(root.getAbsolutePath(), new java.io.File(shadowOf(screen).getResultIntent()
                .getStringExtra(FolderSelectOkListener.EXTRA_FOLDER_PATH)).getAbsolutePath());
    }
}
