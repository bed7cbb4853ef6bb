/*
 * Shows a theme's detail page. The load result fills author, description, counts, preview images
 * and the favor button, and sets baseInfo, which later actions read. When the theme is not
 * favored, the favor button sends the favor action with baseInfo. When it is favored, the button
 * sets pending and sends the close action, and the page reads or changes pending through isPending
 * and setPending. Favor and cancel results update baseInfo's flag and count and redraw the counts
 * and button text. Result messages appear as toasts only while the page is marked resumed.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.android.model.bean.theme.ThemeBaseInfo;
import com.melvenia.android.model.bean.theme.ThemeDetailInfo;
import com.melvenia.android.model.bean.theme.ThemePicture;
import com.melvenia.common.util.ToastUtil;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.image.NetworkImageView;

/**
 * 段子（主题）详情页面（ThemeDetailActivity）的视图：action 10000的结果（ThemeDetailInfo）给出名称、作者、
 * 简介、各项数量、图片和是否已收藏。收藏按钮：未收藏时以40007发出基本信息（收藏），已收藏时记下待取消
 * 并以40024发出（页面经登录校验后以40006取消收藏）。40008为0/1表示操作开始/结束（按钮不可用/可用）；
 * 40024的结果关闭页面，40026的结果是打开的主题包路径。
 */
public class ThemeDetailPresenter extends BasePresenter {

    public static final int ACTION_LOAD = 10000;
    public static final int ACTION_SUBSCRIBE = 40003;
    public static final int ACTION_UNSUBSCRIBE = 40004;
    public static final int ACTION_CANCEL_FAVOR = 40006;
    public static final int ACTION_FAVOR = 40007;
    public static final int ACTION_PROGRESS = 40008;
    public static final int ACTION_RESUME_PAUSE = 40018;
    public static final int ACTION_CLOSE = 40024;
    public static final int ACTION_READ_PACKAGE = 40026;

    private final Activity activity;
    private final Intent intent;
    /**
     * Null until a successful load. Button clicks and progress results treat null as not ready.
     */
    private ThemeBaseInfo baseInfo;
    /** 收藏已取消但还没发出请求（页面登录校验后发出） */
    private boolean pending = false;
    /** 页面在前台（40018：40019恢复，40020暂停） */
    private boolean resumed = false;

    private TextView stateView;
    private TextView authorView;
    private TextView countsView;
    private TextView descView;
    private LinearLayout picturesView;
    private Button favorButton;

    public ThemeDetailPresenter(Context context, ActionDispatcher dispatcher, Activity activity, Intent intent) {
        super(context, dispatcher);
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.midb_theme_detail;
    }

