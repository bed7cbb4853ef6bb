/*
 * Polls the download list once a second on the main looper and notifies the page through
 * ActionDispatcher when a text fingerprint of the list changes. The constructor takes the first
 * snapshot and schedules the check. Each run compares, stores and reschedules itself until release
 * sets the flag and removes the pending callback.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melvenia.android.download.DownloadService;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.brinevik.framwork.ActionDispatcher;

/**
 * 看着下载列表的页面助手：每秒比较下载列表，有变化时以ACTION_CHANGED通知页面（ActionDispatcher）。
 * 方式0看每个下载项的状态变化，方式1（默认）只看下载项的加入、完成与删除；release后不再通知。
 */
public class DownloadListHelper {

    /** 下载列表变了（页面重取列表） */
    public static final int ACTION_CHANGED = 10000;
    private static final long INTERVAL = 1000;

    private final Context context;
    private final byte mode;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String lastState;
    private boolean released = false;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            // Stops a run that was already dequeued when release was called, so it neither
            // notifies nor reschedules.
            if (released) {
                return;
            }
            String state = snapshot();
            if (!state.equals(lastState)) {
                lastState = state;
                // Only a context implementing ActionDispatcher is told; the new state is stored
                // either way, so that change is not reported on a later tick.
                if (context instanceof ActionDispatcher) {
                    ((ActionDispatcher) context).dispatchAction(ACTION_CHANGED, null);
                }
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public DownloadListHelper(Context context) {
        this(context, (byte) 1);
    }

    public DownloadListHelper(Context context, byte mode) {
        this.context = context;
        this.mode = mode;
        this.lastState = snapshot();
        handler.postDelayed(check, INTERVAL);
    }

    private String snapshot() {
        StringBuilder state = new StringBuilder();
        for (DownloadingListTableDto dto : DownloadService.getDownloadingList()) {
            state.append(dto.contentAutoId);
            // Mode 0 adds each item's status, e.g. "12:3,15:1," against "12,15," in mode 1, so a
            // status change alone alters the fingerprint only in mode 0.
            if (mode == 0) {
                state.append(':').append(dto.status);
            }
            state.append(',');
        }
        return state.toString();
    }

    public void release() {
        released = true;
        handler.removeCallbacks(check);
    }

    /** 同release */
    public void unregister() {
        release();
    }
}
