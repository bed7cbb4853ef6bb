package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

/**
 * 旧启动页：开机图片（10000的结果）显示ENTER_DELAY毫秒后进入主页面（10001）
 */
public class InitView extends BasePresenter {

    public static final int ACTION_SPLASH = 10000;
    public static final int ACTION_OPEN_MAIN = 10001;
    static final long ENTER_DELAY = 1500;

    protected ImageView splashView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final Runnable enterMainTask = new Runnable() {
        @Override
        public void run() {
            if (activity != null && activity.isFinishing()) {
                return;
            }
            handleAction(ACTION_OPEN_MAIN, null);
        }
    };

    public InitView(Context context, ActionDispatcher dispatcher, Activity activity) {
        super(context, dispatcher);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.init_xml;
    }

    @Override
    protected void initViews() {
        splashView = (ImageView) findView(R.id.viewfull);
    }

    @Override
    public void onActionResult(int actionId, ActionResult<?> result) {
        if (actionId != ACTION_SPLASH || result == null || !(result.getData() instanceof Drawable)) {
            return;
        }
        splashView.setImageDrawable((Drawable) result.getData());
        onSplashShown();
    }

    /** 开机图片显示后：稍后进入主页面 */
    protected void onSplashShown() {
        handler.removeCallbacks(enterMainTask);
        handler.postDelayed(enterMainTask, ENTER_DELAY);
    }
}
