/*
 * Runs queued item downloads one at a time. A static task list is shared with static entry points,
 * a main-thread Handler dispatches each task by its status value, and a single FileDownloader
 * handles the current task. Static callers update a task's status and post it to the handler,
 * which starts, pauses or fails tasks. A start goes through OpusDownloadManager on a background
 * thread, and its process callback builds a notification and starts the file transfer. Downloader
 * callbacks are mapped back to tasks by content id, written to the DownloadDao record, forwarded
 * to observers on the main thread and mirrored into the notification; finished tasks leave the
 * queue and the next status-1 task starts.
 */
package com.brinevik.cmdm.module.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.brinevik.android.R;
import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.db.entity.DownloadRecord;
import com.brinevik.cmdm.db.entity.OpusItem;
import com.brinevik.cmdm.db.entity.Opus;
import com.brinevik.cmdm.db.dao.DownloadDao;
import com.brinevik.cmdm.db.dao.ItemDao;
import com.brinevik.cmdm.db.dao.OpusDao;
import com.brinevik.cmdm.db.manager.DatabaseManager;
import com.brinevik.cmdm.module.download.bean.DownloadingListTableDto;
import com.brinevik.cmdm.module.pay.IPurchasedProcess;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.module.traffic.TrafficStatsManager;
import com.brinevik.cmdm.ui.pay.OpusDownloadManager;
import com.brinevik.cmdm.util.StoragePaths;
import com.brinevik.component.download.FileDownloader;
import com.brinevik.component.download.listener.FileSizeListener;
import com.brinevik.component.download.listener.ProgressListener;
import com.brinevik.core.App;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.thread.ExecutorServiceHelp;
import com.brinevik.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The service is its own callback target: it receives resolved download URLs and errors through
 * IPurchasedProcess and downloader events through the two listener interfaces, then fans them out
 * to the static observers.
 */
public class DownloadService extends Service implements IDownloadInfomationChange, IInfoChanged, IPurchasedProcess {

    private static final String TAG = "DownloadService";
    /**
     * Static and copy-on-write, so static callers can add tasks while the handler iterates without
     * a ConcurrentModificationException; each loop sees a snapshot. The list outlives a single
     * lookup but is cleared in onDestroy.
     */
    private static CopyOnWriteArrayList<DownloadingListTableDto> taskList = new CopyOnWriteArrayList<DownloadingListTableDto>();
    private Handler mHandler = null;
    /**
     * Copy of mHandler reachable from static methods. It is null before onCreate and after
     * onDestroy, and static senders then drop their message silently.
     */
    private static Handler staticHandler = null;
    /**
     * Used to post observer callbacks, toasts and notification updates onto the main looper. It is
     * set in initHandler and replaced by startDownloadOld on each start.
     */
    private static Handler mainHandler = null;
    /**
     * The single download slot: non-null means busy, so startDownloadIfIsfree will not start
     * another task until stopCurrent clears it.
     */
    private DownloadingListTableDto currentDownloadingListTableDto = null;
    private OpusDownloadManager authHelp;
    /**
     * At most one transfer exists; realStartDownload and stopCurrent stop the old instance before
     * dropping it.
     */
    private FileDownloader fileDownloader = null;
    private boolean mIsVistor = false;
    private ConcurrentHashMap<String, TrafficStatsManager> mHashMap = new ConcurrentHashMap<>();
    private NotificationManager notificationManager;
    /**
     * Created on first registration and reset to null when the last observer is removed, so every
     * reader checks for null first.
     */
    private static List<IDownloadInfomationChange> mDownLoadStateChangeList;
    private static IInfoChanged mInfochanged;
    /**
     * Only the most recently started item's notification is kept here; notificationId is the item
     * id it was posted under, and status updates touch it only when the ids match.
     */
    private Notification notification;
    private int notificationId;

    @Override
    public IBinder onBind(Intent intent) {
        // No binder is offered, so the service is driven only through its static methods and
        // handler messages.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fetched once here; process fetches it again if it is still null.
        notificationManager = (NotificationManager) App.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        initHandler();
    }

    @Override
    public void onDestroy() {
        // A running transfer is stopped before teardown, so no downloader keeps calling back into
        // a destroyed service.
        if (currentDownloadingListTableDto != null) {
            stopCurrent();
        }
        // Clearing both handlers makes later static sends no-ops, and clearing taskList makes
        // static lookups return null afterwards.
        mHandler = null;
        staticHandler = null;
        taskList.clear();
        super.onDestroy();
    }

