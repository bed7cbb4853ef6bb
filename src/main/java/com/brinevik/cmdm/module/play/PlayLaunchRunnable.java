/*
 * Turns one playback request into either playable content or an error, working on a background
 * thread and reporting the outcome on the main thread. run first looks for a finished local
 * download in the database; if there is none, it fetches the content info online and signs the
 * quality URLs. A blocking auth call follows only when that content reports viewMode 1. handleData
 * then chooses one outcome: an error, reaching the beginning or end, or play with the stored watch
 * progress. Each outcome is posted through a main-looper Handler. A volatile stop flag is shared
 * between the worker thread and any caller of stop, and it is checked between stages so a stopped
 * request goes no further.
 */
package com.brinevik.cmdm.module.play;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brinevik.cmdm.apiservice.auth.AuthApiService;
import com.brinevik.cmdm.apiservice.player.playwork.PlayLaunchApiService;
import com.brinevik.cmdm.config.UrlSigner;
import com.brinevik.cmdm.db.dao.DownloadDao;
import com.brinevik.cmdm.db.dao.HistoryDao;
import com.brinevik.cmdm.db.dao.ItemDao;
import com.brinevik.cmdm.db.dao.OpusDao;
import com.brinevik.cmdm.db.entity.DownloadRecord;
import com.brinevik.cmdm.db.entity.OpusItem;
import com.brinevik.cmdm.db.entity.Opus;
import com.brinevik.cmdm.db.entity.ReadRecord;
import com.brinevik.cmdm.db.manager.DatabaseManager;
import com.brinevik.cmdm.entity.appupdate.DatabaseItem;
import com.brinevik.cmdm.entity.auth.AuthRespond;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.player.PlayWorkRequestBean;
import com.brinevik.cmdm.entity.player.WatchOpusInfo;
import com.brinevik.cmdm.entity.player.WatchOpusInfoMap;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.net.ExceptionManage;
import com.brinevik.cmdm.util.HistorySyncManager;
import com.brinevik.cmdm.util.StoragePaths;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.NetworkUtils;
import com.brinevik.core.utils.StringHelp;

import java.util.List;

import rx.functions.Func1;

public class PlayLaunchRunnable implements Runnable {
    private static final String TAG = "PlayWorkHelper";

    private PlayWorkRequestBean mRequestBean;

    private PlayLaunchApiService mPlayLaunchApiService;

    private PlayWorkCallback mPlayWorkCallback;

    private Handler mHandler;

    private AuthApiService mAuthApiService;

    /**
     * stop() writes this flag from other threads and the worker thread reads it, hence volatile.
     * PlayWorkHelper calls stop() when a newer request is posted, and the posted callbacks call it
     * after delivery. The flag only takes effect at the checks in run and handleData. A blocking
     * network call already under way runs to its end, and its result is then dropped at the next
     * check.
     */
    private volatile boolean mIsStop = false;


    /**
     * The Handler is built from Looper.getMainLooper(), so the runnable can be constructed on any
     * thread while every callback still lands on the main thread.
     */
    public PlayLaunchRunnable(PlayWorkRequestBean bean, PlayWorkCallback playWorkCallback) {
        this.mRequestBean = bean;

        mPlayLaunchApiService = ApiServiceManager.create(PlayLaunchApiService.class);
        mAuthApiService = ApiServiceManager.create(AuthApiService.class);
        mHandler = new Handler(Looper.getMainLooper());
        this.mPlayWorkCallback = playWorkCallback;
    }

    /**
     * 停止播放工作
     */
    public void stop() {
        this.mIsStop = true;
    }

    public boolean isStop() {
        return mIsStop;
    }

