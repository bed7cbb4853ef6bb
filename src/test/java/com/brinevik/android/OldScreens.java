package com.brinevik.android;

import android.app.Activity;
import android.content.Intent;

import com.brinevik.cmdm.AppHost;

import org.robolectric.RuntimeEnvironment;

/**
 * Starts the oldest generation's screens for tests as the host does. Its channel, search and
 * "my" screens are ActivityGroups that embed their pages through LocalActivityManager; the host
 * set-up they need (the system context, the shadows) is AppHost's, shared with the start command.
 */
public final class OldScreens {

    private OldScreens() {
    }

    /** The intent that names the screen, with no extras. */
    public static Intent intent(Class<? extends Activity> screen) {
        return new Intent().setClassName(RuntimeEnvironment.getApplication().getPackageName(), screen.getName());
    }

    /**
     * The view with the given id anywhere in the screen, embedded screens included (an Activity's
     * own findViewById stops at the windows of the screens it embeds).
     */
    public static android.view.View find(Activity screen, int id) {
        return find(screen.getWindow().getDecorView(), id);
    }

    private static android.view.View find(android.view.View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Lets the app run until the download database marks the channel's episode complete,
     * at most ten seconds: the download service fetches one episode at a time.
     */
    public static void awaitDownload(AppHost host, int channelId, String contentId) {
        for (int waited = 0; waited < 10000 && !String.valueOf(com.brinevik.dao.impl.DownloadDbHelper.STATUS_COMPLETE)
                .equals(download("status", channelId, contentId)); waited += 250) {
            host.settle(250);
        }
    }

    /** The download database's id (contentAutoId) of the channel's episode, null when it has none. */
    public static String downloadId(int channelId, String contentId) {
        return download("id", channelId, contentId);
    }

    /** The download database's column of the channel's episode, null when it has none. */
    public static String download(String column, int channelId, String contentId) {
        android.database.Cursor cursor = com.brinevik.dao.impl.DownloadDbHelper.getInstance(
                RuntimeEnvironment.getApplication()).getReadableDatabase().query(
                com.brinevik.dao.impl.DownloadDbHelper.TABLE_DOWNLOAD, new String[] { column },
                "channelId = ? AND contentId = ?", new String[] { String.valueOf(channelId), contentId }, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** Starts the server stand-ins and the screen; returns it once it has run for the given time. */
    public static Activity start(AppHost host, Intent intent, long settleMillis) {
        AppHost.startServer();
        Activity screen = host.start(intent);
        host.settle(settleMillis);
        return screen;
    }
}
