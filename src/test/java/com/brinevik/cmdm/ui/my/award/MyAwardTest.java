package com.brinevik.cmdm.ui.my.award;

import android.app.Activity;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.ui.my.UserCenterScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** Reached from the user centre as the program reaches it, the screen shows the server stand-in's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyAwardTest {

    @Test
    public void giftsListShowsPrize() {
        final UserCenterScreens screens = new UserCenterScreens();
        Activity screen = screens.reach(new Runnable() {
            public void run() {
                screens.navigator.openMyAward(screens.tapped);
            }
        }, MyAwardActivity.class);
        List<String> shown = AppHost.texts(screen);
        assertTrue("reached " + screen, screen instanceof MyAwardActivity);
        assertTrue("shows " + shown, shown.contains("星河少年周边抱枕"));
    }

    /** The gifts screen's address button, then add: a filled-in address is saved on the server and listed. */
    @Test
    public void addressAddedFromGiftsIsSavedAndListed() {
        final UserCenterScreens screens = new UserCenterScreens();
        Activity gifts = screens.reach(new Runnable() {
            public void run() {
                screens.navigator.openMyAward(screens.tapped);
            }
        }, MyAwardActivity.class);
        ((android.view.ViewGroup) ((MyAwardActivity) gifts).getMenuLayout()).getChildAt(0).performClick();
        List<Activity> seen = screens.host.run(gifts, 8000, MyAddressManagerActivity.class, null);
        Activity manager = seen.get(seen.size() - 1);
        assertTrue("reached " + manager, manager instanceof MyAddressManagerActivity);
        manager.findViewById(R.id.addressManager_add).performClick();
        seen = screens.host.run(manager, 8000, MyAddressEditActivity.class, null);
        Activity edit = seen.get(seen.size() - 1);
        assertTrue("reached " + edit, edit instanceof MyAddressEditActivity);
        ((android.widget.EditText) edit.findViewById(R.id.addressEdit_name)).setText("王小明");
        ((android.widget.EditText) edit.findViewById(R.id.addressEdit_address)).setText("北京市东城区星河路12号3单元");
        ((android.widget.EditText) edit.findViewById(R.id.addressEdit_postCode)).setText("100010");
        ((android.widget.EditText) edit.findViewById(R.id.addressEdit_phone)).setText("13800138000");
        ((android.widget.EditText) edit.findViewById(R.id.addressEdit_IdCard)).setText("110101900101123");
        edit.findViewById(R.id.addressEdit_save).performClick();
        screens.host.settle(2000);

        int held = 0;
        for (Object item : AppHost.serverData().list("addresses")) {
            if (((com.alibaba.fastjson.JSONObject) item).getIntValue("userId") == 10001) {
                held++;
            }
        }
        assertTrue("addresses held " + held, held == 1 && edit.isFinishing());
        // the next opening of the address list shows it
        ((android.view.ViewGroup) ((MyAwardActivity) gifts).getMenuLayout()).getChildAt(0).performClick();
        seen = screens.host.run(gifts, 8000, MyAddressManagerActivity.class, null);
        Activity again = seen.get(seen.size() - 1);
        assertTrue("listed " + AppHost.texts(again), again != manager && AppHost.texts(again).toString().contains("王小明"));
    }
}