    @Override
    public void run() {

        // Both ids are required. If either is missing, a request whose isPlayCurrent is false is
        // treated as running past the first or last item. A play-current request instead fails
        // with code 14 and the get-URL-failure string.
        if (TextUtils.isEmpty(mRequestBean.itemId) || TextUtils.isEmpty(mRequestBean.hwItemId)) {
            if (!mRequestBean.isPlayCurrent()) {
                invokeReachBeginOrEnd(mRequestBean);
            } else {
                invokeError(mRequestBean, 14,
                        StringHelp.getResourcesString(com.brinevik.android.R.string.comic_get_url_fail));
            }
            return;
        }

        // 停止线程，检查先停
        if (mIsStop) {
            return;
        }

        ResponseBean<WatchOpusInfo> opusResult = getWatchOpusInfo(mRequestBean);
        // This failure is pre-filled, so content that needs no auth (local downloads, or a
        // viewMode other than 1) reaches handleData with a failed auth result that handleData
        // ignores in those cases.
        ResponseBean<AuthRespond> authResult = new ResponseBean(1, ExceptionManage.FAIL_API_MSG, null);

        // The auth request is made only after the content lookup succeeded and reported viewMode
        // 1. A failed content lookup never triggers it.
        if (opusResult != null && opusResult.isSuccess() && opusResult.getResult().info.viewMode == 1) {
            authResult = getAuthRespond(mRequestBean);
        }

        // Second checkpoint. The blocking calls above can take long, and a newer request may have
        // stopped this one in the meantime, in which case nothing is reported.
        if (mIsStop) {
            return;
        }

        // 处理拿到的数据
        handleData(mRequestBean, opusResult, authResult);
    }



    /**
     * 处理内容数据 -> 组装数据 - > 回调
     *
     * @param requestBean
     * @param opusResult
     * @param authRespond
     */
    private void handleData(PlayWorkRequestBean requestBean, ResponseBean<WatchOpusInfo> opusResult, ResponseBean<AuthRespond> authRespond) {

        // 内容获取接口失败
        if (!opusResult.isSuccess()) {

            String showUserMsg = opusResult.getShowUserMsg();

            //#逻辑处理 如果为权限错误需特殊处理
            //showMsg为"##"分隔的错误码和错误信息都有值自动识别为权限错误
            if (!TextUtils.isEmpty(showUserMsg)){
                // Java's split drops trailing empty strings. So "A##B" gives two parts and code
                // 16, while "A##" or "A" gives one part and falls through to the general handling
                // below.
                String[] errors = showUserMsg.split("##");
                if (null != errors && errors.length == 2){
                    invokeError(requestBean, 16, showUserMsg);
                    return;
                }
            }

            // Apart from a permission error, a failed lookup for a request whose isPlayCurrent is
            // false is reported as reaching the beginning or end, not as an error. Only a
            // play-current request surfaces code 14 with the server's message.
            if (!requestBean.isPlayCurrent()) {
                invokeReachBeginOrEnd(requestBean);
            } else {
                invokeError(requestBean, 14, opusResult.getShowUserMsg());
            }
            return;
        }

        // 播放资源鉴权失败
        if (!authRespond.isSuccess() && opusResult.getResult().info.viewMode == 1) {

            // 角色鉴权失败，如果用户未登录则表示游客权限不足
            if (authRespond.getResult() != null && authRespond.getResult().opusAuth != null
                    && !authRespond.getResult().opusAuth.isAuthPass()
                    && !UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()) {
                // Code 17 is chosen only when the auth body carries an opusAuth that did not pass
                // and the user is not logged in. Any other auth failure gives code 14, including a
                // null body from a network or parse failure.
                invokeError(requestBean, 17, authRespond.getShowUserMsg());
            } else {
                invokeError(requestBean, 14, authRespond.getShowUserMsg());
            }
            return;
        }

        // Third checkpoint, placed before the history database read and the play callback.
        if (mIsStop) {
            return;
        }

        // 内容数据组装
        WatchOpusInfo opusInfo = opusResult.getResult();
        // Progress comes from the local history table for this opus and item, or 0 when no record
        // exists. It replaces whatever the content source supplied.
        opusInfo.info.current = getWatchHistory(requestBean.hwOpusId, requestBean.hwItemId);
        // Copies the request's creation time onto the result, so the delivered content carries the
        // time its request was made.
        opusInfo.timestamp = requestBean.timestamp;

        // authRespond.getResult() can be null here when no auth was needed, since the pre-filled
        // failure has a null body.
        invokePlay(requestBean, opusInfo, authRespond.getResult());

        // 有任务完成
        if (opusResult.getUgResponseList()!= null){
            // Posted separately after the play callback. Unlike the other callbacks, it does not
            // call stop().
            invokeTaskResult(opusResult);
        }
    }


