/*
 * Runs the main screen's bottom module bar, showing one embedded module Activity at a time inside
 * container and keeping a back stack of earlier modules. Taps and channel requests never switch
 * directly: they go to the main activity through handleAction, and only a successful result passed
 * back to dispatchResult switches modules or opens a channel. Every module change goes through the
 * private switchModule, which starts the module, updates currentModule and moduleHistory and syncs
 * the three radio buttons. openChannel sorts channel ids into whole modules, channels shown inside
 * the channel module, and channels with their own Activity.
 */
package com.melvenia.android.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.melvenia.android.controller.MainActivity;
import com.melvenia.android.controller.router.IntentRouter;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.common.AppState;
import com.melvenia.common.util.ToastUtil;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

import java.util.ArrayList;

/**
 * 主页（MainActivity）的视图：承载频道、收藏、本地三个模块，每个模块是内嵌在主页中的Activity
 * （由主页的LocalActivityManager管理）。
 * <p>
 * 模块按钮与频道菜单的点击都先作为action交给主页（主页按action做日志、登录校验），
 * action完成后由dispatchResult回到这里切换模块或打开频道。
 */
public class ChannelController extends BasePresenter {

    /** 模块名（也是MainActivity.switchTo/openModule的参数） */
    public static final String MODULE_CHANNEL = "频道";
    public static final String MODULE_FAVORITE = "收藏";
    public static final String MODULE_LOCAL = "本地";

    /** 底部模块按钮对应的action（MainActivity.RadioAction） */
    public static final int ACTION_MODULE_CHANNEL = 10011;
    public static final int ACTION_MODULE_FAVORITE = 10012;
    public static final int ACTION_MODULE_LOCAL = 10013;

    /** 频道id（MainActivity.ChannelAction的action id） */
    public static final int CHANNEL_SHELF = 1;
    public static final int CHANNEL_FAVORITE = 8;
    public static final int CHANNEL_SETTING = 24;
    public static final int CHANNEL_APPS = 28;
    public static final int CHANNEL_HELP = 31;
    public static final int CHANNEL_MY_FAVORITE = 97;
    public static final int CHANNEL_PLUGIN = 101;
    public static final int CHANNEL_MY_CARTOON = 110;
    public static final int CHANNEL_TOPIC = 121;
    public static final int CHANNEL_PBS_HOT = 124;

    /** 在频道模块（ChannelMainActivity）内打开的频道 */
    private static final int[] HUB_CHANNELS = {2, 4, 5, 6, 7, 9, 13, 120, 122, 123, 125, 126, 127, 128};

    private static final String EXTRA_CHANNEL_ID = "channelId";
    private static final String EXTRA_CLASS_ID = "classId";
    private static final String EXTRA_ANIMATED = "animated";

    private final MainActivity mainActivity;
    private FrameLayout container;
    private RadioButton channelButton;
    private RadioButton favoriteButton;
    private RadioButton localButton;

    /** 当前模块，没有时为null */
    private String currentModule;
    /** 之前显示过的模块，返回键依次回到这些模块 */
    private final ArrayList<String> moduleHistory = new ArrayList<String>();
    /** 菜单项的"新"标记 */
    private final SparseBooleanArray newFlags = new SparseBooleanArray();

    public ChannelController(Context context, MainActivity mainActivity) {
        super(context, mainActivity);
        this.mainActivity = mainActivity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_channel_controller;
    }

    @Override
    protected void initViews() {
        container = (FrameLayout) findView(R.id.main_module_container);
        channelButton = (RadioButton) findView(R.id.main_module_channel);
        favoriteButton = (RadioButton) findView(R.id.main_module_favorite);
        localButton = (RadioButton) findView(R.id.main_module_local);
    }

