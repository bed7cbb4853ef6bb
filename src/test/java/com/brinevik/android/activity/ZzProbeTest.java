package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Intent;

import com.brinevik.cmdm.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = com.brinevik.android.SandboxPackageManagerShadow.class)
public class ZzProbeTest {
    @Test
    public void probe() throws Exception {
        AppHost.startServer();
        String[] names = System.getProperty("probe", "MainActivity,AniActivity,CartoonActivity,ThemeActivity,OriginalActivity,InfomationActivity,DetailCartoonActivity?channelId=2&opusId=o1&opusName=x,SearchActivity,MyAnimationActivity,MyDownloadActivity,MyCollectionActivity,MyCommentActivity,MyMarkActivity,SettingsActivity,PluginActivity,MessageSettingActivity,LoginActivity,FolderSelectActivity").split(",");
        for (String name : names) {
            System.err.println("PROBE ===== " + name);
            try {
                AppHost host = new AppHost();
                String[] parts = name.split("\\?");
                Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication().getPackageName(), "com.brinevik.android.activity." + parts[0]);
                if (parts.length > 1) for (String kv : parts[1].split("&")) intent.putExtra(kv.split("=")[0], kv.split("=")[1]);
                Activity a = com.brinevik.android.OldScreens.start(host, intent, 1500);
                System.err.println("PROBE texts " + AppHost.texts(a));
                Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                System.err.println("PROBE next " + next);
            } catch (Throwable e) {
                System.err.println("PROBE fail " + name);
                e.printStackTrace();
            }
        }
    }
}