    /**
     * 获得资源播放鉴权
     *
     * @return
     */
    private ResponseBean<AuthRespond> getAuthRespond(PlayWorkRequestBean request) {
        ResponseBean<AuthRespond> authResult;

        // Without a network the call is skipped and the standard failure object (code 1,
        // FAIL_API_MSG) is returned.
        if (!NetworkUtils.isNetworkAvailable()) {
            authResult = new ResponseBean(1, ExceptionManage.FAIL_API_MSG, null);
        } else {
            // Blocks the worker thread. onErrorReturn turns any error into a failure object, and
            // firstOrDefault supplies one if the stream completes empty. The null check below
            // covers a null emission, so this method never returns null.
            authResult = mAuthApiService
                    .opusAuth(request.hwOpusId, request.hwItemId, request.opusType, 2, request.quality, "")
                    .onErrorReturn(new Func1<Throwable, ResponseBean<AuthRespond>>() {
                        @Override
                        public ResponseBean<AuthRespond> call(Throwable throwable) {
                            return new ResponseBean(1, ExceptionManage.FAIL_API_MSG, null);
                        }
                    })
                    .toBlocking()
                    .firstOrDefault(new ResponseBean(1, ExceptionManage.FAIL_API_MSG, null));
            if (authResult == null) {
                authResult = new ResponseBean<>(1, ExceptionManage.FAIL_API_MSG, null);
            }
        }
        return authResult;
    }

    /**
     * 获得内容信息
     *
     * @return
     */
    private ResponseBean<WatchOpusInfo> getWatchOpusInfo(PlayWorkRequestBean request) {
        // Local content comes first: a completed download is played offline. The online request is
        // made only when the local lookup fails, for example when there is no finished record, the
        // file is missing, or the item or opus row is absent.
        ResponseBean<WatchOpusInfo> opusInfoResult = getLocalWatchOpusInfo(request);

        // 没有本地内容的情况下走在线内容信息获取接口
        if (!opusInfoResult.isSuccess()) {
            opusInfoResult = getOnlineContentInfo(request);
        }

        return opusInfoResult;
    }

    /**
     * 获得在线播放内容信息
     *
     * @return
     */
    private ResponseBean<WatchOpusInfo> getOnlineContentInfo(PlayWorkRequestBean request) {
        ResponseBean<WatchOpusInfo> opusInfoResult;
        // 没有本地内容的情况下走在线内容信息获取接口
        if (!NetworkUtils.isNetworkAvailable()) {
            opusInfoResult = new ResponseBean(1, ExceptionManage.FAIL_API_MSG, null);
        } else {
            // Uses the same blocking pattern as getAuthRespond, with the same guarantee of a
            // non-null result.
            opusInfoResult = mPlayLaunchApiService
                    .getWatchOpusInfo(request.hwOpusId, request.hwItemId, request.opusType)
                    .onErrorReturn(new Func1<Throwable, ResponseBean<WatchOpusInfo>>() {
                        @Override
                        public ResponseBean<WatchOpusInfo> call(Throwable throwable) {
                            return new ResponseBean(1, ExceptionManage.FAIL_API_MSG, null);
                        }
                    })
                    .toBlocking()
                    .firstOrDefault(new ResponseBean(1, ExceptionManage.FAIL_API_MSG, null));

            if (opusInfoResult == null) {
                opusInfoResult = new ResponseBean<>(1, ExceptionManage.FAIL_API_MSG, null);
            } else if (opusInfoResult.isSuccess()) {
                // A successful response is kept only if configSecurity accepts it. Missing info or
                // an empty quality URL list turns the success into the standard failure.
                WatchOpusInfo stWatchOpusInfo = configSecurity(opusInfoResult.getResult());

                if (stWatchOpusInfo == null) {
                    opusInfoResult = new ResponseBean<>(1, ExceptionManage.FAIL_API_MSG, null);
                } else {
                    opusInfoResult.setResult(stWatchOpusInfo);
                }
            }
        }
        return opusInfoResult;
    }

