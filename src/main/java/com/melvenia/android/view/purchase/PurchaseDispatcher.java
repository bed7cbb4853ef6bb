/*
 * Singleton that holds at most one business action waiting for login, and runs it once login
 * succeeds or a page is bound. purchase wraps a target in a callback: when fired, the action runs
 * at once if the user is logged in, or if there is no target and a page can take it; otherwise it
 * may be stored as pending. createAction builds the login callback, which runs the request on a
 * background thread and posts the result to the main looper. There, onLoginResult saves the user,
 * reports the result and drains ActionCache and pending. boundActivity and pending are read and
 * written under the instance monitor.
 */
package com.melvenia.android.view.purchase;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melvenia.android.logic.action.ActionCache;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.android.model.bean.login.LoginInfo;
import com.melvenia.common.session.UserSession;
import com.melvenia.common.user.UserManager;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.util.ThemeManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 需要登录的业务（购买、弹出页、默认页面）的分发者：
 * 未登录时业务先挂起，登录成功（登录业务createAction）或绑定了页面（bindActivity）后再执行；
 * 登录业务本身也由这里创建：帐号密码或第三方帐号登录，成功后保存用户并通知登录结果和后续业务
 */
public class PurchaseDispatcher {

    /** 用户选择了稍后升级（非强制更新被推迟） */
    public static boolean updateDeferred = false;

    private static PurchaseDispatcher instance;

    /**
     * A single worker thread, so login requests run one at a time in the order they were made.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Handler on the main looper; login results are posted here so onLoginResult and the callbacks
     * it calls run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 登录完成的页面，挂起的业务在它上面执行 */
    private Activity boundActivity;

    /** 等待登录的业务，最多一个（后来的替换先前的） */
    private PendingAction pending;

    private UserLoginModel loginModel = new UserLoginModel();

    /**
     * Creates the instance lazily; the method is synchronized on the class so concurrent callers
     * get the same object.
     */
    public static synchronized PurchaseDispatcher getInstance() {
        if (instance == null) {
            instance = new PurchaseDispatcher();
        }
        return instance;
    }

    /**
     * 清除挂起的业务
     */
    public synchronized void reset() {
        pending = null;
    }

    /**
     * 登录完成的页面：之后挂起的业务在它上面执行，并立即执行已挂起的业务
     */
    public void bindActivity(Activity activity) {
        // The field is written under the lock, but runPending is called after the lock is
        // released, so the pending action's code runs without holding the monitor.
        synchronized (this) {
            boundActivity = activity;
        }
        runPending();
    }

    /**
     * 页面销毁时解除绑定
     */
    public synchronized void release() {
        boundActivity = null;
    }

    public synchronized boolean hasPending() {
        return pending != null;
    }

    /**
     * 创建一个需要登录的业务：执行时已登录（或没有目标业务）就立即执行，否则挂起到登录后。
     *
     * @param context     执行业务的页面，为null时用绑定的页面（没有时按keepPending挂起）
     * @param target      目标业务，为null时按param的编号在页面上分发（ActionDispatcher.dispatchAction）
     * @param targetParam 目标业务的参数，为null时用param
     * @param param       业务参数（编号、只执行一次）
     * @param keepPending 没有可执行的页面时是否挂起等待
     */
    public ActionCallback<Object, Object> purchase(final Context context, final ActionCallback target,
            final Object targetParam, final ActionParam param, final boolean keepPending) {
        return new ActionCallback<Object, Object>() {
            @Override
            public int getActionId() {
                // The id comes from param first, then from target, else 0; for example, a null
                // param and a target with id 7 gives 7.
                return param != null ? param.getId() : (target != null ? target.getActionId() : 0);
            }

            @Override
            public void action(Object ignored) {
                PendingAction action = new PendingAction(context, target, targetParam, param);
                // With no target, the action is tried whatever the login state, because it is
                // dispatched by param's id on a page; with a target, it runs only when the session
                // is logged in.
                boolean mayRun = target == null || UserSession.isLoggedIn();
                // A run that returns true is finished and nothing is stored.
                if (mayRun && action.run()) {
                    return;
                }
                // The action is stored when it was not allowed to run, or when it ran without a
                // page and keepPending is set, replacing any earlier pending action. When it was
                // allowed, keepPending is false and the run failed, the action is dropped.
                if (!mayRun || keepPending) {
                    synchronized (PurchaseDispatcher.this) {
                        pending = action;
                    }
                }
            }

            @Override
            public void actionBack(ActionResult<Object> result) {
            }
        };
    }

    /**
     * 执行挂起的业务；只执行一次的业务执行后清除
     */
    void runPending() {
        // pending is read under the lock and run outside it.
        PendingAction action;
        synchronized (this) {
            action = pending;
        }
        if (action == null) {
            return;
        }
        // pending is cleared only when the run succeeded and pending was not replaced in the
        // meantime; an action whose run returns false stays pending for the next bind or login.
        if (action.run()) {
            synchronized (this) {
                if (pending == action) {
                    pending = null;
                }
            }
        }
    }

