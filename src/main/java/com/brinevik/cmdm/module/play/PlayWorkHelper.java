/*
 * Starts playback requests so that each helper has at most one live resolution at a time. Each
 * start method builds a request stamped with the current time and a direction flag (0 direct, 1
 * next, -1 previous). It wraps the request in a PlayLaunchRunnable that shares the helper's
 * callback and hands it to postPlayWork. postPlayWork stops the previous runnable before running
 * the new one on a background executor, so an older request halts at its next checkpoint.
 */
package com.brinevik.cmdm.module.play;

import com.brinevik.cmdm.entity.player.PlayWorkRequestBean;
import com.brinevik.core.thread.ExecutorServiceHelp;

public class PlayWorkHelper {

    private PlayWorkCallback mPlayWorkCallback;

    private PlayLaunchRunnable mCurrentPlayLaunchRunnable;

    public PlayWorkHelper(PlayWorkCallback playWorkCallback) {
        this.mPlayWorkCallback = playWorkCallback;
    }

    /**
     * @param opusType
     * @param opusId        作品id
     * @param hwOpusId      作品hwId
     * @param itemId        条目id
     * @param hwItemId      条目hwId
     * @param quality       清晰度
     */
    public void startPlay(int opusType, String opusId, String hwOpusId, String itemId, String hwItemId, int quality) {
        PlayWorkRequestBean request = createRequestBean(opusType, opusId, hwOpusId, itemId, hwItemId, quality, 0);
        PlayLaunchRunnable current = new PlayLaunchRunnable(request, mPlayWorkCallback);
        postPlayWork(current);
    }

    /**
     * @param opusType
     * @param opusId
     * @param hwOpusId
     * @param itemId
     * @param hwItemId
     * @param quality
     */
    public void startPlayNext(int opusType, String opusId, String hwOpusId, String itemId, String hwItemId, int quality) {
        // Identical to startPlay apart from direction 1. The item ids are passed through
        // unchanged, so the ids given here are the ones fetched.
        PlayWorkRequestBean request = createRequestBean(opusType, opusId, hwOpusId, itemId, hwItemId, quality, 1);
        PlayLaunchRunnable current = new PlayLaunchRunnable(request, mPlayWorkCallback);
        postPlayWork(current);
    }

    /**
     *
     * @param opusType
     * @param opusId
     * @param hwOpusId
     * @param itemId
     * @param hwItemId
     * @param quality
     */
    public void startPlayPrev(int opusType, String opusId, String hwOpusId, String itemId, String hwItemId, int quality) {
        // Uses direction -1. An empty item id for this request is reported as reaching the
        // beginning or end, not as an error.
        PlayWorkRequestBean request = createRequestBean(opusType, opusId, hwOpusId, itemId, hwItemId, quality, -1);
        PlayLaunchRunnable current = new PlayLaunchRunnable(request, mPlayWorkCallback);
        postPlayWork(current);
    }

    /***
     *
     * @param mOpusType
     * @param mOpusId
     * @param mHwOpusId
     * @param mItemId
     * @param mHwItemId
     * @param mQuality
     * @param playForPrevOrNext 0 代表直接播放，1 代表播放下一首，-1 代表播放上一首
     */
    private PlayWorkRequestBean createRequestBean(int mOpusType, String mOpusId, String mHwOpusId, String mItemId, String mHwItemId, int mQuality, int playForPrevOrNext) {
        PlayWorkRequestBean request = new PlayWorkRequestBean();
        request.opusType = mOpusType;
        request.opusId = mOpusId;
        request.hwOpusId = mHwOpusId;

        request.itemId = mItemId;
        request.hwItemId = mHwItemId;
        request.quality = mQuality;
        request.playForPrevOrNext = playForPrevOrNext;
        // PlayLaunchRunnable copies this value onto the resolved content, tying each result to the
        // request that produced it.
        request.timestamp = System.currentTimeMillis();
        return request;
    }

    private void postPlayWork(PlayLaunchRunnable current) {
        // Locks on the class object, so the swap is serialized across all helper instances, not
        // just this one.
        synchronized (PlayWorkHelper.class) {

            if (this.mCurrentPlayLaunchRunnable != null) {
                // Stopping only sets the old runnable's flag. Its running network call is not
                // interrupted, and its result is dropped at the next checkpoint.
                this.mCurrentPlayLaunchRunnable.stop();
                this.mCurrentPlayLaunchRunnable = null;
            }

            this.mCurrentPlayLaunchRunnable = current;

            ExecutorServiceHelp.executeBackground(current);
        }
    }

    /**
     * Read without the lock. The returned runnable may already be stopped, which its isStop method
     * shows.
     */
    public PlayLaunchRunnable getCurrentPlayLaunchRunnable() {
        return mCurrentPlayLaunchRunnable;
    }
}
