/*
 * Opens the comic player activity for a result, passing the channel id and four string ids in a
 * Bundle stored under the "playerBundle" extra.
 */
package com.brinevik.cmdm.module.play;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brinevik.cmdm.ui.player.comic.ComicPlayerActivity;
import com.brinevik.core.log.PrintLog;

/**
 * 启动播放器管理，将播放参数通过bundle传给播放器Activity
 *
 */
public class StartPlayerManager {
    public static final int COMIC_PLAYER_REQUEST_CODE = 705;
    public static final int COMIC_PLAYER_RESULT_CODE = 805;

    public static void startComicPlayer(Activity context, int channelId,
                                         String opusId, String hwOpusId, String itemId, String hwItemId) {
        PrintLog.i("Comic", "启动漫画播放器");
        // Any exception from building or starting the intent is printed and swallowed, so a failed
        // launch does not propagate to the caller.
        try {
            intenToPlayer(context, ComicPlayerActivity.class,channelId, opusId, hwOpusId, itemId, hwItemId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void intenToPlayer(Activity context, Class<ComicPlayerActivity> cls,
                                      int channelId, String opusId, String hwOpusId, String itemId, String hwItemId) {
        Intent intent = new Intent(context, cls);
        Bundle bundle = initBundle(channelId, opusId, hwOpusId, itemId, hwItemId);
        intent.putExtra("playerBundle", bundle);
        PrintLog.d("Comic", "启动入参 ---> " + bundle.toString());
        // The activity is started for a result with COMIC_PLAYER_REQUEST_CODE, so the calling
        // activity's onActivityResult receives that request code.
        context.startActivityForResult(intent, COMIC_PLAYER_REQUEST_CODE);
    }

    /**
     * 将参数放进bundle中
     */
    private static Bundle initBundle(int channelId, String opusId, String hwOpusId, String itemId, String hwItemId) {
        Bundle bundle = new Bundle();
        // A reader using a different key name gets null for the strings and 0 for channelId, since
        // Bundle returns those for missing keys.
        bundle.putInt("channelId", channelId);
        bundle.putString("opusId", opusId);
        bundle.putString("hwOpusId", hwOpusId);
        bundle.putString("itemId", itemId);
        bundle.putString("hwItemId", hwItemId);
        return bundle;
    }

}