    @Override
    protected void initListeners() {
        channelButton.setOnClickListener(new ModuleClickListener(ACTION_MODULE_CHANNEL, MODULE_CHANNEL));
        favoriteButton.setOnClickListener(new ModuleClickListener(ACTION_MODULE_FAVORITE, MODULE_FAVORITE));
        localButton.setOnClickListener(new ModuleClickListener(ACTION_MODULE_LOCAL, MODULE_LOCAL));
    }

    @Override
    protected void initData() {
        // 默认显示频道模块；启动Intent指定了频道时由IntentRouter再切换
        switchModule(MODULE_CHANNEL, null, false);
    }

    /**
     * 返回键：有之前的模块时回到那个模块并返回true；没有时返回false（主页随后提示退出）
     */
    public boolean isInitialized() {
        // Pops the module history through backToPrevious: with the local module showing and
        // history holding only the favorite module, it switches to the favorite module and returns
        // true.
        return backToPrevious();
    }

    /**
     * 回到之前显示的模块，没有之前的模块时返回false
     */
    public boolean backToPrevious() {
        if (moduleHistory.isEmpty()) {
            return false;
        }
        String previous = moduleHistory.remove(moduleHistory.size() - 1);
        // keepHistory is false so the module being left is not pushed back; otherwise repeated
        // back presses would bounce between two modules.
        switchModule(previous, null, false);
        return true;
    }

    public String getCurrentModule() {
        return currentModule;
    }

    /**
     * 打开频道：先交给主页的频道action（日志、登录校验），完成后由dispatchResult打开
     */
    public void selectChannel(int channelId) {
        selectChannel(channelId, 0, false);
    }

    public void selectChannel(int channelId, int classId, boolean animated) {
        Intent intent = buildChannelIntent(channelId, classId, animated);
        // The channel id is used as the action id, so its result reaches dispatchResult's default
        // branch, which opens a channel only when the result data is an Intent.
        handleAction(channelId, ActionParam.of(intent, true));
    }

    /**
     * 频道跳转广播（action.channel_jump）等频道内事件：在频道模块内打开频道
     */
    public void onChannelEvent(int eventFrom, int eventId) {
        // eventFrom is used as the channel id and eventId as the class id, and the opening is
        // animated.
        selectChannel(eventFrom, eventId, true);
    }

    /**
     * 主页action完成后的回调：模块按钮切换模块，频道action打开Intent所指的频道
     */
    public void dispatchResult(int actionId, ActionResult<?> result) {
        // Failed or null results change nothing, so the current module and buttons stay as they
        // were.
        if (result == null || !result.isSuccess()) {
            return;
        }
        switch (actionId) {
            case ACTION_MODULE_CHANNEL:
                switchModule(MODULE_CHANNEL, null, true);
                break;
            case ACTION_MODULE_FAVORITE:
                switchModule(MODULE_FAVORITE, null, true);
                break;
            case ACTION_MODULE_LOCAL:
                switchModule(MODULE_LOCAL, null, true);
                break;
            default:
                // Any other action id is treated as a channel action; data that is not an Intent
                // is ignored.
                Object data = result.getData();
                if (data instanceof Intent) {
                    openChannel((Intent) data);
                }
                break;
        }
    }

    /**
     * 扫描二维码的结果：网址交给主页的IntentRouter，其他内容直接提示
     */
    public void handleScanResult(String data) {
        if (data == null || data.trim().length() == 0) {
            ToastUtil.showToast(context.getString(R.string.qrcode_scan_fail_tip));
            return;
        }
        // The trimmed text is parsed; only text with a scheme, such as an http link, is routed as
        // an address, and anything else is shown as a toast.
        Uri uri = Uri.parse(data.trim());
        if (uri.getScheme() != null) {
            Intent intent = new Intent();
            intent.putExtra("from_qrcode", true);
            intent.setData(uri);
            // Set as the main activity's intent too, so getIntent there returns the scanned
            // address during and after routing.
            mainActivity.setIntent(intent);
            new IntentRouter(mainActivity).route(intent);
        } else {
            ToastUtil.showToast(data);
        }
    }

