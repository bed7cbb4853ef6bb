/*
 * Opens each account screen directly by class after signing in. Each test checks what the screen
 * shows and what the server data for user "10001" holds afterwards. Expected texts such as
 * nick_name, wrongPasswordMessage and unpaidMessage are read from MiddleScreens.serverData()
 * instead of being written into the tests, so the checks follow whatever that data contains.
 * saveAddress is shared by the address tests. assertTitleRow taps back, so it has to come after
 * every other check on its screen. One test removes the address list from the query_address_list
 * answer and puts it back in a finally block.
 */
package com.melvenia.android.controller.myzone;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.framwork.util.ThemeManager;
import com.melvenia.common.enums.VipGuideType;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.MiddleScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "my cartoon" hub and the account screens it leads to (nickname, password, QR code, VIP),
 * and the address book that the awards open, against the server stand-in's user 10001.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountScreensTest {

    private final AppHost host = new AppHost();

    @Before
    public void signIn() {
        MiddleScreens.signIn();
    }

    private Activity open(Class<? extends Activity> screen) {
        // A plain Intent with no extras: each screen must work from the signed-in user alone.
        return host.start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    @Test
    public void newNicknameIsSavedOnTheServer() throws Exception {
        Activity screen = open(ModifyNickActivity.class);
        MiddleScreens.type(screen, R.id.nicknameEditText, "追漫达人");
        MiddleScreens.tap(screen, R.id.comfirmButton);
        // The server is read only after the screen finishes, up to 10000, so the saved nickname is
        // visible.
        StandIns.waitFor(host, 10000, () -> screen.isFinishing());

        assertEquals("追漫达人", MiddleScreens.serverData().getJSONObject("users").getJSONObject("10001").getString("nick_name"));
        assertTrue(screen.isFinishing());
        AppHost.assertNoCrash();
    }

    @Test
    public void wrongOldPasswordIsRefusedAndShown() throws Exception {
        // The password is read before the attempt so the test can prove that the refusal left it
        // unchanged.
        String password = MiddleScreens.serverData().getJSONObject("users").getJSONObject("10001").getString("password");
        Activity screen = open(ModifyPasswordActivity.class);
        // The old password is wrong while the two new entries match, so only the old password can
        // cause the refusal.
        MiddleScreens.type(screen, R.id.edOldPassword, "badpass");
        MiddleScreens.type(screen, R.id.edNewPassword, "newpass1");
        MiddleScreens.type(screen, R.id.edTwicePassword, "newpass1");
        MiddleScreens.tap(screen, R.id.btnSure);
        // The refusal text is the server data's wrongPasswordMessage, and the screen has to
        // display it.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains(MiddleScreens.serverData().getString("wrongPasswordMessage")));

        String refusal = MiddleScreens.serverData().getString("wrongPasswordMessage");
        assertTrue(AppHost.texts(screen).contains(refusal));
        assertEquals(password, MiddleScreens.serverData().getJSONObject("users").getJSONObject("10001").getString("password"));
        // A refused change keeps the screen open; assertTitleRow comes last because it taps back
        // and closes it.
        assertFalse(screen.isFinishing());
        assertTitleRow(screen, "修改密码");
    }

    @Test
    public void qrScreenShowsTheUsersDataFromTheServer() throws Exception {
        Activity screen = open(MyQrActivity.class);
        // The QR screen loads the user after it starts, so the test waits until the server's
        // nick_name shows up among its texts.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains(MiddleScreens.serverData().getJSONObject("users")
                .getJSONObject("10001").getString("nick_name")));

        String nick = MiddleScreens.serverData().getJSONObject("users").getJSONObject("10001").getString("nick_name");
        assertTrue(AppHost.texts(screen).toString(), AppHost.texts(screen).contains(nick));
        AppHost.assertNoCrash();
    }

    /** Fills the new-address form (MyAddrActivity), taps save and waits for the form to close. */
    private void saveAddress(Activity form, String site, String postcode, String name, String phone) throws Exception {
        // Fills the four fields in form order, then taps save. The wait below ends only if the
        // form accepts the input and finishes.
        MiddleScreens.type(form, R.id.addr_site, site);
        MiddleScreens.type(form, R.id.addr_postcode, postcode);
        MiddleScreens.type(form, R.id.addr_name, name);
        MiddleScreens.type(form, R.id.addr_phone, phone);
        MiddleScreens.tap(form, R.id.addr_save);
        StandIns.waitFor(host, 10000, () -> form.isFinishing());
    }

    @Test
    public void newAddressIsStoredOnTheServerAndReturned() throws Exception {
        Activity screen = open(MyAddrActivity.class);
        // A six-digit postcode; the postcode test below shows that a four-digit one is not sent.
        saveAddress(screen, "上海市浦东新区世纪大道100号", "200120", "李小华", "13900000002");

        // Searches the serialized address list as a string, so a match anywhere in any stored
        // address counts.
        assertTrue(MiddleScreens.serverData().getJSONObject("lists").getJSONArray("addresses").toJSONString().contains("李小华"));
        // After saving, the form must return result code 103 to its opener.
        assertEquals(103, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    /** My addresses: its title row (我的地址, back, 编辑); 编辑, a ticked address and 删除 remove it here and on the server. */
    @Test
    public void tickedAddressIsDeletedFromTheListAndTheServer() throws Exception {
        // Takes the first stored address's name, so the test needs at least one seeded address but
        // works with any of them.
        String name = MiddleScreens.serverData().getJSONObject("lists").getJSONArray("addresses").getJSONObject(0)
                .getString("name");
        Activity screen = open(AddressManagerActivity.class);
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains(name));

        // 编辑 puts the list into edit mode; the first visible row's address_state_check is then
        // ticked.
        Tap.tap(ScreenTexts.find(screen, "编辑"));
        ListView list = (ListView) screen.findViewById(R.id.activity_address_manager_listView);
        Tap.tap(list.getChildAt(0).findViewById(R.id.address_state_check));
        // In edit mode the address_manager_add_address button deletes the ticked rows; in the
        // empty-book test the same id opens the add form.
        Tap.tap(screen.findViewById(R.id.address_manager_add_address));
        StandIns.waitFor(host, 10000, () -> !AppHost.texts(screen).contains(name));

        assertFalse(AppHost.texts(screen).toString(), AppHost.texts(screen).contains(name));
        // The name has to be gone from the server's list as well as from the screen.
        assertFalse(MiddleScreens.serverData().getJSONObject("lists").getJSONArray("addresses").toJSONString().contains(name));
        assertTitleRow(screen, "我的地址");
        AppHost.assertNoCrash();
    }

    /** An empty address book (the server sends no list): an address added there is shown after the reload. */
    @Test
    public void addressAddedToAnEmptyBookIsShown() throws Exception {
        // The answer the server sends for query_address_list; removing its "list" makes the
        // address book load empty.
        com.alibaba.fastjson.JSONObject answer = MiddleScreens.serverData().getJSONObject("actions")
                .getJSONObject("query_address_list").getJSONObject("data");
        // remove returns the previous value, so the exact list can be put back below.
        Object list = answer.remove("list");
        Activity screen;
        try {
            screen = open(AddressManagerActivity.class);
            // Waits, up to 10000, for the empty-state layout, which shows only when no list came
            // back.
            StandIns.waitFor(host, 10000, () -> screen.findViewById(R.id.address_manager_empty_layout).isShown());
            Tap.tap(screen.findViewById(R.id.address_manager_add_address));
        } finally {
            // Restores the list even when opening or waiting fails, so the reload after saving
            // fetches a list with the new address in it.
            answer.put("list", list);
        }
        // The intent the address screen started for a result is started by the host so the form
        // can run.
        Intent add = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity form = host.start(add);
        saveAddress(form, "广州市天河区体育西路8号", "510620", "陈小明", "13900000003");
        // Passes the form's result code and intent back to the address screen, which must then
        // reload and show the new name.
        shadowOf(screen).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("陈小明"));

        assertTrue(AppHost.texts(screen).toString(), AppHost.texts(screen).contains("陈小明"));
        AppHost.assertNoCrash();
    }

    /** The screen's title row shows its title and a back button that closes the screen. */
    public static void assertTitleRow(Activity screen, String title) {
        // Unlike submit's contains check, the title has to equal the given text exactly.
        assertEquals(title, ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertTrue(title + " shown", screen.findViewById(R.id.title).isShown());
        // Tapping back must finish the screen, so callers assert everything else first.
        Tap.tap(screen.findViewById(R.id.back));
        assertTrue("back closes " + title, screen.isFinishing());
    }

    @Test
    public void myCartoonHubShowsTheUsersZoneFromTheServer() throws Exception {
        Activity screen = open(MyCartoonActivity.class);
        // Waits for both the nickname and a text that starts with 我的收藏, since that column's text
        // may carry more after the label.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains(MiddleScreens.serverData().getJSONObject("users")
                .getJSONObject("10001").getString("nick_name")) && AppHost.texts(screen).stream().anyMatch(text -> text.startsWith("我的收藏")));

        String nick = MiddleScreens.serverData().getJSONObject("users").getJSONObject("10001").getString("nick_name");
        java.util.List<String> shown = AppHost.texts(screen);
        assertTrue(shown.toString(), shown.contains(nick));
        // column becomes true as soon as any shown text starts with 我的收藏.
        boolean column = false;
        for (String text : shown) {
            column |= text.startsWith("我的收藏");
        }
        assertTrue(shown.toString(), column);
        AppHost.assertNoCrash();
    }

    @Test
    public void openingVipIsRefusedByBillingAndShown() throws Exception {
        // A later visit: the first one clears the main screen's "new" mark (MainActivity is not shown here)
        ThemeManager.putBoolean(VipGuideType.VIP_CENTER.toString(), true);
        Activity screen = open(VipCenterActivity.class);
        // 您还不是会员 is the non-member text that the centre must show before opening is tried.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains("您还不是会员"));
        MiddleScreens.tap(screen, R.id.vip_center_open);
        // Billing refuses, and the server data's unpaidMessage has to appear on the screen.
        StandIns.waitFor(host, 10000, () -> AppHost.texts(screen).contains(MiddleScreens.serverData().getString("unpaidMessage")));

        assertTrue(AppHost.texts(screen).toString(),
                AppHost.texts(screen).contains(MiddleScreens.serverData().getString("unpaidMessage")));
        // The refusal leaves the user shown as a non-member.
        assertTrue(AppHost.texts(screen).contains("您还不是会员"));
        assertTitleRow(screen, "会员中心");
    }

    @Test
    public void invalidPostcodeIsNotSent() throws Exception {
        Activity screen = open(MyAddrActivity.class);
        MiddleScreens.type(screen, R.id.addr_site, "上海市浦东新区世纪大道100号");
        // A four-digit postcode, which must keep the form from sending the address.
        MiddleScreens.type(screen, R.id.addr_postcode, "2001");
        MiddleScreens.type(screen, R.id.addr_name, "赵小四");
        MiddleScreens.type(screen, R.id.addr_phone, "13900000002");
        MiddleScreens.tap(screen, R.id.addr_save);
        // No screen change is expected to wait for, so the host is left to settle for 1000 before
        // the checks.
        host.settle(1000);

        // Nothing was stored, the form stayed open, and 我的地址 is still on screen.
        assertFalse(MiddleScreens.serverData().getJSONObject("lists").getJSONArray("addresses").toJSONString().contains("赵小四"));
        assertFalse(screen.isFinishing());
        assertTrue("title shown", ScreenTexts.find(screen, "我的地址") != null);
    }
}
