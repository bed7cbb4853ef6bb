/*
 * Wires each row of the settings layout to an action id, which handleAction passes on when the row
 * is tapped. Two rows are also updated from outside: the update row shows the installed version
 * name and the clear-cache row shows the cleared amount. Results go to handleActionResult, which
 * ignores everything once release() has run. ACTION_STATUS carrying ActionEnum.onResume refreshes
 * the version text.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.melvenia.common.action.ActionEnum;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

/**
 * 设置页面（channel.settings.SettingActivity）：动画清晰度（31017）、消息通知（31011）、插件管理（31004，需登录）、
 * 清除缓存（31016，结果为清除的字节数）、检查更新（31007，检查完后页面调用refreshView）、帮助（31009）、
 * 意见反馈（31008）、分享（31018）、关于（31010），返回（31015）；
 * 页面回到前台时（31013，参数为ActionEnum.onResume）刷新各项
 */
public class ChannelSettingPresenter extends BasePresenter {

    public static final int ACTION_STATUS = 31013;
    public static final int ACTION_ANIME_QUALITY = 31017;
    public static final int ACTION_PLUGIN_MANAGER = 31004;
    public static final int ACTION_NOTIFICATION = 31011;
    public static final int ACTION_CLEAR_CACHE = 31016;
    public static final int ACTION_CHECK_UPDATE = 31007;
    public static final int ACTION_HELP = 31009;
    public static final int ACTION_FEEDBACK = 31008;
    public static final int ACTION_SHARE = 31018;
    public static final int ACTION_ABOUT = 31010;
    public static final int ACTION_BACK = 31015;

    private Activity activity;
    private TextView cacheRow;
    private TextView updateRow;
    /** 页面销毁后不再处理结果 */
    private boolean released = false;

    public ChannelSettingPresenter(Context context, ActionDispatcher dispatcher, Activity activity) {
        super(context, dispatcher);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_channel;
    }

    @Override
    protected void initViews() {
        bind(R.id.back, ACTION_BACK);
        bind(R.id.setting_anime_quality, ACTION_ANIME_QUALITY);
        bind(R.id.setting_notification, ACTION_NOTIFICATION);
        bind(R.id.setting_plugin_manager, ACTION_PLUGIN_MANAGER);
        bind(R.id.setting_help, ACTION_HELP);
        bind(R.id.setting_feedback, ACTION_FEEDBACK);
        bind(R.id.setting_share, ACTION_SHARE);
        bind(R.id.setting_about, ACTION_ABOUT);
        cacheRow = (TextView) bind(R.id.setting_clear_cache, ACTION_CLEAR_CACHE);
        updateRow = (TextView) bind(R.id.setting_check_update, ACTION_CHECK_UPDATE);
        // Shows the version as soon as the rows exist.
        refreshView();
    }

    /**
     * Returns the found view so callers can keep the rows they change later; the click passes no
     * parameter.
     */
    private View bind(int id, final int actionId) {
        View view = findView(id);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAction(actionId, null);
            }
        });
        return view;
    }

    /**
     * 刷新检查更新一项：显示本机安装的版本
     */
    public void refreshView() {
        // Skips the work after release(), or when called before initViews has found the row.
        if (released || updateRow == null) {
            return;
        }
        String version = "";
        try {
            // Reads this app's own package entry; any failure, or a missing versionName, falls
            // back to the plain label.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            version = "";
        }
        // A non-empty version is put inside the brackets after 当前版本; an empty one shows only 检查更新.
        updateRow.setText(version.length() > 0 ? "检查更新（当前版本" + version + "）" : "检查更新");
    }

    /**
     * 页面销毁：之后到达的结果不再处理
     */
    public void release() {
        released = true;
        // Drops the activity reference so the presenter does not hold it after the page is gone.
        activity = null;
    }

    @Override
    public void handleActionResult(int actionId, ActionResult<?> result) {
        if (released) {
            return;
        }
        Object data = result != null ? result.getData() : null;
        // Enum constants are singletons, so == matches only ActionEnum.onResume; other status
        // payloads are ignored.
        if (actionId == ACTION_STATUS && data == ActionEnum.onResume) {
            refreshView();
        } else if (actionId == ACTION_CLEAR_CACHE && cacheRow != null) {
            // Only a successful result carrying a Long updates the amount; any other outcome
            // resets the row to its plain label. The text from SettingView.cacheText has its
            // leading 清除缓存（ removed so the prefix does not appear twice.
            if (result != null && result.isSuccess() && data instanceof Long) {
                cacheRow.setText("清除缓存（已清除" + SettingView.cacheText((Long) data).replace("清除缓存（", ""));
            } else {
                cacheRow.setText("清除缓存");
            }
        }
    }
}
