/*
 * Looks up reading history, chapter rows and download rows through greenDAO DAOs taken once from
 * the shared DatabaseManager session, and turns them into ItemInfo objects or lists of item ids.
 * Each query method catches any exception and returns null. It returns an empty result when
 * nothing matches and a filled one otherwise, so callers must tell these three cases apart.
 * getLastWatchedItemInfo chains two queries: the ids on the newest history row are used to find
 * the matching chapter row.
 */
package com.brinevik.cmdm.ui.detail.common;

import android.text.TextUtils;

import com.brinevik.cmdm.db.dao.DownloadDao;
import com.brinevik.cmdm.db.dao.HistoryDao;
import com.brinevik.cmdm.db.dao.ItemDao;
import com.brinevik.cmdm.db.entity.DownloadRecord;
import com.brinevik.cmdm.db.entity.OpusItem;
import com.brinevik.cmdm.db.entity.ReadRecord;
import com.brinevik.cmdm.db.manager.DatabaseManager;
import com.brinevik.cmdm.entity.detail.ItemInfo;

import java.util.ArrayList;
import java.util.List;

public class DetailDbHelper {
    private HistoryDao historyDao;
    private ItemDao itemDao;
    private DownloadDao downloadDao;

    public DetailDbHelper() {
        initDaos();
    }

    /**
     * If getting the session or any DAO throws, the exception is only printed and the remaining
     * fields stay null. Later queries then fail inside their own try blocks and return null.
     */
    private void initDaos() {
        try {
            historyDao = DatabaseManager.getInstance().getDaoSession().getHistoryDao();
            itemDao = DatabaseManager.getInstance().getDaoSession().getItemDao();
            downloadDao = DatabaseManager.getInstance().getDaoSession().getDownloadDao();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ItemInfo getLastWatchedItemInfo(String hwOpusId, int channelId) {
        ItemInfo itemInfo = new ItemInfo();
        try {
            // Takes the newest history row for this opus and channel by sorting on addDate
            // descending. limit(1) keeps unique() to at most one row.
            ReadRecord history = historyDao.queryBuilder()
                    .where(HistoryDao.Properties.hwOpusId.eq(hwOpusId),
                            HistoryDao.Properties.channelId.eq(channelId))
                    .orderDesc(HistoryDao.Properties.addDate)
                    .limit(1)
                    .unique();
            if (history != null) {
                // Resolves that history row to its chapter by matching channel, opus and the
                // recorded hwItemId. If no chapter row exists, the caller gets an ItemInfo with
                // nothing set.
                OpusItem comic = itemDao.queryBuilder()
                        .where(ItemDao.Properties.ChannelId.eq(history.getChannelId()),
                                ItemDao.Properties.HwOpusId.eq(history.getHwOpusId()),
                                ItemDao.Properties.HwItemId.eq(history.getHwItemId()))
                        .limit(1)
                        .unique();
                if (comic != null) {
                    itemInfo.setIndex(comic.getItemIndex());
                    itemInfo.setItemId(comic.getItemId());
                    itemInfo.setHwItemId(comic.getHwItemId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Null, not the empty ItemInfo, marks a query error, as distinct from there being no
            // history.
            itemInfo = null;
        }
        return itemInfo;
    }

    /**
     * Collects the non-empty item id of every download row with state 5 for this opus and
     * channel. Rows with an empty item id are skipped, so an empty list means none matched.
     */
    public List<String> getDownloadedPaths(String hwOpusId, int channelId) {
        List<String> dbPaths = new ArrayList<>();
        try {
            List<DownloadRecord> downloadedBooks = downloadDao.queryBuilder()
                    .where(DownloadDao.Properties.channelId.eq(channelId),
                            DownloadDao.Properties.hwOpusId.eq(hwOpusId),
                            DownloadDao.Properties.state.eq(5))
                    .list();
            if (downloadedBooks != null && downloadedBooks.size() > 0) {
                for (DownloadRecord book : downloadedBooks) {
                    if (!TextUtils.isEmpty(book.getItemId())) {
                        dbPaths.add(book.getItemId());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On error the partly built list is discarded and null is returned, so callers can
            // tell a failed query from one that found nothing.
            dbPaths = null;
        }
        return dbPaths;
    }

    public ItemInfo getItemInfo(String hwOpusId, String itemId) {
        ItemInfo itemInfo = new ItemInfo();
        try {
            // Matches on itemId here, whereas getLastWatchedItemInfo matches on hwItemId. Only
            // index, itemId and hwItemId are copied.
            OpusItem comic = itemDao.queryBuilder()
                    .where(ItemDao.Properties.HwOpusId.eq(hwOpusId),
                            ItemDao.Properties.ItemId.eq(itemId))
                    .limit(1)
                    .unique();
            if (comic != null) {
                itemInfo.setIndex(comic.getItemIndex());
                itemInfo.setItemId(comic.getItemId());
                itemInfo.setHwItemId(comic.getHwItemId());
            }
        } catch (Exception e) {
            e.printStackTrace();
            itemInfo = null;
        }
        return itemInfo;
    }
}