    /**
     * Lets the page check whether a cancel request is still waiting to be sent.
     */
    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    @Override
    protected void initTitleBar() {
        // Uses the intent's work name as the first title, or an empty title when there is no
        // intent or no name; showDetail may replace it.
        String name = intent != null ? intent.getStringExtra("opusName") : null;
        setTitleBar(name != null ? name : "", true, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    @Override
    protected void initViews() {
        stateView = (TextView) findView(R.id.theme_detail_state);
        authorView = (TextView) findView(R.id.theme_detail_author);
        countsView = (TextView) findView(R.id.theme_detail_counts);
        descView = (TextView) findView(R.id.theme_detail_desc);
        picturesView = (LinearLayout) findView(R.id.theme_detail_pictures);
        favorButton = (Button) findView(R.id.theme_detail_favor);
        stateView.setText(R.string.exclusive_loading);
    }

    @Override
    protected void initListeners() {
        favorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps before the detail has loaded.
                if (baseInfo == null) {
                    return;
                }
                if (baseInfo.getIsFavor()) {
                    pending = true;
                    handleAction(ACTION_CLOSE, null);
                } else {
                    handleAction(ACTION_FAVOR, baseInfo);
                }
            }
        });
    }

    @Override
    public void onResult(int actionId, ActionResult<?> result) {
        switch (actionId) {
            case ACTION_LOAD:
                showDetail(result);
                break;
            case ACTION_PROGRESS:
                // Enabled only when the data is Integer 1 and the detail is loaded; any other
                // value, such as 0, disables the button.
                favorButton.setEnabled(baseInfo != null && Integer.valueOf(1).equals(result.getData()));
                break;
            case ACTION_FAVOR:
                if (result != null && result.isSuccess() && baseInfo != null) {
                    // On success the local flag and count change without a reload. The message is
                    // shown whether or not the request succeeded.
                    baseInfo.isFavor = 1;
                    baseInfo.favor++;
                    showBaseInfo();
                }
                showMessage(result);
                break;
            case ACTION_CANCEL_FAVOR:
                if (result != null && result.isSuccess() && baseInfo != null) {
                    baseInfo.isFavor = 0;
                    // The count never goes below 0; for example, a favor count of 0 stays 0.
                    baseInfo.favor = Math.max(0, baseInfo.favor - 1);
                    showBaseInfo();
                }
                break;
            case ACTION_SUBSCRIBE:
            case ACTION_UNSUBSCRIBE:
                showMessage(result);
                break;
            case ACTION_RESUME_PAUSE:
                // Only the value 40019 marks the page resumed; any other value marks it paused.
                resumed = Integer.valueOf(40019).equals(result.getData());
                break;
            case ACTION_CLOSE:
                // Finishes only when no cancel is pending, the detail is loaded and the theme is
                // not favored. A close sent from the button, which sets pending, does not finish
                // here.
                if (!pending && baseInfo != null && !baseInfo.getIsFavor()) {
                    activity.finish();
                }
                break;
            case ACTION_READ_PACKAGE:
                // Shows the package path in the state line, which showDetail had hidden.
                if (result.getData() != null) {
                    stateView.setText(context.getString(R.string.theme_detail_read, result.getData()));
                    stateView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    private void showDetail(ActionResult<?> result) {
        // A null or failed result, wrong-type data or a missing baseInfo sets the failed state and
        // shows the server message if it is non-empty, else the default text. baseInfo keeps its
        // previous value.
        if (result == null || !result.isSuccess() || !(result.getData() instanceof ThemeDetailInfo)
                || ((ThemeDetailInfo) result.getData()).baseInfo == null) {
            setLoadState(STATE_FAILED);
            stateView.setText(result != null && !TextUtils.isEmpty(result.message) ? result.message
                    : context.getString(R.string.exclusive_failed));
            return;
        }
        ThemeDetailInfo info = (ThemeDetailInfo) result.getData();
        baseInfo = info.baseInfo;
        setLoadState(STATE_LOADED);
        stateView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(baseInfo.opusName)) {
            setTitleBar(baseInfo.opusName, true, -1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
        authorView.setText(context.getString(R.string.theme_detail_author, baseInfo.authorName));
        descView.setText(baseInfo.opusDesc);
        // 主题的预览图，每张一行
        picturesView.removeAllViews();
        // 240 density-independent pixels converted to pixels: at density 2.0 the height is 480 and
        // the top padding, height / 30, is 16.
        int height = (int) (240 * context.getResources().getDisplayMetrics().density);
        if (info.themePictureList != null) {
            for (ThemePicture picture : info.themePictureList) {
                // Null pictures and pictures without a URL are skipped.
                if (picture != null && !TextUtils.isEmpty(picture.opusUrl)) {
                    NetworkImageView image = new NetworkImageView(context);
                    image.setPadding(0, height / 30, 0, 0);
                    picturesView.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                    image.setImageURI(picture.opusUrl);
                }
            }
        }
        // Enabled here so the button works after loading, even if an earlier progress result
        // disabled it.
        favorButton.setEnabled(true);
        showBaseInfo();
    }

    private void showBaseInfo() {
        countsView.setText(context.getString(R.string.theme_detail_counts, baseInfo.favor, baseInfo.share,
                baseInfo.download, baseInfo.commentNum));
        // The button text follows getIsFavor(), so a favored theme shows the unfavor text.
        favorButton.setText(baseInfo.getIsFavor() ? R.string.theme_detail_unfavor : R.string.theme_detail_favor);
    }

    private void showMessage(ActionResult<?> result) {
        // Toasts are suppressed while the page is not resumed, including before the first resume
        // value arrives, because resumed starts false.
        if (resumed && result != null && !TextUtils.isEmpty(result.message)) {
            ToastUtil.showToast(result.message);
        }
    }
}
