/*
 * Loads the playable content of an opus item and, when asked, checks whether the user may watch
 * it, reporting each result to a UI callback on the main thread. One shared PlayHelper is bound to
 * an activity and a callback by setPlayer. Each start or auth call builds a PlayRequest, wraps it
 * in a PlayWork and runs it on a background executor, after flagging the previous work as stopped.
 * A PlayWork resolves prev/next item ids, reads content from a finished download or the server,
 * restores progress from history and saves history. It can then authorize through the local order
 * table, the auth API or a login flow. The shared fields mCurrentPlayWork and mCurrentRequest
 * decide which work is still current.
 */
package com.brinevik.cmdm.module.play;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.auth.AuthApiService;
import com.brinevik.cmdm.apiservice.player.playwork.WatchOpusService;
import com.brinevik.cmdm.config.NetworkTypeResolver;
import com.brinevik.cmdm.config.UrlSigner;
import com.brinevik.cmdm.db.dao.DownloadDao;
import com.brinevik.cmdm.db.dao.HistoryDao;
import com.brinevik.cmdm.db.dao.ItemDao;
import com.brinevik.cmdm.db.dao.OpusDao;
import com.brinevik.cmdm.db.dao.OrderDao;
import com.brinevik.cmdm.db.entity.DownloadRecord;
import com.brinevik.cmdm.db.entity.OpusItem;
import com.brinevik.cmdm.db.entity.Opus;
import com.brinevik.cmdm.db.entity.Favorite;
import com.brinevik.cmdm.db.entity.ReadRecord;
import com.brinevik.cmdm.db.manager.DatabaseManager;
import com.brinevik.cmdm.entity.appupdate.DatabaseItem;
import com.brinevik.cmdm.entity.auth.OpusAuthInfo;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.player.PlayRequest;
import com.brinevik.cmdm.entity.player.WatchOpusInfo;
import com.brinevik.cmdm.entity.player.WatchOpusInfoMap;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.net.ExceptionManage;
import com.brinevik.cmdm.util.HistorySyncManager;
import com.brinevik.cmdm.util.StoragePaths;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.thread.ExecutorServiceHelp;
import com.brinevik.core.utils.NetworkUtils;

import java.lang.ref.WeakReference;

import rx.functions.Func1;

public class PlayHelper {
    /**
     * Shared instance; getInstance rebuilds it once the bound activity is collected, so callers
     * must call setPlayer again after getInstance.
     */
    private static PlayHelper mPlayerHelper;

    /**
     * Main-looper handler through which every callback is delivered; it stays null until setPlayer
     * runs, so setPlayer must come before any start or auth call.
     */
    private Handler mHandler;

    /**
     * Held weakly so the helper does not keep the callback alive; once it is collected, the invoke
     * methods post nothing.
     */
    private WeakReference<PlayCallback> mPlayCallbackRef;

    private WeakReference<Activity> mActivityRef;

    /**
     * Service used by getOnlineContentInfo for the blocking content query; it is created by
     * setPlayer.
     */
    private WatchOpusService mPlayWorkRequest;

    /**
     * Work still running or queued, guarded by the PlayHelper.class lock; a work clears it when it
     * finishes, but only if no newer work has replaced it.
     */
    private PlayWork mCurrentPlayWork;

    /**
     * Request of the most recently posted work; run never clears it, so a login callback that
     * arrives after the work has ended can still compare timestamps against it.
     */
    private PlayRequest mCurrentRequest;

    public static synchronized PlayHelper getInstance() {
        // A stale instance is detected by its activity reference, which is null both before
        // setPlayer and after the activity has been collected.
        if (mPlayerHelper != null && mPlayerHelper.getActivity() == null) {
            //如果当前activity已经被回收，丢弃这个对象，让它被垃圾回收
            mPlayerHelper = null;
        }
        if (null == mPlayerHelper) {
            mPlayerHelper = new PlayHelper();
        }
        return mPlayerHelper;
    }

    private PlayHelper() {
    }

    public void setPlayer(Activity activity, PlayCallback playCallback) {
        mHandler = new Handler(Looper.getMainLooper());
        mActivityRef = new WeakReference<>(activity);
        mPlayCallbackRef = new WeakReference<>(playCallback);
        mPlayWorkRequest = new WatchOpusService(mActivityRef.get());
    }