    /**
     * 获得本地内容信息
     *
     * @return
     */
    private ResponseBean<WatchOpusInfo> getLocalWatchOpusInfo(PlayWorkRequestBean request) {
        // The download counts only when its state is 5 and the file at its path still exists.
        // Anything else falls through to the failure at the end.
        DownloadRecord downloadEntity = getDownloadEntity(request.hwOpusId, request.hwItemId);

        // 是否下载完成
        if (downloadEntity != null && downloadEntity.getState().intValue() == 5
                && StoragePaths.fileExists(downloadEntity.getPath())) {
            // 返回本地资源
            OpusItem item = getItemEntity(request.opusType, request.hwOpusId, request.hwItemId);
            Opus opus = getOpusEntity(request.hwOpusId, request.opusType);

            // Both the item row and the opus row must be present; a download record alone is not
            // enough to build the info.
            if (item != null && opus != null) {
                WatchOpusInfo watchOpusInfo = new WatchOpusInfo();

                watchOpusInfo.info = new WatchOpusInfoMap();
                watchOpusInfo.info.opusName = opus.getOpusName();

                watchOpusInfo.info.index = item.getItemIndex();
                // Null or empty text fields become "", so these fields are never null in locally
                // built info.
                watchOpusInfo.info.itemId = TextUtils.isEmpty(item.getItemId()) ? "" : item.getItemId();
                watchOpusInfo.info.hwItemId = TextUtils.isEmpty(item.getHwItemId()) ? "" : item.getHwItemId();
                watchOpusInfo.info.itemName = TextUtils.isEmpty(item.getItemName()) ? "" : item.getItemName();
                watchOpusInfo.info.opusUrl = TextUtils.isEmpty(opus.getOpusUrl()) ? "" : opus.getOpusUrl();
                watchOpusInfo.info.headTime = TextUtils.isEmpty(item.getHeadTime()) ? "" : item.getHeadTime();
                watchOpusInfo.info.tailTime = TextUtils.isEmpty(item.getTailTime()) ? "" : item.getTailTime();
                // Five URL slots are created, but only one is filled below; the others stay null.
                watchOpusInfo.info.qualityUrlList = new String[5];

                // 下载地址放入片源列表的对应位置
                if (request.opusType == 2) {
                    // For opusType 2 the path always goes to slot 0, whatever the item's quality.
                    watchOpusInfo.info.qualityUrlList[0] = downloadEntity.getPath();
                } else {
                    // Otherwise the item's stored quality picks the slot, so that value has to
                    // fall in 0..4 for this array. For example, quality 2 puts the downloaded path
                    // at index 2.
                    watchOpusInfo.info.qualityUrlList[item.getQuality()] = downloadEntity.getPath();
                }

                watchOpusInfo.info.nextItemId = TextUtils.isEmpty(item.getNextItemId()) ? "" : item.getNextItemId();
                watchOpusInfo.info.nextHwItemId = TextUtils.isEmpty(item.getNextHwItemId()) ? "" : item.getNextHwItemId();
                watchOpusInfo.info.itemCount = opus.getOpusTotal();

                watchOpusInfo.info.prevItemId = TextUtils.isEmpty(item.getPrevItemId()) ? "" : item.getPrevItemId();
                watchOpusInfo.info.prevHwItemId = TextUtils.isEmpty(item.getPrevHwItemId()) ? "" : item.getPrevHwItemId();
                watchOpusInfo.info.viewMode = 0; // 本地内容不走鉴权
                // The local result uses code 0. Every failure object in this class uses code 1
                // with FAIL_API_MSG.
                return new ResponseBean<>(0, "操作成功！", watchOpusInfo);
            }
        }

        return new ResponseBean<>(1, ExceptionManage.FAIL_API_MSG, null);
    }