    /**
     * 切换模块；bundle中有channelId时在频道模块中打开该频道
     */
    public void switchModule(String module, Bundle bundle) {
        switchModule(module, bundle, true);
    }

    public void setNewFlag(int channelId, boolean isNew) {
        newFlags.put(channelId, isNew);
    }

    public boolean getNewFlag(int channelId) {
        // Ids never set read as false.
        return newFlags.get(channelId, false);
    }

    /**
     * 回到频道模块的频道列表（推荐页）
     */
    public void showRecommendView() {
        switchModule(MODULE_CHANNEL, null, true);
        // Pages are hidden only if the channel module's Activity implements ChannelHost; otherwise
        // only the module switch happens.
        ChannelHost hub = getChannelHost();
        if (hub != null) {
            hub.setPageVisible(false);
        }
    }

    private void switchModule(String module, Bundle bundle, boolean keepHistory) {
        if (module == null) {
            return;
        }
        // Re-selecting the current module skips restarting it but still resyncs the buttons and
        // may open a channel from the bundle.
        if (!module.equals(currentModule)) {
            Intent intent = new Intent().setClassName(context, getModuleClassName(module));
            if (MODULE_CHANNEL.equals(module)) {
                // 频道模块（重新）显示时先显示频道列表
                AppState.needRefresh = true;
            }
            View moduleView = startEmbedded(module, intent);
            // If the module cannot be started, a toast is shown and currentModule, history and
            // buttons stay unchanged.
            if (moduleView == null) {
                ToastUtil.showToast(context.getString(R.string.main_channel_not_available));
                return;
            }
            // The module being left moves to the end of the history without duplicates: showing
            // channel, favorite, local, then channel again leaves history [favorite, local] with
            // channel current.
            if (keepHistory && currentModule != null) {
                moduleHistory.remove(currentModule);
                moduleHistory.add(currentModule);
            }
            // The target is taken out of the history so the back stack never lists the module on
            // screen.
            moduleHistory.remove(module);
            currentModule = module;
        }
        updateButtons();
        // Only the channel module reacts to a channelId in the bundle; other modules ignore it.
        if (bundle != null && MODULE_CHANNEL.equals(module) && bundle.containsKey(EXTRA_CHANNEL_ID)) {
            openHubChannel(bundle.getInt(EXTRA_CHANNEL_ID), bundle.getInt(EXTRA_CLASS_ID, 0),
                    bundle.getBoolean(EXTRA_ANIMATED, false));
        }
    }

    /**
     * 在容器中显示模块的内嵌Activity，替换之前的模块
     */
    private View startEmbedded(String tag, Intent intent) {
        Window window;
        try {
            // The module name is the manager's id for the embedded Activity, which is also how
            // getChannelHost finds the channel module later.
            window = mainActivity.getLocalManager().startActivity(tag, intent);
        } catch (ActivityNotFoundException e) {
            return null;
        }
        if (window == null) {
            return null;
        }
        View view = window.getDecorView();
        // Only one module view is kept in the container at a time.
        container.removeAllViews();
        // A decor view still attached elsewhere is detached first, since addView throws
        // IllegalStateException for a view that already has a parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setVisibility(View.VISIBLE);
        return view;
    }

    private void updateButtons() {
        channelButton.setChecked(MODULE_CHANNEL.equals(currentModule));
        favoriteButton.setChecked(MODULE_FAVORITE.equals(currentModule));
        localButton.setChecked(MODULE_LOCAL.equals(currentModule));
    }

    private String getModuleClassName(String module) {
        if (MODULE_CHANNEL.equals(module)) {
            return "com.melvenia.android.channel.ChannelMainActivity";
        }
        if (MODULE_FAVORITE.equals(module)) {
            return "com.melvenia.android.controller.favorite.FavoriteActivity";
        }
        return "com.melvenia.android.controller.local.LocalManActivity";
    }

