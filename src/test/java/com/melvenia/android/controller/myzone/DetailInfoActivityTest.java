/*
 * Signs in, starts DetailInfoActivity with only an "account" extra, and waits until the QR
 * ImageView has a drawable. It then checks that the account number is shown and that the
 * load-failure text 详细资料获取失败 is not.
 */
package com.melvenia.android.controller.myzone;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.MiddleScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * An account's details (详细资料), which nothing in the app starts: started from the manifest with
 * the account, it shows the account and the account's QR code picture from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetailInfoActivityTest {

    @Test
    public void detailsShowTheAccountsQrCode() throws Exception {
        MiddleScreens.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailInfoActivity.class);
        // The account extra is the screen's only input, and its value is also the text the screen
        // must show.
        intent.putExtra("account", "13800000001");
        AppHost host = new AppHost();
        Activity details = ScreenTexts.start(host, intent);
        // The QR picture arrives after the screen starts, so the test waits, up to 10000, until
        // the ImageView holds a drawable.
        StandIns.waitFor(host, 10000, () -> ((ImageView) details.findViewById(R.id.qr_code_image)).getDrawable() != null);
        assertNotNull(AppHost.texts(details).toString(), ScreenTexts.find(details, "13800000001"));
        // A failed load would show 详细资料获取失败; its absence shows the details arrived.
        assertNull(AppHost.texts(details).toString(), ScreenTexts.find(details, "详细资料获取失败"));
        assertNotNull(((ImageView) details.findViewById(R.id.qr_code_image)).getDrawable());
        AppHost.assertNoCrash();
    }
}