    /**
     * 根据专辑id，内容类型查询数据库存储的内容
     * @param hwOpusId
     * @param opusType
     * @return
     */
    private Opus getOpusEntity(String hwOpusId, int opusType) {
        OpusDao opusDao = DatabaseManager.getInstance().getDaoSession().getOpusDao();
        List<Opus> opusEntities = opusDao.queryBuilder()
                .where(OpusDao.Properties.HwOpusId.eq(hwOpusId), OpusDao.Properties.OpusType.eq(opusType))
                .list();
        // Returns the first matching row, or null when there is none. With duplicate rows, the
        // first one the query returns wins.
        return (opusEntities == null || opusEntities.size() <= 0) ? null : opusEntities.get(0);
    }

    /**
     * 根据上级内容id、类型、当前content_id 查询数据库话题数据
     * @param opusType
     * @param hwOpusId
     * @param hwItemId
     * @return
     */
    private OpusItem getItemEntity(int opusType, String hwOpusId, String hwItemId) {
        ItemDao itemDao = DatabaseManager.getInstance().getDaoSession().getItemDao();
        List<OpusItem> stItems = itemDao.queryBuilder()
                .where(ItemDao.Properties.OpusType.eq(opusType),
                ItemDao.Properties.HwOpusId.eq(hwOpusId),
                ItemDao.Properties.HwItemId.eq(hwItemId)).list();
        // Follows the same first-row-or-null rule as getOpusEntity, matched on type, opus and item
        // together.
        return (stItems == null || stItems.size() <= 0) ? null : stItems.get(0);
    }

    /**
     * 根据上级内容id、内容id 查询下载章节数据
     * @param hwOpusId
     * @param hwItemId
     * @return
     */
    private DownloadRecord getDownloadEntity(String hwOpusId, String hwItemId) {
        DownloadDao downloadDao = DatabaseManager.getInstance().getDaoSession().getDownloadDao();
        List<DownloadRecord> stDownloadEntityList = downloadDao.queryBuilder()
                .where(DownloadDao.Properties.HwOpusId.eq(hwOpusId),
                        DownloadDao.Properties.HwItemId.eq(hwItemId)).list();
        // Follows the same first-row-or-null rule. Type is not part of this match, only the opus
        // and item ids.
        return (stDownloadEntityList == null || stDownloadEntityList.size() <= 0)
                ? null : stDownloadEntityList.get(0);
    }

    /**
     * 加密地址
     *
     * @param info
     * @return
     */
    private WatchOpusInfo configSecurity(WatchOpusInfo info) {

        // Rejects content that has no quality URLs at all. getOnlineContentInfo treats this null
        // return as a failure.
        if (info == null || info.info == null || info.info.qualityUrlList == null
                || info.info.qualityUrlList.length == 0) {
            return null;
        }

        int size = info.info.qualityUrlList.length;
        for (int i = 0; i < size; i++) {
            // A slot is replaced only when signing returns non-empty text. Otherwise the slot
            // keeps its current value, so unsigned URLs pass through unchanged.
            String baseUrl = UrlSigner.signUrlIfEnabled(info.info.qualityUrlList[i]);

            if (!TextUtils.isEmpty(baseUrl)) {
                info.info.qualityUrlList[i] = baseUrl;
            }
        }

        return info;
    }

