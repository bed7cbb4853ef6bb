/*
 * Starts the single-prize screen directly, with a prize and its current address packed into a
 * nested Bundle, then plays an address change. The edit button must start the address manager for
 * a result, and the test answers that request itself with a second address. It then waits until
 * the new address is on screen and the server's stored prize carries the new address id. The test
 * therefore covers the view update and the save request together.
 */
package com.melvenia.android.controller.myzone.awards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.melvenia.android.ScreenTexts;
import com.melvenia.android.controller.MiddleScreens;
import com.melvenia.android.controller.myzone.AddressManagerActivity;
import com.melvenia.android.model.bean.MyAwardsBean;
import com.melvenia.android.model.bean.space.MyAddrInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * One prize (查看奖品), which nothing in the app starts: started from the manifest with the prize
 * and its address (in the "Bundle" extra it reads), it shows them; changing the address opens the
 * address manager, and the address picked there is shown and saved for the prize on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ViewAwardsActivityTest {

    @Test
    public void pickedAddressIsShownAndSavedForThePrize() throws Exception {
        MiddleScreens.signIn();
        MyAwardsBean prize = new MyAwardsBean();
        prize.prizeId = "h1";
        prize.prizeName = "熊猫侦探周边抱枕";
        prize.prizeGetWay = "签到抽奖";
        prize.canEditAddress = 1;
        Bundle bundle = new Bundle();
        // Inside the nested Bundle, each object is keyed by its class name.
        bundle.putSerializable("MyAwardsBean", prize);
        // The first address has id 1 and the one picked below has id 2, so the saved address_id
        // shows which address reached the server.
        bundle.putSerializable("MyAddrInfo", new MyAddrInfo(1, "北京市海淀区中关村大街1号", "100080", "王小明", "13800000001", 1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewAwardsActivity.class);
        intent.putExtra("Bundle", bundle);
        AppHost host = new AppHost();
        Activity page = ScreenTexts.start(host, intent);
        // No wait comes before this check, so the current address must be shown straight from the
        // extras.
        assertNotNull(AppHost.texts(page).toString(), ScreenTexts.find(page, "北京市海淀区中关村大街1号"));

        Tap.tap(page.findViewById(R.id.edit_address));
        host.settle(300);
        // The address manager must be the next activity started for a result. The test never
        // starts it; it answers the request directly.
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(AddressManagerActivity.class.getName(), picker.getComponent().getClassName());
        Intent picked = new Intent().putExtra("MyAddrInfo",
                new MyAddrInfo(2, "上海市徐汇区漕溪北路2号", "200030", "王小明", "13800000001", 0));
        // The request is answered with code 201 and the second address under the MyAddrInfo extra
        // key.
        shadowOf(page).receiveResult(picker, 201, picked);
        // Both conditions are waited on together, so neither the screen update nor the server save
        // can be missed whichever comes first. The saved side is read from the first prize in the
        // server's lists data.
        StandIns.waitFor(host, 10000, () -> ScreenTexts.find(page, "上海市徐汇区漕溪北路2号") != null && "2".equals(MiddleScreens.serverData()
                .getJSONObject("lists").getJSONArray("prizes").getJSONObject(0).getString("address_id")));
        assertNotNull(AppHost.texts(page).toString(), ScreenTexts.find(page, "上海市徐汇区漕溪北路2号"));
        JSONObject saved = MiddleScreens.serverData().getJSONObject("lists").getJSONArray("prizes").getJSONObject(0);
        // The id is compared as a string, so a number stored by the server still matches through
        // getString.
        assertEquals("2", saved.getString("address_id"));
        AppHost.assertNoCrash();
    }
}