    //初始化节目请求参数
    public void startPlay(int channelId, String opusId, String hwOpusId, String itemId, String hwItemId, int quality) {
        // Plays the given item itself, with the quality chosen by the caller; it never takes the
        // prev/next path.
        PlayRequest playRequest = new PlayRequest();
        playRequest.opusType = channelId;
        playRequest.opusId = opusId;
        playRequest.hwOpusId = hwOpusId;
        playRequest.itemId = itemId;
        playRequest.hwItemId = hwItemId;
        playRequest.quality = quality;
        postPlayWork(new PlayWork(playRequest));
    }

    public void startPlayNext(int channelId, String opusId, String hwOpusId, String itemId, String hwItemId) {
        PlayRequest playRequest = new PlayRequest();
        playRequest.opusType = channelId;
        playRequest.opusId = opusId;
        playRequest.hwOpusId = hwOpusId;
        playRequest.itemId = itemId;
        playRequest.hwItemId = hwItemId;
        // Example: channel 2 always asks for quality 1; any other channel uses whatever
        // NetworkTypeResolver reports for the current network.
        playRequest.quality = channelId == 2 ? 1 : NetworkTypeResolver.getNetworkType();
        // A value of 1 makes the work first replace itemId and hwItemId with the next item's ids
        // before loading.
        playRequest.playForPrevOrNext = 1;
        postPlayWork(new PlayWork(playRequest));
    }

    public void startPlayPrev(int channelId, String opusId, String hwOpusId, String itemId, String hwItemId) {
        PlayRequest playRequest = new PlayRequest();
        playRequest.opusType = channelId;
        playRequest.opusId = opusId;
        playRequest.hwOpusId = hwOpusId;
        playRequest.itemId = itemId;
        playRequest.hwItemId = hwItemId;
        playRequest.quality = channelId == 2 ? 1 : NetworkTypeResolver.getNetworkType();
        // A value of -1 selects the previous item's ids instead.
        playRequest.playForPrevOrNext = -1;
        postPlayWork(new PlayWork(playRequest));
    }

    public void startAuth(PlayRequest request, WatchOpusInfo contentInfo) {
        // The request is copied so the new work can set requestAuth without changing the caller's
        // object. newRequest.itemId must be non-null for the equals call.
        PlayRequest newRequest = new PlayRequest(request);
        if (newRequest.itemId.equals(contentInfo.info.itemId)) {
            //请求的节目Id和内容信息里的节目一样，才发出去请求
            newRequest.requestAuth = true;
            // The known content info goes into the work, so run skips loading and goes straight to
            // authContent.
            postPlayWork(new PlayWork(newRequest, contentInfo));
        }
    }

    public boolean isAuthing(String opusId, String itemId) {
        synchronized (PlayHelper.class) {
            // Returns false once the matching work has finished (run clears the field) or been
            // replaced (stop sets the flag). opusId and itemId must be non-null.
            return mCurrentPlayWork != null && opusId.equals(mCurrentPlayWork.request.opusId)
                    && itemId.equals(mCurrentPlayWork.request.itemId) && !mCurrentPlayWork.stopped;
        }
    }

    private void postPlayWork(PlayWork work) {
        synchronized (PlayHelper.class) {
            // Stopping only sets a flag that isAuthing reads; a running work is not interrupted
            // and keeps going, but checkCurrentWork makes its auth steps give up.
            if (mCurrentPlayWork != null && mCurrentPlayWork != work) {
                mCurrentPlayWork.stop();
            }
            mCurrentPlayWork = work;
            mCurrentRequest = work.request;
            // The background work runs the blocking database and network calls, so it must not run
            // on the main thread.
            ExecutorServiceHelp.executeBackground(work);
        }
    }

    private void runOnUi(Runnable runnable) {
        // Throws if setPlayer has never been called, because mHandler is then null.
        mHandler.post(runnable);
    }

    private PlayCallback getPlayCallback() {
        return mPlayCallbackRef != null ? mPlayCallbackRef.get() : null;
    }

    private Activity getActivity() {
        return mActivityRef != null ? mActivityRef.get() : null;
    }

    /**
     * One play or auth attempt for a single request; its fields are written on the worker thread
     * and read from other threads only through stopped and request.
     */
    private class PlayWork implements Runnable {
        private PlayRequest request;
        private WatchOpusInfo contentInfo;
        /**
         * Captured once at construction and used for the auth API call; the online content query
         * calls getWatchType again.
         */
        private String watchType;
        /**
         * Set by getOnlineContentInfo or by the prev/next lookup, and passed with error code 14
         * when no content can be found.
         */
        private String errorMsg;
        private boolean stopped = false;

