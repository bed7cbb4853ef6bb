/*
 * Shows notification switches in a scroll view and saves each toggle through the view callback. A
 * refresh result rebuilds the list from a MessageSettingList, with one group per non-empty list.
 * Each switch change queues its CheckBox in pending and requests ACTION_SAVE with the item id and
 * "1" or "0". Each save result takes the oldest queued box, so results are matched to toggles in
 * the order they were made, and a failed save flips that box back.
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

import com.melvenia.android.model.bean.setting.MessageSettingInfo;
import com.melvenia.android.model.bean.setting.MessageSettingList;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ViewActionHandler;

/**
 * 通知设置：每项通知一个开关（业务2取回的MessageSettingList，消息设置和个性化推送两组）；
 * 切换开关以{通知类型id, 1/0}保存（业务3），保存失败时开关恢复
 */
public class NotificationSettingView extends BaseView {

    /** 取开关 */
    public static final int ACTION_REFRESH = 2;
    /** 保存开关 */
    public static final int ACTION_SAVE = 3;

    /**
     * Vertical container holding the state line, group headers and switches; show rebuilds it.
     */
    private LinearLayout list;
    /**
     * Shared status line that shows the loading text, then load or save errors. It stays the first
     * child after each rebuild.
     */
    private TextView stateView;
    /** 按切换顺序等待保存结果的开关 */
    private final java.util.LinkedList<CheckBox> pending = new java.util.LinkedList<CheckBox>();

    public NotificationSettingView(Context context, ViewActionHandler callBack) {
        super(context);
        setCallBack(callBack);
    }

    @Override
    protected View createView() {
        ScrollView scroll = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        stateView = new TextView(context);
        stateView.setText("正在加载…");
        list.addView(stateView);
        scroll.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return scroll;
    }

    @Override
    public void response(int action, ActionResult result) {
        if (action == ACTION_REFRESH) {
            // A failure, a null result or data of another type leaves the list unbuilt and shows
            // only the message.
            if (result != null && result.isSuccess() && result.getData() instanceof MessageSettingList) {
                show((MessageSettingList) result.getData());
            } else {
                stateView.setText(result != null && result.message != null ? result.message : "通知设置加载失败");
            }
        } else if (action == ACTION_SAVE && !pending.isEmpty()) {
            CheckBox box = pending.poll();
            if (result == null || !result.isSuccess()) {
                // The tag is set only around the revert, so onCheckedChanged returns early instead
                // of queuing a new save. Clearing it afterwards lets later user changes save
                // again.
                box.setTag(Boolean.TRUE);
                box.setChecked(!box.isChecked());
                box.setTag(null);
                stateView.setText(result != null && result.message != null ? result.message : "保存失败");
            }
        }
    }

    private void show(MessageSettingList settings) {
        // Removes earlier switches so a repeated refresh does not duplicate them. The state line
        // is emptied and put back at the top.
        list.removeAllViews();
        stateView.setText("");
        list.addView(stateView);
        addGroup("消息设置", settings.list);
        addGroup("个性化推送", settings.pushMessageList);
    }

    private void addGroup(String title, java.util.List<MessageSettingInfo> items) {
        // A null or empty group adds no header.
        if (items == null || items.isEmpty()) {
            return;
        }
        TextView header = new TextView(context);
        header.setText(title);
        header.setPadding(16, 24, 16, 8);
        list.addView(header);
        for (final MessageSettingInfo item : items) {
            final CheckBox box = new CheckBox(context);
            box.setText(item.name);
            // The box is checked before the listener is attached, so setting the initial state
            // sends no save.
            box.setChecked(item.status());
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    // 保存失败时恢复开关不再保存
                    if (button.getTag() != null) {
                        return;
                    }
                    // The box is queued before the request, so its result finds it in pending even
                    // if the result is delivered during the call.
                    pending.add(box);
                    if (iCallBack != null) {
                        iCallBack.viewAction(ACTION_SAVE, new String[] {String.valueOf(item.id), checked ? "1" : "0"});
                    }
                }
            });
            list.addView(box);
        }
    }
}
