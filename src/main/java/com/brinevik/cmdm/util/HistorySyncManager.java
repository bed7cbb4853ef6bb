/*
 * Records what the user opens for reading into three local tables (works, items and read history)
 * and reconciles that history with the server. saveDatabaseItem upserts a work row, an item row
 * and a history row from one DatabaseItem, in that order. The history step also pushes that single
 * record to the server when the user is logged in, and it flags the history screen for a reload.
 * saveHistoryInfo merges one server record into the same tables: it overwrites local history only
 * when the server's date is later, and it inserts work and item rows only when they are missing.
 * syncHistoryToServer uploads every local history row in one batch and reports the outcome through
 * a LoginCallback and a HistorySaveEvent, and all table access goes through DatabaseManager's
 * shared DAO session.
 */
package com.brinevik.cmdm.util;

import android.text.TextUtils;

import com.brinevik.cmdm.apiservice.my.HistoryApiService;
import com.brinevik.cmdm.db.dao.HistoryDao;
import com.brinevik.cmdm.db.dao.ItemDao;
import com.brinevik.cmdm.db.dao.OpusDao;
import com.brinevik.cmdm.db.entity.OpusItem;
import com.brinevik.cmdm.db.entity.Opus;
import com.brinevik.cmdm.db.entity.ReadRecord;
import com.brinevik.cmdm.db.manager.DatabaseManager;
import com.brinevik.cmdm.entity.appupdate.DatabaseItem;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.bookshelf.HistoryInfo;
import com.brinevik.cmdm.event.HistorySaveEvent;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.bookshelf.HistoryFragment;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 保存点击阅读历史记录和同步本地历史记录到服务器
 * 包括opus,content,history
 */
public class HistorySyncManager {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static HistorySyncManager instance = null;
    /**
     * One API proxy per instance, shared by the single-record sync in saveHistory and the batch
     * upload in syncHistoryToServer.
     */
    private HistoryApiService historyApiService = ApiServiceManager.create(HistoryApiService.class);

    public static HistorySyncManager getInstance() {
        if (instance == null) {
            instance = new HistorySyncManager();
        }
        return instance;
    }

    private HistorySyncManager() {
    }

    //保存opus、item和历史记录
    public void saveDatabaseItem(DatabaseItem databaseItem) {
        // The history step runs last; besides writing its row, it starts the server sync and sets
        // the history screen's refresh flag.
        saveOpus(databaseItem);
        saveItem(databaseItem);
        saveHistory(databaseItem);
    }


