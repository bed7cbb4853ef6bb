package com.melvenia.android.controller;

import android.app.Activity;
import android.content.Intent;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.model.bean.login.ApkUpdateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update prompt (发现新版本), which nothing in the app starts: started from the manifest with
 * the update it names ("apkUpdateInfo"), it shows the new version and its notes, and "update now"
 * opens the download address and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UpdateDialogActivityTest {

    @Test
    public void updateNowOpensTheDownload() {
        ApkUpdateInfo update = new ApkUpdateInfo();
        update.version = "3.1.0";
        update.updSize = "12MB";
        update.updDes = "新增书城频道";
        update.updateType = 1;
        update.dowmloadUrl = MiddleScreens.serverUrl() + "apk/cmdm-3.1.0.apk";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateDialogActivity.class);
        intent.putExtra("apkUpdateInfo", update);
        Activity prompt = ScreenTexts.start(new AppHost(), intent);
        assertNotNull(AppHost.texts(prompt).toString(), ScreenTexts.find(prompt, "版本：3.1.0\n大小：12MB\n\n新增书城频道"));

        Tap.tap(ScreenTexts.find(prompt, "立即更新"));
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(update.dowmloadUrl, download.getDataString());
        assertTrue(prompt.isFinishing());
        AppHost.assertNoCrash();
    }
}