    /**
     * 获得内容的观看进度
     * @param hwComicId
     * @param hwItemId
     * @return
     */
    private int getWatchHistory(String hwComicId, String hwItemId) {
        HistoryDao historyDao = DatabaseManager.getInstance().getDaoSession().getHistoryDao();
        List<ReadRecord> history = historyDao.queryBuilder()
                .where(HistoryDao.Properties.HwOpusId.eq(hwComicId),
                        HistoryDao.Properties.HwItemId.eq(hwItemId)).list();
        // 内容详情播放历史未记录默认从开始播放
        if (history == null ||history.size() == 0) {
            return 0;
        }
        // If several history rows exist for the same opus and item, the first one's progress is
        // used.
        return history.get(0).getProcess();
    }

    /**
     * 保存内容信息
     * @param request
     * @param info
     */
    private void saveOpusInfoToDB(PlayWorkRequestBean request, WatchOpusInfo info) {

        PrintLog.d(TAG, "开始保存数据库");

        DatabaseItem databaseItem = new DatabaseItem();

        databaseItem.channelId = request.opusType;
        databaseItem.opusId = request.opusId;
        databaseItem.hwOpusId = request.hwOpusId;
        databaseItem.opusName = info.info.opusName;
        databaseItem.opusUrl = info.info.opusUrl;

        databaseItem.itemId = info.info.itemId;
        databaseItem.hwItemId = info.info.hwItemId;
        databaseItem.itemName = info.info.itemName;
        databaseItem.indexId = info.info.index;
        databaseItem.opusTotal = info.info.itemCount;
        databaseItem.sumCount = 0;
        databaseItem.headTime = info.info.headTime;
        databaseItem.tailTime = info.info.tailTime;

        databaseItem.process = info.info.current;
        databaseItem.quality = request.quality;

        databaseItem.nextItemId = info.info.nextItemId;
        databaseItem.nextHwItemId = info.info.nextHwItemId;

        databaseItem.prevItemId = info.info.prevItemId;
        databaseItem.prevHwItemId = info.info.prevHwItemId;

        HistorySyncManager.getInstance().saveDatabaseItem(databaseItem);
    }


    private void invokeReachBeginOrEnd(final PlayWorkRequestBean request) {
        PrintLog.d(TAG, "invokeReachBeginOrEnd ---> " + request.itemId);

        // Nothing is posted when no callback is set, and in that case the runnable is not marked
        // stopped.
        if (this.mPlayWorkCallback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPlayWorkCallback.onReachBeginOrEnd(request);
                    // Runs on the main thread after delivery, marking this runnable finished for
                    // anyone reading isStop.
                    stop();
                }
            });
        }
    }


    private void invokePlay(final PlayWorkRequestBean request, final WatchOpusInfo contentInfo,
                            final AuthRespond authRespond) {
        PrintLog.d(TAG, "invokePlay ---> " + contentInfo.info.toString());

        if (authRespond != null) {
            PrintLog.w(TAG, "invokePlay ---> " + authRespond.toString());
        }

        if (this.mPlayWorkCallback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPlayWorkCallback.onPlay(request, contentInfo, authRespond);
                    // The play outcome follows the same post-then-stop order as the other final
                    // callbacks.
                    stop();
                }
            });
        }
    }


    private void invokeError(final PlayWorkRequestBean request, final int errorcode, final String msg) {
        PrintLog.d(TAG, "invokeError ---> error : " + errorcode + " ; msg : " + msg);

        if (this.mPlayWorkCallback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPlayWorkCallback.onError(request, errorcode, msg);
                    // Error delivery also marks the runnable stopped once the callback returns.
                    stop();
                }
            });
        }
    }

    /**
     * 有任务成功后回调
     * @param event
     */
    private void invokeTaskResult(final ResponseBean<WatchOpusInfo> event) {
        PrintLog.d(TAG, "invokeTaskResult ---> ");
        if (this.mPlayWorkCallback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The task list is read from the response object at delivery time, on the main
                    // thread.
                    mPlayWorkCallback.onTaskResult(event.getUgResponseList());
                }
        });
        }
    }
}