        public PlayWork(PlayRequest request, WatchOpusInfo contentInfo) {
            this.request = request;
            this.contentInfo = contentInfo;
            this.watchType = request.getWatchType();
        }

        public PlayWork(PlayRequest request) {
            this(request, null);
        }

        public void stop() {
            stopped = true;
        }

        @Override
        public void run() {
            // Only works created by startAuth arrive with content info already set; all others
            // load it here.
            if (contentInfo == null) {
                getContentInfo();  //获取内容数据
            }
            // Authorization needs loaded content; when loading failed, an error has already been
            // sent and this step is skipped.
            if (request.requestAuth && contentInfo != null) {
                authContent();
            }
            synchronized (PlayHelper.class) {
                if (mCurrentPlayWork == this) {
                    mCurrentPlayWork = null; //与mCurrentPlayWork = work;相对应
                }
            }
        }

        private void getContentInfo() {
            // A true result means an error or a begin/end notice has already been sent, so nothing
            // more is loaded for this request.
            if (!resetRequestInfoContentIdIfHaveNextOrPrev()) { //上一个/下一个请求时先重设节目Id
                //优先取本地数据
                contentInfo = getLocalContentInfo();
                if (contentInfo == null) {
                    //本地没有数据，再取在线数据
                    contentInfo = getOnlineContentInfo();
                }
                if (contentInfo != null) {
                    ReadRecord readRecord = DatabaseManager.getInstance().getDaoSession().getHistoryDao()
                            .queryBuilder().where(HistoryDao.Properties.HwOpusId.eq(request.hwOpusId),
                                    HistoryDao.Properties.HwItemId.eq(request.hwItemId))
                            .limit(1).unique();//读取历史记录中的播放进度
                    // When no history row exists, current keeps whatever the local or online
                    // source supplied.
                    if (readRecord != null)
                        contentInfo.info.current = readRecord.getProcess();

                    // Auth requests get no onPlay; their result comes through onAuthSuccess or
                    // onError instead.
                    if (!request.requestAuth)
                        invokePlay(request, contentInfo);
                    // History is saved even for auth requests, and it carries the progress just
                    // restored from the history table.
                    saveHistory();
                } else {
                    // errorMsg can still be null here, for example when the callback or activity
                    // was gone and the online lookup returned early.
                    invokeError(request, 14, errorMsg);
                }
            }
        }

        private void saveHistory() {
            // Copies the request ids and the loaded content into a history item; the item ids come
            // from the content info, not from the request.
            DatabaseItem item = new DatabaseItem();
            item.channelId = request.opusType;
            item.opusId = request.opusId;
            item.hwOpusId = request.hwOpusId;
            item.opusName = contentInfo.info.opusName;
            item.opusUrl = contentInfo.info.opusUrl;
            item.itemId = contentInfo.info.itemId;
            item.hwItemId = contentInfo.info.hwItemId;
            item.itemName = contentInfo.info.itemName;
            item.indexId = contentInfo.info.index;
            item.opusTotal = contentInfo.info.itemCount;
            // sumCount is always written as 0 here.
            item.sumCount = 0;
            item.headTime = contentInfo.info.headTime;
            item.tailTime = contentInfo.info.tailTime;
            item.process = contentInfo.info.current;
            item.quality = request.quality;

            item.nextItemId = contentInfo.info.nextItemId;
            item.nextHwItemId = contentInfo.info.nextHwItemId;
            item.prevItemId = contentInfo.info.prevItemId;
            item.prevHwItemId = contentInfo.info.prevHwItemId;

            HistorySyncManager.getInstance().saveDatabaseItem(item);
        }

