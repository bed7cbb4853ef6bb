/*
 * Hosts CaiYinRecordFragment in a bare FragmentActivity and puts a uniquely keyed record at the
 * head of the server data's caiyinRecords list. It checks that the fragment lists that record
 * first with its greeting and date, then chooses it and deletes it. Success means the record's
 * settingId is gone from that list while another record, with a different greeting, remains.
 */
package com.melvenia.android.controller.local;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.controller.MiddleScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The caiyin (彩印) setting records: the record page lists the signed-in user's records that the
 * server holds (caiyin_record_list); choosing one and deleting it removes it on the server
 * (delete_caiyin_record).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CaiYinRecordFragmentTest {

    private final AppHost host = new AppHost();

    @Test
    public void listsTheUsersRecordsAndDeletesTheChosenOne() throws Exception {
        MiddleScreens.signIn();
        JSONArray records = MiddleScreens.serverData().getJSONObject("lists").getJSONArray("caiyinRecords");
        // System.nanoTime makes the id unique for each run, so the later contains checks can only
        // match this record.
        String settingId = "test-" + System.nanoTime();
        // The true argument keeps the keys in insertion order.
        JSONObject record = new JSONObject(true);
        record.put("settingId", settingId);
        record.put("user_id", MiddleScreens.USER_ID);
        record.put("greeting", "圣诞快乐");
        record.put("settingDate", "2026-12-17 08:00");
        // Inserted at index 0 so this record is the first row; the wait below needs at least two
        // rows, so at least one record the list already held must come with it.
        records.add(0, record);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CaiYinRecordFragment fragment = new CaiYinRecordFragment();
        // commitNow attaches the fragment synchronously, so getView() is not null when the wait
        // first polls.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        StandIns.waitFor(host, 10000, () -> ((ListView) fragment.getView().findViewById(R.id.caiyinRecordList)).getCount() >= 2);

        ListView list = (ListView) fragment.getView().findViewById(R.id.caiyinRecordList);
        assertTrue(list.getAdapter().getCount() >= 2);
        // A fresh row view from the adapter, so the check doesn't depend on which rows have been
        // laid out.
        View first = list.getAdapter().getView(0, null, list);
        // The row shows the greeting and the setting date separated by two spaces.
        assertEquals("圣诞快乐  2026-12-17 08:00", ((TextView) first).getText().toString());

        // The long press enters choose mode; the item tap then chooses row 0 before delete is
        // pressed.
        list.getChildAt(0).performLongClick();
        Tap.item(list, 0);
        Tap.tap(fragment.getView().findViewById(R.id.caiyinRecordDelete));
        // Polls the serialized list until the unique id no longer appears in it.
        StandIns.waitFor(host, 10000, () -> !records.toJSONString().contains(settingId));

        assertFalse(records.toJSONString(), records.toJSONString().contains(settingId));
        // The other record, greeting 新年快乐, must survive, showing that only the chosen record was
        // deleted.
        assertTrue(records.toJSONString(), records.toJSONString().contains("新年快乐"));
        AppHost.assertNoCrash();
    }
}
