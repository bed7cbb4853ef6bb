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
    private static HistorySyncManager instance = null;
    /**
     * One API service per manager; since the manager is a singleton, it is created once per
     * process.
     */
    private HistoryApiService historyApiService = ApiServiceManager.create(HistoryApiService.class);

    public static HistorySyncManager getInstance() {
        // Created lazily on the first call; later calls return the same instance.
        if (instance == null) {
            instance = new HistorySyncManager();
        }
        return instance;
    }

    private HistorySyncManager() {
    }

    //保存opus、item和历史记录
    public void saveDatabaseItem(DatabaseItem databaseItem) {
        // Order matters: the opus and item rows are written before the history row, because
        // saveHistory may post to the server and flags the history list to reload.
        saveOpus(databaseItem);
        saveItem(databaseItem);
        saveHistory(databaseItem);
    }


    /**
     * 保存点击的opus数据到本地数据库
     */
    public void saveOpus(DatabaseItem databaseItem) {
        OpusDao opusDao = DatabaseManager.getInstance().getDaoSession().getOpusDao();
        // Matched on channel and opusId. limit(1).unique() yields null when nothing matches, so at
        // most one row is read and rewritten.
        Opus opus = opusDao.queryBuilder().where(
                OpusDao.Properties.ChannelId.eq(databaseItem.channelId),
                OpusDao.Properties.OpusId.eq(databaseItem.opusId)
        ).limit(1).unique();
        if (opus == null) {
            //插入opus
            Opus optInsertResult = new Opus();
            // A new row copies every field as given, including a total of 0.
            optInsertResult.setChannelId(databaseItem.channelId);
            optInsertResult.setBookId(databaseItem.opusId);
            optInsertResult.setChapterId(databaseItem.hwOpusId);
            optInsertResult.setFilePath(databaseItem.opusName);
            optInsertResult.setUrl(databaseItem.opusUrl);
            optInsertResult.setProgress(databaseItem.opusTotal);
            optInsertResult.setCompleted(databaseItem.isFinished);
            optInsertResult.setCreatedAt(new Date());
            opusDao.insert(optInsertResult);
        } else {
            opus.setChannelId(databaseItem.channelId);
            opus.setBookId(databaseItem.opusId);
            opus.setChapterId(databaseItem.hwOpusId);
            opus.setFilePath(databaseItem.opusName);
            opus.setUrl(databaseItem.opusUrl);
            // A non-positive total keeps the stored progress, so a caller that does not know the
            // total cannot wipe a known one. For example, stored 120 and incoming 0 leaves 120.
            if (databaseItem.opusTotal > 0)
                opus.setProgress(databaseItem.opusTotal);
            opus.setCompleted(databaseItem.isFinished);
            // An update failure is only printed. saveDatabaseItem still goes on to save the item
            // and the history.
            try {
                opusDao.update(opus);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void saveItem(DatabaseItem databaseItem) {
        ItemDao itemDao = DatabaseManager.getInstance().getDaoSession().getItemDao();
        // One item row per channel, opus and item id.
        OpusItem comicInfo = itemDao.queryBuilder().where(
                ItemDao.Properties.ChannelId.eq(databaseItem.channelId),
                ItemDao.Properties.OpusId.eq(databaseItem.opusId),
                ItemDao.Properties.ItemId.eq(databaseItem.itemId)
        ).limit(1).unique();
        if (comicInfo == null) {//本地没有就插入
            OpusItem itemInsert = new OpusItem();
            itemInsert.setChannelId(databaseItem.channelId);
            itemInsert.setName(databaseItem.opusId);
            itemInsert.setCover(databaseItem.hwOpusId);
            itemInsert.setAuthor(databaseItem.itemId);
            itemInsert.setArtist(databaseItem.hwItemId);
            itemInsert.setPublisher(databaseItem.itemName);
            itemInsert.setStatus(databaseItem.indexId);
            itemInsert.setChapterCount(databaseItem.sumCount);
            itemInsert.setLastChapter(databaseItem.headTime);
            itemInsert.setUpdateDay(databaseItem.tailTime);
            itemInsert.setRating(databaseItem.quality);
            itemInsert.setTags(databaseItem.qualitySupport);
            itemInsert.setSummary(databaseItem.nextItemId);
            itemInsert.setLanguage(databaseItem.nextHwItemId);
            itemInsert.setRegion(databaseItem.prevItemId);
            itemInsert.setUrl(databaseItem.prevHwItemId);

            itemDao.insert(itemInsert);
        } else {
            comicInfo.setChannelId(databaseItem.channelId);
            comicInfo.setName(databaseItem.opusId);
            comicInfo.setCover(databaseItem.hwOpusId);
            comicInfo.setAuthor(databaseItem.itemId);
            comicInfo.setArtist(databaseItem.hwItemId);
            comicInfo.setPublisher(databaseItem.itemName);
            // On update, a count of 0 or less and empty or null strings keep the stored values.
            // The fields after this block are overwritten unconditionally, even with null.
            if (databaseItem.sumCount > 0)
                comicInfo.setChapterCount(databaseItem.sumCount);
            if (!TextUtils.isEmpty(databaseItem.headTime))
                comicInfo.setLastChapter(databaseItem.headTime);
            if (!TextUtils.isEmpty(databaseItem.tailTime))
                comicInfo.setUpdateDay(databaseItem.tailTime);
            comicInfo.setRating(databaseItem.quality);
            if (!TextUtils.isEmpty(databaseItem.qualitySupport))
                comicInfo.setTags(databaseItem.qualitySupport);
            comicInfo.setSummary(databaseItem.nextItemId);
            comicInfo.setLanguage(databaseItem.nextHwItemId);
            comicInfo.setRegion(databaseItem.prevItemId);
            comicInfo.setUrl(databaseItem.prevHwItemId);
            comicInfo.setStatus(databaseItem.indexId);
            itemDao.update(comicInfo);
        }
    }


    // 保存阅读历史记录到本地，登录时同步到服务端
    private void saveHistory(DatabaseItem databaseItem) {
        HistoryDao historyDao = DatabaseManager.getInstance().getDaoSession().getHistoryDao();
        // Keyed by channel and hwOpusId, so each work has a single history row. Reading another
        // item of the same work overwrites it.
        ReadRecord readRecord = historyDao.queryBuilder().where(
                HistoryDao.Properties.ChannelId.eq(databaseItem.channelId),
                HistoryDao.Properties.HwOpusId.eq(databaseItem.hwOpusId)
        ).limit(1).unique();
        // The same timestamp goes to the local row and to the server. saveHistoryInfo later
        // compares read times, so both sides must agree.
        final Date readTime = new Date();
        if (readRecord == null) {//本地没有就插入
            ReadRecord recordInsert = new ReadRecord();
            recordInsert.setChannelId(databaseItem.channelId);
            recordInsert.setBookId(databaseItem.opusId);
            recordInsert.setChapterId(databaseItem.opusName);
            recordInsert.setChapterTitle(databaseItem.hwOpusId);
            recordInsert.setDeviceId(databaseItem.itemId);
            recordInsert.setNote(databaseItem.hwItemId);//要记录书的item信息
            recordInsert.setStatus(databaseItem.process);
            recordInsert.setReadTime(readTime);
            historyDao.insert(recordInsert);
        } else {
            readRecord.setChannelId(databaseItem.channelId);
            readRecord.setBookId(databaseItem.opusId);
            readRecord.setChapterId(databaseItem.opusName);
            readRecord.setChapterTitle(databaseItem.hwOpusId);
            readRecord.setDeviceId(databaseItem.itemId);
            readRecord.setNote(databaseItem.hwItemId);
            readRecord.setStatus(databaseItem.process);
            readRecord.setReadTime(readTime);
            historyDao.update(readRecord);
        }

        //已登录时同步到服务端
        if (UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin())
            historyApiService.syncSingleCollecHistory(
                    databaseItem.channelId, databaseItem.hwOpusId, databaseItem.hwItemId, readTime, databaseItem.sumCount, databaseItem.process)
                    .subscribe(ProgressSubscriber.empty());

        // Set on every save, whether or not the server was called, so the history list reloads on
        // its next resume.
        HistoryFragment.isRefreshOnResume = true;
    }


    //同步历史纪录到本地
    public static void saveHistoryInfo(HistoryInfo history) {
        //保存点击阅读历史记录
        HistoryDao historyDao = DatabaseManager.getInstance().getDaoSession().getHistoryDao();
        // Merges one server record. It inserts when missing, and overwrites only when the local
        // read time is strictly earlier. For example, local 10:00 and server 10:05 is overwritten,
        // while an equal or later local time is kept.
        ReadRecord readRecord = historyDao.queryBuilder().where(
                HistoryDao.Properties.ChannelId.eq(history.getChannel_id()),
                HistoryDao.Properties.HwOpusId.eq(history.getHw_opus_id())
        ).limit(1).unique();
        if (readRecord == null) {//本地没有或只有服务器有时就插入
            ReadRecord recordInsert = new ReadRecord();
            recordInsert.setChannelId(history.getChannel_id());
            recordInsert.setBookId(history.getOpus_id());
            recordInsert.setChapterId(history.getOpus_name());
            recordInsert.setChapterTitle(history.getHw_opus_id());
            recordInsert.setDeviceId(history.getItem_id());
            recordInsert.setNote(history.getHw_item_id());
            recordInsert.setStatus(history.getProcess());
            recordInsert.setReadTime(history.getDate());
            historyDao.insert(recordInsert);
        } else if (readRecord.getReadTime().before(history.getDate())) {//本地记录早于服务器时才更新
            readRecord.setChannelId(history.getChannel_id());
            readRecord.setBookId(history.getOpus_id());
            readRecord.setChapterId(history.getOpus_name());
            readRecord.setChapterTitle(history.getHw_opus_id());
            readRecord.setDeviceId(history.getItem_id());
            readRecord.setNote(history.getHw_item_id());
            readRecord.setStatus(history.getProcess());
            readRecord.setReadTime(history.getDate());
            historyDao.update(readRecord);
        }

        //保存点击的opus数据到本地数据库
        OpusDao opusDao = DatabaseManager.getInstance().getDaoSession().getOpusDao();
        // Matched on channel and hwOpusId. An existing opus row is left unchanged; only missing
        // rows are inserted.
        Opus opus = opusDao.queryBuilder().where(
                OpusDao.Properties.ChannelId.eq(history.getChannel_id()),
                OpusDao.Properties.HwOpusId.eq(history.getHw_opus_id())
        ).limit(1).unique();
        if (opus == null) {
            //插入opus
            Opus optInsertResult = new Opus();
            optInsertResult.setChannelId(history.getChannel_id());
            optInsertResult.setBookId(history.getOpus_id());
            optInsertResult.setChapterId(history.getHw_opus_id());
            optInsertResult.setFilePath(history.getOpus_name());
            optInsertResult.setUrl(history.getOpus_url());
            optInsertResult.setProgress(history.getTotal());
            optInsertResult.setCompleted(history.getFinish());
            optInsertResult.setCreatedAt(new Date());
            opusDao.insert(optInsertResult);
        }

        //保存item
        ItemDao itemDao = DatabaseManager.getInstance().getDaoSession().getItemDao();
        // Items are insert-only here. An existing row keeps its local values.
        OpusItem comicInfo = itemDao.queryBuilder().where(
                ItemDao.Properties.ChannelId.eq(history.getChannel_id()),
                ItemDao.Properties.HwOpusId.eq(history.getHw_opus_id()),
                ItemDao.Properties.HwItemId.eq(history.getHw_item_id())
        ).limit(1).unique();
        if (comicInfo == null) {//本地没有就插入
            OpusItem itemInsert = new OpusItem();
            itemInsert.setChannelId(history.getChannel_id());
            itemInsert.setName(history.getOpus_id());
            itemInsert.setCover(history.getHw_opus_id());
            itemInsert.setAuthor(history.getItem_id());
            itemInsert.setArtist(history.getHw_item_id());
            itemInsert.setPublisher(history.getItem_name());
            itemInsert.setStatus(history.getItem_index());
            itemInsert.setChapterCount(history.getContentTotal());
            itemInsert.setSummary(history.getNext_item_id());
            itemInsert.setLanguage(history.getNext_hw_item_id());

            itemDao.insert(itemInsert);
        }

    }


    /**
     * 同步历史纪录到服务器
     */
    public void syncHistoryToServer(final LoginCallback loginCallback) {
        // Uploads every local history row in one request.
        ArrayList<Map<String, Object>> historyList = new ArrayList<Map<String, Object>>();
        HistoryDao historyDao = DatabaseManager.getInstance().getDaoSession().getHistoryDao();
        ItemDao itemDao = DatabaseManager.getInstance().getDaoSession().getItemDao();
        // Loads the whole history table into memory.
        List<ReadRecord> DBHistoryList = historyDao.queryBuilder().build().list();
        if (DBHistoryList != null) {
            for (int i = 0; i < DBHistoryList.size(); i++) {
                OpusItem comicInfo = itemDao.queryBuilder().where(
                        ItemDao.Properties.ChannelId.eq(DBHistoryList.get(i).getPosition()),
                        ItemDao.Properties.HwOpusId.eq(DBHistoryList.get(i).getChapterTitle()),
                        ItemDao.Properties.HwItemId.eq(DBHistoryList.get(i).getNote())
                ).limit(1).unique();

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("hwOpusId", DBHistoryList.get(i).getChapterTitle());
                map.put("hwItemId", DBHistoryList.get(i).getNote());
                map.put("opusType", DBHistoryList.get(i).getPosition());
                map.put("watchTime", DBHistoryList.get(i).getReadTime());
                map.put("watchProgress", DBHistoryList.get(i).getStatus());
                // When no matching item row exists, the totalTime key is absent from the map, not
                // set to null.
                if (comicInfo != null)
                    map.put("totalTime", comicInfo.getChapterCount());

                historyList.add(map);
            }
        }


        // With no rows, no request is sent. A failed HistorySaveEvent is posted, and loginCallback
        // is not called in that case.
        if (historyList.size() > 0) {
            historyApiService.saveHistoryInServer(historyList).subscribe(new ProgressSubscriber() {
                @Override
                protected void onNext(Object obj, int reqType) {
                    // The cast assumes the response is a ResponseBean. The generic type is not
                    // checked at runtime.
                    onSaveSuccess((ResponseBean<BaseBean>) obj, reqType);
                }

                @Override
                protected void onError(AppException exception, int reqType, int code) {
                    // The callback runs on both success and error, so the login flow continues
                    // whatever the upload result.
                    if (loginCallback != null) {
                        loginCallback.afterSaveHistoryInServer();
                    }
                    EventBus.getDefault().post(new HistorySaveEvent(false));
                }

                protected void onSaveSuccess(ResponseBean<BaseBean> obj, int reqType) {
                    if (loginCallback != null) {
                        loginCallback.afterSaveHistoryInServer();
                    }
                    EventBus.getDefault().post(new HistorySaveEvent(true));
                }
            });
        } else {

            EventBus.getDefault().post(new HistorySaveEvent(false));
        }


    }
}