        private boolean resetRequestInfoContentIdIfHaveNextOrPrev() {  //在线或者离线更新下一个和前一个的Id
            // For prev/next requests, the neighbour's ids are read from the current item's
            // content, with online tried before local; getContentInfo uses the opposite order.
            if (!request.isPlayCurrent()) {
                WatchOpusInfo nextOrPrevContentInfo = null;
                if (NetworkUtils.isNetworkAvailable())
                    nextOrPrevContentInfo = getOnlineContentInfo();
                if (nextOrPrevContentInfo == null)
                    nextOrPrevContentInfo = getLocalContentInfo();
                if (nextOrPrevContentInfo == null) {
                    // The itemId is blanked so the error callback carries a request with no item.
                    request.itemId = "";
                    Activity activity = getActivity();
                    errorMsg = activity != null ? activity.getString(R.string.comic_get_url_fail) : null;
                    invokeError(request, 14, errorMsg);
                    return true;
                } else {
                    // Example: a next request on an item whose content lists nextItemId "b"
                    // continues as a request for "b"; a previous request uses prevItemId instead.
                    request.itemId = request.isPlayNext() ? nextOrPrevContentInfo.info.nextItemId : nextOrPrevContentInfo.info.prevItemId;
                    request.hwItemId = request.isPlayNext() ? nextOrPrevContentInfo.info.nextHwItemId : nextOrPrevContentInfo.info.prevHwItemId;
                    // Neither the item nor the content info is reported here, only the request
                    // with its now-empty itemId.
                    if (TextUtils.isEmpty(request.itemId)) {//取不到下一个或上一个的id,认为无论是首章还是尾章拿不到就是到头了
                        invokeReachBeginOrEnd(request, null);
                        return true;
                    }
                }
            }
            return false;
        }

        private WatchOpusInfo getLocalContentInfo() {
            // Returns null without touching the database once the callback or activity is gone,
            // which makes getContentInfo fall back to the online lookup.
            if (getPlayCallback() == null || getActivity() == null) return null;
            WatchOpusInfo contentInfoRet = null;
            DownloadRecord downloadRecord = DatabaseManager.getInstance().getDaoSession().getDownloadDao()
                    .queryBuilder().where(DownloadDao.Properties.HwOpusId.eq(request.hwOpusId),
                            DownloadDao.Properties.HwItemId.eq(request.hwItemId)).limit(1).unique();
            // A local copy is used only when the download record has state 5 and the file at
            // getPath() exists.
            if (downloadRecord == null || downloadRecord.getState() != 5 || !StoragePaths.fileExists(downloadRecord.getPath())) {
                return null;
            }
            // Both the item row and the opus row must exist, or no local content is built even
            // though the file is present.
            OpusItem opusItem = DatabaseManager.getInstance().getDaoSession().getItemDao()
                    .queryBuilder().where(ItemDao.Properties.OpusType.eq(request.opusType),
                            ItemDao.Properties.HwOpusId.eq(request.hwOpusId),
                            ItemDao.Properties.HwItemId.eq(request.hwItemId))
                    .limit(1).unique();
            Opus opus = DatabaseManager.getInstance().getDaoSession().getOpusDao()
                    .queryBuilder().where(OpusDao.Properties.HwOpusId.eq(request.hwOpusId),
                            OpusDao.Properties.OpusType.eq(request.opusType))
                    .limit(1).unique();
            if (opusItem != null && opus != null) {
                contentInfoRet = new WatchOpusInfo();
                contentInfoRet.info = new WatchOpusInfoMap();
                contentInfoRet.info.opusName = opus.getOpusName();
                contentInfoRet.info.index = opusItem.getItemIndex();
                // Each null or empty text column becomes "", so later code can read these fields
                // without null checks.
                contentInfoRet.info.itemId = TextUtils.isEmpty(opusItem.getItemId()) ? "" : opusItem.getItemId();
                contentInfoRet.info.hwItemId = TextUtils.isEmpty(opusItem.getHwItemId()) ? "" : opusItem.getHwItemId();
                contentInfoRet.info.itemName = TextUtils.isEmpty(opusItem.getItemName()) ? "" : opusItem.getItemName();
                contentInfoRet.info.opusUrl = TextUtils.isEmpty(opus.getOpusUrl()) ? "" : opus.getOpusUrl();
                contentInfoRet.info.headTime = TextUtils.isEmpty(opusItem.getHeadTime()) ? "" : opusItem.getHeadTime();
                contentInfoRet.info.tailTime = TextUtils.isEmpty(opusItem.getTailTime()) ? "" : opusItem.getTailTime();

                // Five quality slots. Type 2 stores the local path in slot 0; other types store it
                // at getQuality(), which must be 0 to 4.
                contentInfoRet.info.qualityUrlList = new String[5];

                if (request.opusType == 2) {
                    contentInfoRet.info.qualityUrlList[0] = downloadRecord.getPath();
                } else {
                    // Example: an item stored with quality 3 gets its local path in slot 3 and
                    // leaves the other four slots null.
                    contentInfoRet.info.qualityUrlList[opusItem.getQuality()] = downloadRecord.getPath();
                }

                contentInfoRet.info.nextItemId = TextUtils.isEmpty(opusItem.getNextItemId()) ? "" : opusItem.getNextItemId();
                contentInfoRet.info.nextHwItemId = TextUtils.isEmpty(opusItem.getNextHwItemId()) ? "" : opusItem.getNextHwItemId();

                contentInfoRet.info.itemCount = opus.getOpusTotal();
                contentInfoRet.info.prevItemId = TextUtils.isEmpty(opusItem.getPrevItemId()) ? "" : opusItem.getPrevItemId();
                contentInfoRet.info.prevHwItemId = TextUtils.isEmpty(opusItem.getPrevHwItemId()) ? "" : opusItem.getPrevHwItemId();
                // Local content always uses view mode 0.
                contentInfoRet.info.viewMode = 0;
            }
            return contentInfoRet;
        }

