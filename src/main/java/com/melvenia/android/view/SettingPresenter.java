/*
 * Builds the message settings page. initData sets the loading state and requests the settings, and
 * the load result becomes check boxes: an untitled group, then a push group with a header. The
 * switches and items lists are filled together, so index i in both refers to the same setting, and
 * save reads them in pairs to build the save request. For a save result, only its message is
 * shown, as a toast.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.melvenia.android.base.presenter.SimplePagePresenter;
import com.melvenia.android.model.bean.setting.MessageSettingInfo;
import com.melvenia.android.model.bean.setting.MessageSettingList;
import com.melvenia.common.util.ToastUtil;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息设置页面（SettingNotificationActivity）的视图：打开时以66002取设置（MessageSettingList：
 * 消息设置和个性化推送两组，每项一个开关），"保存"以66001发出{类型id1, 状态1, 类型id2, 状态2 ...}
 * （状态"1"开、"0"关），保存结果以提示显示。
 */
public class SettingPresenter extends SimplePagePresenter {

    public static final int ACTION_SAVE = 66001;
    public static final int ACTION_LOAD = 66002;

    /**
     * Parallel to items: switches.get(i) is the box for items.get(i).
     */
    private final List<CheckBox> switches = new ArrayList<CheckBox>();
    private final List<MessageSettingInfo> items = new ArrayList<MessageSettingInfo>();

    public SettingPresenter(Context context, ActionDispatcher dispatcher, Activity activity) {
        super(context, dispatcher, 0);
    }

    @Override
    protected String getPageTitle() {
        return context.getString(R.string.setting_notification_title);
    }

    @Override
    protected void initData() {
        setLoadState(STATE_LOADING);
        handleAction(ACTION_LOAD, null);
    }

    @Override
    public void onResult(int actionId, ActionResult<?> result) {
        if (actionId == ACTION_LOAD) {
            // A true return from showIfFailed means the failure was already handled; data of any
            // other type is also ignored.
            if (showIfFailed(result) || !(result.getData() instanceof MessageSettingList)) {
                return;
            }
            MessageSettingList list = (MessageSettingList) result.getData();
            // Rows and both lists are cleared first so a repeated load does not append to old rows
            // or shift the pairing that save relies on.
            clearRows();
            switches.clear();
            items.clear();
            addGroup(null, list.list);
            addGroup(context.getString(R.string.setting_push_title), list.pushMessageList);
            rows.showEmptyIfNoRows();
            // The save button is added only when at least one setting exists.
            if (!items.isEmpty()) {
                rows.addText(context.getString(R.string.setting_notification_save), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        save();
                    }
                });
            }
        } else if (actionId == ACTION_SAVE) {
            if (result != null && !TextUtils.isEmpty(result.message)) {
                ToastUtil.showToast(result.message);
            }
        }
    }

    private void addGroup(String title, List<MessageSettingInfo> group) {
        // A null or empty group adds nothing, not even its header.
        if (group == null || group.isEmpty()) {
            return;
        }
        if (title != null) {
            rows.addHeader(title);
        }
        for (MessageSettingInfo info : group) {
            CheckBox box = new CheckBox(context);
            box.setText(info.name);
            // Each box starts from the setting's status().
            box.setChecked(info.status());
            rows.addRow(box);
            switches.add(box);
            items.add(info);
        }
    }

    private void save() {
        // Example: two settings with ids 3 and 5, the first checked, give {"3", "1", "5", "0"}.
        String[] settings = new String[items.size() * 2];
        for (int i = 0; i < items.size(); i++) {
            settings[i * 2] = String.valueOf(items.get(i).id);
            settings[i * 2 + 1] = switches.get(i).isChecked() ? "1" : "0";
        }
        handleAction(ACTION_SAVE, settings);
    }
}