    /**
     * 频道id对应的Intent：频道模块内的频道和模块频道只带id，其他频道是独立页面
     */
    private Intent buildChannelIntent(int channelId, int classId, boolean animated) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(EXTRA_CLASS_ID, classId);
        intent.putExtra(EXTRA_ANIMATED, animated);
        // Channels without a page class get no component, which openChannel relies on to tell them
        // apart from standalone pages.
        String className = getChannelPageClassName(channelId);
        if (className != null) {
            intent.setClassName(context, className);
        }
        // The hot channel alone carries extra title and activity_name values for its page.
        if (channelId == CHANNEL_PBS_HOT) {
            intent.putExtra("title", "热门");
            intent.putExtra("activity_name", "pbs_hot");
        }
        return intent;
    }

    private String getChannelPageClassName(int channelId) {
        switch (channelId) {
            case CHANNEL_SETTING:
                return "com.melvenia.android.channel.settings.SettingActivity";
            case CHANNEL_APPS:
                return "com.melvenia.android.controller.MarketActivity";
            case CHANNEL_HELP:
                return "com.melvenia.android.controller.setting.SettingHelpActivity";
            case CHANNEL_MY_FAVORITE:
                return "com.melvenia.android.controller.MyFavoritesActivity";
            case CHANNEL_PLUGIN:
                return "com.melvenia.android.channel.settings.PluginManagerActivity";
            case CHANNEL_MY_CARTOON:
                return "com.melvenia.android.controller.myzone.MyCartoonActivity";
            case CHANNEL_TOPIC:
                return "com.melvenia.android.controller.topic.TopicHomeActivity";
            case CHANNEL_PBS_HOT:
                return "com.melvenia.android.controller.pbs.PbsActivity$HotPbsAcitivty";
            default:
                return null;
        }
    }

    private void openChannel(Intent intent) {
        // -1 marks an Intent with no channel id; such an Intent matches no id branch and opens
        // only if a component was set.
        int channelId = intent.getIntExtra(EXTRA_CHANNEL_ID, -1);
        // Shelf and favorite ids map to whole modules rather than to channels.
        if (channelId == CHANNEL_SHELF) {
            switchModule(MODULE_LOCAL, null, true);
        } else if (channelId == CHANNEL_FAVORITE) {
            switchModule(MODULE_FAVORITE, null, true);
        } else if (isHubChannel(channelId)) {
            switchModule(MODULE_CHANNEL, null, true);
            openHubChannel(channelId, intent.getIntExtra(EXTRA_CLASS_ID, 0),
                    intent.getBooleanExtra(EXTRA_ANIMATED, false));
        } else if (intent.getComponent() != null) {
            try {
                mainActivity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtil.showToast(context.getString(R.string.main_channel_not_available));
            }
        }
    }

    private void openHubChannel(int channelId, int classId, boolean animated) {
        ChannelHost hub = getChannelHost();
        if (hub != null) {
            hub.openChannel(channelId, classId, animated);
        }
    }

    /**
     * 频道模块的页面（已启动时）
     */
    private ChannelHost getChannelHost() {
        // Returns null when the channel module has not been started or its Activity is not a
        // ChannelHost.
        Object page = mainActivity.getLocalManager().getActivity(MODULE_CHANNEL);
        return page instanceof ChannelHost ? (ChannelHost) page : null;
    }

    private static boolean isHubChannel(int channelId) {
        for (int id : HUB_CHANNELS) {
            if (id == channelId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 模块按钮：把点击作为action交给主页
     */
    private class ModuleClickListener implements View.OnClickListener {
        private final int actionId;
        private final String module;

        ModuleClickListener(int actionId, String module) {
            this.actionId = actionId;
            this.module = module;
        }

        @Override
        public void onClick(View v) {
            // Re-applies the checked state for currentModule at once, undoing the radio button's
            // own toggle, so the button shows the new module only after dispatchResult switches.
            updateButtons();
            // The module name is sent as the action data; the actual switch waits for
            // dispatchResult.
            handleAction(actionId, ActionParam.of(module, true));
        }
    }
}