    private void initHandler() {
        Looper mainLooper = Looper.getMainLooper();
        // 在主线程中new一个Handler
        mainHandler = new Handler(mainLooper);
        // msg.what is the task's status value (sendDownloadMsg passes dto.status), so the caller's
        // chosen status picks the action. With 1 it tries to start, 3 goes to pause handling, 8
        // only broadcasts, -101 fails a whole opus, and 6 re-broadcasts the status. Any other
        // value is ignored.
        mHandler = new Handler(mainLooper) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        DownloadService.this.startDownloadIfIsfree((DownloadingListTableDto) msg.obj);
                        break;
                    case 3:
                        DownloadService.this.pauseDownloadingListTableDto((DownloadingListTableDto) msg.obj);
                        break;
                    case 8:
                        DownloadService.this.autoPauseDownloadingListTableDto((DownloadingListTableDto) msg.obj);
                        break;
                    case -101:
                        // The -101 message from operatorAll carries only channelId and opusId, so
                        // matching is per opus. Every queued task of that opus gets status 3 and
                        // is broadcast, the running task is stopped if it belongs to that opus,
                        // and the next waiting task is started.
                        DownloadingListTableDto checkFaillDto = (DownloadingListTableDto) msg.obj;
                        for (DownloadingListTableDto dto : taskList) {
                            if (checkFaillDto.channelId == dto.channelId && checkFaillDto.opusId.equals(dto.opusId)) {
                                dto.status = 3;
                                DownloadService.this.onStatusChange(dto.channelId, dto.opusId, dto.itemtId, dto.status, null);
                            }
                        }
                        if (currentDownloadingListTableDto != null && currentDownloadingListTableDto.channelId == checkFaillDto.channelId && currentDownloadingListTableDto.opusId.equals(checkFaillDto.opusId)) {
                            stopCurrent();
                        }
                        findWaitToDownload();
                        break;
                    case 6:
                        // Only reports the status; nothing is started or stopped.
                        // operatorDownloadingListTableDto sends this even for items that have no
                        // task or record.
                        DownloadingListTableDto d = (DownloadingListTableDto) msg.obj;
                        DownloadService.this.onStatusChange(d.channelId, d.opusId, d.itemtId, d.status, null);
                        break;
                    default:
                        break;
                }
            }
        };
        // Published only after mHandler is fully built, so static senders never see a half-made
        // handler.
        staticHandler = mHandler;
    }

    /**
     * If the item is already queued, only its status is copied onto the existing object and that
     * object is posted, which avoids a second entry for the same item. Example: adding an item
     * with status 1 that is queued with status 3 turns the queued task to 1 and posts what=1, a
     * start attempt.
     */
    public static void addDownload(DownloadingListTableDto dto) {
        DownloadingListTableDto temp = DownloadService.getDownloadingListTableDtoById(dto);
        if (temp == null) {
            taskList.add(dto);
            DownloadService.sendDownloadMsg(dto);
        } else {
            temp.status = dto.status;
            DownloadService.sendDownloadMsg(temp);
        }
    }


    /**
     * The task's current status doubles as the message code, so the status must be set before
     * calling.
     */
    private static void sendDownloadMsg(DownloadingListTableDto dto) {
        DownloadService.sendDownloadMsg(dto.status, dto);
    }

    /**
     * Nothing is queued when the service is not running; the caller gets no error.
     */
    private static void sendDownloadMsg(int statu, Object obj) {
        if (staticHandler != null) {
            Message msg = staticHandler.obtainMessage();
            msg.what = statu;
            msg.obj = obj;
            staticHandler.sendMessage(msg);
        }
    }

    /**
     * Synchronized on the class like the other static lookups, so lookups run one at a time;
     * additions to taskList are not inside this lock.
     */
    public static synchronized DownloadingListTableDto getDownloadingListTableDtoById(DownloadingListTableDto downloadingListDto) {
        return DownloadService.getDownloadingListTableDtoById(downloadingListDto.channelId, downloadingListDto.opusId, downloadingListDto.itemtId);
    }

    /**
     * Claims the download slot at once, before the asynchronous work, so a second start message
     * arriving meanwhile is rejected by startDownloadIfIsfree. URL resolution through
     * OpusDownloadManager runs on a background thread, with this service passed as its
     * IPurchasedProcess callback.
     */
    private void startDownloadOld(final DownloadingListTableDto willDownloadInfo) {
        currentDownloadingListTableDto = willDownloadInfo;
        if (currentDownloadingListTableDto != null) {
            Looper mainLooper = Looper.getMainLooper();
            // 在主线程中new一个Handler
            mainHandler = new Handler(mainLooper);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ExecutorServiceHelp.executeBackground(new Runnable() {
                        @Override
                        public void run() {
                            // Status 2 is set before the manager call, and process() starts the
                            // transfer only if the task still has status 2, so a task whose status
                            // changed meanwhile is not started.
                            willDownloadInfo.status = 2;
                            authHelp = new OpusDownloadManager(DownloadService.this.getApplicationContext());
                            authHelp.startDownload(
                                    willDownloadInfo.channelId,
                                    willDownloadInfo.opusId,
                                    willDownloadInfo.hwOpusId,
                                    willDownloadInfo.itemtId,
                                    willDownloadInfo.hwItemId,
                                    willDownloadInfo.quality,
                                    DownloadService.this,
                                    willDownloadInfo.url
                            );
                        }
                    });
                }
            });
        }
    }

    /**
     * Any earlier transfer is stopped first so only one downloader writes at a time. The saved
     * per-thread offsets in downThreads are handed over so a task can continue from recorded
     * positions. Both listeners map events back through contentAutoId.
     */
    private void realStartDownload(final DownloadingListTableDto dto) {
        dto.status = 2;
        if (fileDownloader != null) {
            fileDownloader.stopDownload();
            fileDownloader = null;
        }
        fileDownloader = new FileDownloader(dto.contentAutoId, dto.realDownloadUrl, getFilePath(dto.realDownloadUrl, dto.contentAutoId), false)
                .setStatusListener(mDownloadInfoChangeListenner)
                .setFileLength(dto.itemLength)
                .setThreadOffsets(dto.downThreads)
                .setSizeListener(mFileInfoChangeListenner);
        fileDownloader.start();
    }

    /**
     * The file name is the content id followed by the URL's last path segment, with any query part
     * cut off. Example: contentAutoId "3_10_20" and URL ".../file.zip?x=1" give module
     * "file.zip?x=1", then path + "3_10_20file.zip?x=1", trimmed to path + "3_10_20file.zip". If
     * the URL has no "/", lastIndexOf returns -1 and the whole URL becomes the module.
     */
    private String getFilePath(String url, String contentAutoId) {
        String module = url.substring(url.lastIndexOf("/") + 1);
        String fullPath = StoragePaths.getContentPath() + contentAutoId + module;
        if (fullPath.contains("?"))
            return fullPath.substring(0, fullPath.indexOf("?"));
        return fullPath;
    }


    /**
     * 若当前没有下载任务，就会开启，新的有下载任务
     * 若当前已经有下载任务，就直接跳出，保持当前的状态不变
     */
    private synchronized void startDownloadIfIsfree(DownloadingListTableDto dto) {
        if (dto != null) {
            // The status is broadcast even when the slot is busy, so observers learn about a
            // queued task right away.
            onStatusChange(dto.channelId, dto.opusId, dto.itemtId, dto.status, null);
            if (currentDownloadingListTableDto == null) {
                startDownloadOld(dto);
            }
        }
    }

    /**
     * Frees the slot and stops the transfer but leaves the task's status and its place in taskList
     * alone; callers handle those.
     */
    private void stopCurrent() {
        if (fileDownloader != null) {
            fileDownloader.stopDownload();
            fileDownloader = null;
        }
        currentDownloadingListTableDto = null;
    }

    /**
     * Timestamp used only for the per-observer timing logs in onStatusChange.
     */
    private long tem = System.currentTimeMillis();

    @Override
    public void process(int comicId, String opusId, String itemId, int quality, final String realDownloadUrl) {
        // Callback with the resolved URL. It proceeds only if the task is still queued and still
        // has status 2.
        DownloadingListTableDto info = DownloadService.getDownloadingListTableDtoById(comicId, opusId, itemId);
        if (info != null)
            if (info.status == 2) {
                info.realDownloadUrl = realDownloadUrl;
                if(this.notificationManager == null){
                    this.notificationManager = (NotificationManager) MgdmApplication.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
                }
                // Any earlier notification for this item is removed first. The item id must parse
                // as an int, because Integer.valueOf is used as the notification id here and
                // below.
                notificationManager.cancel(Integer.valueOf(info.itemtId));
                // Overwrites the shared notification fields, so from now on only this item's
                // notification receives progress and status updates.
                this.notification = new NotificationCompat.Builder(this)
                        .setAutoCancel(true)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon))
                        .setSmallIcon(R.drawable.icon_small)
                        .setWhen(System.currentTimeMillis())
                        .build();
                this.notification.contentView = new RemoteViews(MgdmApplication.getApplication().getPackageName(), R.layout.notification_download_item_view);
                Intent notitficationIntent = new Intent(MgdmApplication.getAppContext(), DownloadNotificationClickReceiver.class);
                notitficationIntent.putExtra("channel_id", info.channelId);
                notitficationIntent.putExtra("opus_id", info.opusId);
                notitficationIntent.putExtra("opus_name", info.opusName);
                // The item id is used as the request code with FLAG_UPDATE_CURRENT, so each item
                // gets its own PendingIntent and its extras are refreshed on reuse.
                PendingIntent contentIntent = PendingIntent.getBroadcast(MgdmApplication.getAppContext(), Integer.valueOf(info.itemtId), notitficationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                this.notification.contentIntent = contentIntent;
                this.notification.contentView.setTextViewText(R.id.notification_opusNameItemName, info.opusName + " " + info.itemName);
                this.notification.contentView.setTextViewText(R.id.notification_state, "等待中...");
                this.notification.contentView.setTextViewText(R.id.notification_percent, "0%");
                notificationId = Integer.valueOf(info.itemtId);
                notificationManager.notify(Integer.valueOf(info.itemtId), this.notification);
                PrintLog.d("notifytrace", "notiy");
                // Started once the notification is complete: its progress and status callbacks
                // write into the notification's contentView.
                realStartDownload(info);

            }
    }

    @Override
    public void cancel() {

    }

    /**
     * Error callback from the resolution step, run on the main thread. The message is split on
     * "##": exactly two parts shows only the second, so "E1##Busy" shows "Busy", while "a##b##c"
     * or a plain text is shown whole. The given status is then applied to the current task and
     * broadcast, and onStatusChange may end it and advance the queue.
     */
    @Override
    public void errProcess(final int status, final String errMsg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String[] s = errMsg.split("##");
                if (s != null && s.length == 2) {
                    ToastUtils.showShort(s[1]);
                } else {
                    ToastUtils.showShort(errMsg);
                }
                if (currentDownloadingListTableDto != null) {
                    currentDownloadingListTableDto.status = status;
                    DownloadService.this.onStatusChange(currentDownloadingListTableDto.channelId, currentDownloadingListTableDto.opusId, currentDownloadingListTableDto.itemtId, currentDownloadingListTableDto.status, null);
                }
            }
        });

    }

    /**
     * Bridges FileDownloader's id-based callbacks to the channel/opus/item form. Events for ids no
     * longer in taskList are dropped.
     */
    private ProgressListener mDownloadInfoChangeListenner = new ProgressListener() {
        @Override
        public void onProgressChange(String mAutoId, int progressNum) {
            DownloadingListTableDto temp = getDownloadingListTableDtoById(mAutoId);
            if (temp != null) {
                DownloadService.this.onProgressChange(temp.channelId,
                        temp.opusId,
                        temp.itemtId,
                        progressNum
                );
            }
        }

        @Override
        public void onStatusChange(String mAutoId, int downloadStatus,
                                   HashMap<Integer, Long> offSets) {
            DownloadingListTableDto temp = getDownloadingListTableDtoById(mAutoId);
            if (temp != null) {
                DownloadService.this.onStatusChange(temp.channelId,
                        temp.opusId,
                        temp.itemtId,
                        downloadStatus,
                        offSets
                );
            }
        }
    };
    /**
     * Same mapping for size reports; an unknown id is ignored, so its record keeps its old size
     * and path.
     */
    private FileSizeListener mFileInfoChangeListenner = new FileSizeListener() {
        @Override
        public void onFileSizeChange(String mAutoId, long itemSize, String saveFileName) {
            DownloadingListTableDto temp = getDownloadingListTableDtoById(mAutoId);
            if (temp != null) {
                DownloadService.this.onFileSizeChange(temp.channelId,
                        temp.opusId,
                        temp.itemtId,
                        itemSize,
                        saveFileName
                );
            }

        }
    };


    /**
     * Observer and notification updates run on the main thread, while the database write below
     * runs on the caller's thread. At 100 the notification is left for the status updates to
     * change.
     */
    @Override
    public void onProgressChange(final int comicId, final String opusId, final String itemId, final int progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDownLoadStateChangeList != null && mDownLoadStateChangeList.size() > 0) {
                    PrintLog.d("download", "size:" + mDownLoadStateChangeList.size());
                    for (int i = 0; i < mDownLoadStateChangeList.size(); i++) {
                        mDownLoadStateChangeList.get(i).onProgressChange(comicId, opusId, itemId, progress);
                    }
                }
                PrintLog.d("notifytrace", "progress");
                if (notification != null && progress < 100) {
                    PrintLog.d("notifytrace", "notificaiton progress:" + progress);
                    notification.contentView.setTextViewText(R.id.notification_percent, progress + "%");
                    notification.contentView.setProgressBar(R.id.notification_progress, 100, progress, false);
                    try {
                        notificationManager.notify(Integer.valueOf(itemId), notification);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The record is looked up by channel, opus and item; a missing record means nothing is
        // persisted.
        final DownloadDao contentInfo = DatabaseManager.getInstance().getDaoSession().getDownloadDao();
        DownloadRecord mContentInfo = contentInfo.queryBuilder()
                .where(DownloadDao.Properties.ChannelId.eq(comicId),
                        DownloadDao.Properties.OpusId.eq(opusId),
                        DownloadDao.Properties.ItemId.eq(itemId))
                .limit(1)
                .unique();
        if (mContentInfo != null) {
            // Throttles writes to jumps of more than one point, plus the final 100. Example: with
            // 40 stored, 41 is skipped because 40+1 < 41 is false, while 42 is written.
            if (mContentInfo.getProgress().intValue() + 1 < progress || progress == 100) {
                mContentInfo.setProgress(progress);
                contentInfo.update(mContentInfo);
            }
        }
    }

    @Override
    public void onStatusChange(final int comicId, final String opusId, final String itemId, final int status, final HashMap<Integer, Long> threadOffsets) {
        DownloadingListTableDto dto = getDownloadingListTableDtoById(comicId, opusId, itemId);
        if (dto != null) {
            handleStaticsticsManager(dto, status);
            handleTrafficStats(dto, status);
        }
        if (dto != null) {
            if (threadOffsets != null) {
                // Offsets are kept only when reported, so a later realStartDownload can pass them
                // back to the downloader.
                dto.downThreads = threadOffsets;
            }
        }
        final com.brinevik.cmdm.db.dao.DownloadDao contentInfo = DatabaseManager.getInstance().getDaoSession().getDownloadDao();
        DownloadRecord mContentInfo = contentInfo.queryBuilder()
                .where(DownloadDao.Properties.ChannelId.eq(comicId),
                        DownloadDao.Properties.OpusId.eq(opusId),
                        DownloadDao.Properties.ItemId.eq(itemId))
                .limit(1)
                .unique();
        if (mContentInfo != null) {
            // Writes only on a real change, and statuses 41, 42 and 43 are never persisted even
            // though they are still broadcast to observers.
            if (mContentInfo.getState().intValue() != status && status != 42
                    && status != 41
                    && status != 43
                    ) {
                mContentInfo.setState(status);
                contentInfo.update(mContentInfo);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Null observers are removed in place, and i-- keeps the next entry from being
                // skipped after the shift.
                if (mDownLoadStateChangeList != null && mDownLoadStateChangeList.size() > 0) {
                    tem = System.currentTimeMillis();
                    PrintLog.d("downloadms", mDownLoadStateChangeList.size() + "size");
                    for (int i = 0; i < mDownLoadStateChangeList.size(); i++) {
                        PrintLog.d("downloadms", mDownLoadStateChangeList.size() + "size");
                        if (mDownLoadStateChangeList.get(i) != null) {
                            mDownLoadStateChangeList.get(i).onStatusChange(comicId, opusId, itemId, status, threadOffsets);
                            PrintLog.d("downloadms", "i:" + i + " " + (System.currentTimeMillis() - tem) + "ms");
                            tem = System.currentTimeMillis();
                        } else {
                            PrintLog.d("downloadms", "remove");
                            mDownLoadStateChangeList.remove(i);
                            i--;
                        }
                    }
                    PrintLog.d("downloadms", (System.currentTimeMillis() - tem) + "ms");
                    tem = System.currentTimeMillis();
                }
                // The notification is changed only for the item it was posted for. itemId is
                // checked for emptiness because Integer.valueOf would throw on it.
                if (notification != null && !TextUtils.isEmpty(itemId) && notificationId == Integer.valueOf(itemId)) {
                    // 下载状态判断
                    if (status == 2) {
                        notification.contentView.setTextViewText(R.id.notification_state, "下载中...");
                    } else if (status == 8 ||
                            status == 4) {
                        notification.contentView.setTextViewText(R.id.notification_state, "下载中断，请检查网络或稍后再试");
                        // For statuses 8 and 4, and 5 below, the percent text and progress bar are
                        // hidden, leaving only the state text.
                        notification.contentView.setViewVisibility(R.id.notification_percent, View.INVISIBLE);
                        notification.contentView.setViewVisibility(R.id.notification_progress, View.INVISIBLE);
                    } else if (status == 5) {
                        notification.contentView.setTextViewText(R.id.notification_state, "下载完成，快去看看吧！");
                        notification.contentView.setViewVisibility(R.id.notification_percent, View.INVISIBLE);
                        notification.contentView.setViewVisibility(R.id.notification_progress, View.INVISIBLE);
                    } else if (status == 3) {
                        notification.contentView.setTextViewText(R.id.notification_state, "暂停中");
                    } else if (status == 1) {
                        notification.contentView.setTextViewText(R.id.notification_state, "等待中...");
                    }
                    // With status 8, a record that no longer exists means the notification is
                    // cancelled instead of re-posted.
                    if (status == 8) {
                        DownloadRecord content = DatabaseManager.getInstance().getDaoSession().getDownloadDao().queryBuilder()
                                .where(DownloadDao.Properties.ChannelId.eq(comicId),
                                        DownloadDao.Properties.OpusId.eq(opusId),
                                        DownloadDao.Properties.ItemId.eq(itemId))
                                .limit(1)
                                .unique();
                        if (content == null) {
                            DownloadService.this.notificationManager.cancel(Integer.valueOf(itemId));
                        } else {
                            DownloadService.this.notificationManager.notify(Integer.valueOf(itemId), notification);
                        }
                    } else {
                        DownloadService.this.notificationManager.notify(Integer.valueOf(itemId), notification);
                    }
                } else {
                    // Other items get no text update, but status 8 still cancels their
                    // notification when their record is gone.
                    if (status == 8) {
                        DownloadRecord content = DatabaseManager.getInstance().getDaoSession().getDownloadDao().queryBuilder()
                                .where(DownloadDao.Properties.ChannelId.eq(comicId),
                                        DownloadDao.Properties.OpusId.eq(opusId),
                                        DownloadDao.Properties.ItemId.eq(itemId))
                                .limit(1)
                                .unique();
                        if (content == null) {
                            DownloadService.this.notificationManager.cancel(Integer.valueOf(itemId));
                        }
                    }
                }


            }
        });
        if (dto != null) {
            PrintLog.d(TAG, "下载服务的状态回调---名字: " + dto.itemName + " ,dto: " + dto.status);
            // Statuses 5, 4, 6 and 8 end the current run. A task whose own status is not 3 has the
            // new status copied to entries with its contentAutoId and is removed from the queue,
            // except with 4, where it stays with status 4 and so is never picked as waiting.
            // Afterwards the slot is freed if this was the running task, and the next waiting task
            // is started.
            if (status == 5 ||
                    status == 4 ||
                    status == 6 ||
                    status == 8) {
                PrintLog.i(TAG, "下载服务的状态---名字: " + dto.itemName + ", 完成时dto状态：" + dto.status);
                // 未暂停的任务：同步状态，并在非失败时移出队列
                if (dto.status != 3) {
                    for (int i = 0; i < taskList.size(); i++) {
                        if (taskList.get(i).contentAutoId.equals(dto.contentAutoId)) {
                            taskList.get(i).status = status;
                        }
                    }
                    if (taskList != null && status != 4) {
                        taskList.remove(dto);
                    }
                }
                if (dto.equals(currentDownloadingListTableDto)) {
                    stopCurrent();
                }
                findWaitToDownload();
            }
        }
    }

    /**
     * Traffic counting starts on status 2 and is submitted on 3, 4, 5, 8 or -101; the same
     * category constant is used for both calls.
     */
    private void handleTrafficStats(DownloadingListTableDto dto, int status) {
        if (dto != null) {
            if (status == 2) {
                PrintLog.w("TrafficStatsManager", "开始记录 : " + dto.hwItemId);
                TrafficStatsManager.getInstance().start(3,
                        dto.channelId,
                        dto.opusId,
                        dto.hwOpusId,
                        dto.itemtId,
                        dto.hwItemId,
                        dto.url
                );
            }
            if (status == 3
                    || status == 4
                    || status == 5
                    || status == 8
                    || status == -101
                    ) {
                PrintLog.w("TrafficStatsManager", "提交 : " + dto.hwItemId);
                TrafficStatsManager.getInstance().sumbit(3);
            }
        }
    }

    /**
     * A start time is recorded only on status 2 with no saved offsets, so a resumed task keeps its
     * first start time. Statuses 3, -101, 4 and 6 record a pause. Status 5 sends the download
     * event with the record's file size, or 0 if the record is missing.
     */
    private void handleStaticsticsManager(DownloadingListTableDto dto, int status) {
        int channelId = dto.channelId;
        String hwload = dto.hwOpusId;
        String hwIdI = dto.hwItemId;
        int quality = dto.quality;
        if (dto.downThreads == null && status == 2) {
            StaticsticsManager.getInstance().setStartTimeForDownload(channelId, hwload, hwIdI);
        }
        if (status == 3 ||
                status == -101 ||
                status == 4 ||
                status == 6 ||
                status == 6) {
            StaticsticsManager.getInstance().setPauseForDownload(channelId, hwload, hwIdI);
        }
        if (status == 5) {
            DownloadRecord mctentInfo = DatabaseManager.getInstance().getDaoSession().getDownloadDao().queryBuilder()
                    .where(DownloadDao.Properties.ChannelId.eq(dto.channelId),
                            DownloadDao.Properties.OpusId.eq(dto.opusId),
                            DownloadDao.Properties.ItemId.eq(dto.itemtId))
                    .limit(1)
                    .unique();
            long categoryId = 0L;
            if (mctentInfo != null) {
                categoryId = mctentInfo.getFileSize();
            }
            StaticsticsManager.getInstance().contentDownloadEvent(MgdmApplication.getAppContext(), channelId, hwload, hwIdI, categoryId, quality);
        }
    }

    /**
     * Picks the next task. The first in-memory task with status 1 in list order wins; otherwise
     * the newest database record with state 1, ordered by AddDate descending, is rebuilt from its
     * record, Opus and OpusItem rows, queued and started. startDownloadIfIsfree still refuses if
     * the slot is busy.
     */
    private void findWaitToDownload() {
        DownloadingListTableDto dto = getDownloadingListTableDtoByStatus(1);
        if (dto != null) {
            startDownloadIfIsfree(dto);
        } else {
            List<DownloadRecord> contentInfos = DatabaseManager.getInstance().getDaoSession().getDownloadDao().queryBuilder()
                    .where(DownloadDao.Properties.State.eq(1))
                    .orderDesc(DownloadDao.Properties.AddDate)
                    .build().list();
            if (contentInfos != null && contentInfos.size() > 0) {
                Opus compositionInfo = DatabaseManager.getInstance().getDaoSession().getOpusDao().queryBuilder()
                        .where(OpusDao.Properties.ChannelId.eq(contentInfos.get(0).getChannelId()),
                                OpusDao.Properties.OpusId.eq(contentInfos.get(0).getOpusId()))
                        .limit(1)
                        .unique();
                OpusItem itemInfo = DatabaseManager.getInstance().getDaoSession().getItemDao().queryBuilder()
                        .where(ItemDao.Properties.ChannelId.eq(contentInfos.get(0).getChannelId()),
                                ItemDao.Properties.OpusId.eq(contentInfos.get(0).getOpusId()),
                                ItemDao.Properties.ItemId.eq(contentInfos.get(0).getItemId()))
                        .limit(1)
                        .build()
                        .unique();
                DownloadingListTableDto dtoNew = new DownloadingListTableDto();
                // The id uses the same form the downloader reports back: channel 3, opus "10" and
                // item "20" give "3_10_20".
                dtoNew.contentAutoId = contentInfos.get(0).getChannelId() + "_" + contentInfos.get(0).getOpusId() + "_" + contentInfos.get(0).getItemId();
                dtoNew.channelId = contentInfos.get(0).getChannelId();
                dtoNew.opusId = contentInfos.get(0).getOpusId();
                dtoNew.opusName = compositionInfo.getOpusName();
                dtoNew.opusUrl = compositionInfo.getOpusUrl();
                dtoNew.hwOpusId = contentInfos.get(0).getHwOpusId();
                dtoNew.itemtId = contentInfos.get(0).getItemId();
                dtoNew.itemName = itemInfo.getItemName();
                dtoNew.hwItemId = contentInfos.get(0).getHwItemId();
                dtoNew.status = contentInfos.get(0).getState();
                dtoNew.quality = itemInfo.getQuality();
                taskList.add(dtoNew);
                startDownloadIfIsfree(dtoNew);
            }
        }
    }

    /**
     * Returns the first match in list order, or null when nothing has that status.
     */
    private DownloadingListTableDto getDownloadingListTableDtoByStatus(int status) {
        for (DownloadingListTableDto downloadingListDto : taskList) {
            if (downloadingListDto.status == status) {
                return downloadingListDto;
            }
        }
        return null;
    }

    /**
     * A task is identified by channel id, opus id and item id together.
     */
    public static synchronized DownloadingListTableDto getDownloadingListTableDtoById(int comicId, String opusId, String itemId) {
        for (DownloadingListTableDto downloadingListDto : taskList) {
            if (downloadingListDto.channelId == comicId && downloadingListDto.opusId.equals(opusId) && downloadingListDto.itemtId.equals(itemId)) {
                return downloadingListDto;
            }
        }

        return null;
    }

    /**
     * Matches on contentAutoId, the id FileDownloader passes to its listeners.
     */
    public static synchronized DownloadingListTableDto getDownloadingListTableDtoById(String mAutoId) {
        for (DownloadingListTableDto downloadingListDto : taskList) {
            if (downloadingListDto.contentAutoId.equals(mAutoId)) {
                return downloadingListDto;
            }
        }
        return null;
    }

    /**
     * Posts a placeholder task holding only channel and opus, with the status as message code.
     * With -101 the handler marks every queued task of that opus with status 3.
     */
    public static void operatorAll(int contentId, String compositionId, int status) {
        if (staticHandler != null) {
            Message msg = staticHandler.obtainMessage();
            msg.what = status;
            DownloadingListTableDto dto = new DownloadingListTableDto();
            dto.channelId = contentId;
            dto.opusId = compositionId;
            msg.obj = dto;
            staticHandler.sendMessage(msg);
        }
    }

    /**
     * A queued task takes the new status unless it already has 5. Otherwise a database record not
     * in state 5 is rebuilt into a new task with the requested status and posted. If there is no
     * such record and the status is 6, a placeholder task that never joins taskList is posted, so
     * only its status is broadcast.
     */
    public static void operatorDownloadingListTableDto(int contentId, String compositionId, String itemId, int status) {
        DownloadingListTableDto dto = DownloadService.getDownloadingListTableDtoById(contentId, compositionId, itemId);
        if (dto != null) {
            if (dto.status != 5) {
                dto.status = status;
                DownloadService.sendDownloadMsg(dto);
            }
        } else {

            DownloadRecord contentInfo = DatabaseManager.getInstance().getDaoSession().getDownloadDao().queryBuilder()
                    .where(DownloadDao.Properties.ChannelId.eq(contentId),
                            DownloadDao.Properties.OpusId.eq(compositionId),
                            DownloadDao.Properties.ItemId.eq(itemId),
                            DownloadDao.Properties.State.notEq(5))
                    .limit(1)
                    .build()
                    .unique();
            if (contentInfo != null) {
                Opus compositionInfo = DatabaseManager.getInstance().getDaoSession().getOpusDao().queryBuilder()
                        .where(OpusDao.Properties.ChannelId.eq(contentId),
                                OpusDao.Properties.OpusId.eq(compositionId))
                        .limit(1)
                        .unique();
                OpusItem itemInfo = DatabaseManager.getInstance().getDaoSession().getItemDao().queryBuilder()
                        .where(ItemDao.Properties.ChannelId.eq(contentId),
                                ItemDao.Properties.OpusId.eq(compositionId),
                                ItemDao.Properties.ItemId.eq(itemId))
                        .limit(1)
                        .build()
                        .unique();
                DownloadingListTableDto dtoNew = new DownloadingListTableDto();

                dtoNew.contentAutoId = contentInfo.getChannelId() + "_" + contentInfo.getOpusId() + "_" + contentInfo.getItemId();
                dtoNew.channelId = contentInfo.getChannelId();
                dtoNew.opusId = contentInfo.getOpusId();
                dtoNew.hwOpusId = contentInfo.getHwOpusId();
                dtoNew.opusName = compositionInfo.getOpusName();
                dtoNew.opusUrl = compositionInfo.getOpusUrl();
                dtoNew.itemtId = contentInfo.getItemId();
                dtoNew.hwItemId = contentInfo.getHwItemId();
                dtoNew.itemName = itemInfo.getItemName();
                dtoNew.status = status;
                dtoNew.quality = itemInfo.getQuality();
                taskList.add(dtoNew);
                DownloadService.sendDownloadMsg(dtoNew);
            } else {
                if (status == 6) {
                    DownloadingListTableDto dtoNew = new DownloadingListTableDto();
                    dtoNew.channelId = contentId;
                    dtoNew.opusId = compositionId;
                    dtoNew.itemtId = itemId;
                    dtoNew.status = status;
                    DownloadService.sendDownloadMsg(dtoNew);
                }
            }
        }
    }

    /**
     * Broadcasts the paused status first; only the running task is stopped and followed by the
     * next waiting one, while a queued task just keeps its new status.
     */
    private void pauseDownloadingListTableDto(DownloadingListTableDto dto) {
        PrintLog.d("download", "item_name:" + dto.itemName + " changeStatus:pause");
        if (dto != null) {
            onStatusChange(dto.channelId, dto.opusId, dto.itemtId, dto.status, null);
            if (dto.equals(currentDownloadingListTableDto)) {
                PrintLog.i("download", "item_name:" + dto.itemName + " pause");
                stopCurrent();
                findWaitToDownload();
            }
        }
    }

    /**
     * Only broadcasts; for status 8, onStatusChange itself removes the task and advances the
     * queue.
     */
    private void autoPauseDownloadingListTableDto(DownloadingListTableDto dto) {
        PrintLog.d("download", "item_name:" + dto.itemName + " changeStatus:fail");
        if (dto != null) {
            onStatusChange(dto.channelId, dto.opusId, dto.itemtId, dto.status, null);
        }
    }

    /**
     * 设置下载监听者的观察者
     *
     */
    public static void setDownLoadingListererObserver(IDownloadInfomationChange
                                                              mDownLoadingListereChangeObserver) {
        // Adding the same observer twice registers it twice, so it is called twice per event.
        if (mDownLoadStateChangeList == null) {
            mDownLoadStateChangeList = new ArrayList<>();
        }
        mDownLoadStateChangeList.add(mDownLoadingListereChangeObserver);
    }

    public static void removeDownLoadingListererObserver(IDownloadInfomationChange
                                                                 mDownLoadingListereChangeObserver) {
        if (mDownLoadStateChangeList != null && mDownLoadingListereChangeObserver != null) {
            mDownLoadStateChangeList.remove(mDownLoadingListereChangeObserver);
            // Reset to null when empty; the next registration creates a new list.
            if (mDownLoadStateChangeList.size() == 0) {
                mDownLoadStateChangeList = null;
            }
        }
    }

    /**
     * Unlike remove, this keeps the emptied list object rather than resetting it to null.
     */
    public static void clearDownLoadingListererObserver() {
        if (mDownLoadStateChangeList != null) {
            mDownLoadStateChangeList.clear();
        }
    }

    /**
     * Only one size listener is kept; a new one replaces the previous.
     */
    public static void setContentInfochanged(IInfoChanged infochanged) {
        mInfochanged = infochanged;
    }

    /**
     * mInfochanged is checked again inside the posted runnable because it may be replaced or
     * cleared before the runnable runs. The record's size and save path are written on the calling
     * thread.
     */
    @Override
    public void onFileSizeChange(final int comicId, final String opusId, final String itemId, final long itemSize, final String saveFileName) {
        if (mInfochanged != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mInfochanged != null) {
                        mInfochanged.onFileSizeChange(comicId, opusId, itemId, itemSize, saveFileName);
                    }
                }
            });
        }


        final DownloadDao contentInfo = DatabaseManager.getInstance().getDaoSession().getDownloadDao();
        DownloadRecord mContentInfo = contentInfo.queryBuilder()
                .where(DownloadDao.Properties.ChannelId.eq(comicId),
                        DownloadDao.Properties.OpusId.eq(opusId),
                        DownloadDao.Properties.ItemId.eq(itemId))
                .limit(1)
                .unique();
        if (mContentInfo != null) {
            mContentInfo.setFileSize(itemSize);
            mContentInfo.setPath(saveFileName);
            contentInfo.update(mContentInfo);
        }

    }

}
