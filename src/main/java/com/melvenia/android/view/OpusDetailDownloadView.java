/*
 * Lets the user pick chapters of one work to download. A catalogue result adds one CheckBox per
 * chapter and records it in boxes and chapters, both keyed by chapter id, then requests the
 * download list for this work. Each chapter already in that list is unchecked, disabled and
 * labelled with its state. The download button collects the enabled, checked boxes in catalogue
 * order and hands {baseInfo, chapters} to the page. A resume event asks for the download list
 * again once the catalogue is shown.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.melvenia.android.base.presenter.SimplePageContainer;
import com.melvenia.android.model.bean.cartoon.CartoonBaseInfo;
import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;
import com.melvenia.android.model.bean.cartoon.CartoonDetailInfoWithDirc;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.view.adapter.MyDownloadAdapter;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.PageController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 作品下载选择（OpusDetailDownloadActivity）的视图：40005的结果（CartoonDetailInfoWithDirc）为作品信息和目录，
 * 每个章节一个复选框；"下载选中的章节"以40017 {作品信息, 选中的章节} 交给页面，"查看下载任务"以40014。
 * 40021的结果为下载列表中该作品的章节（在章节后标出下载状态，已在下载列表中的不能再选），
 * 40013的结果为新加入下载的个数；40018为40019（回到前台）时重新取下载列表中的章节。
 */
public class OpusDetailDownloadView extends SimplePageContainer {

    /**
     * These ids are used both for requests sent through callBack and for results passed to
     * response.
     */
    public static final int ACTION_CATALOGUE = 40005;
    public static final int ACTION_DOWNLOAD = 40017;
    public static final int ACTION_ADDED = 40013;
    public static final int ACTION_TASKS = 40014;
    public static final int ACTION_RESUME_PAUSE = 40018;
    public static final int ACTION_DOWNLOADS = 40021;
    /**
     * Payload of a resume/pause result meaning the page has come back to the foreground.
     */
    private static final int RESUMED = 40019;

    /**
     * Read from the launching intent's extras; opusName is only a fallback title until the
     * catalogue arrives.
     */
    private final String channelId;
    private final String opusId;
    private final String opusName;
    private CartoonBaseInfo baseInfo;
    /** 章节id → 章节与它的复选框 */
    private final Map<String, CheckBox> boxes = new LinkedHashMap<String, CheckBox>();
    /**
     * Both maps have the same keys in catalogue order. LinkedHashMap keeps that order when the
     * checked list is built.
     */
    private final Map<String, CartoonCatalogueItem> chapters = new LinkedHashMap<String, CartoonCatalogueItem>();

    public OpusDetailDownloadView(Context context, PageController controller, Intent intent) {
        super(context, controller);
        this.channelId = intent.getStringExtra("channelId");
        this.opusId = intent.getStringExtra("opusId");
        this.opusName = intent.getStringExtra("opusName");
    }

    @Override
    protected String getPageTitle() {
        return TextUtils.isEmpty(opusName) ? context.getString(R.string.opus_download_title) : opusName;
    }

    @Override
    public void init() {
        super.init();
        rows.showLoading();
    }

    @Override
    public void response(int action, ActionResult result) {
        switch (action) {
            case ACTION_CATALOGUE:
                // showIfFailed handles a failed result. Data of another type is ignored, and the
                // initial load is not marked done.
                if (rows.showIfFailed(result) || !(result.getData() instanceof CartoonDetailInfoWithDirc)) {
                    return;
                }
                showCatalogue((CartoonDetailInfoWithDirc) result.getData());
                setIsInitEnd(true);
                // Download states are requested only after the boxes exist, so showDownloads can
                // find them.
                callBack(ACTION_DOWNLOADS, new String[] {channelId, opusId});
                break;
            case ACTION_DOWNLOADS:
                if (result != null && result.isSuccess() && result.getData() instanceof List) {
                    showDownloads((List<?>) result.getData());
                }
                break;
            case ACTION_ADDED:
                if (result != null && result.isSuccess() && result.getData() instanceof Integer) {
                    // The count goes into the string, e.g. 3 for three new downloads.
                    Toast.makeText(context, context.getString(R.string.opus_download_added, result.getData()),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case ACTION_RESUME_PAUSE:
                // Before the catalogue is shown there are no boxes, so no refetch is made. RESUMED
                // is boxed so it compares with the payload by value.
                if (result != null && Integer.valueOf(RESUMED).equals(result.getData()) && isInitEnd()) {
                    callBack(ACTION_DOWNLOADS, new String[] {channelId, opusId});
                }
                break;
            default:
                break;
        }
    }

    private void showCatalogue(CartoonDetailInfoWithDirc detail) {
        rows.clear();
        // All three are cleared together, so a repeated catalogue result keeps no boxes from the
        // old rows.
        boxes.clear();
        chapters.clear();
        baseInfo = detail.baseInfo;
        if (baseInfo != null) {
            setPageTitle(baseInfo.opusName);
        }
        if (detail.list != null) {
            for (CartoonCatalogueItem item : detail.list) {
                CheckBox box = new CheckBox(context);
                box.setText(item.contentName);
                rows.addRow(box);
                // A repeated contentId replaces the earlier entry in both maps, and that earlier
                // row is then no longer in either map.
                boxes.put(item.contentId, box);
                chapters.put(item.contentId, item);
            }
        }
        rows.showEmptyIfNoRows();
        Button download = new Button(context);
        download.setText(R.string.opus_download_start);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<CartoonCatalogueItem> checked = new ArrayList<CartoonCatalogueItem>();
                for (Map.Entry<String, CheckBox> entry : boxes.entrySet()) {
                    // Disabled boxes are chapters already in the download list, so they are never
                    // sent again even if checked.
                    if (entry.getValue().isEnabled() && entry.getValue().isChecked()) {
                        checked.add(chapters.get(entry.getKey()));
                    }
                }
                if (checked.isEmpty()) {
                    Toast.makeText(context, R.string.opus_download_none_checked, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The list holds the chapter objects in catalogue order, not just their ids.
                callBack(ACTION_DOWNLOAD, new Object[] {baseInfo, checked});
            }
        });
        rows.addRow(download);
        Button tasks = new Button(context);
        tasks.setText(R.string.opus_download_tasks);
        tasks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the task list needs no parameters.
                callBack(ACTION_TASKS, null);
            }
        });
        rows.addRow(tasks);
    }

    private void showDownloads(List<?> downloads) {
        for (Object o : downloads) {
            // Elements are expected to be DownloadingListTableDto.
            DownloadingListTableDto dto = (DownloadingListTableDto) o;
            CheckBox box = boxes.get(dto.contentId);
            CartoonCatalogueItem item = chapters.get(dto.contentId);
            // Downloads of chapters that are not in the current catalogue are skipped.
            if (box == null || item == null) {
                continue;
            }
            // Unchecked as well as disabled. The download button skips disabled boxes in any case.
            box.setChecked(false);
            box.setEnabled(false);
            // The label becomes the chapter name followed by the formatted state name.
            box.setText(item.contentName + context.getString(R.string.opus_download_state, MyDownloadAdapter.stateName(context, dto.status)));
        }
    }
}
