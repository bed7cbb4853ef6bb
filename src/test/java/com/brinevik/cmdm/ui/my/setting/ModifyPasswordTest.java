/*
 * Starts the password change screen from the activity held by UserCenterScreens, enters the old
 * password and the new one twice, and confirms. It waits for the screen to finish, then finds user
 * 10001 in AppHost.serverData() and checks the password stored there.
 */
package com.brinevik.cmdm.ui.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.my.UserCenterScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The password change, opened as the account screen opens it: the server takes the right old password and keeps the new one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ModifyPasswordTest {

    @Test
    public void changedPasswordIsKeptByTheServer() throws Exception {
        final UserCenterScreens screens = new UserCenterScreens();
        // reach runs the given action, here starting the screen from screens.tapped, and returns
        // the ModifyPasswordActivity it leads to.
        Activity screen = screens.reach(new Runnable() {
            public void run() {
                screens.tapped.startActivity(new Intent(screens.tapped, ModifyPasswordActivity.class));
            }
        }, ModifyPasswordActivity.class);
        ((EditText) screen.findViewById(R.id.edOldPassword)).setText("123456");
        ((EditText) screen.findViewById(R.id.edNewPassword)).setText("abc12345");
        ((EditText) screen.findViewById(R.id.edTwicePassword)).setText("abc12345");
        // Both new-password fields hold the same value, so the confirm tap goes ahead with the
        // change.
        Tap.tap(screen.findViewById(R.id.btnSure));
        // Waiting for the screen to finish comes before reading the server data, so the check sees
        // the state after the request.
        StandIns.waitFor(screens.host, 10000, () -> screen.isFinishing());
        JSONObject user = null;
        for (Object item : AppHost.serverData().list("users")) {
            // The last user with id 10001 is kept. If none matches, user stays null and the
            // getString below throws a NullPointerException.
            if (((JSONObject) item).getIntValue("userId") == 10001) {
                user = (JSONObject) item;
            }
        }
        assertEquals("abc12345", user.getString("password"));
        assertTrue("screen closed", screen.isFinishing());
    }
}
