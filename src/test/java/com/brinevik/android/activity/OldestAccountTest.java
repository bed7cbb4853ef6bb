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
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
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
 * program starts them): sign-in against the server stand-in's users, register and password reset
 * with the SMS code the stand-in "sent", and the settings entries with the plugin and push-setting
 * lists it holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { SandboxPackageManagerShadow.class, RealTabHostShadow.class,
        RealTabHostShadow.RealTabSpec.class, EmbeddedActivityShadows.Embedded.class, EmbeddedActivityShadows.Group.class,
        EmbeddedActivityShadows.Tabs.class })
public class OldestAccountTest {

    /** A sign-in keeps the user's id in the app's settings for the process: the next test class starts signed out. */
    @After
    public void signOut() {
        // The empty string is the signed-out value that loginWithWrongPasswordIsRefused expects
        // from getUserId.
        com.brinevik.config.AppConfig.userId = "";
    }

    // Returns the login screen on success and on refusal alike; callers tell them apart by the
    // user id or the latest toast.
    private static Activity login(AppHost host, String phone, String password) throws Exception {
        // The 300 ms settle lets the screen lay out its fields before they are found and typed
        // into.
        Activity screen = OldScreens.start(host, OldScreens.intent(LoginActivity.class), 300);
        ((EditText) screen.findViewById(R.id.edt_Phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.edt_Pwd)).setText(password);
        Tap.tap(screen.findViewById(R.id.btn_login));
        // The wait ends when the screen finishes after a sign-in or the refusal toast appears, at
        // most 10 s. On a timeout the caller's assertions report the failure.
        StandIns.waitFor(host, 10000, () -> screen.isFinishing()
                || "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        return screen;
    }

    /** Asks for an SMS code by the link (register or forgot password) with the phone and the new password typed. */
    private static LoginActivity codeRequested(AppHost host, int link, String phone, String password) throws Exception {
        // Cast because codeEdit, read by the wait and by confirm, is a field of LoginActivity.
        LoginActivity screen = (LoginActivity) OldScreens.start(host, OldScreens.intent(LoginActivity.class), 300);
        ((EditText) screen.findViewById(R.id.edt_Phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.edt_Pwd)).setText(password);
        Tap.tap(screen.findViewById(link));
        StandIns.waitFor(host, 10000, () -> stubserver.OldestApi.current().getData().getJSONObject("verifyCodes").getString(phone) != null
                && screen.codeEdit != null);
        return screen;
    }

    /** The code the stand-in "sent" to the phone: four digits, as the app takes them. */
    private static String sentCode(String phone) {
        String sent = stubserver.OldestApi.current().getData().getJSONObject("verifyCodes").getString(phone);
        assertEquals(4, sent.length());
        return sent;
    }

    private static void confirm(AppHost host, LoginActivity screen, String code) throws Exception {
        screen.codeEdit.setText(code);
        // Counting toasts before the tap lets the wait see a new toast even when its text matches
        // the previous one.
        int toasts = ShadowToast.shownToastCount();
        Tap.tap(screen.findViewById(R.id.btnConfirm));
        StandIns.waitFor(host, 10000, () -> ShadowToast.shownToastCount() > toasts);
    }

    /** A new number registers with the code the stand-in sent, and then signs in with its password. */
    @Test
    public void newNumberRegistersWithSentCode() throws Exception {
        AppHost host = new AppHost();
        LoginActivity screen = codeRequested(host, R.id.register_textview, "13900139000", "abc123");
        confirm(host, screen, sentCode("13900139000"));
        assertEquals("验证成功，请登录", ShadowToast.getTextOfLatestToast());
        assertEquals("u2", new LoginService(login(host, "13900139000", "abc123")).getUserId());
    }

    /** Forgot password: a wrong code is refused; the code the stand-in sent sets the typed password. */
    @Test
    public void passwordResetsWithSentCodeAndWrongCodeIsRefused() throws Exception {
        AppHost host = new AppHost();
        LoginActivity screen = codeRequested(host, R.id.getpwd_textview, "13800138000", "newpass");
        String sent = sentCode("13800138000");
        // A four-digit code that differs from the sent one: add one, wrap at 10000 and zero-pad.
        // For example, 0123 gives 0124 and 9999 gives 0000.
        confirm(host, screen, String.format("%04d", (Integer.parseInt(sent) + 1) % 10000));
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());

        // The same screen still accepts the right code after a refusal, and the typed password
        // becomes the account's password.
        confirm(host, screen, sent);
        assertEquals("验证成功，请登录", ShadowToast.getTextOfLatestToast());
        assertEquals("u1", new LoginService(login(host, "13800138000", "newpass")).getUserId());
    }

    @Test
    public void loginWithServerUserKeepsItsUserId() throws Exception {
        AppHost host = new AppHost();
        Activity screen = login(host, "13800138000", "123456");
        assertEquals("u1", new LoginService(screen).getUserId());
    }

