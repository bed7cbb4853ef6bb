/*
 * Builds the detail page for one work as rows in a SimplePageContainer: work info, action rows and
 * a paged chapter list. Clicks become callBack requests whose arrays start with {channelId,
 * opusId}. response dispatches each result by action id: load and page results rebuild everything,
 * state results redraw the shelf, score and reserve rows, more results append chapters, and play
 * results open a player. The host reads pendingUpdate and needRestore through accessors, to
 * refetch the catalogue after viewing or to restore after returning from another page. ViewHelper
 * holds the single confirmation dialog so release can close it.
 */
package com.melvenia.android.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenia.android.base.presenter.PageRows;
import com.melvenia.android.base.presenter.SimplePageContainer;
import com.melvenia.android.model.bean.OpusRecmdGuessList;
import com.melvenia.android.model.bean.cartoon.CartoonBaseInfo;
import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;
import com.melvenia.android.model.bean.cartoon.CartoonDetailInfoWithDirc;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.logic.OpusDetailLogic;
import com.brinevik.framwork.util.OpusNavigator;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.PageController;

/**
 * 作品详情（OpusDetailActivityByOne）的视图：作品信息、操作（加入书架40007、送花40032、更新提醒40006、
 * 继续观看40023、下载40016、订购40040、分享40050、同作者作品40031）和目录（点击章节以40005观看，
 * "加载更多"以40012取下一页）。-10000/-1179652的结果为作品信息和第一页目录，-1179653的结果只更新状态，
 * 40012的结果接在目录后面；40005的结果为观看参数（打开播放器）。打开别的页面后回来需要恢复
 * （isNeedRestore），观看后目录需要重取（hasPendingUpdate，getPendingUpdateData为第一页的参数）。
 */
public class OpusDetailByOneView extends SimplePageContainer {

    /**
     * These ids are used for requests sent through callBack and for results passed to response.
     * ACTION_RESUMED and ACTION_RESTORE arrive as results, and ACTION_DIALOG is sent either with a
     * message or with ACTION_RESUMED.
     */
    public static final int ACTION_RESUMED = -1179651;
    public static final int ACTION_RESTORE = -6291457;
    public static final int ACTION_DIALOG = -1245185;
    public static final int ACTION_READ_RECORD = 40023;
    public static final int ACTION_DOWNLOAD_TIP = 40016;
    public static final int ACTION_DOWNLOAD = 40017;
    public static final int ACTION_SHARE = 40050;
    /**
     * Chapters per catalogue page, sent as the last parameter of page requests.
     */
    private static final int PAGE_SIZE = 100;


    /**
     * Read from the launching intent's extras (null if an extra is absent). Every request array
     * begins with them.
     */
    private final String channelId;
    private final String opusId;
    private CartoonBaseInfo baseInfo;
    /**
     * 1-based number of the last catalogue page shown. showDetail resets it to 1, and only a
     * successful more result raises it.
     */
    private int page = 1;
    /**
     * Set by openPlayer and cleared by the host through clearPendingUpdate.
     */
    private boolean pendingUpdate = false;
    /**
     * Set once another activity has been started from this view.
     */
    private boolean needRestore = false;

    /**
     * These rows' text depends on baseInfo. They are kept so showState can update them in place
     * after a state result.
     */
    private TextView shelfRow;
    private TextView scoreRow;
    private TextView reserveRow;
    /**
     * The "load more" row, or null before the first load and once the last page is shown.
     */
    private TextView moreRow;

    /** 视图打开的对话框 */
    public ViewHelper viewHelper = new ViewHelper();

    public OpusDetailByOneView(Context context, Intent intent, PageController page) {
        super(context, page);
        this.channelId = intent.getStringExtra("channelId");
        this.opusId = intent.getStringExtra("opusId");
    }

    @Override
    protected String getPageTitle() {
        // The name comes from the host activity's intent, so a title shows before data arrives.
        // Any other kind of context gives an empty title.
        String name = context instanceof android.app.Activity
                ? ((android.app.Activity) context).getIntent().getStringExtra("opusName") : null;
        return name == null ? "" : name;
    }

    @Override
    public void init() {
        super.init();
        // The loading indicator stays until the first load result replaces the rows.
        rows.showLoading();
    }

    public boolean hasPendingUpdate() {
        return pendingUpdate;
    }

    public void clearPendingUpdate() {
        pendingUpdate = false;
    }

    /** 重取目录的参数（第一页） */
    public String[] getPendingUpdateData() {
        // Same shape as a more request, {channel, opus, "0", page, size}, but fixed at page 1,
        // e.g. {…, "0", "1", "100"}.
        return new String[] {channelId, opusId, "0", "1", String.valueOf(PAGE_SIZE)};
    }

    public boolean isNeedRestore() {
        return needRestore;
    }

    public void setNeedRestore(boolean needRestore) {
        this.needRestore = needRestore;
    }

    public CartoonBaseInfo getBaseInfo() {
        return baseInfo;
    }

