/*
 * The enum constants are actions on the feature-detail screen. Each finds the screen through the
 * static activeInstance and either re-dispatches the detail request or starts another activity.
 * The shared static openOpus and openSubject methods build explicit intents from the item passed
 * as params, and a launch that cannot resolve is silently ignored.
 */
package com.melvenia.android.controller.cartoon;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.bean.cartoon.CartoonSubjectItem;
import com.melvenia.android.model.logic.TopicDetailModel;
import com.melvenia.android.view.TopicDetailView;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionResult;

/**
 * 漫画专题详情页面中的操作：重新取专题、打开作品详情（参数为作品）、打开子专题（参数为专题）
 */
public enum TopicActionType implements ActionCallback<Object, Object> {

    /** 视图要求重新取专题（页面回到前台）：交给取详情的业务 */
    RELOAD(TopicDetailView.ACTION_DETAIL) {
        // Registered under the view's detail id, but it re-dispatches the model's detail action
        // with the page's current feature id.
        @Override
        public void action(Object params) {
            Context context = CartoonTopicDetailActivity.activeInstance;
            // A null or different active instance fails the instanceof check, so nothing is
            // reloaded.
            if (context instanceof CartoonTopicDetailActivity) {
                CartoonTopicDetailActivity page = (CartoonTopicDetailActivity) context;
                page.dispatchAction(TopicDetailModel.ACTION_DETAIL, new String[] {page.featureId});
            }
        }
    },

    OPEN_OPUS(TopicDetailView.ACTION_OPEN_OPUS) {
        @Override
        public void action(Object params) {
            openOpus(CartoonTopicDetailActivity.activeInstance, params);
        }
    },

    OPEN_SUBJECT(TopicDetailView.ACTION_OPEN_SUBJECT) {
        @Override
        public void action(Object params) {
            openSubject(CartoonTopicDetailActivity.activeInstance, params, CartoonTopicDetailActivity.class);
        }
    };

    /**
     * The id each constant reports through getActionId, set by its constructor argument.
     */
    private final int actionId;

    TopicActionType(int actionId) {
        this.actionId = actionId;
    }

    @Override
    public int getActionId() {
        return actionId;
    }

    /**
     * These actions only start work or activities and expect no result, so the callback is empty.
     */
    @Override
    public void actionBack(ActionResult<Object> result) {
    }

    /**
     * 打开作品（参数为CartoonItem）的详情；专题详情页面（两种）和收藏栏目都用它
     */
    public static void openOpus(Context context, Object params) {
        // Calls with a null context or with params that are not a CartoonItem are ignored rather
        // than failing.
        if (context == null || !(params instanceof CartoonItem)) {
            return;
        }
        CartoonItem item = (CartoonItem) params;
        // The detail activity is named by a class string, and the channel id is sent as text. For
        // example, channelId 5 is sent as "5".
        Intent intent = new Intent().setClassName(context, "com.melvenia.android.controller.OpusDetailActivity");
        intent.putExtra("channelId", String.valueOf(item.channelId));
        intent.putExtra("opusId", item.opusId);
        intent.putExtra("opusName", item.opusName);
        start(context, intent);
    }

    /**
     * 以专题详情页面page打开子专题（参数为CartoonSubjectItem）
     */
    public static void openSubject(Context context, Object params, Class<?> page) {
        // Calls with a null context or with params that are not a CartoonSubjectItem are ignored
        // rather than failing.
        if (context == null || !(params instanceof CartoonSubjectItem)) {
            return;
        }
        CartoonSubjectItem item = (CartoonSubjectItem) params;
        // The caller chooses which detail class opens the subfeature, which lets the same opener
        // serve more than one detail screen.
        Intent intent = new Intent(context, page);
        intent.putExtra("feature_id", item.subjectId);
        intent.putExtra("feature_introd", item.subjectDesc);
        start(context, intent);
    }

    /**
     * Both openers end here, so neither throws when the target activity cannot be resolved.
     */
    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 详情页面不在本应用中
        }
    }
}
