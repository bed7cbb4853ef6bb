/*
 * Opens the medal detail screen, passing the medal and user ids as int extras under the keys
 * medalId and userId.
 */
package com.brinevik.cmdm.navigation;

import android.content.Context;
import android.content.Intent;

import com.brinevik.cmdm.ui.my.medal.MedalDetailActivity;

/**
 * 勋章相关页面导航类
 *
 */
public class MedalNavigator extends BaseNavigator {

    public void openMedalDetail(Context context, int medalId, int userId) {
        Intent intent = new Intent(context, MedalDetailActivity.class);
        intent.putExtra("medalId", medalId);
        intent.putExtra("userId", userId);
        startActivityWithIntent(context, intent);
    }
}