    /**
     * 页面销毁：关闭视图打开的对话框
     */
    public void release() {
        // Closes any open download confirmation so it does not outlive the page.
        if (viewHelper != null) {
            viewHelper.dismiss();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void response(int action, ActionResult result) {
        switch (action) {
            case OpusDetailLogic.ACTION_LOAD:
            case OpusDetailLogic.ACTION_PAGE:
                // showIfFailed handles a failed result. Data of another type is ignored silently,
                // and the initial load is not marked done.
                if (rows.showIfFailed(result) || !(result.getData() instanceof CartoonDetailInfoWithDirc)) {
                    return;
                }
                showDetail((CartoonDetailInfoWithDirc) result.getData());
                // The initial load is marked done only after the rows exist.
                setIsInitEnd(true);
                break;
            case OpusDetailLogic.ACTION_STATE:
                if (result != null && result.isSuccess() && result.getData() instanceof CartoonDetailInfoWithDirc) {
                    // Only baseInfo is taken; the chapter list in a state result is not used.
                    baseInfo = ((CartoonDetailInfoWithDirc) result.getData()).baseInfo;
                    showState();
                }
                break;
            case OpusDetailLogic.ACTION_MORE:
                if (result != null && result.isSuccess() && result.getData() instanceof CartoonDetailInfoWithDirc) {
                    // page is raised only on success. After a failure the row is re-enabled, and
                    // the next click asks for the same page again.
                    page++;
                    addChapters((CartoonDetailInfoWithDirc) result.getData());
                } else if (moreRow != null) {
                    moreRow.setEnabled(true);
                }
                break;
            case OpusDetailLogic.ACTION_PLAY:
                // Sent for every play result, success or not, before the player opens or the
                // message shows.
                callBack(ACTION_DIALOG, ACTION_RESUMED);
                if (result != null && result.isSuccess() && result.getData() instanceof String[]) {
                    openPlayer((String[]) result.getData());
                } else {
                    showMessage(result);
                }
                break;
            case OpusDetailLogic.ACTION_SHELF:
            case OpusDetailLogic.ACTION_RESERVE:
            case OpusDetailLogic.ACTION_SCORE:
                if (result != null && result.isSuccess()) {
                    // Success is not applied locally. A state request refetches baseInfo, and its
                    // result redraws the rows through showState.
                    callBack(OpusDetailLogic.ACTION_STATE, new String[] {channelId, opusId});
                } else {
                    showMessage(result);
                }
                break;
            case OpusDetailLogic.ACTION_ORDER:
                // Order results only show their message, whether they succeeded or not.
                showMessage(result);
                break;
            case OpusDetailLogic.ACTION_AUTHOR:
                if (result != null && result.isSuccess() && result.getData() instanceof OpusRecmdGuessList) {
                    showSameAuthor((OpusRecmdGuessList) result.getData());
                }
                break;
            case ACTION_RESTORE:
                // Refetches the state only; the chapter list is left as it is.
                callBack(OpusDetailLogic.ACTION_STATE, new String[] {channelId, opusId});
                break;
            case ACTION_RESUMED:
                // Closes the confirmation and re-enables "load more", which its own click had
                // disabled.
                viewHelper.dismiss();
                if (moreRow != null) {
                    moreRow.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }

    private void showDetail(CartoonDetailInfoWithDirc detail) {
        // Clears all rows and resets page and moreRow, so a repeated load result rebuilds the page
        // from page 1.
        rows.clear();
        baseInfo = detail.baseInfo;
        page = 1;
        moreRow = null;
        if (baseInfo != null) {
            setPageTitle(baseInfo.opusName);
            rows.addText(baseInfo.authorName, null);
            rows.addText(baseInfo.opusDesc, null);
        }
        // Created empty and filled by showState, which keeps them in step with baseInfo after
        // later state results.
        shelfRow = rows.addText("", onClick(OpusDetailLogic.ACTION_SHELF));
        scoreRow = rows.addText("", onClick(OpusDetailLogic.ACTION_SCORE));
        reserveRow = rows.addText("", onClick(OpusDetailLogic.ACTION_RESERVE));
        showState();
        rows.addText(context.getString(R.string.opus_one_read_record), onClick(ACTION_READ_RECORD));
        rows.addText(context.getString(R.string.opus_one_download), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHelper.confirm(context, context.getString(R.string.opus_one_download_tip),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends the current baseInfo, which is null if the load result had
                                // no work info.
                                callBack(ACTION_DOWNLOAD_TIP, baseInfo);
                            }
                        });
            }
        });
        rows.addText(context.getString(R.string.opus_one_order), onClick(OpusDetailLogic.ACTION_ORDER));
        rows.addText(context.getString(R.string.opus_one_share), onClick(ACTION_SHARE));
        rows.addText(context.getString(R.string.opus_one_author), onClick(OpusDetailLogic.ACTION_AUTHOR));
        rows.addHeader(context.getString(R.string.opus_one_chapters));
        addChapters(detail);
    }