    /** A server that answers the sign-in with a web page (not the app's JSON) gets the failed sign-in message. */
    @Test
    public void loginAnsweredWithWebPageSaysLoginFailed() throws Exception {
        AppHost host = new AppHost();
        // Port 0 lets the system pick a free loopback port, read back below to build the URL.
        com.sun.net.httpserver.HttpServer page = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets the same HTML page with status 200, so only the body's form can make the
        // sign-in fail.
        page.createContext("/", exchange -> {
            byte[] body = "<html><body>Service unavailable</body></html>".getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            // The length is passed before writing so the response carries a fixed Content-Length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        Activity screen = OldScreens.start(host, OldScreens.intent(LoginActivity.class), 300);
        String server = com.brinevik.cmdm.config.UrlConfig.BASE_URL;
        // Switched only after the screen has started, so the sign-in request made after it goes to
        // the page.
        com.brinevik.cmdm.config.UrlConfig.setBaseUrl("http://127.0.0.1:" + page.getAddress().getPort() + "/");
        try {
            ((EditText) screen.findViewById(R.id.edt_Phone)).setText("13800138000");
            ((EditText) screen.findViewById(R.id.edt_Pwd)).setText("123456");
            Tap.tap(screen.findViewById(R.id.btn_login));
            // Read from the app's resources, so the test follows the string the app shows.
            String failed = screen.getString(R.string.toast_login_failed);
            StandIns.waitFor(host, 10000, () -> failed.equals(ShadowToast.getTextOfLatestToast()));
            // Checks that the HTML answer ends in the message, not in a crash of the app.
            AppHost.assertNoCrash();
            assertEquals(failed, ShadowToast.getTextOfLatestToast());
        } finally {
            com.brinevik.cmdm.config.UrlConfig.setBaseUrl(server);
            // Stops at once, without waiting for open exchanges.
            page.stop(0);
        }
    }

    /** "Get password" asks the server to send a registered number's password by SMS. */
    @Test
    public void getPasswordSendsRegisteredNumbersPassword() throws Exception {
        AppHost host = new AppHost();
        Activity screen = OldScreens.start(host, OldScreens.intent(LoginActivity.class), 300);
        ((EditText) screen.findViewById(R.id.edt_Phone)).setText("13800138000");
        Tap.tap(screen.findViewById(R.id.txt_btn_getPwd));
        StandIns.waitFor(host, 10000, () -> "密码已通过短信发送到您的手机".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码已通过短信发送到您的手机", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginWithWrongPasswordIsRefused() throws Exception {
        AppHost host = new AppHost();
        Activity screen = login(host, "13800138000", "654321");
        // A refused sign-in leaves the stored id empty.
        assertEquals("", new LoginService(screen).getUserId());
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsOpenPluginsWithServerPluginList() throws Exception {
        AppHost host = new AppHost();
        Activity settings = OldScreens.start(host, OldScreens.intent(SettingsActivity.class), 300);
        Tap.tap(settings.findViewById(R.id.accPluginMan));
        // Robolectric only records the intent the tap started; the test starts it itself and lets
        // it run 1500 ms.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        Activity plugins = OldScreens.start(host, next, 1500);
        // The texts are joined by toString, so the plugin name is found inside a longer text as
        // well.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(plugins).toString().contains("漫画阅读插件"));
        List<String> shown = AppHost.texts(plugins);
        assertTrue("shown " + shown, shown.toString().contains("漫画阅读插件"));
    }

    /** 安装 on a plugin whose package is already downloaded hands the package to the installer as an address it may read. */
    @Test
    public void downloadedPluginPackageGoesToInstallerReadable() throws Exception {
        // the update folder on the device's /sdcard, its external storage
        java.io.File folder = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "brinevik/update");
        folder.mkdirs();
        // Only these bytes, read back through the installer's URI, are checked, so their content
        // is otherwise arbitrary.
        byte[] apk = { 'P', 'K', 3, 4 };
        java.nio.file.Files.write(new java.io.File(folder, "cartoon-plugin.apk").toPath(), apk);
        String apkPath = com.brinevik.config.AppConfig.apkPath;
        // A static setting, so it is restored in finally for the tests that follow.
        com.brinevik.config.AppConfig.apkPath = new java.io.File(folder, "brinevik.apk").getPath();
        try {
            AppHost host = new AppHost();
            Activity settings = OldScreens.start(host, OldScreens.intent(SettingsActivity.class), 300);
            Tap.tap(settings.findViewById(R.id.accPluginMan));
            Activity plugins = OldScreens.start(host, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), 1500);
            StandIns.waitFor(host, 10000, () -> AppHost.texts(plugins).toString().contains("漫画阅读插件"));
            android.widget.ListView list = (android.widget.ListView) plugins.findViewById(R.id.list2);
            android.view.View row = null;
            // Scans only the rows laid out as children and keeps the last match; row stays null if
            // no laid-out row shows the plugin.
            for (int i = 0; i < list.getChildCount(); i++) {
                if ("漫画阅读插件".equals(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.adapter_check_title)).getText().toString())) {
                    row = list.getChildAt(i);
                }
            }
            Tap.tap(row.findViewById(R.id.adapter_check_action));
            AppHost.assertNoCrash();
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The installer must get a content URI with read permission granted, not a file path,
            // and the bytes read through it must equal those written.
            assertEquals("content", install.getData().getScheme());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            java.io.InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData());
            byte[] read = new byte[apk.length];
            assertEquals(apk.length, in.read(read));
            in.close();
            assertTrue(java.util.Arrays.equals(apk, read));
        } finally {
            com.brinevik.config.AppConfig.apkPath = apkPath;
        }
    }

    /**
     * The message settings show the server's settings; a changed choice reaches the server when the
     * screen is left, and choosing the local notification starts the message service.
     */
    @Test
    public void messageSettingChosenReachesServer() throws Exception {
        AppHost host = new AppHost();
        Activity settings = OldScreens.start(host, OldScreens.intent(SettingsActivity.class), 300);
        Tap.tap(settings.findViewById(R.id.accMessageMan));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        Activity messages = OldScreens.start(host, next, 1500);
        // This wait matches whole texts with contains on the list, unlike the substring match used
        // for plugins.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(messages).contains("20:00"));
        List<String> shown = AppHost.texts(messages);
        assertTrue("shown " + shown, shown.contains("追更提醒") && shown.contains("20:00"));

        // The third row (index 2) is the local-notification choice, which must start
        // MessageService.
        Tap.item((android.widget.ListView) messages.findViewById(R.id.listView), 2);
        boolean started = false;
        // Drains every started service, as others may have started too; started turns true when
        // any of them is MessageService.
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            started |= com.brinevik.android.service.MessageService.class.getName().equals(service.getComponent().getClassName());
        }
        assertTrue(started);
        messages.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
                android.view.KeyEvent.KEYCODE_BACK));
        StandIns.waitFor(host, 10000, () -> stubserver.OldestApi.current().getData().getJSONArray("messageSettings")
                .getJSONObject(2).getBooleanValue("selected"));
        com.alibaba.fastjson.JSONArray saved = stubserver.OldestApi.current().getData().getJSONArray("messageSettings");
        assertTrue(saved.getJSONObject(2).getBooleanValue("selected"));
        // Choosing row 2 leaves row 0 unselected in the saved settings.
        assertTrue(!saved.getJSONObject(0).getBooleanValue("selected"));
    }

    /** The download folder picker lists the folders under the app's storage root and returns the chosen one. */
    @Test
    public void folderSelectListsFoldersAndReturnsChoice() {
        // The folder is made before the picker starts, so its first listing includes it.
        java.io.File root = new java.io.File(com.brinevik.cmdm.util.StoragePaths.getMgdmRoot());
        new java.io.File(root, "comics").mkdirs();
        AppHost host = new AppHost();
        Activity screen = OldScreens.start(host, OldScreens.intent(FolderSelectActivity.class), 300);
        assertTrue("shown " + AppHost.texts(screen), AppHost.texts(screen).contains("comics"));
        // With nothing ticked, OK returns the root being shown.
        Tap.tap(screen.findViewById(R.id.btnSelectOk));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Compared as absolute paths, so the returned and expected forms of the same folder match.
        assertEquals(root.getAbsolutePath(), new java.io.File(shadowOf(screen).getResultIntent()
                .getStringExtra(FolderSelectOkListener.EXTRA_FOLDER_PATH)).getAbsolutePath());
    }

    /** After 添加 rebuilds the list with nothing ticked, the next 添加 goes into the folder shown, not the old tick. */
    @Test
    public void folderAddAfterRebuildGoesIntoFolderShown() throws Exception {
        java.io.File root = new java.io.File(com.brinevik.cmdm.util.StoragePaths.getMgdmRoot());
        java.io.File old = new java.io.File(root, "旧画稿");
        old.mkdirs();
        AppHost host = new AppHost();
        FolderSelectActivity screen = (FolderSelectActivity) OldScreens.start(host, OldScreens.intent(FolderSelectActivity.class), 300);
        android.widget.ListView list = screen.findViewById(R.id.folderList);
        // Ticks the old folder by tapping its item, so the first add goes inside it.
        for (int i = 0; i < list.getCount(); i++) {
            if ("旧画稿".equals(((com.brinevik.android.view.FolderItem) list.getItemAtPosition(i)).name)) {
                Tap.item(list, i);
            }
        }
        addFolder(screen, "第二卷");
        // The first add goes into the ticked folder. The list is then rebuilt with nothing ticked,
        // so the second add must land in root.
        assertTrue(StandIns.waitFor(host, 5000, () -> new java.io.File(old, "第二卷").isDirectory()));
        addFolder(screen, "第三卷");
        assertTrue(StandIns.waitFor(host, 5000, () -> new java.io.File(root, "第三卷").isDirectory()));
        assertTrue(!new java.io.File(old, "第三卷").exists());
    }

    private static void addFolder(Activity screen, String name) {
        Tap.tap(screen.findViewById(R.id.btnAddFolder));
        // The add dialog is the latest one shown; the first child of its custom view is the name
        // field.
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) ((android.view.ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText(name);
        Tap.tap(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    }
}