    /**
     * 保存点击的opus数据到本地数据库
     */
    public void saveOpus(DatabaseItem databaseItem) {
        OpusDao opusDao = DatabaseManager.getInstance().getDaoSession().getOpusDao();
        // Works are matched here by channelId plus opusId. limit(1) keeps unique() to a single
        // row, and the result is null when no row matches.
        Opus opus = opusDao.queryBuilder().where(
                OpusDao.Properties.ChannelId.eq(databaseItem.channelId),
                OpusDao.Properties.OpusId.eq(databaseItem.opusId)
        ).limit(1).unique();
        if (opus == null) {
            //插入opus
            Opus optInsertResult = new Opus();
            optInsertResult.setChannelId(databaseItem.channelId);
            optInsertResult.setOpusId(databaseItem.opusId);
            optInsertResult.setHwOpusId(databaseItem.hwOpusId);
            optInsertResult.setOpusName(databaseItem.opusName);
            optInsertResult.setOpusUrl(databaseItem.opusUrl);
            optInsertResult.setOpusTotal(databaseItem.opusTotal);
            optInsertResult.setIsFinished(databaseItem.isFinished);
            // The add date is set only on insert; the update branch below leaves the stored date
            // untouched.
            optInsertResult.setAddDate(new Date());
            opusDao.insert(optInsertResult);
        } else {
            opus.setChannelId(databaseItem.channelId);
            opus.setOpusId(databaseItem.opusId);
            opus.setHwOpusId(databaseItem.hwOpusId);
            opus.setOpusName(databaseItem.opusName);
            opus.setOpusUrl(databaseItem.opusUrl);
            // A non-positive total counts as unknown and keeps the stored one; for example, stored
            // 24 with incoming 0 stays 24, while incoming 30 replaces it.
            if (databaseItem.opusTotal > 0)
                opus.setOpusTotal(databaseItem.opusTotal);
            opus.setIsFinished(databaseItem.isFinished);
            // Update failures are printed and swallowed, so saveDatabaseItem still goes on to the
            // item and history steps; insert failures above are not caught here.
            try {
                opusDao.update(opus);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void saveItem(DatabaseItem databaseItem) {
        ItemDao itemDao = DatabaseManager.getInstance().getDaoSession().getItemDao();
        // Items are matched by channelId, opusId and itemId, the plain ids, whereas
        // saveHistoryInfo and syncHistoryToServer match items on the hw ids.
        OpusItem opusItem = itemDao.queryBuilder().where(
                ItemDao.Properties.ChannelId.eq(databaseItem.channelId),
                ItemDao.Properties.OpusId.eq(databaseItem.opusId),
                ItemDao.Properties.ItemId.eq(databaseItem.itemId)
        ).limit(1).unique();
        if (opusItem == null) {//本地没有就插入
            OpusItem itemInsert = new OpusItem();
            itemInsert.setChannelId(databaseItem.channelId);
            itemInsert.setOpusId(databaseItem.opusId);
            itemInsert.setHwOpusId(databaseItem.hwOpusId);
            itemInsert.setItemId(databaseItem.itemId);
            itemInsert.setHwItemId(databaseItem.hwItemId);
            itemInsert.setItemName(databaseItem.itemName);
            itemInsert.setItemIndex(databaseItem.indexId);
            itemInsert.setTotal(databaseItem.sumCount);
            itemInsert.setHeadTime(databaseItem.headTime);
            itemInsert.setTailTime(databaseItem.tailTime);
            itemInsert.setQuality(databaseItem.quality);
            itemInsert.setQualitySupport(databaseItem.qualitySupport);
            itemInsert.setNextItemId(databaseItem.nextItemId);
            itemInsert.setNextHwItemId(databaseItem.nextHwItemId);
            itemInsert.setPrevItemId(databaseItem.prevItemId);
            itemInsert.setPrevHwItemId(databaseItem.prevHwItemId);

            itemDao.insert(itemInsert);
        } else {
            opusItem.setChannelId(databaseItem.channelId);
            opusItem.setOpusId(databaseItem.opusId);
            opusItem.setHwOpusId(databaseItem.hwOpusId);
            opusItem.setItemId(databaseItem.itemId);
            opusItem.setHwItemId(databaseItem.hwItemId);
            opusItem.setItemName(databaseItem.itemName);
            // Total, head time, tail time and supported qualities are kept when the incoming value
            // is zero or empty. Quality, the index and the next and previous ids are always
            // overwritten, even with empty values.
            if (databaseItem.sumCount > 0)
                opusItem.setTotal(databaseItem.sumCount);
            if (!TextUtils.isEmpty(databaseItem.headTime))
                opusItem.setHeadTime(databaseItem.headTime);
            if (!TextUtils.isEmpty(databaseItem.tailTime))
                opusItem.setTailTime(databaseItem.tailTime);
            opusItem.setQuality(databaseItem.quality);
            if (!TextUtils.isEmpty(databaseItem.qualitySupport))
                opusItem.setQualitySupport(databaseItem.qualitySupport);
            opusItem.setNextItemId(databaseItem.nextItemId);
            opusItem.setNextHwItemId(databaseItem.nextHwItemId);
            opusItem.setPrevItemId(databaseItem.prevItemId);
            opusItem.setPrevHwItemId(databaseItem.prevHwItemId);
            opusItem.setItemIndex(databaseItem.indexId);
            // Unlike saveOpus, an update failure here is not caught and propagates to the caller,
            // so saveHistory is skipped.
            itemDao.update(opusItem);
        }
    }


    // 保存阅读历史记录到本地，登录时同步到服务端
    private void saveHistory(DatabaseItem databaseItem) {
        HistoryDao historyDao = DatabaseManager.getInstance().getDaoSession().getHistoryDao();
        // One history row per channelId plus hwOpusId: reading another item of the same work
        // rewrites that row's item and progress instead of adding a row.
        ReadRecord readRecord = historyDao.queryBuilder().where(
                HistoryDao.Properties.ChannelId.eq(databaseItem.channelId),
                HistoryDao.Properties.HwOpusId.eq(databaseItem.hwOpusId)
        ).limit(1).unique();
        // The same timestamp goes into the local row and into the server call below, so both sides
        // carry an identical watch time for saveHistoryInfo to compare later. The server call is
        // fire-and-forget with an empty subscriber, so its result never reaches the local row.
        final Date readTime = new Date();
        if (readRecord == null) {//本地没有就插入
            ReadRecord recordInsert = new ReadRecord();
            recordInsert.setChannelId(databaseItem.channelId);
            recordInsert.setOpusId(databaseItem.opusId);
            recordInsert.setOpusName(databaseItem.opusName);
            recordInsert.setHwOpusId(databaseItem.hwOpusId);
            recordInsert.setItemId(databaseItem.itemId);
            recordInsert.setHwItemId(databaseItem.hwItemId);//要记录书的item信息
            recordInsert.setProcess(databaseItem.process);
            recordInsert.setAddDate(readTime);
            historyDao.insert(recordInsert);
        } else {
            readRecord.setChannelId(databaseItem.channelId);
            readRecord.setOpusId(databaseItem.opusId);
            readRecord.setOpusName(databaseItem.opusName);
            readRecord.setHwOpusId(databaseItem.hwOpusId);
            readRecord.setItemId(databaseItem.itemId);
            readRecord.setHwItemId(databaseItem.hwItemId);
            readRecord.setProcess(databaseItem.process);
            readRecord.setAddDate(readTime);
            historyDao.update(readRecord);
        }

        //已登录时同步到服务端
        if (UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin())
            historyApiService.syncSingleCollecHistory(
                    databaseItem.channelId, databaseItem.hwOpusId, databaseItem.hwItemId, readTime, databaseItem.sumCount, databaseItem.process)
                    .subscribe(ProgressSubscriber.empty());

        // Static flag read by the history screen; it is set after every save, whether or not the
        // user is logged in.
        HistoryFragment.isRefreshOnResume = true;
    }


    //同步历史纪录到本地
    public static void saveHistoryInfo(HistoryInfo history) {
        //保存点击阅读历史记录
        HistoryDao historyDao = DatabaseManager.getInstance().getDaoSession().getHistoryDao();
        // Uses the same channelId plus hwOpusId key as saveHistory, so a server record and a local
        // record for one work land in the same row.
        ReadRecord readRecord = historyDao.queryBuilder().where(
                HistoryDao.Properties.ChannelId.eq(history.getChannel_id()),
                HistoryDao.Properties.HwOpusId.eq(history.getHw_opus_id())
        ).limit(1).unique();
        if (readRecord == null) {//本地没有或只有服务器有时就插入
            ReadRecord recordInsert = new ReadRecord();
            recordInsert.setChannelId(history.getChannel_id());
            recordInsert.setOpusId(history.getOpus_id());
            recordInsert.setOpusName(history.getOpus_name());
            recordInsert.setHwOpusId(history.getHw_opus_id());
            recordInsert.setItemId(history.getItem_id());
            recordInsert.setHwItemId(history.getHw_item_id());
            recordInsert.setProcess(history.getProcess());
            recordInsert.setAddDate(history.getDate());
            historyDao.insert(recordInsert);
        } else if (readRecord.getAddDate().before(history.getDate())) {//本地记录早于服务器时才更新
            readRecord.setChannelId(history.getChannel_id());
            readRecord.setOpusId(history.getOpus_id());
            readRecord.setOpusName(history.getOpus_name());
            readRecord.setHwOpusId(history.getHw_opus_id());
            readRecord.setItemId(history.getItem_id());
            readRecord.setHwItemId(history.getHw_item_id());
            readRecord.setProcess(history.getProcess());
            readRecord.setAddDate(history.getDate());
            historyDao.update(readRecord);
        }

        //保存点击的opus数据到本地数据库
        OpusDao opusDao = DatabaseManager.getInstance().getDaoSession().getOpusDao();
        // Matched on hwOpusId rather than opusId as in saveOpus. An existing work is never updated
        // from server data, and a new one gets the current time as its add date instead of the
        // server date.
        Opus opus = opusDao.queryBuilder().where(
                OpusDao.Properties.ChannelId.eq(history.getChannel_id()),
                OpusDao.Properties.HwOpusId.eq(history.getHw_opus_id())
        ).limit(1).unique();
        if (opus == null) {
            //插入opus
            Opus optInsertResult = new Opus();
            optInsertResult.setChannelId(history.getChannel_id());
            optInsertResult.setOpusId(history.getOpus_id());
            optInsertResult.setHwOpusId(history.getHw_opus_id());
            optInsertResult.setOpusName(history.getOpus_name());
            optInsertResult.setOpusUrl(history.getOpus_url());
            optInsertResult.setOpusTotal(history.getTotal());
            optInsertResult.setIsFinished(history.getFinish());
            optInsertResult.setAddDate(new Date());
            opusDao.insert(optInsertResult);
        }

        //保存item
        ItemDao itemDao = DatabaseManager.getInstance().getDaoSession().getItemDao();
        // Inserted only when missing. The server record supplies no head or tail time, quality or
        // previous ids, so those stay unset on new rows.
        OpusItem opusItem = itemDao.queryBuilder().where(
                ItemDao.Properties.ChannelId.eq(history.getChannel_id()),
                ItemDao.Properties.HwOpusId.eq(history.getHw_opus_id()),
                ItemDao.Properties.HwItemId.eq(history.getHw_item_id())
        ).limit(1).unique();
        if (opusItem == null) {//本地没有就插入
            OpusItem itemInsert = new OpusItem();
            itemInsert.setChannelId(history.getChannel_id());
            itemInsert.setOpusId(history.getOpus_id());
            itemInsert.setHwOpusId(history.getHw_opus_id());
            itemInsert.setItemId(history.getItem_id());
            itemInsert.setHwItemId(history.getHw_item_id());
            itemInsert.setItemName(history.getItem_name());
            itemInsert.setItemIndex(history.getItem_index());
            itemInsert.setTotal(history.getContentTotal());
            itemInsert.setNextItemId(history.getNext_item_id());
            itemInsert.setNextHwItemId(history.getNext_hw_item_id());

            itemDao.insert(itemInsert);
        }

    }


    /**
     * 同步历史纪录到服务器
     */
    public void syncHistoryToServer(final LoginCallback loginCallback) {
        // One map per local history row, keyed by the field names the server upload expects.
        ArrayList<Map<String, Object>> historyList = new ArrayList<Map<String, Object>>();
        HistoryDao historyDao = DatabaseManager.getInstance().getDaoSession().getHistoryDao();
        ItemDao itemDao = DatabaseManager.getInstance().getDaoSession().getItemDao();
        // Every history row is sent, whether or not it was already uploaded or already synced
        // singly in saveHistory.
        List<ReadRecord> DBHistoryList = historyDao.queryBuilder().build().list();
        if (DBHistoryList != null) {
            for (int i = 0; i < DBHistoryList.size(); i++) {
                // The item row is looked up only to supply totalTime, which is left out of the map
                // when no matching item exists.
                OpusItem opusItem = itemDao.queryBuilder().where(
                        ItemDao.Properties.ChannelId.eq(DBHistoryList.get(i).getChannelId()),
                        ItemDao.Properties.HwOpusId.eq(DBHistoryList.get(i).getHwOpusId()),
                        ItemDao.Properties.HwItemId.eq(DBHistoryList.get(i).getHwItemId())
                ).limit(1).unique();

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("hwOpusId", DBHistoryList.get(i).getHwOpusId());
                map.put("hwItemId", DBHistoryList.get(i).getHwItemId());
                // The channel id is sent under the opusType key.
                map.put("opusType", DBHistoryList.get(i).getChannelId());
                map.put("watchTime", DBHistoryList.get(i).getAddDate());
                map.put("watchProgress", DBHistoryList.get(i).getProcess());
                if (opusItem != null)
                    map.put("totalTime", opusItem.getTotal());

                historyList.add(map);
            }
        }


        // With no rows, no request is sent: loginCallback is called and a failed HistorySaveEvent
        // is posted, so the login flow continues as after an upload.
        if (historyList.size() > 0) {
            // The callback runs on success and on error alike, so the login flow always continues;
            // only the flag in HistorySaveEvent tells the two outcomes apart.
            historyApiService.saveHistoryInServer(historyList).subscribe(new ProgressSubscriber() {
                @Override
                protected void onNext(Object obj, int reqType) {
                    onSaveSuccess((ResponseBean<BaseBean>) obj, reqType);
                }

                @Override
                protected void onError(AppException exception, int reqType, int code) {
                    if (loginCallback != null) {
                        loginCallback.afterSaveHistoryInServer();
                    }
                    EventBus.getDefault().post(new HistorySaveEvent(false));
                }

                // Plain helper called from onNext, not an override. Any onNext counts as success,
                // because the response body is not inspected.
                protected void onSaveSuccess(ResponseBean<BaseBean> obj, int reqType) {
                    if (loginCallback != null) {
                        loginCallback.afterSaveHistoryInServer();
                    }
                    EventBus.getDefault().post(new HistorySaveEvent(true));
                }
            });
        } else {
            if (loginCallback != null) {
                loginCallback.afterSaveHistoryInServer();
            }
            EventBus.getDefault().post(new HistorySaveEvent(false));
        }


    }
}
