/*
 * Loads the channel list, sorts it by sort, and splits it into a shown group for isShow == 1 and a
 * hidden group for every other value, returned in that order. Saving posts the chosen channel ids
 * as one comma-joined string. The two group titles are fixed constants, and unknown action ids
 * return null.
 */
package com.melvenia.android.model.impl;

import android.content.Context;

import com.melvenia.android.model.bean.channelman.ChannelInfo;
import com.melvenia.android.model.bean.channelman.ChannelInfoGroup;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseModel;
import com.brinevik.framwork.ViewActionHandler;

import org.codehaus.jackson.type.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 频道管理（ChannelManagerActivity）的请求：
 * <ul>
 * <li>10000：频道列表（接口 channel_manage_list），结果为两组（ArrayList&lt;ChannelInfoGroup&gt;）：
 * 显示的频道、隐藏的频道，各按 sort 排序</li>
 * <li>10001 {频道id1, 频道id2 ...}：保存显示的频道及其顺序（接口 channel_manage_save，channel_ids 逗号相连）</li>
 * </ul>
 */
public class ChannelManagerModel extends BaseModel {

    public static final int ACTION_LOAD = 10000;
    public static final int ACTION_SAVE = 10001;
    public static final String TITLE_SHOWN = "已添加的频道";
    public static final String TITLE_HIDDEN = "可添加的频道";

    private final BaseDao dao = new BaseDao();

    public ChannelManagerModel(ViewActionHandler viewActionHandler) {
        // The handler doubles as the model's context only when it is a Context; otherwise null is
        // passed.
        super(viewActionHandler, viewActionHandler instanceof Context ? (Context) viewActionHandler : null);
    }

    @Override
    protected ActionResult onRequest(int actionId, Object params) {
        switch (actionId) {
            case ACTION_LOAD:
                return load();
            case ACTION_SAVE:
                StringBuilder ids = new StringBuilder();
                // Any params that are not a String[] save an empty id list; e.g. {"3","7","1"}
                // posts channel_ids "3,7,1".
                if (params instanceof String[]) {
                    for (String id : (String[]) params) {
                        ids.append(ids.length() > 0 ? "," : "").append(id);
                    }
                }
                return dao.postBean("channel_manage_save", BaseBean.class, "channel_ids", ids.toString());
            default:
                return null;
        }
    }

    private ActionResult<ArrayList<ChannelInfoGroup>> load() {
        ActionResult<BaseListBean<ChannelInfo>> result = dao.getBean("channel_manage_list",
                new TypeReference<BaseListBean<ChannelInfo>>() {
                });
        // A successful call without data or list is reported as code 1, while a failed call keeps
        // its own code; both carry the server message and null data.
        if (!result.isSuccess() || result.getData() == null || result.getData().list == null) {
            return new ActionResult<ArrayList<ChannelInfoGroup>>(result.isSuccess() ? 1 : result.code, result.message, null);
        }
        List<ChannelInfo> channels = new ArrayList<ChannelInfo>(result.getData().list);
        // Collections.sort is stable, so channels with equal sort keep the order the server sent;
        // comparing rather than subtracting means extreme values cannot overflow the result.
        Collections.sort(channels, new Comparator<ChannelInfo>() {
            @Override
            public int compare(ChannelInfo a, ChannelInfo b) {
                return a.sort < b.sort ? -1 : a.sort == b.sort ? 0 : 1;
            }
        });
        ChannelInfoGroup shown = new ChannelInfoGroup();
        shown.title = TITLE_SHOWN;
        ChannelInfoGroup hidden = new ChannelInfoGroup();
        hidden.title = TITLE_HIDDEN;
        // Each channel goes to exactly one group and each group keeps the sorted order; e.g. shown
        // channels with sort 5 and 2 end up as 2 then 5.
        for (ChannelInfo channel : channels) {
            (channel.isShow == 1 ? shown : hidden).channelInfos.add(channel);
        }
        ArrayList<ChannelInfoGroup> groups = new ArrayList<ChannelInfoGroup>();
        groups.add(shown);
        groups.add(hidden);
        return new ActionResult<ArrayList<ChannelInfoGroup>>(0, result.message, groups);
    }
}
