/*
 * Shows a work's episodes as a paged download grid, with one tab per block of 50, and holds the
 * per-chapter download state that every page draws from. onPrepare reads the work's fields from
 * the launching intent. initContent then counts queued rows, loads chapter states from the
 * download table, builds the tab titles and wires a TabTitleAdapter whose fragments read and
 * register states through ChapterStateChecker. DownloadService status callbacks update the shared
 * downloadInfos map and the queued-count badge, then rebind every cached page. A quality picker is
 * shown only when opusType is 4, and it sets the quality that new downloads are saved with.
 */
package com.brinevik.cmdm.ui.detail.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.db.dao.DownloadDao;
import com.brinevik.cmdm.db.entity.DownloadRecord;
import com.brinevik.cmdm.db.manager.DatabaseManager;
import com.brinevik.cmdm.entity.detail.download.DownLoadInfo;
import com.brinevik.cmdm.module.download.DownloadService;
import com.brinevik.cmdm.module.download.IDownloadInfomationChange;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.base.adapter.TabTitleAdapter;
import com.brinevik.cmdm.ui.bookshelf.DownloadManagerActivity;
import com.brinevik.cmdm.ui.detail.anthology.ChapterStateChecker;
import com.brinevik.component.uikit.viewpagerindicator.indicator.IndicatorPagerController;
import com.brinevik.component.uikit.viewpagerindicator.indicator.ScrollIndicatorView;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.AppUtils;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.NetworkUtils;
import com.brinevik.core.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements ChapterStateChecker because each DetailDownLoadFragment casts its host activity to
 * that interface, so all pages read and write the one downloadInfos map held here.
 */
public class DetailDownLoadActivity extends BaseFragmentActivity implements View.OnClickListener, ChapterStateChecker {

    public ScrollIndicatorView tabs;

    public ViewPager viewPager;
    String[] tabTitles;
    private IndicatorPagerController tabIndicatorHelper;
    private DownloadDao downloadDao;

    private TextView offprintText;
    private LinearLayout bottomLayout;
    private LinearLayout definitionLayout;
    private TextView definitionText;
    private RelativeLayout downloadManagerLayout;
    private TextView downloadNumText;

    /**
     * Number of this work's download rows not in state 5, shown in the badge. addDownloadCount
     * raises it, and a status change mapped to 2 or 4 lowers it, never below zero.
     */
    private int downloadCount;
    /**
     * Episode count from the intent. Zero shows the no-data view, builds no tabs and leaves
     * downloadDao null.
     */
    private int totalCount;
    private int order;
    private String opusId;//漫画id
    private String hwOpusId;
    private String opusName;
    private String opusUrl;
    private String ebookUrl;
    private int opusType;

    /**
     * 画质定义
     */
    private int definition = 2;
    /**
     * 为false时onResume中重新加载下载状态
     */
    private boolean skipRefresh;

    /**
     * 单本下载信息记录
     * key为 hwItemId
     */
    Map<String, DownLoadInfo> downloadInfos = Collections.synchronizedMap(new HashMap<String, DownLoadInfo>());

    /**
     * 保存创建的fragment
     */
    private HashMap<Integer, DetailDownLoadFragment> fragmentMap = new HashMap<>();
    /**
     * tab标题
     */
    private List<String> pageRanges = new ArrayList<>();

    @Override
    protected void onPrepare(Bundle bundle) {
        // String extras are null when absent and int extras fall back to 0, so a launch without
        // totalCount ends on the no-data view.
        opusId = getIntent().getStringExtra("opusId");
        hwOpusId = getIntent().getStringExtra("hwOpusId");
        opusType = getIntent().getIntExtra("opusType", 0);
        opusName = getIntent().getStringExtra("opusName");
        opusUrl = getIntent().getStringExtra("opusUrl");
        ebookUrl = getIntent().getStringExtra("ebookUrl");
        order = getIntent().getIntExtra("order", 0);
        totalCount = getIntent().getIntExtra("totalCount", 0);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_detail_download;
    }

