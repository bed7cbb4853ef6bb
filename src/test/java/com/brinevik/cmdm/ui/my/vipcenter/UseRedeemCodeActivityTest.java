package com.brinevik.cmdm.ui.my.vipcenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import loginserver.LoginServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The VIP redeem screen, started as the award list starts it (startWithCode): its slide check
 * (loginlib's SlideVerifyLayout) comes from the user-auth stand-in, which checks where the user
 * slid the block against the gap it cut; a slide past the gap is refused and the redeem stays
 * off, a slide onto the gap passes and the code is redeemed on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UseRedeemCodeActivityTest {

    private final AppHost host = new AppHost();

    @Test
    public void slideOntoTheGapLetsTheCodeBeRedeemed() throws Exception {
        AppHost.startServer();
        Activity from = host.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        UseRedeemCodeActivity.startWithCode(from, "MANHUA2017");
        Activity screen = host.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View slider = screen.findViewById(com.melvenia.loginlib.R.id.verifyView);
        for (int i = 0; i < 50 && field(slider, "serialNo") == null; i++) {
            host.settle(100);
        }
        String serialNo = (String) field(slider, "serialNo");
        int gap = loginServer().slideGap(serialNo);
        ((CheckBox) screen.findViewById(R.id.checkBox)).setChecked(true);
        View exchange = screen.findViewById(R.id.exchangeRedeemCode);
        TextView message = (TextView) screen.findViewById(com.melvenia.loginlib.R.id.verify_message);

        slide(slider, gap + 30);
        assertEquals("验证失败，请重试", message.getText().toString());
        assertFalse(exchange.isEnabled());

        slide(slider, gap);
        assertEquals("验证通过", message.getText().toString());
        assertTrue(exchange.isEnabled());
        exchange.performClick();
        for (int i = 0; i < 30 && !redeemed(); i++) {
            host.settle(100);
        }
        assertTrue(redeemed());
        AppHost.assertNoCrash();
    }

    /** Drags the block from its start to `x` pixels of the picture, as a finger does, and waits for the check. */
    private void slide(View slider, int x) throws Exception {
        slider.draw(new Canvas(Bitmap.createBitmap(slider.getWidth(), slider.getHeight(), Bitmap.Config.ARGB_8888)));
        Point start = (Point) field(slider, "startPoint");
        float scale = (Float) field(slider, "scaleX");
        float downX = start.x + 5;
        float y = start.y + 5;
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, downX, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_MOVE, downX + x * scale, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, downX + x * scale, y, 0));
        for (int i = 0; i < 30 && (Boolean) field(slider, "BeingVerified"); i++) {
            host.settle(100);
        }
    }

    private static boolean redeemed() {
        for (Object code : AppHost.serverData().list("redeemCodes")) {
            if ("MANHUA2017".equals(((JSONObject) code).getString("redeemCode"))) {
                return ((JSONObject) code).getBooleanValue("used");
            }
        }
        return false;
    }

    private static LoginServer loginServer() throws Exception {
        Field field = AppHost.class.getDeclaredField("loginServer");
        field.setAccessible(true);
        return (LoginServer) field.get(null);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
