/*
 * A singleton that holds where the user navigated last: channel and column ids, a position, and an
 * optional group or tag. It formats these into dotted location strings for statistics. The group
 * id and the tag are consumed, and each is cleared after it is used once in a formatted string.
 */
package com.brinevik.cmdm.module.staticstics;

import android.text.TextUtils;

import com.brinevik.core.log.PrintLog;

/**
 * 日志重要参数管理器
 */
public class LogIdManager {

    private static final String TAG = "LogIdManager";
    private static LogIdManager mInstance;

    //当前的栏目或频道的id -1 为无效值
    private int channelId = -1;
    private int columnId = -1;//当前页面的id
    private int groupId = 0;//组别id 0：无效值 使用一次后复位
    private int position = 0;//当前位置 0：无效值 否则 有效
    private String tagValue = "";


    public static LogIdManager getInstance() {
        if (mInstance == null) {
            synchronized (LogIdManager.class) {
                if (mInstance == null) {
                    mInstance = new LogIdManager();
                }
            }
        }

        return mInstance;
    }


    /**
     * 当前的栏目或频道 ID
     */
    public int getColumnId() {
        return columnId;
    }

    public String getColumnIdWithPosition() {
        String result = "";

        // Column 101, group 2, position 5 gives "101.2.5" and clears the group. Without a group it
        // gives "101.5"; otherwise it gives just the column, for example "-1" when nothing is set.
        if (columnId > 0 && position > 0 && groupId > 0) {
            result = columnId + "." + groupId + "." + position;
            groupId = 0;//使用一次组id之后立即复位
        } else if (columnId > 0 && position > 0) {
            result = columnId + "." + position;
        } else {
            result += columnId;
        }

        return result;
    }

    public String getColumnIdWithTagValueAndPosition() {
        String result;
        // Only columns 202 and 203 use a tag: column 202, tag "hot", position 3 gives "202.hot.3"
        // and clears the tag. Every other case falls back to getColumnIdWithPosition.
        if ((columnId == 202 || columnId == 203) && columnId > 0 && position > 0 && !TextUtils.isEmpty(tagValue)) {
            result = columnId + "." + tagValue + "." + position;
            tagValue = "";//使用一次标签之后立即复位
        } else {
            result = getColumnIdWithPosition();
        }

        return result;
    }

    public void setColumnId(int columnId,String tagValue, int position) {
        this.columnId = columnId;
        this.position = position;
        this.tagValue = tagValue;
        PrintLog.i(TAG, "进入的栏目id ---> " + columnId);
        PrintLog.i(TAG, "动漫画频道的标签 ---> " + tagValue);
        PrintLog.i(TAG, "位置position ---> " + position);
    }

    /**
     * Leaves groupId and tagValue untouched, so a group or tag set by another overload and not yet
     * used still applies.
     */
    public void setColumnId(int columnId, int position) {
        this.columnId = columnId;
        this.position = position;
        PrintLog.i(TAG, "进入的栏目id ---> " + columnId);
        PrintLog.i(TAG, "位置position ---> " + position);
    }
    public void setColumnId(int columnId, int groupId, int position) {
        this.columnId = columnId;
        this.position = position;
        this.groupId = groupId;
        PrintLog.i(TAG, "进入的栏目id ---> " + columnId);
        PrintLog.i(TAG, "组别groupId ---> " + groupId);
        PrintLog.i(TAG, "位置position ---> " + position);
    }

    public int getChannelId() {
        return channelId;
    }

    /**
     * @param channelId
     */
    public void setChannelId(int channelId) {
        this.channelId = channelId;
        PrintLog.d(TAG,"进入的频道id ---> "+channelId);
    }
}
