/*
 * Keeps one loading ProgressDialog per string tag, plus a count of running requests per tag and a
 * per-tag "kept" flag, in three collections guarded by the instance lock. Map updates happen under
 * that lock, and every Dialog call is moved to the main looper. createDialog blocks its caller
 * until the main thread has built the dialog, while show, dismiss and release are posted there.
 * createDialog, dismissDialog, release and the dialog's own dismiss listener each clear a tag's
 * dialog, count and flag together, so a user cancel also drops the tag's pending request count.
 */
package com.brinevik.component.uikit.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brinevik.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * 加载对话框管理: 每个对话框以tag为键, 先createDialog再showDialog, 最后dismissDialog.
 * startRequest/finishRequest按tag计数进行中的请求, 最后一个请求结束时关闭该tag的对话框(除非keep过).
 * 所有方法可在任意线程调用, 对话框操作都在主线程执行.
 */
public class LoadingDialogManager {

    /**
     * volatile so that the double-checked lock in getInstance cannot hand another thread a partly
     * constructed instance.
     */
    private static volatile LoadingDialogManager instance;

    /**
     * Handler bound to the main looper; it is the only route by which work from other threads
     * reaches the UI thread here.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Dialog per tag; the same tags key requestCounts and keptTags, and all three are read and
     * written only while holding this object's monitor.
     */
    private final Map<String, Dialog> dialogs = new HashMap<String, Dialog>();
    /**
     * Number of startRequest calls not yet matched by finishRequest; a missing tag means zero.
     */
    private final Map<String, Integer> requestCounts = new HashMap<String, Integer>();
    /**
     * Tags whose dialog finishRequest must leave open; cleared by dismissDialog, release, a new
     * createDialog for the tag, or a user dismiss.
     */
    private final Set<String> keptTags = new HashSet<String>();

    private LoadingDialogManager() {
    }

    /**
     * The unsynchronized read covers the usual case; the second check inside the lock stops two
     * racing threads from both constructing an instance.
     */
    public static LoadingDialogManager getInstance() {
        if (instance == null) {
            synchronized (LoadingDialogManager.class) {
                if (instance == null) {
                    instance = new LoadingDialogManager();
                }
            }
        }
        return instance;
    }

    public Dialog createDialog(Context context, String tag) {
        return createDialog(context, tag, null);
    }

    public Dialog createDialog(Context context, String tag, CharSequence message) {
        return createDialog(context, tag, message, true, false);
    }

