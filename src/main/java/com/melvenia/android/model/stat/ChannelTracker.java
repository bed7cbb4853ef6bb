/*
 * Parses a text channel id and, when it is numeric, counts a visit on it in ChannelStore and makes
 * it the current channel; record and trackChannel are aliases of track.
 */
package com.melvenia.android.model.stat;

import com.melvenia.android.store.ChannelStore;

/**
 * 作品打开前记下其所在频道：频道id（文本）记一次访问并设为当前频道
 */
public class ChannelTracker {

    public static void track(String channelId) {
        int id;
        try {
            id = Integer.parseInt(channelId.trim());
        } catch (NumberFormatException e) {
            // Non-numeric text such as "abc" changes nothing, while " 12 " is trimmed and counted
            // as 12.
            return;
        }
        ChannelStore.getInstance().recordChannel(id);
        ChannelStore.getInstance().setCurrentChannel(id);
    }

    public static void record(String channelId) {
        track(channelId);
    }

    public static void trackChannel(String channelId) {
        track(channelId);
    }
}
