/*
 * One app-wide instance submits the pending check-in count as an RxJava chain: a task-info query
 * first, then a sign-in request only when the day is not yet signed. Instance state (running flag
 * and current subscription) is guarded by the instance lock, while pendingCount and
 * currentLotteryTheme are plain static fields. start is the entry point and returns early if a
 * submission is in progress; stop cancels the subscription but keeps the count, and reset also
 * zeroes it.
 */
package com.melvenia.android.controller.checkin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brinevik.cmdm.apiservice.my.MyTaskApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.usergrowth.myTask.TaskSignDetailInfo;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.melvenia.android.model.bean.lottery.LotteryThemeInfo;

import rx.Subscriber;
import rx.Subscription;

/**
 * 签到管理：未提交的签到（pendingCount）在联网且已登录时提交到服务器。
 * <p>
 * 提交时先查询今天的签到情况（getSignInDetail），今天还没签到才签到（userSignIn）；
 * 今天已签到或签到成功后不再有待提交的签到，失败时保留，下次页面恢复时再提交。
 * 应用退到后台时停止，注销时清空。同时保存当前的抽奖方案（首页加载后设置）。
 */
public class CheckinManager {

    /** 待提交的签到次数（签到时未联网或未完成提交的记在这里） */
    public static int pendingCount = 0;

    /** 当前的抽奖方案，首页加载本地或服务器的方案后设置，取不到时为null */
    public static LotteryThemeInfo currentLotteryTheme = null;

    /**
     * Created on the first getInstance call, and read under the class lock in onAppBackground.
     */
    private static CheckinManager instance = null;

    private final Context context;
    /** 正在提交 */
    private boolean running = false;
    /** 当前的请求，stop时取消 */
    private Subscription subscription = null;

    private CheckinManager(Context context) {
        // The application context is kept when it exists, so the singleton does not hold on to an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized CheckinManager getInstance(Context context) {
        if (instance == null) {
            instance = new CheckinManager(context);
        }
        return instance;
    }

    /**
     * 应用退到后台：停止正在进行的提交
     */
    public static void onAppBackground() {
        // The instance is read under the class lock, but stop is called outside it, taking only
        // the instance lock.
        CheckinManager manager;
        synchronized (CheckinManager.class) {
            manager = instance;
        }
        if (manager != null && manager.isRunning()) {
            manager.stop();
        }
    }

    public synchronized boolean isRunning() {
        return running;
    }

    /**
     * 开始提交待提交的签到（没有待提交的签到或未联网时不提交）
     */
    public synchronized void start() {
        // Does nothing while a submission is already running, when nothing is pending, or when
        // there is no connected network.
        if (running || pendingCount <= 0 || !isNetworkAvailable()) {
            return;
        }
        running = true;
        // The same service object is reused for the follow-up sign-in.
        final MyTaskApiService service = ApiServiceManager.create(MyTaskApiService.class);
        subscription = service.getMyTaskHeadInfo().subscribe(new Subscriber<ResponseBean<TaskSignDetailInfo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                finish();
            }

            @Override
            public void onNext(ResponseBean<TaskSignDetailInfo> response) {
                // A null response or a non-success code ends the attempt with pendingCount
                // unchanged, so a later start retries.
                if (response == null || response.getCode() != ResponseBean.CODE_SUCCESS) {
                    finish();
                    return;
                }
                TaskSignDetailInfo detail = response.getResult();
                if (detail != null && detail.isSigned()) {
                    // 今天已签到：没有要提交的了
                    pendingCount = 0;
                    finish();
                    return;
                }
                // Not yet signed today: the actual sign-in request is made next.
                postCheckin(service);
            }
        });
    }

    /**
     * 签到
     */
    private synchronized void postCheckin(MyTaskApiService service) {
        // If stop ran between the two requests, running is false and the sign-in is skipped.
        if (!running) {
            return;
        }
        subscription = service.userSignIn().subscribe(new Subscriber<ResponseBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                finish();
            }

            @Override
            public void onNext(ResponseBean response) {
                // Only a successful sign-in clears the count. Any other code or an error keeps it
                // for the next start.
                if (response != null && response.getCode() == ResponseBean.CODE_SUCCESS) {
                    pendingCount = 0;
                }
                finish();
            }
        });
    }

    /**
     * Clears both fields together so the next start is allowed; it does not change pendingCount.
     */
    private synchronized void finish() {
        running = false;
        subscription = null;
    }

    /**
     * 停止提交，待提交的签到保留
     */
    public synchronized void stop() {
        // The subscription is cancelled only when it exists and is still active, and finish then
        // resets the state either way.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        finish();
    }

    /**
     * 注销时清空：停止提交，丢弃上一个用户待提交的签到
     */
    public synchronized void reset() {
        stop();
        pendingCount = 0;
    }

    /**
     * Treats a missing connectivity service or no active network as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
