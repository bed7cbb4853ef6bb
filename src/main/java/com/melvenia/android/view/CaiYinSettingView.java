/*
 * Builds the caiyin settings screen from a layout and sends each tap to CaiYinSettingHandler as an
 * action with String[] arguments. Every result comes back through onActionBack. Setting results
 * redraw the switch, the three update-type rows and the update-now label, while record results
 * rebuild the record rows from scratch. Delete and clear always reload the record list afterwards,
 * and an update-now result refreshes the records and then reloads the settings. Loading issues
 * both the settings and the record requests.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.android.model.bean.CaiYinRecordInfo;
import com.melvenia.android.model.handler.CaiYinSettingHandler;
import com.melvenia.app.util.ProgressDialogHelp;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

/**
 * 彩印设置页面（channel.settings.CaiYinSettingActivity）：定时更新的开关（32002）与方式（32003：每两小时、
 * 每天9:00和18:00、每天0:00），立即更新（32008，需登录；页面显示进度后发32001），彩印设置记录（32004，
 * 长按一条删除 32005，清空 32006）。打开时读取设置（32000）和记录。
 */
public class CaiYinSettingView extends BasePresenter {

    public static final int ACTION_UPDATE_NOW = 32008;

    /**
     * Indexed by updateType: row i shows name i and is ticked when setting.updateType equals i.
     */
    private static final String[] UPDATE_TYPE_NAMES = {"每两小时更新一次", "每天9:00、18:00各更新一次", "每天0:00更新一次"};

    private TextView switchRow;
    private TextView updateNowRow;
    private TextView recordTitle;
    private final TextView[] typeRows = new TextView[3];
    private LinearLayout recordRows;
    /** 定时更新是否打开（32000 的结果） */
    private boolean on = true;

    public CaiYinSettingView(Context context, ActionDispatcher dispatcher) {
        super(context, dispatcher);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.caiyin_setting;
    }

