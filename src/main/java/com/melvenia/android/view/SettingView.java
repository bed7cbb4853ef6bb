/*
 * Builds the settings screen in code as a scrolling vertical list of text rows and check boxes. A
 * tap on a row, or a change of a box, is sent to the callback with the row's action id, plus null
 * or the new checked state. Responses update the view: one action re-reads the two switch states,
 * the cache actions rewrite the cache row with a size text, and the plugin count action rewrites
 * the plugin row. The refreshing flag couples response with the box listeners, so changes made in
 * code are not sent back.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvenia.android.controller.setting.AutoCacheSwitchAction;
import com.melvenia.android.controller.setting.BindPhoneAction;
import com.melvenia.android.controller.setting.ChangePasswordAction;
import com.melvenia.android.controller.setting.ClearCacheAction;
import com.melvenia.android.controller.setting.CopyrightAction;
import com.melvenia.android.controller.setting.FeedbackAction;
import com.melvenia.android.controller.setting.MyFavoriteAction;
import com.melvenia.android.controller.setting.NetworkModeAction;
import com.melvenia.android.controller.setting.OpenAboutAction;
import com.melvenia.android.controller.setting.OpenPluginManagerAction;
import com.melvenia.android.controller.setting.RefreshCacheSizeAction;
import com.melvenia.android.controller.setting.RefreshPluginCountAction;
import com.melvenia.android.controller.setting.SuggestionAction;
import com.melvenia.android.controller.setting.ThirdPartyLoginAction;
import com.melvenia.android.controller.setting.UpdateSettingViewAction;
import com.melvenia.common.session.UserSession;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ViewActionHandler;

/**
 * 设置：缓存（大小、清除、边看边缓存）、离线模式、插件管理（已安装数），以及帮助、反馈、关于、使用协议、
 * 我的收藏、修改密码、绑定手机、第三方登录各项；点一项交给页面对应的业务
 */
public class SettingView extends BaseView {

    /**
     * Container for every row; createView sets it before any addRow or addSwitch call.
     */
    private LinearLayout list;
    private TextView cacheRow;
    private TextView pluginRow;
    private CheckBox autoCacheBox;
    private CheckBox offlineBox;
    /** 刷新开关时不触发业务 */
    private boolean refreshing = false;

    public SettingView(Context context, ViewActionHandler callBack) {
        super(context);
        setCallBack(callBack);
    }

    @Override
    protected View createView() {
        ScrollView scroll = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Rows appear in the order of these calls. Only the rows that responses update later are
        // kept in fields.
        cacheRow = addRow("清除缓存", ClearCacheAction.ACTION_ID);
        autoCacheBox = addSwitch("边看边缓存", AutoCacheSwitchAction.ACTION_ID);
        offlineBox = addSwitch("离线模式", NetworkModeAction.ACTION_ID);
        pluginRow = addRow("插件管理", OpenPluginManagerAction.ACTION_ID);
        addRow("我的收藏", MyFavoriteAction.ACTION_ID);
        addRow("修改密码", ChangePasswordAction.ACTION_ID);
        addRow("绑定手机", BindPhoneAction.ACTION_ID);
        addRow("第三方帐号登录", ThirdPartyLoginAction.ACTION_ID);
        addRow("帮助", SuggestionAction.ACTION_ID);
        addRow("意见反馈", FeedbackAction.ACTION_ID);
        addRow("使用协议", CopyrightAction.ACTION_ID);
        addRow("关于", OpenAboutAction.ACTION_ID);
        return scroll;
    }

    private TextView addRow(String title, final int actionId) {
        TextView row = new TextView(context);
        row.setText(title);
        // Padding values are raw pixels, not density-independent units.
        row.setPadding(24, 28, 24, 28);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows send null as the parameter; switches send the checked state as a Boolean.
                send(actionId, null);
            }
        });
        list.addView(row);
        return row;
    }

    private CheckBox addSwitch(String title, final int actionId) {
        CheckBox box = new CheckBox(context);
        box.setText(title);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Skipped while response sets the boxes, so restoring saved state does not
                // dispatch the switch actions again.
                if (!refreshing) {
                    send(actionId, Boolean.valueOf(checked));
                }
            }
        });
        list.addView(box);
        return box;
    }

    private void send(int actionId, Object params) {
        // Without a callback the tap is dropped.
        if (iCallBack != null) {
            iCallBack.viewAction(actionId, params);
        }
    }

    /**
     * 缓存大小的说明
     */
    static String cacheText(long bytes) {
        // Units step by 1024. For example, 500 gives "清除缓存（500B）", 1500 gives "1KB" by integer
        // division, and 3145728 gives "3.0MB".
        if (bytes < 1024) {
            return "清除缓存（" + bytes + "B）";
        }
        if (bytes < 1024 * 1024) {
            return "清除缓存（" + (bytes / 1024) + "KB）";
        }
        // Locale.US keeps a dot as the decimal separator whatever the device language.
        return "清除缓存（" + String.format(java.util.Locale.US, "%.1f", bytes / 1048576.0) + "MB）";
    }

    @Override
    public void response(int action, ActionResult result) {
        Object data = result != null ? result.getData() : null;
        switch (action) {
            case UpdateSettingViewAction.ACTION_ID:
                // The flag wraps both setChecked calls, and setting it back to false re-enables
                // the listeners.
                refreshing = true;
                autoCacheBox.setChecked(AutoCacheSwitchAction.isAutoCache());
                offlineBox.setChecked(UserSession.isOfflineMode());
                refreshing = false;
                break;
            case ClearCacheAction.ACTION_ID:
            case RefreshCacheSizeAction.ACTION_ID:
                // Clear and refresh results both update the row, but only when the data is a Long;
                // other data leaves the text unchanged.
                if (data instanceof Long) {
                    cacheRow.setText(cacheText((Long) data));
                }
                break;
            case RefreshPluginCountAction.ACTION_ID:
                if (data instanceof Integer) {
                    pluginRow.setText("插件管理（已安装" + data + "个）");
                }
                break;
            default:
                break;
        }
    }
}
