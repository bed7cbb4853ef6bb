package com.melvenia.android.controller.myzone;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.MainActivity;
import com.melvenia.android.controller.MiddleScreens;
import com.melvenia.common.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My account (我的帐号), started as the "more" page's account entry starts it (no extras): the
 * signed-in user's account menu, and signing out, which forgets the user and goes back to the
 * main page.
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
        assertTrue("menu " + shown, shown.contains("我的二维码") && shown.contains("修改密码"));

        TextView signOut = ScreenTexts.find(account, "退出登录");
        assertNotNull("menu " + shown, signOut);
        View item = signOut;
        while (!(item.getParent() instanceof ListView)) {
            item = (View) item.getParent();
        }
        ListView menu = (ListView) item.getParent();
        Tap.item(menu, menu.getPositionForView(item));
        StandIns.waitFor(host, 10000, () -> account.isFinishing());

        assertTrue("still signed in", TextUtils.isEmpty(UserManager.getUserInfo().userId));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("signing out opens nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFromLogout", false));
        assertTrue(account.isFinishing());
        AppHost.assertNoCrash();
    }
}