    @Override
    public void initContent(Bundle bundle) {

        setTitleText("点击集数下载");
        getTopBarLayout().setBackgroundColor(getResources().getColor(com.melvenia.loginlib.R.color.frame_color_f5f5f5));

        // Set so the first onResume after creation does not reload what initContent has just
        // loaded. Only the download-manager click clears it.
        skipRefresh = true;
        if (totalCount == 0) {
            showNoData();
        } else {
            // The DAO is fetched only when there are episodes. onResume checks it for null, so a
            // no-data screen never queries the table.
            downloadDao = DatabaseManager.getInstance().getDaoSession().getDownloadDao();
            downloadCount = getDownloadCount();
            reloadDownloadStates();

            // Tabs cover 50 episodes each. For totalCount 120, pageCount is 2 and overcount is 20,
            // giving "1-50", "51-100", "101-120". For 100 there are exactly two tabs and no
            // remainder tab. For 30 the single tab is still labelled "1-50".
            if (totalCount <= 50) {
                pageRanges.add("1-50");
            } else {
                int pageCount = totalCount / 50;
                int overcount = totalCount % 50;
                for (int index = 0; index < pageCount; index++) {
                    pageRanges.add((index * 50 + 1) + "-" + (index * 50 + 50));
                }
                if (overcount > 0) {
                    pageRanges.add((pageCount * 50 + 1) + "-" + totalCount);
                }
            }
        }

        // Empty when totalCount is 0, so the adapter then has no pages.
        tabTitles = pageRanges.toArray(new String[pageRanges.size()]);

        offprintText = (TextView) findViewById(R.id.download_offprint_txt);
        if (TextUtils.isEmpty(ebookUrl)) {
            offprintText.setVisibility(View.GONE);
        }
        tabs = (ScrollIndicatorView) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        tabs.setSplitAuto(false);
        // The limit equals the tab count, so the ViewPager keeps every page's fragment alive
        // instead of destroying distant ones. This lets refreshFragments rebind pages that are off
        // screen.
        viewPager.setOffscreenPageLimit(pageRanges.size());
        tabIndicatorHelper = new IndicatorPagerController(tabs, viewPager);
        // With one range the tab strip would hold a single title, so it is hidden and only the
        // grid shows.
        if (pageRanges.size() == 1) {
            tabs.setVisibility(View.GONE);
        }
        tabIndicatorHelper.setAdapter(new TabTitleAdapter(activity, tabTitles, R.layout.tab_top, fragmentManager) {

            @Override
            public Fragment getFragmentForPage(int position) {
                // Reuses the fragment cached for this position in fragmentMap, so refreshFragments
                // can later reach every page that was created. Arguments are set again on each
                // call, cached or new.
                DetailDownLoadFragment fragment;
                if (fragmentMap.get(position) != null) {
                    fragment = fragmentMap.get(position);
                    PrintLog.d("DetailAnthologyBinder", "fragmentHashMap中获取fragment" + position);
                } else {
                    fragment = new DetailDownLoadFragment();
                    fragmentMap.put(position, fragment);
                    PrintLog.d("DetailAnthologyBinder", "创建fragment" + position);
                }

                Bundle bundle = new Bundle();
                // pageNo is one-based and pageSize matches the 50-per-tab ranges, so position 2
                // asks for episodes 101 to 150.
                bundle.putInt("pageNo", position + 1);
                bundle.putInt("pageSize", 50);
                bundle.putString("opusId", opusId);
                bundle.putString("opusName", opusName);
                bundle.putString("opusUrl", opusUrl);
                bundle.putString("hwOpusId", hwOpusId);
                bundle.putInt("opusType", opusType);
                bundle.putInt("order", order);
                bundle.putInt("totalCount", totalCount);
                fragment.setArguments(bundle);
                return fragment;
            }
        });

        // Status changes from DownloadService arrive in downloadChangeListener from here on.
        // onDestroy removes the same instance.
        DownloadService.setDownLoadingListererObserver(downloadChangeListener);

        bottomLayout = (LinearLayout) findViewById(R.id.bottom_lilayout);
        definitionLayout = (LinearLayout) findViewById(R.id.sel_definition_lilayout);
        definitionText = (TextView) findViewById(R.id.sel_definition_txt);
        // The quality selector appears only for opusType 4. For other types definition stays 2,
        // and getDownloadQuality still returns that value to the fragments.
        if (4 != opusType) {
            definitionLayout.setVisibility(View.GONE);
        } else {
            definition = getDefaultQuality();
            setDefinition(definition);
        }

        downloadManagerLayout = (RelativeLayout) findViewById(R.id.download_manager_relalayout);
        downloadNumText = (TextView) findViewById(R.id.download_num_txt);
        // The badge is hidden while the count is 0, which includes the no-data case where
        // getDownloadCount never ran.
        updateDownloadCountVisibility();
        downloadNumText.setText("" + downloadCount);
    }

