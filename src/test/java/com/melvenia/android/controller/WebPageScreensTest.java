package com.melvenia.android.controller;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The middle generation's web pages (a WebView shows no text under Robolectric: each page is
 * checked by the address it was asked to open, on the app's server setting, or by the page it was
 * given): the use agreement (as the settings' copyright item opens it), more caiyin packages (from
 * the manifest: nothing starts it) and the points/coins explanation (as the points detail opens it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WebPageScreensTest {

    private final AppHost host = new AppHost();

    private static String loadedUrl(Activity page, int webViewId) {
        return shadowOf((WebView) page.findViewById(webViewId)).getLastLoadedUrl();
    }

    @Test
    public void agreementOpensFromTheAppsServer() {
        Activity page = ScreenTexts.start(host, AgreementActivity.class);
        assertNotNull(AppHost.texts(page).toString(), ScreenTexts.find(page, "使用协议"));
        assertEquals(MiddleScreens.serverUrl() + "help/agreement.html", loadedUrl(page, com.zaltetro.lib.R.id.webview));
        AppHost.assertNoCrash();
    }

    @Test
    public void caiyinPackagesOpenFromTheAppsServer() {
        Activity page = ScreenTexts.start(host, CaiYinMorePackageBagActivity.class);
        assertNotNull(AppHost.texts(page).toString(), ScreenTexts.find(page, "更多彩印包"));
        assertEquals(MiddleScreens.serverUrl() + "caiyin/package.html", loadedUrl(page, R.id.myzone_webview));
        AppHost.assertNoCrash();
    }

    @Test
    public void pointsExplanationShowsTheServersPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JifenmanbiInfoActivity.class);
        intent.putExtra("key", "1");
        Activity page = ScreenTexts.start(host, intent);
        StandIns.waitFor(host, 10000, () -> shadowOf((WebView) page.findViewById(R.id.myzone_webview)).getLastLoadDataWithBaseURL() != null);
        assertNotNull(AppHost.texts(page).toString(), ScreenTexts.find(page, "积分漫币说明"));
        WebView web = (WebView) page.findViewById(R.id.myzone_webview);
        assertEquals("<p>包月说明：开通后可畅读包月作品。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        AppHost.assertNoCrash();
    }
}
