/*
 * Reuses ThemeDetailView's title, tabs and pages for a work detail page and handles only the load
 * and page results. A successful result with CartoonDetailInfoWithDirc hides the state line, puts
 * the work name in the title when one is present, and marks the initial load done. Any other
 * outcome shows the result message or a default failure text. showOffline reaches the same end
 * state without any result.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.melvenia.android.model.bean.FirstNodeDto;
import com.melvenia.android.model.bean.cartoon.CartoonDetailInfoWithDirc;
import com.melvenia.android.model.logic.OpusDetailLogic;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.ViewActionHandler;

import java.util.ArrayList;

/**
 * 作品详情（OpusDetailFragmentActivity）的视图：与主题详情相同的标题、标签（简介、目录、已下载、评论）和页；
 * -10000、-1179652的结果（CartoonDetailInfoWithDirc）给出作品名称，失败时显示原因。
 */
public class OpusDetailFragmentView extends ThemeDetailView {

    public OpusDetailFragmentView(Context context, FragmentManager fragmentManager, ArrayList<FirstNodeDto> nodes,
                                  Intent intent, ViewActionHandler page) {
        // The context is cast to Activity, so it must be one. The handler argument is not passed
        // on.
        super(context, fragmentManager, nodes, (Activity) context, intent);
    }

    @Override
    public void response(int action, ActionResult result) {
        // Results for other actions are dropped here and not passed up to ThemeDetailView.
        if (action != OpusDetailLogic.ACTION_LOAD && action != OpusDetailLogic.ACTION_PAGE) {
            return;
        }
        if (result == null || !result.isSuccess() || !(result.getData() instanceof CartoonDetailInfoWithDirc)) {
            // Uses the server message when it is non-empty; otherwise the default failure string.
            stateView.setText(result != null && !TextUtils.isEmpty(result.message) ? result.message
                    : context.getString(R.string.exclusive_failed));
            stateView.setVisibility(View.VISIBLE);
            return;
        }
        CartoonDetailInfoWithDirc detail = (CartoonDetailInfoWithDirc) result.getData();
        stateView.setVisibility(View.GONE);
        // An empty or missing name leaves the current title in place.
        if (detail.baseInfo != null && !TextUtils.isEmpty(detail.baseInfo.opusName)) {
            titleView.setText(detail.baseInfo.opusName);
        }
        setIsInitEnd(true);
    }

    /**
     * 离线时：不取作品信息，直接显示
     */
    public void showOffline(String opusName) {
        stateView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(opusName)) {
            titleView.setText(opusName);
        }
        // Marks the initial load done without any load result.
        setIsInitEnd(true);
    }
}
