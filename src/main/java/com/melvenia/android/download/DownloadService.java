/*
 * Runs a single-item download queue for content entries, holding the queue and message handler in
 * static fields so other components can add items and change their state without binding. Static
 * methods turn requests into handler messages, which run on the main thread and pause, resume,
 * remove or restart entries and start the next waiting one. An item either starts directly from a
 * stored URL resolved on a pool thread, or goes through a login wrapper and a purchase whose auth
 * result starts the task. Task callbacks come back through onDownloadStatusChanged, which forwards
 * to the registered listener, removes finished items and advances the queue.
 */
package com.melvenia.android.download;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.melvenia.android.action.helper.LoginActionHelper;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.android.controller.MainActivity;
import com.melvenia.android.model.bean.auth.AuthResult;
import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.model.dao.DownloadDao;
import com.melvenia.android.model.dao.DownloadReportDao;
import com.melvenia.android.model.dao.FreeFlowSettingDao;
import com.melvenia.android.model.dao.WhiteListDao;
import com.melvenia.android.statistics.DownloadStatistics;
import com.melvenia.app.CmdmApplication;
import com.melvenia.business.purchase.PurchaseCallback;
import com.melvenia.business.purchase.PurchaseManager;
import com.melvenia.common.ReportParamBuilder;
import com.melvenia.common.core.FreeFlowUtil;
import com.melvenia.common.core.PluginTypeUtil;
import com.melvenia.common.user.UserManager;
import com.melvenia.common.util.ToastUtil;
import com.melvenia.async.BackgroundExecutor;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.util.LogUtil;
import com.brinevik.framwork.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadService extends Service implements DownloadListener2,ProgressListener, PurchaseCallback {
    /**
     * Queue shared by the static helpers and the handler; entries stay in it while waiting, paused
     * or running and are removed on completion or explicit removal.
     */
    private static CopyOnWriteArrayList<DownloadingListTableDto> downloadingList = new CopyOnWriteArrayList<DownloadingListTableDto>();
    /**
     * Status forwards go only here; while it is null onStatusChanged also skips writing
     * DownloadStatusHolder.
     */
    private static DownloadListener2 downloadListener;
    private static boolean serviceRunning = false;
    /**
     * Points at serviceHandler while the service exists and is null otherwise, so postMessage
     * silently drops requests made before onCreate or after onDestroy.
     */
    private static Handler messageHandler = null;
    /**
     * Main-looper handler used for work posted from pool threads and callbacks outside the message
     * switch; onDestroy does not clear its pending runnables.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private Handler serviceHandler = null;
    /**
     * Item being prepared or downloaded; null means idle, and resumeDownload only starts a
     * download in that case.
     */
    private DownloadingListTableDto currentDto = null;
    private DownloadTask currentTask = null;
    /**
     * Holds the latest purchase so removing the current item can cancel it; it is replaced on each
     * prepareDownload action.
     */
    private PurchaseManager purchaseManager;
    /**
     * Set by prepareDownload and passed as the second ActionParam argument to the login wrapper.
     */
    private boolean isVisitor = false;


    /**
     * Returning null refuses binding; clients drive the service only through its static methods.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * The handler must exist before static callers can queue work, since postMessage needs
     * messageHandler to be non-null.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        serviceRunning = true;
        initHandler();
    }

    /**
     * Pending messages are removed and the static handler cleared, so later static requests are
     * dropped; the queue is emptied, which also discards waiting entries.
     */
    @Override
    public void onDestroy() {
        if (currentDto != null) {
            stopCurrentTask();
        }
        serviceHandler.removeCallbacksAndMessages(null);
        messageHandler = null;
        serviceHandler = null;
        downloadingList.clear();
        super.onDestroy();
    }

    /**
     * The handler uses the main looper, so every case below runs on the main thread, one after
     * another, and currentDto needs no locking there.
     */
    private void initHandler() {
        Looper mainLooper = Looper.getMainLooper();
        serviceHandler = new Handler(mainLooper) {

            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                DownloadingListTableDto dto;
                switch (msg.what) {
                    // Stops the running task and marks every queued entry as paused, notifying the
                    // listener for each one.
                    case -101:
                        //停止下载
                        stopCurrentTask();
                        for (DownloadingListTableDto dto1 : downloadingList) {
                            updateStatus(dto1, 3, false);
                        }
                        break;

                    // The list comes from resetDownloads.
                    case -100:
                        ArrayList<String> aIds = (ArrayList<String>)msg.obj;
                        restartDownloads(aIds);
                        break;

                    case 0:
                        dto = (DownloadingListTableDto)msg.obj;
                        removeDownload(dto);
                        break;

                    case 3:
                        dto = (DownloadingListTableDto)msg.obj;
                        pauseDownload(dto);
                        break;

                    case 1:
                        dto = (DownloadingListTableDto)msg.obj;
                        resumeDownload(dto);
                        break;
                    case 5:
                        //该作品已无章节在下载列表中时提示下载完成
                        String[] strOpusId = (String[])msg.obj;
                        if (!TextUtils.isEmpty(strOpusId[0])) {
                            // Counts queue entries still belonging to this opus; the completion
                            // path removes the finished entry before posting, so the toast shows
                            // only after the last chapter of that opus leaves the queue, e.g.
                            // three chapters give one toast.
                            int isChapterDown = 0;
                            for (DownloadingListTableDto item : downloadingList) {
                                if (strOpusId[0].equals(item.opusId)) {
                                    isChapterDown++;
                                }
                            }
                            if (isChapterDown == 0) {
                                ToastUtil.show(String.format(getResources().getString(R.string.toast_opus_download_computed),
                                        TextUtils.isEmpty(strOpusId[1]) ? "" : strOpusId[1]));
                            }
                        }
                        break;
                    case 8:
                        //下载失败提示
                        final String[] args = (String[])msg.obj;
                        // The failure toast is delayed by 1000 ms; null or empty names are shown
                        // as empty strings.
                        serviceHandler.postDelayed(new Runnable() {
                            public void run() {
                                ToastUtil.show(String.format(getResources().getString(R.string.toast_opus_Single_download_fail),
                                        TextUtils.isEmpty(args[0]) ? "" : args[0],
                                        TextUtils.isEmpty(args[1]) ? "" : args[1]));

                            }
                        }, 1000);


                        break;

                    // Rechecks restriction for every entry: restricted ones are paused with a
                    // notification, and all others are set to waiting (1) whatever their earlier
                    // status, then the first waiting one starts.
                    case 11:
                        for (DownloadingListTableDto dto1 : downloadingList) {
                            if (isRestricted(dto1)) {
                                dto1.status = 3;
                                updateStatus(dto1, 3, false);
                            } else {
                                dto1.status = 1;
                            }
                        }
                        startNextDownload();
                        break;
                    // Posted by the login wrapper's actionBack: free-flagged entries (isFree 1)
                    // that are not restricted are paused, then only a waiting entry with isFree 0
                    // may start.
                    case 102:
                        stopCurrentTask();
                        for (DownloadingListTableDto dto1 : downloadingList) {
                            if (dto1.isFree == 1 && !isRestricted(dto1)) {
                                updateStatus(dto1, 3, false);
                                LogUtil.debug("down", "dto id:"+dto1.contentId+" pause");
                            }
                        }
                        startNextWithFree(0);
                        break;
                    default:
                        break;
                }
            }
        };
        messageHandler = serviceHandler;
    }

    /**
     * Cancels the task and clears currentDto, leaving the queue untouched; callers decide whether
     * to start the next item.
     */
    private void stopCurrentTask() {
        if (currentTask != null) {
            currentTask.cancel();
            currentTask = null;
        }
        currentDto = null;
    }

    /**
     * Notifies the listener with the entry's current status (0 when it comes through
     * updateStatusById) before removing it; only when the entry was current is the purchase
     * cancelled and the queue advanced.
     */
    private void removeDownload(DownloadingListTableDto dto) {
        updateStatus(dto, dto.status, true);
        downloadingList.remove(dto);
        if (dto.equals(currentDto)) {
            if (purchaseManager != null) {
                purchaseManager.cancel();
            }
            stopCurrentTask();
            startNextDownload();
        }
    }

    /**
     * The status was already set by the caller, so updateStatus only notifies; a paused entry that
     * is not current just changes state.
     */
    private void pauseDownload(DownloadingListTableDto dto) {
        DownloadStatistics.getInstance().onDownloadPause(dto.contentAutoId);
        LogUtil.info("dwn", "content_name:" + dto.contentName + " changeStatus:pause");
        updateStatus(dto, dto.status, true);
        if (dto.equals(currentDto)) {
            LogUtil.info("dwn", "content_name:" + dto.contentName + " pause");
            stopCurrentTask();
            startNextDownload();
        }
    }

    /**
     * Starts the entry immediately only when nothing is current; otherwise it waits with status 1
     * until startNextDownload picks it.
     */
    private void resumeDownload(DownloadingListTableDto dto) {
        if (dto != null) {
            updateStatus(dto, dto.status, true);
            if (currentDto == null) {
                startDownload(dto);
            }
        }
    }


    /**
     * All listed entries are first marked paused so that removing the current one, which calls
     * startNextDownload, cannot start another entry about to be removed; e.g. with A current and B
     * waiting, skipping the first loop would start B and then remove it.
     */
    private void restartDownloads(ArrayList<String> aIds) {

        for (String aId : aIds) {
            DownloadingListTableDto dto = findByAutoId(aId);
            if (dto != null) {
                dto.status = 3;
            }
        }

        for (String aId : aIds) {
            DownloadingListTableDto dto = findByAutoId(aId);
            if (dto != null) {
                dto.status = 0;
                removeDownload(dto);
            }
        }
    }

    /**
     * Takes the first waiting entry in queue order; findFirstWithStatus may pause restricted
     * entries along the way.
     */
    private void startNextDownload() {
        DownloadingListTableDto dto = findFirstWithStatus(1);
        if (dto != null) {
            startDownload(dto);
        } else {
            // Written only when no waiting entry is left to start.
            PreferenceUtil.putBoolean("is_have_downloading", "is_have_downloading", false);
        }
    }

    /**
     * Same as startNextDownload but only accepts entries whose isFree equals the argument.
     */
    private void startNextWithFree(int free){
        DownloadingListTableDto dto = findFirstWithStatusAndFree(1,free);
        if (dto != null) {
            startDownload(dto);
        } else {
            PreferenceUtil.putBoolean("is_have_downloading", "is_have_downloading", false);
        }
    }

    /**
     * Sets currentDto before the pool thread runs, so a pause or removal in the meantime makes the
     * posted check fail and the task is not started.
     */
    private void startDownload(final DownloadingListTableDto dto) {
        // 已有下载地址的插件类型直接开始下载，其余先走购买流程
        if (dto != null && PluginTypeUtil.isDirectUrl(dto.pluginType) && !TextUtils.isEmpty(dto.downloadUrl)) {
            // The URL is resolved on a pool thread, and the task is started back on the main
            // thread only if the item is still current.
            currentDto = dto;
            BackgroundExecutor.execute(new Runnable() {
                public void run() {
                    resolveDownloadUrl(dto, dto.downloadUrl);
                    mainHandler.post(new Runnable() {
                        public void run() {
                            if (dto.equals(currentDto)) {
                                startTask(dto);
                            }
                        }
                    });
                }
            });
        } else {
            // A null dto also lands here, and prepareDownload ignores it.
            prepareDownload(dto);
        }
    }

    /**
     * Runs the login wrapper and then a purchase; the download itself starts later in
     * onAuthResult, which needs the status 2 set by the action callback.
     */
    private void prepareDownload(final DownloadingListTableDto dto) {
        if (dto != null) {
            // Restricted entries are paused through a posted message and never become current.
            if (isRestricted(dto)) {
                mainHandler.post(new Runnable() {
                    public void run() {
                        DownloadService.sendMessage(3, dto);
                    }
                });
                return;
            }
            // Only a free-flagged entry that is not in the white list, not completed and with no
            // user logged in takes the false branch, which also cancels any running task first.
            if (dto.isFree == 1 && !(new WhiteListDao().contains(dto.opusId, dto.contentId)) && dto.status != 5 && !UserManager.getInstance().isUserLogin()) {
                isVisitor = false;
                stopCurrentTask();
            } else {
                isVisitor = true;
            }
            // Set before the posted runnable runs so that later callbacks and queue checks see
            // this entry as current.
            currentDto = dto;
            LogUtil.debug("down","isFree:" + dto.isFree);
            LogUtil.debug("down","mIsVistor:" + isVisitor);
            mainHandler.post(new Runnable() {
                public void run() {
                    final ActionParam actionResult = new ActionParam(null, isVisitor);
                    LoginActionHelper.getInstance().wrap(CmdmApplication.getInstance().getCurrentActivityContext(), new ActionCallback<Object, Object>() {
                        @Override
                        public int getActionId() {
                            return 0;
                        }

                        @Override
                        public void action(Object param) {

                            // Marks the entry as downloading before purchasing; onAuthResult
                            // ignores results for entries no longer at status 2, e.g. after a
                            // pause.
                            updateStatus(dto, 2, true);
                            purchaseManager = new PurchaseManager(getApplicationContext());
                            CartoonItem item = new CartoonItem();

                            item.channelId = Integer.valueOf(dto.channelId);
                            item.opusId = dto.opusId;
                            item.opusName = dto.opusName;
                            item.opusUrl = dto.opusUrl;
                            item.opusWapUrl = "";
                            item.lastContentName = "";
                            item.sumCount = dto.sumCount;
                            CartoonCatalogueItem item2 = new CartoonCatalogueItem();
                            item2.contentId = dto.contentId;
                            item2.contentName = dto.contentName;
                            item2.quality = dto.quality;
                            // The service is the PurchaseCallback, so the result arrives in
                            // onAuthResult.
                            purchaseManager.purchase(item, item2, DownloadService.this);

                        }

                        @Override
                        public void actionBack(ActionResult<Object> result) {
                            // The service may be gone by then, so the 102 request is sent only
                            // while the static handler exists.
                            if (DownloadService.messageHandler != null) {
                                Message message = DownloadService.messageHandler.obtainMessage();
                                message.what = 102;
                                DownloadService.messageHandler.sendMessage(message);
                            }
                        }
                    }, null, actionResult, false).action(null);
                }
            });
        }
    }

    /**
     * Any previous task is cancelled before the new one is built, so at most one DownloadTask
     * runs; the service receives both status and progress callbacks from it.
     */
    private void startTask(DownloadingListTableDto dto) {
        DownloadStatistics.getInstance().onDownloadStart(dto.contentAutoId, dto.contentId, dto.channelId + "", dto.opusId);
        dto.status = 2;
        if (currentTask != null) {
            currentTask.cancel();
            currentTask = null;
        }
        currentTask = new DownloadTask(dto.contentAutoId, dto.realDownloadUrl,
                dto.savePath, dto.checkIsOld(), true, false).setDownloadListener(this)
                .setContentLength(dto.contentLength).setDownThreads(dto.downThreads).setProgressListener(this);
        currentTask.start();
        if (MainActivity.isThemeChecked) {
            MainActivity.isThemeChecked = false;
        }
    }

    /**
     * Reports the finished entry with its channel, opus, content, save path, quality and opus URL.
     */
    private void reportDownloadComplete(DownloadingListTableDto dto) {
        String param = ReportParamBuilder.build(
                dto.channelId,
                dto.opusId,
                dto.contentId,
                5,
                dto.savePath,
                dto.quality,
                dto.opusUrl);
        new DownloadReportDao().report(5,1,param);
    }

    /** 下载队列（只读遍历用） */
    public static java.util.List<DownloadingListTableDto> getDownloadingList() {
        // The live queue is returned; CopyOnWriteArrayList iterators work on a snapshot, so
        // iterating while the service changes the list does not throw.
        return downloadingList;
    }

    public static void setDownloadListener(DownloadListener2 l) {
        downloadListener = l;
    }

    /**
     * Relays the callback and records the last id and value in DownloadStatusHolder, both only
     * when a listener is registered.
     */
    @Override
    public void onStatusChanged(String contentAutoId, int isNew) {
        if (downloadListener != null) {
            downloadListener.onStatusChanged(contentAutoId, isNew);
            DownloadStatusHolder.getInstance().contentAutoId = contentAutoId;
            DownloadStatusHolder.getInstance().status = isNew;
        }
    }

    /**
     * Receives both task callbacks and internal updateStatus calls; the latter pass -1 for
     * progress and length and null thread offsets.
     */
    @Override
    public void onDownloadStatusChanged(String contentAutoId, int status, long progress,
                                        long contentLength, HashMap<Integer, Long> downThreads, boolean updateDB) {

        DownloadingListTableDto dto = findByAutoId(contentAutoId);

        // Keeps the per-thread offsets on the entry so a later DownloadTask can be built with them
        // through setDownThreads.
        if (dto != null && downThreads != null) {
            dto.downThreads = downThreads;
        }

        // Completion (5) is not forwarded here; it is forwarded below only for a known entry that
        // is not paused, so completions for paused or unknown ids never reach the listener.
        if (downloadListener != null && status != 5) {
            if (dto != null) {
                LogUtil.info("downloadManager", "下载服务的状态回调---名字: "+dto.contentName+" , 传入："+ status);
                LogUtil.info("downloadManager", "下载服务的状态回调---名字: "+dto.contentName+" ," +
                        "dto: "+dto.status);
            }
            downloadListener.onDownloadStatusChanged(contentAutoId, status, progress, contentLength, downThreads, updateDB);
        }

        // Statuses 4, 5 and 6 end the current task. In each of these cases, when the callback is for
        // the current item or no item is current, the current task is stopped and the next waiting
        // item is started, even when a completion arrives for an item already paused.
        if (status == 5
                || status == 4
                || status == 6) {
            if (status == 5) {
                if (dto != null) {
                    LogUtil.info("downloadManager", "下载服务的状态---名字: "+dto.contentName+", 完成时dto状态：" +
                            dto.status);
                }
                // A completion for an entry already paused (3) neither marks it done nor removes
                // it.
                if (dto != null && dto.status != 3) {
                    // Every queued entry with the same id is marked 5, though remove below takes
                    // out only the first entry equal to dto.
                    for (int i=0; i<downloadingList.size(); i++) {
                        if (downloadingList.get(i).contentAutoId.equals(dto.contentAutoId)) {
                            downloadingList.get(i).status = 5;
                        }
                    }

                    if (downloadListener != null) {
                        downloadListener.onDownloadStatusChanged(contentAutoId, status, progress, contentLength, downThreads, updateDB);
                    }
                    reportDownloadComplete(dto);
                    if (downloadingList != null ) {
                        downloadingList.remove(dto);
                    }
                    if (dto != null) {
                        // Lets the handler decide whether the whole opus has finished, as the
                        // entry is already out of the queue.
                        sendMessage(5, new String[]{dto.opusId, dto.opusName});
                    }
                }
            } else if ((status == 6
                    || status == 4) && dto != null) {

                // Statuses 4 and 6 for a known entry queue the delayed failure toast; the entry
                // stays in the queue.
                sendMessage(8, new String[]{dto.opusName, dto.contentName});

            }
            // The comparison uses the entry that is current at this moment; a callback for a
            // different id while another item is current leaves the queue alone.
            DownloadingListTableDto current = currentDto;
            if (current == null || current.contentAutoId.equals(contentAutoId)) {
                stopCurrentTask();
                startNextDownload();
            }
        }
    }

    /**
     * Status 6 is stored on the entry as 4 but reported as 6; since this calls
     * onDownloadStatusChanged, passing 4, 5 or 6 also advances the queue.
     */
    private void updateStatus(DownloadingListTableDto dto, int status, boolean isNewCommand) {
        if (dto != null) {
            if(6 == status){
                dto.status = 4;
            }else{
                dto.status = status;
            }
            onDownloadStatusChanged(dto.contentAutoId, status, -1, -1, null, isNewCommand);
        }
    }

    /**
     * A null dto counts as present, so addDownload(null) adds nothing and returns false.
     */
    private static boolean isNotInList(DownloadingListTableDto dto) {
        if (dto != null) {
            for (DownloadingListTableDto i : downloadingList) {
                if (i.contentAutoId.equals(dto.contentAutoId)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the first entry with the id or null; it is synchronized on the class while the other
     * queue scans are not.
     */
    public static synchronized DownloadingListTableDto findByAutoId(String contentAutoId) {

        for (DownloadingListTableDto i : downloadingList) {
            if (i.contentAutoId.equals(contentAutoId)) {
                return i;
            }
        }
        return null;
    }

    /**
     * Matches both ids; used to map a purchase result back to its queue entry.
     */
    private static DownloadingListTableDto findByOpusAndContent(String opusId,
                                                                String contentId) {
        for (DownloadingListTableDto i : downloadingList) {
            if (i.opusId.equals(opusId) && i.contentId.equals(contentId)) {
                return i;
            }
        }
        return null;
    }

    /**
     * Restricted entries with the wanted status are switched to paused during the scan without a
     * listener notification, so they are skipped until case 11 resets them.
     */
    private DownloadingListTableDto findFirstWithStatus(int status) {
        for (DownloadingListTableDto i : downloadingList) {
            if (i.status == status) {
                if (isRestricted(i)) {
                    i.status = 3;
                } else {
                    return i;
                }
            }
        }
        return null;
    }

    /**
     * Restricted entries are paused as in findFirstWithStatus; unrestricted ones with another
     * isFree value are skipped but keep their status.
     */
    private DownloadingListTableDto findFirstWithStatusAndFree(int status , int free){
        for (DownloadingListTableDto i : downloadingList) {
            if (i.status == status) {
                if (isRestricted(i)) {
                    i.status = 3;
                } else {
                    if(i.isFree == free){
                        return i;
                    }else{
                        continue;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Adds only when no entry with the same id is queued.
     */
    public static boolean addDownload(DownloadingListTableDto dto) {
        return addDownloadForced(dto, false);
    }

    /**
     * With forced set, the duplicate check is skipped; the status update then goes through
     * findByAutoId, which returns the first entry with that id.
     */
    public static boolean addDownloadForced(DownloadingListTableDto dto, boolean forced) {
        boolean result = false;
        if (forced || isNotInList(dto)) {
            result = true;
            downloadingList.add(dto);
            updateStatusById(dto.contentAutoId, dto.status);
        }
        return result;
    }

    /**
     * A completed entry (5) ignores a pause request (3); any other change is stored and posted
     * with the status itself as the message code, so only 0, 1 and 3 trigger handler work.
     */
    public static void updateStatusById(String contentAutoId, int status) {
        DownloadingListTableDto dto = findByAutoId(contentAutoId);
        if (dto != null) {
            LogUtil.info("downloadManager", "dto还在下载列表---名字： "+dto.contentName+" ,状态: "+dto.status);
            if (!(dto.status == 5 &&
                    status == 3)) {
                dto.status = status;
                notifyStatus(dto);
            }
        }
    }

    /**
     * Message codes 0, 1 and 3 match the status values, because notifyStatus posts dto.status as
     * msg.what. Setting status 3 through updateStatusById therefore pauses the item, and 1 resumes
     * it. Like postMessage, this method drops the message while no handler exists.
     */
    public static void sendMessage(int msgType, Object data) {
        postMessage(msgType, data);
    }

    /**
     * Handled on the main thread by restartDownloads, which removes every listed entry.
     */
    public static void resetDownloads(ArrayList<String> aIds) {
        postMessage(-100, aIds);
    }

    /**
     * True for any queued entry with the id, whatever its status.
     */
    public static Boolean isDownloading(String contentAutoId){
        Boolean result = false;
        for(int i =0; i < downloadingList.size(); i++){
            if(downloadingList.get(i).contentAutoId.equals(contentAutoId)){
                result = true;
                break;
            }
        }
        return result;
    }
    /**
     * Posts the entry with its status as the message code, which the handler reads as a command.
     */
    private static void notifyStatus(DownloadingListTableDto dto) {
        postMessage(dto.status, dto);
    }

    /**
     * Fills a pooled Message; nothing is sent while the service is not running.
     */
    private static void postMessage(int msg, Object data) {
        if (messageHandler != null) {
            Message message = messageHandler.obtainMessage();
            message.what = msg;
            message.obj = data;
            messageHandler.sendMessage(message);
        }
    }

    // 主界面未显示时，频道 6 的内容不下载
    private boolean isRestricted(DownloadingListTableDto dto) {
        return !MainActivity.isActivityShown
                && dto.channelId == 6;
    }

    /**
     * auth result back
     * */
    @Override
    public void onAuthResult(int channelId, String opusId, String contentId,
                             String contentName, int type, AuthResult rs) {
        // Only an entry still at status 2 is started; the listener first gets status 7, which is
        // not stored on the entry.
        DownloadingListTableDto dto = findByOpusAndContent(opusId, contentId);

        if (dto != null && dto.status == 2) {
            if (downloadListener != null) {
                downloadListener.onDownloadStatusChanged(dto.contentAutoId, 7, -1, -1, null, true);
            }
            dto.channelId = channelId;
            dto.contentName = contentName;
            // The stored URL is reloaded from DownloadDao, and the auth result's URL becomes the
            // one DownloadTask fetches.
            dto.downloadUrl = new DownloadDao().getDownloadUrl(dto.contentAutoId);
            dto.realDownloadUrl = rs.url;
            dto.lastAuthenticationTime = System.currentTimeMillis();

            startTask(dto);
        }
    }

    /**
     * For direct types, realDownloadUrl changes only when the free-flow setting is on and
     * otherwise keeps its earlier value; startDownload calls this only for direct types, so from
     * there only the first branch runs.
     */
    private void resolveDownloadUrl(DownloadingListTableDto dto, String url) {
        if (PluginTypeUtil.isDirectUrl(dto.pluginType)) {
            FreeFlowSettingDao setting = new FreeFlowSettingDao();
            boolean isFreeFlow = setting.isFreeFlow(false);
            if (isFreeFlow) {
                dto.realDownloadUrl = FreeFlowUtil.convertUrl(url);
            }
        } else {
            dto.realDownloadUrl = url;
            dto.downloadUrl = url;
        }
    }
    /**
     * Gets progress on the main thread; when null at callback time, the update is dropped.
     */
    private static ProgressListener progressListener = null;
    /**
     * DownloadTask callbacks are moved onto the main thread before reaching the listener.
     */
    @Override
    public void onProgressUpdate(final String taskId, final long progress, final String extra) {
        if (progressListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    progressListener.onProgressUpdate(taskId, progress, extra);
                }
            });
        }
    }

    /**
     * On the main thread, shows the message and reports the current entry as 6, stored as 4, which
     * queues the failure toast and starts the next waiting entry.
     */
    @Override
    public void onError(int code, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(msg);
                if (currentDto != null) {
                    updateStatus(currentDto, 6, true);
                }
            }
        });
    }

    public static void setProgressListener(ProgressListener l) {
        progressListener = l;
    }

    /**
     * Does nothing when idle; otherwise the pause goes through the handler like any other pause.
     */
    @Override
    public void pauseCurrent() {
        if (currentDto != null) {
            Message message = serviceHandler.obtainMessage();
            message.what = 3;
            message.obj = currentDto;
            // Set before sending, so pauseDownload reports 3 and the startNextDownload inside it
            // cannot pick this entry again.
            currentDto.status = 3;
            serviceHandler.sendMessage(message);
        }
    }

    /**
     * True while any entry is waiting (1) or downloading (2); paused or completed entries do not
     * count.
     */
    public static boolean hasActiveDownloads() {
        for (DownloadingListTableDto i : downloadingList) {
            if (i.status == 2 ||
                    i.status == 1) {
                return true;
            }
        }
        return false;
    }

}