        private WatchOpusInfo getOnlineContentInfo() {
            if (getPlayCallback() == null || getActivity() == null) return null;
            WatchOpusInfo contentInfoRet = null;
            // Blocking call on the worker thread that carries the request's ids, type, quality and
            // watch type.
            ResponseBean responseBean = mPlayWorkRequest.queryWatchOpusInfo(request.opusId, request.hwOpusId, request.itemId, request.hwItemId, request.opusType, request.quality, request.getWatchType());
            boolean isParserUrl = false;
            // On failure the loop is skipped, isParserUrl stays false, and the response's user
            // message becomes errorMsg.
            if (responseBean.isSuccess()) {
                contentInfoRet = (WatchOpusInfo) ((BaseBean) responseBean.getResult()).getResult();
                for (int i = 0; i < contentInfoRet.info.qualityUrlList.length; i++) {
                    if (contentInfoRet != null) {
                        // For type 2 the content counts as usable only if at least one slot signs
                        // to a non-empty URL.
                        if (request.opusType == 2) {
                            String url = UrlSigner.signUrlIfEnabled(contentInfoRet.info.qualityUrlList[i]);
                            if (!TextUtils.isEmpty(url)) {
                                contentInfoRet.info.qualityUrlList[i] = url;
                                isParserUrl = true;
                            }
                        }

                        // For type 4, one pass of the loop is enough to mark the content usable,
                        // even if every signed URL is empty; empty results leave the slot
                        // unchanged.
                        if (request.opusType == 4) {
                            String url = UrlSigner.signUrlIfEnabled(contentInfoRet.info.qualityUrlList[i]);
                            if (!TextUtils.isEmpty(url)) {
                                contentInfoRet.info.qualityUrlList[i] = url;
                            }
                            isParserUrl = true;
                        }
                    }
                }
            }
            // Any other opus type never sets the flag, so for such types this method always
            // returns null with an error message.
            if (!isParserUrl) {
                errorMsg = TextUtils.isEmpty(responseBean.getShowUserMsg()) ? ExceptionManage.FAIL_API_MSG : responseBean.getShowUserMsg();
                contentInfoRet = null;
            }
            return contentInfoRet;
        }

