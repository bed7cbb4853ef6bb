package com.melvenia.android.channel.coloredcomic.detail;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.MiddleScreens;
import com.melvenia.android.view.ColoredComicDetailView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The coloured-comic contact picker (选择联系人), opened as the detail screen opens it (tapping its
 * contacts line, request code 1): it lists the device's address book; the contact picked and
 * confirmed is the one the detail screen then sends the comic to (the server's send_colored_comic).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ColoredComicDetailContactActivityTest {

    /** The device's address book: two phone numbers. */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes whatever projection the caller asks for and fills each row by
            // position with an id, a name and a number. MatrixCursor.addRow throws if the
            // projection does not have exactly three columns. Selection, args and order are
            // ignored, so every query returns both contacts.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The numbers carry spaces here, but the assertions below look for 13900000001, so the
            // picker shows them with the spaces removed.
            cursor.addRow(new Object[]{"1", "王小明", "139 0000 0001"});
            cursor.addRow(new Object[]{"2", "李小红", "139 0000 0002"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query matters for the picker; the other operations report no type and nothing
            // inserted, deleted or updated.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The selection lives in static fields, so it survives the activity; clearing it after the
     * test keeps a confirmed pick from leaking into a later test in the same JVM.
     */
    @After
    public void clearSelection() {
        ColoredComicDetailView.selectedContacts.clear();
        ColoredComicDetailView.selectionConfirmed = false;
    }

    @Test
    public void pickedContactIsWhomTheComicIsSentTo() throws Exception {
        // Registers the stub under ContactsContract.AUTHORITY, so contact queries made during this
        // test reach AddressBook.query; it must be in place before the picker reads the address
        // book.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        MiddleScreens.signIn();
        AppHost host = new AppHost();
        Activity detail = ScreenTexts.start(host, ColoredComicDetailActivityTest.detailIntent());
        Tap.tap(detail.findViewById(R.id.cc_detail_contacts));
        // Follows the detail screen for up to 3000 ms after the tap; the last activity seen must
        // be the picker, which the next line checks.
        List<Activity> seen = host.run(detail, 3000, ColoredComicDetailContactActivity.class, null);
        Activity picker = seen.get(seen.size() - 1);
        assertTrue("reached " + picker, picker instanceof ColoredComicDetailContactActivity);
        ListView list = (ListView) picker.findViewById(R.id.cc_contact_list);
        // the address book is read and sorted by pinyin on a worker thread
        for (int wait = 0; wait < 50 && list.getAdapter().getCount() == 0; wait++) {
            // Waits at most 50 rounds of 200 ms, about 10 seconds, and leaves as soon as the
            // adapter has a row; if it never fills, the text assertion below fails instead.
            host.settle(200);
        }
        List<String> shown = AppHost.texts(picker);
        // Each row joins the name and the space-free number with two spaces.
        assertTrue("contacts " + shown, shown.contains("王小明  13900000001") && shown.contains("李小红  13900000002"));

        // The row is found by its text and mapped back to its adapter position, so the pick does
        // not depend on the order the pinyin sort produced.
        View row = ScreenTexts.find(picker, "李小红  13900000002");
        Tap.item(list, list.getPositionForView(row));
        Tap.tap(picker.findViewById(R.id.cc_contact_confirm));
        // Confirming finishes the picker at once, so isFinishing is checked with no wait.
        assertTrue("picker closed", picker.isFinishing());

        // The detail screen is the one sending, with the contact confirmed in the picker.
        Tap.tap(detail.findViewById(R.id.cc_detail_send));
        // The send_colored_comic records array is present only once the server has handled a send,
        // so its appearance marks the request as done.
        StandIns.waitFor(host, 10000, () -> MiddleScreens.serverData().getJSONObject("records").getJSONArray("send_colored_comic") != null);
        JSONArray sent = MiddleScreens.serverData().getJSONObject("records").getJSONArray("send_colored_comic");
        // Exactly one send, to the picked contact's number without spaces, for opus 1301 from
        // detailIntent.
        assertEquals("sent " + sent, 1, sent.size());
        assertEquals("13900000002", ((JSONObject) sent.get(0)).getString("phones_num"));
        assertEquals("1301", ((JSONObject) sent.get(0)).getString("items"));
        AppHost.assertNoCrash();
    }
}