    /**
     * 创建(不显示)tag对应的加载对话框, 已有的同tag对话框先关闭
     *
     * @param cancelable             返回键能否关闭
     * @param canceledOnTouchOutside 点击外部能否关闭
     */
    public Dialog createDialog(final Context context, final String tag, final CharSequence message,
                               final boolean cancelable, final boolean canceledOnTouchOutside) {
        // Off the main thread the same call is rerun on the main looper inside a FutureTask, and
        // the caller waits in get, so the returned dialog is always built on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            FutureTask<Dialog> task = new FutureTask<Dialog>(new Callable<Dialog>() {
                @Override
                public Dialog call() {
                    return createDialog(context, tag, message, cancelable, canceledOnTouchOutside);
                }
            });
            mainHandler.post(task);
            try {
                return task.get();
            } catch (InterruptedException e) {
                // The interrupt flag is restored before wrapping, so code further up the stack can
                // still see the interrupt.
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            } catch (ExecutionException e) {
                // Unwrapped so that a RuntimeException thrown while building the dialog reaches
                // the caller as itself.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new IllegalStateException(cause);
            }
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        // A null or empty message falls back to the component's default loading string.
        dialog.setMessage(TextUtils.isEmpty(message) ? context.getString(R.string.component_loading_message) : message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        final Dialog old;
        // Replacing the entry and clearing the tag's count and kept flag happen in one locked
        // step, so startRequest calls made for this tag before createDialog are forgotten.
        synchronized (this) {
            old = dialogs.put(tag, dialog);
            requestCounts.remove(tag);
            keptTags.remove(tag);
        }
        // The old dialog is dismissed outside the lock; its own dismiss listener then sees the new
        // dialog under the tag and leaves the entries alone.
        if (old != null) {
            dismissSafely(old);
        }
        // 用户取消后不再保留
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // The identity check makes this a no-op when the tag now maps to another dialog or
                // was already removed by dismissDialog or release, so only a dismiss the manager
                // did not start (back key, outside touch, a direct dismiss call) clears the tag
                // here.
                synchronized (LoadingDialogManager.this) {
                    if (dialogs.get(tag) == d) {
                        dialogs.remove(tag);
                        requestCounts.remove(tag);
                        keptTags.remove(tag);
                    }
                }
            }
        });
        return dialog;
    }

    public Dialog showDialog(Context context, String tag) {
        return showDialog(context, tag, null);
    }

    public Dialog showDialog(Context context, String tag, CharSequence message) {
        return showDialog(context, tag, message, true, false);
    }

    /**
     * 创建并显示tag对应的加载对话框
     */
    public Dialog showDialog(Context context, String tag, CharSequence message,
                             boolean cancelable, boolean canceledOnTouchOutside) {
        // Creation replaces any dialog under the tag, then showDialog(tag) looks the new one up
        // again and shows it on the main thread.
        Dialog dialog = createDialog(context, tag, message, cancelable, canceledOnTouchOutside);
        showDialog(tag);
        return dialog;
    }

    /**
     * 显示已创建的tag对话框, 所在Activity已结束时不显示
     */
    public void showDialog(String tag) {
        final Dialog dialog;
        synchronized (this) {
            dialog = dialogs.get(tag);
        }
        // A tag with no created dialog is silently ignored.
        if (dialog == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Skipped when the dialog's Activity is finishing; if no Activity is found in the
                // context chain, the show is attempted anyway.
                Context context = dialog.getContext();
                Activity activity = findActivity(context);
                if (activity != null && activity.isFinishing()) {
                    return;
                }
                // An already visible dialog is left alone, so repeated showDialog or keep calls do
                // not show it twice.
                if (!dialog.isShowing()) {
                    try {
                        dialog.show();
                    } catch (RuntimeException e) {
                        // 窗口已失效(如Activity已销毁)
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 保持tag对话框显示: 确保其显示, 且finishRequest不再关闭它, 只有dismissDialog才关闭
     */
    public void keep(String tag) {
        synchronized (this) {
            // keep on a tag with no dialog does nothing, so it cannot mark a tag ahead of
            // createDialog, which would clear the mark anyway.
            if (!dialogs.containsKey(tag)) {
                return;
            }
            keptTags.add(tag);
        }
        showDialog(tag);
    }

    /**
     * 关闭并移除tag对话框
     */
    public void dismissDialog(String tag) {
        // Entries are removed under the lock first, so when the dialog's dismiss listener later
        // runs it finds nothing left to clear.
        final Dialog dialog;
        synchronized (this) {
            dialog = dialogs.remove(tag);
            requestCounts.remove(tag);
            keptTags.remove(tag);
        }
        if (dialog != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    dismissSafely(dialog);
                }
            });
        }
    }

    /**
     * tag下开始一个请求
     */
    public void startRequest(String tag) {
        synchronized (this) {
            Integer count = requestCounts.get(tag);
            // Example: two calls on a fresh tag leave a count of 2.
            requestCounts.put(tag, count == null ? 1 : count + 1);
        }
    }

    /**
     * tag下结束一个请求, 最后一个请求结束时关闭对话框(keep过的除外)
     */
    public void finishRequest(String tag) {
        boolean dismiss;
        synchronized (this) {
            Integer count = requestCounts.get(tag);
            // A missing count is treated as zero, so finishRequest without a matching startRequest
            // still dismisses. Example: with count 2, the first call stores 1 and keeps the
            // dialog; the second removes the entry and dismisses unless the tag was kept.
            int left = count == null ? 0 : count - 1;
            if (left > 0) {
                requestCounts.put(tag, left);
                dismiss = false;
            } else {
                requestCounts.remove(tag);
                // A kept tag only loses its count here; its dialog stays until dismissDialog or
                // release.
                dismiss = !keptTags.contains(tag);
            }
        }
        if (dismiss) {
            dismissDialog(tag);
        }
    }

    /**
     * 关闭并移除全部对话框(退出应用时)
     */
    public void release() {
        final List<Dialog> all;
        synchronized (this) {
            // Values are copied before clearing so the dismissals can run later on the main thread
            // from this snapshot.
            all = new ArrayList<Dialog>(dialogs.values());
            dialogs.clear();
            requestCounts.clear();
            keptTags.clear();
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (Dialog dialog : all) {
                    dismissSafely(dialog);
                }
            }
        });
    }

    /**
     * Runs inline when already on the main looper, so UI-thread callers see the effect before
     * returning; other threads post it.
     */
    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Dismisses only a showing dialog; any RuntimeException from the dismiss is printed and
     * swallowed.
     */
    private static void dismissSafely(Dialog dialog) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks getBaseContext through ContextWrapper layers until it meets an Activity; returns null
     * for any chain that has none, such as an application context.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