    private void showState() {
        // Without work info, or before showDetail has created the rows, a state result only
        // updates baseInfo.
        if (baseInfo == null || shelfRow == null) {
            return;
        }
        // A work already on the shelf shows the remove label; otherwise the add label.
        shelfRow.setText(baseInfo.isFavor() ? R.string.opus_one_shelf_remove : R.string.opus_one_shelf_add);
        scoreRow.setText(context.getString(R.string.opus_one_score, baseInfo.flowerNum));
        reserveRow.setText(baseInfo.isSubscribe() ? R.string.opus_one_reserved : R.string.opus_one_reserve);
        shelfRow.setVisibility(View.VISIBLE);
        scoreRow.setVisibility(View.VISIBLE);
        reserveRow.setVisibility(View.VISIBLE);
    }

    private void addChapters(CartoonDetailInfoWithDirc detail) {
        // The old "load more" row is removed first so new chapters follow the previous ones, and
        // the row is recreated at the end.
        if (moreRow != null) {
            rows.removeRow(moreRow);
            moreRow = null;
        }
        if (detail.list != null) {
            for (final CartoonCatalogueItem item : detail.list) {
                rows.addText(item.contentName, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        play(item);
                    }
                });
            }
        }
        // With sumPage 3, the row is added after pages 1 and 2 but not after page 3. For a more
        // result, page has already been raised before this check.
        if (page < detail.sumPage) {
            moreRow = rows.addText(context.getString(R.string.list_page_more), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled to block repeat clicks until a result arrives. A failed more result
                    // or ACTION_RESUMED enables it again.
                    v.setEnabled(false);
                    // Asks for page + 1, e.g. "2" after the first page.
                    callBack(OpusDetailLogic.ACTION_MORE,
                            new String[] {channelId, opusId, "0", String.valueOf(page + 1), String.valueOf(PAGE_SIZE)});
                }
            });
        }
    }

    private void showSameAuthor(OpusRecmdGuessList lists) {
        if (lists.sameAuthorList == null) {
            return;
        }
        for (final CartoonItem item : lists.sameAuthorList) {
            rows.addText(item.opusName, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens another detail page with the same extras this view reads in its
                    // constructor and title.
                    Intent intent = new Intent().setClassName(context,
                            "com.melvenia.android.controller.OpusDetailActivityByOne");
                    intent.putExtra("channelId", String.valueOf(item.channelId));
                    intent.putExtra("opusId", item.opusId);
                    intent.putExtra("opusName", item.opusName);
                    start(intent);
                }
            });
        }
    }

    private void play(CartoonCatalogueItem item) {
        // A progress message is shown first. The play result closes it by sending ACTION_RESUMED.
        callBack(ACTION_DIALOG, context.getString(R.string.opus_one_opening));
        // The order is fixed: channel, opus, chapter id, chapter name, index, work name, work URL,
        // plugin type. Missing work info gives empty strings.
        callBack(OpusDetailLogic.ACTION_PLAY, new String[] {channelId, opusId, item.contentId, item.contentName,
                String.valueOf(item.indexId), baseInfo == null ? "" : baseInfo.opusName,
                baseInfo == null ? "" : baseInfo.opusUrl, String.valueOf(item.pluginType)});
    }

    /**
     * 观看参数 {频道, 作品, 章节id, 章节名, 集序号, ...}：动画、故事打开视频播放器，其他打开漫画阅读器；
     * 回来后目录要重取（观看记录变了）
     */
    private void openPlayer(String[] params) {
        // Set before starting, so the host refetches the catalogue when the user comes back.
        pendingUpdate = true;
        start(OpusNavigator.chapterIntent(context, channelId, params, baseInfo == null ? "" : baseInfo.opusName));
    }

    /**
     * 打开别的页面，回来时恢复
     */
    public void start(Intent intent) {
        try {
            context.startActivity(intent);
            // This runs only after startActivity returns. When no matching activity exists, the
            // exception text is shown and no restore is requested.
            needRestore = true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void showMessage(ActionResult<?> result) {
        // A failure without a message shows nothing.
        if (result != null && !TextUtils.isEmpty(result.message)) {
            Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show();
        }
    }

    private View.OnClickListener onClick(final int action) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A shelf click sends the wanted new state: "0" when the work is already on the
                // shelf (to remove it), otherwise "1". Other actions send only channel and opus.
                callBack(action, action == OpusDetailLogic.ACTION_SHELF
                        ? new String[] {channelId, opusId, baseInfo != null && baseInfo.isFavor() ? "0" : "1"}
                        : new String[] {channelId, opusId});
            }
        };
    }

    /**
     * 视图打开的对话框（下载前的确认），页面销毁时关闭
     */
    public static class ViewHelper {

        /**
         * Holds at most one dialog. confirm closes the previous dialog before showing a new one.
         */
        private Dialog dialog;

        void confirm(Context context, String message, DialogInterface.OnClickListener onConfirm) {
            dismiss();
            dialog = new AlertDialog.Builder(context).setMessage(message)
                    .setPositiveButton(R.string.txt_btn_confirm, onConfirm)
                    .setNegativeButton(R.string.txt_btn_cancel, null).show();
        }

        void dismiss() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared even when the dialog was not showing, so a second dismiss does nothing.
            dialog = null;
        }

        public void destroy() {
            dismiss();
        }
    }
}