        private void authContent() {
            if (getPlayCallback() == null || getActivity() == null) return;
            // An order recorded in the local database grants access with no network call and no
            // login.
            if (isPurchased(request.hwOpusId, request.hwItemId)) {
                invokeAuthSuccess(request, contentInfo);
                return;
            }

            // A free item or a logged-in user goes straight to the server check; anyone else is
            // sent through the login flow on the main thread.
            if (contentInfo.info.isFree() || UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()) {
                // Gives up silently when the activity is finishing or a newer request has been
                // posted since this work started.
                if (!checkCurrentWork()) {
                    return;
                }
                // Blocking auth call; any error is turned into ResponseBean.NULL, and an empty
                // stream also yields ResponseBean.NULL.
                ResponseBean<OpusAuthInfo> responseBean = (ResponseBean) ApiServiceManager.create(AuthApiService.class)
                        .opusAuth(request.opusId, request.itemId, request.hwOpusId, request.hwItemId, request.opusType,
                                watchType, request.quality, "").onErrorReturn(new Func1<Throwable, ResponseBean<OpusAuthInfo>>() {
                            @Override
                            public ResponseBean<OpusAuthInfo> call(Throwable throwable) {
                                return ResponseBean.NULL;
                            }
                        }).toBlocking().firstOrDefault(ResponseBean.NULL);
                if (responseBean.isSuccess()) {
                    // When the item cannot be used, the code only logs; no callback is posted for
                    // this case.
                    if (!responseBean.getResult().createOpusAuthInfoMap().isCanUse()) {//需要购买
                        if (getActivity() != null) {
                            PrintLog.e("Comic", "需要订购~");
                        }
                    } else {
                        invokeAuthSuccess(request, contentInfo);
                    }
                } else {
                    // Error code 13 carries the server's user message.
                    invokeError(request, 13, responseBean.getShowUserMsg());
                }
            } else {
                // Login UI has to start on the main thread, so this branch only posts the flow and
                // returns; the result arrives later through the callbacks below.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        final Activity activity = getActivity();
                        if (checkCurrentWork()) {
                            LoginProxyAction.create(activity).setLoginCall(new LoginCallback() {
                                @Override
                                public void doAction(boolean isFirstLogin) {
                                    if (checkCurrentWork()) {
                                        // After a successful login the whole auth step runs again
                                        // as a new work, which now takes the logged-in branch.
                                        startAuth(request, contentInfo);
                                    }
                                }

                                @Override
                                public void loginCancel() {
                                    super.loginCancel();
                                    // Cancelling the login is reported as error code 1; a failed
                                    // login is reported as code 5 with the login error message.
                                    invokeError(request, 1, "取消登录");
                                }

                                @Override
                                public void loginFail(int errorCode, String errorMsg) {
                                    super.loginFail(errorCode, errorMsg);
                                    invokeError(request, 5, errorMsg);
                                }
                            });
                        }
                    }
                };
                runOnUi(runnable);
            }

        }

        private boolean isPurchased(String hwOpusId, String hwItemId) {
            // Looks up the order table by the hw ids; the matched row is read as a Favorite
            // entity.
            Favorite favorite = DatabaseManager.getInstance().getDaoSession().getOrderDao()
                    .queryBuilder().where(OrderDao.Properties.HwOpusId.eq(hwOpusId),
                            OrderDao.Properties.HwItemId.eq(hwItemId)).limit(1).unique();
            //数据库中有该节目的订购记录且状态为1，则为已购买
            return favorite != null && favorite.getChapterTotal() == 1;
        }

        private boolean checkCurrentWork() {
            Activity activity = getActivity();
            // Requests are told apart by timestamp. A work stays current while its timestamp
            // equals that of the last posted request and its activity is alive and not finishing.
            return activity != null && !activity.isFinishing() && request.timestamp == mCurrentRequest.timestamp;
        }


        private void invokeReachBeginOrEnd(final PlayRequest request, final WatchOpusInfo info) {
            // The callback is read on the worker thread; if it has already been collected, nothing
            // is posted.
            final PlayCallback callback = getPlayCallback();
            PrintLog.d("PlayHelper", "invokeReachBeginOrEnd ---> " + request.itemId);
            if (callback != null) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        callback.onReachBeginOrEnd(request);
                    }
                });
            }
        }

        private void invokePlay(final PlayRequest request, final WatchOpusInfo info) {
            final PlayCallback callback = getPlayCallback();
            // Unlike the other invoke methods, this one dereferences info.info for the log line,
            // so info must carry its info map.
            PrintLog.d("PlayHelper", "invokePlay ---> " + info.info.toString());
            if (callback != null) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPlay(request, info);
                    }
                });
            }
        }

        private void invokeAuthSuccess(final PlayRequest request, final WatchOpusInfo info) {
            final PlayCallback callback = getPlayCallback();
            PrintLog.d("PlayHelper", "invokeAuthSuccess ---> " + info.toString());
            if (callback != null) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAuthSuccess(request, info);
                    }
                });
            }
        }

        /**
         * Every failure path ends here with its own code: 14 for content lookup, 13 for auth, and
         * 1 or 5 for login.
         */
        private void invokeError(final PlayRequest request, final int errorCode, final String errorMsg) {
            final PlayCallback callback = getPlayCallback();
            PrintLog.d("PlayHelper", "invokeError ---> error : " + errorCode + " ; msg : " + errorMsg);
            if (callback != null) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(request, errorCode, errorMsg);
                    }
                });
            }
        }
    }
}