    @Override
    public void onViewsReady() {

    }

    @Override
    public void onLoadData() {
        // Listeners are attached here rather than in initContent. This relies on the base class
        // calling onLoadData after initContent has found the views.
        downloadManagerLayout.setOnClickListener(this);
        offprintText.setOnClickListener(this);
        definitionLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_offprint_txt: {//单行本下载
                // The offprint text is already hidden when ebookUrl is empty, but the click still
                // checks it before opening the URL.
                if (!TextUtils.isEmpty(ebookUrl)) {
                    AppUtils.openUrl(this, ebookUrl);
                }
                break;
            }
            case R.id.sel_definition_lilayout: {//切换画质
                showDefinitionPopup(v);
                break;
            }
            case R.id.download_manager_relalayout: {//下载管理界面
                // Clearing the flag makes the next onResume, after returning from the manager
                // screen, reload counts and states so the grid reflects anything changed there.
                skipRefresh = false;
                Intent intent = new Intent(activity, DownloadManagerActivity.class);
                intent.putExtra("channel_id", opusType);
                intent.putExtra("opus_id", opusId);
                intent.putExtra("opus_name", opusName);
                activity.startActivityForResult(intent, 1010);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refresh order on return: the count from the table, then the state map, then the badge,
        // then a rebind of every cached page so the cells redraw from the new map.
        if (!skipRefresh && downloadDao != null) {
            PrintLog.e("DetailDownLoadActivity", "onResume");
            downloadCount = getDownloadCount();
            reloadDownloadStates();
            updateDownloadCountVisibility();
            downloadNumText.setText("" + downloadCount);
            refreshFragments();
            skipRefresh = false;
        }
    }

    /**
     * 获取下载队列中本书的下载数
     */
    private int getDownloadCount() {
        // Counts rows for this channel and work, leaving out state 5. reloadDownloadStates maps
        // state 5 to 2, which the fragment draws as completed, so the badge counts only entries
        // that are not finished.
        return (int) downloadDao.queryBuilder().where(DownloadDao.Properties.channelId.eq(opusType), DownloadDao.Properties.hwOpusId.eq(hwOpusId), DownloadDao.Properties.state.notEq(5)).count();
    }

    private void updateDownloadCountVisibility(){
        if(downloadCount > 0){
            downloadNumText.setVisibility(View.VISIBLE);
        }else {
            downloadNumText.setVisibility(View.GONE);
        }
    }


    /**
     * 初始化和刷新章节下载状态
     */
    private void reloadDownloadStates() {
        // Clearing first drops entries whose rows have left the table, including ones added in
        // memory by registerDownload. Every entry is then rebuilt from the table.
        downloadInfos.clear();
        // The status is read from the state column and the map key from the item id
        // column. Rows with a null state still get an entry, so those chapters count as
        // cached.
        List<DownloadRecord> bookDetails = downloadDao.queryBuilder().where(DownloadDao.Properties.channelId.eq(opusType), DownloadDao.Properties.hwOpusId.eq(hwOpusId)).list();
        for (DownloadRecord detail : bookDetails) {
            DownLoadInfo info = new DownLoadInfo();
            if (null != detail.getState()) {
                // Table states are folded into the three the fragment draws: 1, 2, 3 and 7 become
                // 1 (downloading icon), 5 becomes 2 (completed icon), and 4, 6, 8 and any other
                // value become 3 (error icon).
                switch (detail.getState()) {
                    case 1:
                    case 2:
                    case 3:
                    case 7: {
                        info.state = 1;
                        break;
                    }
                    case 4:
                    case 6:
                    case 8: {
                        info.state = 3;
                        break;
                    }
                    case 5: {
                        info.state = 2;
                        break;
                    }
                    default: {
                        info.state = 3;
                        break;
                    }
                }
            }
            // The key is the item id, the same value the fragment's convert and click handler pass
            // to hasDownloadInfo and getDownloadState.
            downloadInfos.put(detail.getItemId(), info);
        }
    }

    @Override
    public boolean registerDownload(String itemId, int state, int position) {
        // Inserts only when itemId is absent, so a second tap or a state already loaded from the
        // table is left unchanged. The return value tells whether an entry was added.
        boolean added = false;
        if (downloadInfos != null && !downloadInfos.containsKey(itemId)) {
            DownLoadInfo info = new DownLoadInfo();
            info.state = state;
            info.position = position;
            downloadInfos.put(itemId, info);
            added = true;
        }
        return added;
    }

    @Override
    public boolean hasDownloadInfo(String itemId) {
        // An empty or null id always counts as unknown, so the fragment falls through to its lock
        // or plain cell.
        if (!TextUtils.isEmpty(itemId) && downloadInfos != null && downloadInfos.containsKey(itemId)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getDownloadState(String itemId) {
        // Unlike hasDownloadInfo, an empty id throws here. An unknown id returns -1, which the
        // fragment's switch sends to its default branch and draws with no icons.
        if (TextUtils.isEmpty(itemId)) {
            throw new NullPointerException("hwItemId can't be null");
        }
        return downloadInfos != null && downloadInfos.containsKey(itemId) ? downloadInfos.get(itemId).state : -1;
    }

    @Override
    public void addDownloadCount(int count) {
        // No clamp is applied here. The fragment passes 1 for each new download, and
        // onStatusChange does the matching decrement.
        downloadCount += count;
        updateDownloadCountVisibility();
        downloadNumText.setText("" + downloadCount);
    }

    @Override
    public int getDownloadQuality() {
        // The quality code chosen in setDefinition (1 to 4), or 2 when the selector is hidden.
        // saveDownloadItem uses it for every opusType except 2.
        return definition;
    }

    /**
     * 刷新fragment的适配器
     */
    private void refreshFragments() {
        // Rebinds every fragment the adapter has created. refreshAdapter skips a fragment whose
        // adapter is not built yet, so calling this early is harmless.
        if (fragmentMap != null) {
            Iterator<Map.Entry<Integer, DetailDownLoadFragment>> it = fragmentMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, DetailDownLoadFragment> entry = it.next();
                Object obj = entry.getValue();
                if (obj instanceof DetailDownLoadFragment) {
                    DetailDownLoadFragment fragment = (DetailDownLoadFragment) obj;
                    fragment.refreshAdapter();
                }
            }
        }
    }

    private IDownloadInfomationChange downloadChangeListener = new IDownloadInfomationChange() {
        @Override
        public void onProgressChange(int channelId, String opusId, String hwItemId, int progress) {

        }

        @Override
        public void onStatusChange(int channelId, String opusId, String hwItemId, int newState, HashMap<Integer, Long> progress) {
            // Only chapters already in the map are updated. Unlike reloadDownloadStates, state 6
            // maps to 4 here, which removes the entry: a chapter at 6 then redraws as not
            // downloaded instead of showing the error icon.
            PrintLog.e(className, "onStatusChange进来status=" + newState);
            if (hasDownloadInfo(hwItemId)) {
                int state = 3;
                switch (newState) {
                    case 1:
                    case 2:
                    case 3:
                    case 7: {
                        state = 1;
                        break;
                    }
                    case 5:
                        state = 2;
                        break;
                    case 4:
                    case 8: {
                        state = 3;
                        break;
                    }
                    case 6: {
                        state = 4;
                        break;
                    }
                    default: {
                        state = 3;
                        break;
                    }
                }
                DownLoadInfo info = downloadInfos.get(hwItemId);
                if (info != null) {
                    if (state == 2 || state == 4) {
                        // Both 2 (completed) and 4 (entry dropped) take one off the badge. The
                        // count is floored at 0, so with downloadCount 0 the badge stays hidden.
                        downloadCount = downloadCount - 1 >= 0 ? downloadCount - 1 : 0;
                        updateDownloadCountVisibility();
                        downloadNumText.setText("" + downloadCount);
                    }
                    if (state == 4) {
                        downloadInfos.remove(hwItemId);
                        refreshFragments();
                    } else {
                        // The same DownLoadInfo object is updated and put back under its key, then
                        // every cached page is rebound so the changed cell redraws.
                        info.state = state;
                        downloadInfos.put(hwItemId, info);
                        refreshFragments();
                    }
                }
            }
        }
    };

    private DownloadQualityPopup.QualityPopupListener definitionListener = new DownloadQualityPopup.QualityPopupListener() {
        @Override
        public void onDismissed() {

        }

        @Override
        public void onQualitySelected(int quality) {
            // Picking the quality that is already selected does nothing.
            if (definition != quality) {
                setDefinition(quality);
            }

        }
    };

    /**
     * 显示画质选择
     */
    private void showDefinitionPopup(View view) {
        // The popup is offered the codes "4,3,2,1" and the current definition, and reports the
        // choice through definitionListener.
        DownloadQualityPopup qualityPopup = new DownloadQualityPopup(this, "4,3,2,1", definition);
        qualityPopup.setListener(definitionListener);

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        int widthHalf = view.getWidth() / 2;
        // X centres the popup over the tapped view. Y is the screen height minus 160dp, minus the
        // bottom bar, minus 4 px: with a 1920 px screen, 480 px for 160dp and a 150 px bar, it is
        // 1920-480-150-4 = 1286.
        int popAnchorX = location[0] + widthHalf - qualityPopup.getWidth() / 2;
        int popAnchorY = ScreenUtils.getScreenHeight(activity) - DensityUtils.dp2px(activity, 160) - bottomLayout.getHeight() - 4;

        qualityPopup.showAtLocation(view, Gravity.NO_GRAVITY, popAnchorX, popAnchorY);
    }

    private void setDefinition(int quality) {
        this.definition = quality;
        // Codes 1 to 4 pick the standard, high, super and blue-light labels. Any other value shows
        // the smooth label but is still stored as the quality.
        switch (definition) {
            case 1:
                definitionText.setText(R.string.cartoon_download_standard_quality_button);
                break;
            case 2:
                definitionText.setText(R.string.cartoon_download_high_quality_button);
                break;
            case 3:
                definitionText.setText(R.string.cartoon_download_super_quality_button);
                break;
            case 4:
                definitionText.setText(R.string.cartoon_download_blue_light_quality_button);
                break;
            default:
                definitionText.setText(R.string.cartoon_download_smooth_quality_button);
                break;
        }
    }

    /**
     * 获取默认下载画质
     * - 当前网络wifi 默认:高清
     * - 当前网络非wifi 默认:标清
     */
    public int getDefaultQuality(){
        // On Wi-Fi this returns 2 and otherwise 1, which setDefinition labels as high and
        // standard.
        return NetworkUtils.isWifi() ? 2 : 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the observer stops DownloadService from calling into this destroyed activity
        // and touching its views.
        DownloadService.removeDownLoadingListererObserver(downloadChangeListener);
    }
}
