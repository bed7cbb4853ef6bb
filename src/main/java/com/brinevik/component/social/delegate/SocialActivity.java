/*
 * Passes an ActivityDelegate from the caller to a newly started activity through a static table
 * keyed by an int id, since the Intent carries only the id. start() registers the delegate and
 * launches, onCreate() claims it, and the later callbacks forward to it until onDestroy detaches
 * it.
 */
package com.brinevik.component.social.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

/**
 * 承载第三方SDK调用的透明Activity: 启动时取回对应的动作(ActivityDelegate)并attach,
 * SDK结果从onActivityResult交给动作, 销毁时detach. 动作没有结束就被关闭时视为取消.
 */
public class SocialActivity extends Activity {

    private static final String EXTRA_DELEGATE_ID = "social_delegate_id";
    /**
     * The table is shared by all host activities and guarded by its own lock. Ids begin at 1, so
     * the default 0 read for a missing extra never matches.
     */
    private static final SparseArray<ActivityDelegate> PENDING = new SparseArray<ActivityDelegate>();
    private static int nextId = 1;

    private ActivityDelegate delegate;

    /**
     * 启动activityClass, 由它承载delegate
     */
    protected static void start(Context context, Class<? extends SocialActivity> activityClass, ActivityDelegate delegate) {
        int id;
        synchronized (PENDING) {
            id = nextId++;
            PENDING.put(id, delegate);
        }
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(EXTRA_DELEGATE_ID, id);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = getIntent().getIntExtra(EXTRA_DELEGATE_ID, 0);
        // Removing the entry means each delegate is claimed only once. An activity re-created with
        // the same intent finds nothing and finishes.
        synchronized (PENDING) {
            delegate = PENDING.get(id);
            PENDING.remove(id);
        }
        if (delegate == null) {
            // 进程重建后动作已不存在
            finish();
            return;
        }
        delegate.attach(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (delegate != null) {
            delegate.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The delegate is told to cancel before the default back handling finishes the activity.
        if (delegate != null) {
            delegate.cancel();
        }
        super.onBackPressed();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onDestroy() {
        // Clearing the field stops later results reaching a detached delegate, so subclasses must
        // read getDelegate() before calling super.onDestroy().
        if (delegate != null) {
            delegate.detach(this);
            delegate = null;
        }
        super.onDestroy();
    }

    protected ActivityDelegate getDelegate() {
        return delegate;
    }
}