    @Override
    protected void initViews() {
        findView(R.id.back).setOnClickListener(createLeftClickListener());
        switchRow = (TextView) findView(R.id.caiyin_setting_switch);
        switchRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the opposite of the last known state, "0" to turn off and "1" to turn on;
                // on starts true, so a tap before the settings load sends "0".
                handleAction(CaiYinSettingHandler.ACTION_SWITCH, new String[]{on ? "0" : "1"});
            }
        });
        int[] ids = {R.id.caiyin_setting_two_hours, R.id.caiyin_setting_twice_daily, R.id.caiyin_setting_daily};
        for (int i = 0; i < ids.length; i++) {
            // The row index becomes the type argument, so ids must stay in the same order as
            // UPDATE_TYPE_NAMES: tapping the second row sends "1".
            final String type = String.valueOf(i);
            typeRows[i] = (TextView) findView(ids[i]);
            typeRows[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleAction(CaiYinSettingHandler.ACTION_UPDATE_TIME, new String[]{type});
                }
            });
        }
        updateNowRow = (TextView) findView(R.id.caiyin_setting_update_now);
        updateNowRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAction(ACTION_UPDATE_NOW, null);
            }
        });
        recordTitle = (TextView) findView(R.id.caiyin_setting_record_title);
        recordRows = (LinearLayout) findView(R.id.caiyin_setting_records);
        findView(R.id.caiyin_setting_clear_records).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAction(CaiYinSettingHandler.ACTION_CLEAR_RECORDS, new String[0]);
            }
        });
    }

    @Override
    protected void loadData() {
        handleAction(CaiYinSettingHandler.ACTION_LOAD_SETTING, new String[0]);
        handleAction(CaiYinSettingHandler.ACTION_RECORD_LIST, new String[0]);
    }

    @Override
    public void onActionBack(int actionId, ActionResult<?> result) {
        // Results arriving before initViews has run are dropped, since every branch writes to
        // these views.
        if (switchRow == null) {
            return;
        }
        Object data = result != null ? result.getData() : null;
        switch (actionId) {
            case CaiYinSettingHandler.ACTION_LOAD_SETTING:
            case CaiYinSettingHandler.ACTION_SWITCH:
            case CaiYinSettingHandler.ACTION_UPDATE_TIME:
                // Switch and type results carry the updated Setting, so the rows redraw from the
                // response rather than from what was tapped; a result without one leaves them
                // unchanged.
                if (data instanceof CaiYinSettingHandler.Setting) {
                    showSetting((CaiYinSettingHandler.Setting) data);
                }
                break;
            case CaiYinSettingHandler.ACTION_UPDATE:
                ProgressDialogHelp.dismissProgressDialog();
                showRecords(result);
                // 更新时间已记下，重新读取设置以显示它
                handleAction(CaiYinSettingHandler.ACTION_LOAD_SETTING, new String[0]);
                break;
            case CaiYinSettingHandler.ACTION_RECORD_LIST:
                showRecords(result);
                break;
            case CaiYinSettingHandler.ACTION_DELETE_RECORD:
            case CaiYinSettingHandler.ACTION_CLEAR_RECORDS:
                if (result == null || !result.isSuccess()) {
                    recordTitle.setText("删除失败" + message(result));
                }
                // The record list is reloaded whether or not the delete succeeded.
                handleAction(CaiYinSettingHandler.ACTION_RECORD_LIST, new String[0]);
                break;
            default:
                break;
        }
    }

    private void showSetting(CaiYinSettingHandler.Setting setting) {
        on = setting.on;
        switchRow.setText(on ? "定时更新彩印：已打开" : "定时更新彩印：已关闭");
        for (int i = 0; i < typeRows.length; i++) {
            typeRows[i].setText((i == setting.updateType ? "✓ " : "") + UPDATE_TYPE_NAMES[i]);
        }
        // An empty lastUpdate shows the plain label; any other value is appended as the last
        // update time.
        updateNowRow.setText(setting.lastUpdate.length() > 0 ? "立即更新（上次更新" + setting.lastUpdate + "）" : "立即更新");
    }

    @SuppressWarnings("unchecked")
    private void showRecords(ActionResult<?> result) {
        // Old rows are removed first, so each result fully replaces the list, including on
        // failure.
        recordRows.removeAllViews();
        if (result == null || !result.isSuccess() || !(result.getData() instanceof BaseListBean)) {
            // Failure text depends on login: logged-in users see the error with any server
            // message, others a prompt to log in.
            recordTitle.setText(isLoggedIn() ? "彩印设置记录未能取得" + message(result) : "登录后查看彩印设置记录");
            return;
        }
        BaseListBean<CaiYinRecordInfo> bean = (BaseListBean<CaiYinRecordInfo>) result.getData();
        // A null list counts as zero records.
        int count = bean.list == null ? 0 : bean.list.size();
        recordTitle.setText(count == 0 ? "还没有彩印设置记录" : "彩印设置记录（长按删除）");
        for (int i = 0; i < count; i++) {
            final CaiYinRecordInfo record = bean.list.get(i);
            TextView row = new TextView(context);
            // Horizontal padding is copied from the title so rows line up with it; vertical
            // padding is 8 pixels.
            row.setPadding(recordTitle.getPaddingLeft(), 8, recordTitle.getPaddingRight(), 8);
            row.setText(text(record.getGreeting()) + "  " + text(record.getSettingDescribe()) + "："
                    + text(record.getDisplayObject()) + "  " + text(record.getSettingDate()));
            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Long-press deletes by the record's setting id; each listener captures its
                    // own record.
                    handleAction(CaiYinSettingHandler.ACTION_DELETE_RECORD, new String[]{record.getSettingId()});
                    return true;
                }
            });
            recordRows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static String message(ActionResult<?> result) {
        String message = result == null ? null : result.getMessage();
        // Returns an empty string or the message after a full-width colon, so a message "timeout"
        // becomes "：timeout" and callers can append it directly.
        return message == null || message.length() == 0 ? "" : "：" + message;
    }
}
