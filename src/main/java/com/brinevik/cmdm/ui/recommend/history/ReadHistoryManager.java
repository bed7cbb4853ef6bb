/*
 * Finds the newest reading record, either overall or for one channel, by sorting on add date
 * descending. It reads through three DAOs taken once from the shared database session when the
 * singleton is first built, so the database manager must be ready before the first getInstance
 * call. The raw-record methods return the ReadRecord itself. The content-info methods pass it to
 * buildContentInfo, which joins it with the matching item and opus rows. Query failures are caught
 * and printed rather than thrown.
 */
package com.brinevik.cmdm.ui.recommend.history;

import com.brinevik.cmdm.db.entity.OpusItem;
import com.brinevik.cmdm.db.entity.Opus;
import com.brinevik.cmdm.db.entity.ReadRecord;
import com.brinevik.cmdm.db.dao.HistoryDao;
import com.brinevik.cmdm.db.dao.ItemDao;
import com.brinevik.cmdm.db.dao.OpusDao;
import com.brinevik.cmdm.db.manager.DatabaseManager;
import com.brinevik.cmdm.entity.history.OpusContentInfo;

/**
 * 阅读历史管理器
 */
public class ReadHistoryManager {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed manager.
     */
    private static volatile ReadHistoryManager instance;
    private HistoryDao historyDao;
    private ItemDao itemDao;
    private OpusDao opusDao;

    private ReadHistoryManager() {
        initDaos();
    }

    public static ReadHistoryManager getInstance() {
        // The unlocked check skips the class lock once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (ReadHistoryManager.class) {
                if (instance == null) {
                    instance = new ReadHistoryManager();
                }
            }
        }
        return instance;
    }

    private void initDaos() {
        // If any lookup throws, the trace is printed and the fields not yet set stay null. Later
        // queries on them then fail inside the public methods' catch blocks.
        try {
            historyDao = DatabaseManager.getInstance().getDaoSession().getHistoryDao();
            itemDao = DatabaseManager.getInstance().getDaoSession().getItemDao();
            opusDao = DatabaseManager.getInstance().getDaoSession().getOpusDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从阅读记录构建 OpusContentInfo
     */
    private OpusContentInfo buildContentInfo(ReadRecord history) {
        // Fields are filled only when both the item row and the download row match; otherwise the
        // info comes back empty, never null. The item lookup must match all four record keys,
        // while the download lookup uses only channel id and hw opus id.
        OpusContentInfo info = new OpusContentInfo();
        OpusItem comicInfo = itemDao.queryBuilder()
                .where(ItemDao.Properties.ChannelId.eq(history.getChannelId()),
                        ItemDao.Properties.OpusId.eq(history.getOpusId()),
                        ItemDao.Properties.HwOpusId.eq(history.getHwOpusId()),
                        ItemDao.Properties.ItemId.eq(history.getItemId()))
                .limit(1)
                .unique();
        // Without a matching item row the opus query is skipped entirely.
        if (comicInfo != null) {
            Opus task = opusDao.queryBuilder()
                    .where(OpusDao.Properties.ChannelId.eq(history.getChannelId()),
                            OpusDao.Properties.HwOpusId.eq(history.getHwOpusId()))
                    .limit(1)
                    .unique();
            if (task != null) {
                // Opus-level ids and name come from the opus row and chapter-level fields from the
                // item row. Progress and date come from the reading record itself.
                info.channelId = task.getChannelId();
                info.opusId = task.getOpusId();
                info.hwOpusId = task.getHwOpusId();
                info.opusName = task.getOpusName();
                info.itemId = comicInfo.getItemId();
                info.hwItemId = comicInfo.getHwItemId();
                info.itemName = comicInfo.getItemName();
                info.indexId = comicInfo.getItemIndex();
                info.sumCount = comicInfo.getTotal();
                info.quality = comicInfo.getQuality();
                info.process = history.getProcess();
                info.add_date = history.getAddDate();
            }
        }
        return info;
    }

    /**
     * 获取最新一条阅读记录
     */
    public OpusContentInfo getLatestContentInfo() {
        OpusContentInfo info = null;
        try {
            // Preset so that an empty history table yields an empty info object. Null is returned
            // only when something throws.
            info = new OpusContentInfo();
            // Descending add date with limit 1 picks the newest record, and unique() gives null
            // when no row exists.
            ReadRecord history = historyDao.queryBuilder()
                    .orderDesc(HistoryDao.Properties.AddDate)
                    .limit(1)
                    .unique();
            if (history != null) {
                info = buildContentInfo(history);
            }
        } catch (Exception e) {
            e.printStackTrace();
            info = null;
        }
        return info;
    }

    /**
     * 根据频道 ID 获取阅读记录
     */
    public OpusContentInfo getContentInfoById(int channelId) {
        OpusContentInfo info = null;
        try {
            info = new OpusContentInfo();
            // Same newest-first query, limited to one channel. A channel with no records yields
            // the empty info.
            ReadRecord history = historyDao.queryBuilder()
                    .where(HistoryDao.Properties.ChannelId.eq(channelId))
                    .orderDesc(HistoryDao.Properties.AddDate)
                    .limit(1)
                    .unique();
            if (history != null) {
                info = buildContentInfo(history);
            }
        } catch (Exception e) {
            e.printStackTrace();
            info = null;
        }
        return info;
    }

    /**
     * 获取最新一条阅读记录（原始对象）
     */
    public ReadRecord getLatestHistory() {
        ReadRecord history = null;
        try {
            // Null here means either no record or a failed query, and callers cannot tell which.
            history = historyDao.queryBuilder()
                    .orderDesc(HistoryDao.Properties.AddDate)
                    .limit(1)
                    .unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return history;
    }

    /**
     * 根据频道 ID 获取阅读记录（原始对象）
     */
    public ReadRecord getHistoryById(int channelId) {
        ReadRecord history = null;
        try {
            history = historyDao.queryBuilder()
                    .where(HistoryDao.Properties.ChannelId.eq(channelId))
                    .orderDesc(HistoryDao.Properties.AddDate)
                    .limit(1)
                    .unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return history;
    }
}