    /**
     * 创建登录业务。action的参数为{帐号, 密码}（帐号登录）或ActionParam（数据为第三方帐号信息
     * {id, 昵称, 头像, 简介, 性别, 帐号类型}）；登录请求在后台执行，结果回到主线程：
     * 成功时保存用户资料（UserManager）和登录类型，把结果交给resultAction，执行followAction，再执行挂起的业务；
     * actionBack收到的结果（如页面返回键发来的取消）同样交给resultAction，并清除挂起的业务（含ActionCache中的）。
     *
     * @param actionId       登录业务的id
     * @param activity       登录页面
     * @param resultAction   接收登录结果（ActionResult）的业务，可为null
     * @param resultActionId 接收登录结果的业务id（交给视图的id）
     * @param followAction   登录成功后执行的业务，可为null
     * @param followActionId 登录成功后执行的业务id
     */
    public ActionCallback<Object, Object> createAction(final int actionId, final Activity activity,
            final ActionCallback resultAction, final int resultActionId, final ActionCallback followAction,
            final int followActionId) {
        return new ActionCallback<Object, Object>() {
            @Override
            public int getActionId() {
                return actionId;
            }

            @Override
            public void action(final Object param) {
                // The login request runs on EXECUTOR, off the main thread, and only the finished
                // result crosses back through mainHandler.
                EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        final ActionResult<LoginInfo> result = login(param);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onLoginResult(activity, result, resultAction, followAction);
                            }
                        });
                    }
                });
            }

            @SuppressWarnings("unchecked")
            @Override
            public void actionBack(ActionResult<Object> result) {
                // On back, such as a cancel, the waiting actions are dropped before resultAction
                // sees the result, so nothing that was held for this login runs later.
                reset();
                ActionCache.clear();
                if (resultAction != null) {
                    resultAction.action(result);
                }
            }
        };
    }

    /**
     * 按参数的形式选择帐号登录或第三方帐号登录（后台线程）
     */
    ActionResult<LoginInfo> login(Object param) {
        if (param instanceof ActionParam) {
            ActionParam actionParam = (ActionParam) param;
            Object data = actionParam.getData();
            // For third-party login, the data is used when it is a String[], otherwise getParams()
            // supplies the info.
            String[] info = data instanceof String[] ? (String[]) data : actionParam.getParams();
            return loginModel.thirdPartyLogin(info);
        }
        // Account login needs at least two strings, {account, password}; any further items are
        // ignored.
        if (param instanceof String[] && ((String[]) param).length >= 2) {
            String[] account = (String[]) param;
            return loginModel.login(account[0], account[1]);
        }
        // Any other input, including null or a one-item array, yields a failure with code 1 and
        // sends no request.
        return new ActionResult<LoginInfo>(1, "请输入帐号和密码", null);
    }

    @SuppressWarnings("unchecked")
    void onLoginResult(Activity activity, ActionResult<LoginInfo> result, ActionCallback resultAction,
            ActionCallback followAction) {
        // Success counts only when LoginInfo carries user_info; the login type is then saved as
        // the text form of accountType.
        if (result.isSuccess() && result.getData() != null && result.getData().user_info != null) {
            LoginInfo info = result.getData();
            UserManager.setUserInfo(info.user_info);
            ThemeManager.setLoginType(String.valueOf(info.user_info.accountType));
        } else if (result.isSuccess()) {
            // 应答没有用户信息时不算登录成功
            result = new ActionResult<LoginInfo>(1, result.message != null ? result.message : "登录失败", null);
        }
        // resultAction gets the possibly rewritten result, so a success without user_info reaches
        // it as a failure.
        if (resultAction != null) {
            resultAction.action(result);
        }
        // On success the order is: actions held by ActionCache, then followAction with a null
        // argument, then the login page is bound and this dispatcher's pending action runs on it.
        if (result.isSuccess()) {
            // 登录前被拦下的业务（ActionFactory.createLoginAction存下的）现在执行
            ActionCache.runPending();
            if (followAction != null) {
                followAction.action(null);
            }
            // A null activity leaves the previous binding in place.
            if (activity != null) {
                synchronized (this) {
                    boundActivity = activity;
                }
            }
            runPending();
        }
    }

    /**
     * 一个挂起的业务
     */
    private class PendingAction {
        private final Context context;
        private final ActionCallback target;
        private final Object targetParam;
        private final ActionParam param;

        PendingAction(Context context, ActionCallback target, Object targetParam, ActionParam param) {
            this.context = context;
            this.target = target;
            this.targetParam = targetParam;
            this.param = param;
        }

        /**
         * 执行业务，没有可执行的页面时返回false
         */
        @SuppressWarnings("unchecked")
        boolean run() {
            // With a target, it runs directly with targetParam, or with param when targetParam is
            // null, and counts as success regardless of page state.
            if (target != null) {
                target.action(targetParam != null ? targetParam : param);
                return true;
            }
            ActionDispatcher dispatcher = findDispatcher();
            // Without a target, both a dispatcher page and a param are needed; returning false
            // lets the caller keep the action pending.
            if (dispatcher == null || param == null) {
                return false;
            }
            dispatcher.dispatchAction(param.getId(), param);
            return true;
        }

        private ActionDispatcher findDispatcher() {
            // The given context is used if it is a dispatcher; otherwise the bound activity is
            // used, but only when it is a dispatcher and not finishing.
            if (context instanceof ActionDispatcher) {
                return (ActionDispatcher) context;
            }
            Activity bound;
            synchronized (PurchaseDispatcher.this) {
                bound = boundActivity;
            }
            return bound instanceof ActionDispatcher && !bound.isFinishing() ? (ActionDispatcher) bound : null;
        }
    }
}
