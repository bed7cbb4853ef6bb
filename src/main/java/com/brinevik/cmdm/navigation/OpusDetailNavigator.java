/*
 * Opens the comics or cartoon detail screen for one work, passing opusId and hwOpusId as String
 * extras; the two methods differ only in the target activity.
 */
package com.brinevik.cmdm.navigation;

import android.content.Context;
import android.content.Intent;

import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;

public class OpusDetailNavigator extends BaseNavigator {

    public void openComicsDetail(Context context, String opusId, String hwOpusId) {
        Intent intent = new Intent(context, ComicsDetailActivity.class);
        intent.putExtra("opusId", opusId);
        intent.putExtra("hwOpusId",hwOpusId);
        // Starts through context.startActivity directly, which does the same as the inherited
        // startActivityWithIntent.
        context.startActivity(intent);
    }

    public void openCartoonDetail(Context context,String opusId, String hwOpusId) {
        Intent intent = new Intent(context, CartoonDetailActivity.class);
        intent.putExtra("opusId", opusId);
        intent.putExtra("hwOpusId",hwOpusId);
        context.startActivity(intent);
    }
}
