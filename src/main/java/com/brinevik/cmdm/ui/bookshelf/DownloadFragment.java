/*
 * Shows the downloaded and downloading works of one channel inside a parent BookshelfFragment,
 * whose opusType picks the channel, whose editMode flag drives selection and whose host activity
 * owns the select-all and delete buttons. bindContentView must run before initView: it creates the
 * adapter and list, and initView returns early while the adapter is null. initView rebuilds
 * downloadInfoList through DownloadStrategy, leaves edit mode and refreshes the storage bar.
 * DownloadService callbacks then patch entries in place. The adapter's selectedOpusIds map is
 * shared by row checkboxes, select-all and delete.
 */
package com.brinevik.cmdm.ui.bookshelf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.entity.bookshelf.DownloadInfo;
import com.brinevik.cmdm.entity.bookshelf.DownloadStrategy;
import com.brinevik.cmdm.event2.EditModeEvent;
import com.brinevik.cmdm.module.download.DownloadHelp;
import com.brinevik.cmdm.module.download.DownloadService;
import com.brinevik.cmdm.module.download.IDownloadInfomationChange;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.cmdm.util.StoragePaths;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.FileUtils;
import com.brinevik.core.utils.ListUtil;
import com.brinevik.core.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DownloadFragment extends BaseLazyFragment {

    private List<DownloadInfo> downloadInfoList;
    private DownloadAdapter adapter;
    private ListView listView;
    private ProgressBar spaceProgress;// 磁盘空间进度条
    private TextView statusText;
    public static boolean needReload = false; // 为 true 时在下次懒加载恢复时刷新列表
    /**
     * Copied from the parent's opusType on every initView.
     */
    public int channelId;
    private BookshelfFragment bookshelfFragment;
    private TextView selectAllView;
    private TextView deleteView;
    /**
     * Boxed flag that the select-all listener unboxes, so it has to be set, here or in initView,
     * before that button can be tapped.
     */
    private Boolean allSelected;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_download;
    }

    @Override
    public void bindContentView(View rootView) {
        // Clears the static reload flag, since the first initView after binding already loads
        // fresh data.
        needReload = false;
        bookshelfFragment = (BookshelfFragment) getParentFragment();
        downloadInfoList = new ArrayList<>();
        listView = (ListView) findView(R.id.download_listView);
        adapter = new DownloadAdapter(getContext());
        listView.setAdapter(adapter);
        spaceProgress = (ProgressBar) findView(R.id.download_spaceProgress);
        statusText = (TextView) findView(R.id.download_status);
        setNoDataText(getString(com.melvenia.loginlib.R.string.canot_find_anything));
        // Registers for download status and progress callbacks; onDestroy removes the same
        // listener instance.
        DownloadService.setDownLoadingListererObserver(downloadChangeListener);
        // The select-all and delete buttons belong to the parent's activity layout, not this
        // fragment, so they are looked up through bookshelfFragment.
        selectAllView = bookshelfFragment.getActivity().findViewById(R.id.bookshelf_selectAll);
        deleteView = bookshelfFragment.getActivity().findViewById(R.id.bookshelf_delete);
        allSelected = false;
    }

    @Override
    public void initView() {
        if (adapter == null)
            return;
        // initView is also the reset path after a delete and on reload, so the selection state,
        // delete button and edit mode are all returned to their defaults here.
        allSelected = false;
        if (bookshelfFragment == null) {
            bookshelfFragment = (BookshelfFragment) getParentFragment();
        }
        channelId = bookshelfFragment.opusType;
        // Drops ids chosen before the rebuild, so a deleted work or a work from another channel
        // cannot stay selected.
        adapter.selectedOpusIds.clear();
        downloadInfoList.clear();
        deleteView.setText(getHostActivity().getResources().getString(R.string.delete));
        deleteView.setEnabled(false);
        bookshelfFragment.editMode = false;
        // Tells other listeners that edit mode ended, matching the editMode flag reset just above.
        EventBus.getDefault().post(new EditModeEvent(false));
        // The list goes through five strategy calls in turn; each call gets the previous result
        // and returns the list used next, and the first call gets the list that was just cleared.
        downloadInfoList = strategy.getDownloadInfoListByChannelId(bookshelfFragment.opusType, downloadInfoList);
        downloadInfoList = strategy.getDownloadedCountByChannelId(bookshelfFragment.opusType, downloadInfoList);
        downloadInfoList = strategy.getDownloadingCountByChannelId(bookshelfFragment.opusType, downloadInfoList);
        downloadInfoList = strategy.getPauseCountByChannelId(bookshelfFragment.opusType, downloadInfoList);
        downloadInfoList = strategy.getFailCountByChannelId(bookshelfFragment.opusType, downloadInfoList);
        adapter.notifyDataSetChanged();
        updateStorageInfo();
        // With no entries the edit button is hidden. The cancel button is hidden in both branches
        // because edit mode was just turned off.
        if (downloadInfoList.size() == 0) {
            showNoData();
            if (bookshelfFragment.editButton != null)
                bookshelfFragment.editButton.setVisibility(View.GONE);
            if (bookshelfFragment.cancelButton != null)
                bookshelfFragment.cancelButton.setVisibility(View.GONE);
        } else {
            showContent();
            if (bookshelfFragment.editButton != null)
                bookshelfFragment.editButton.setVisibility(View.VISIBLE);
            if (bookshelfFragment.cancelButton != null)
                bookshelfFragment.cancelButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // 长按事件
        listView.setOnItemLongClickListener(new ItemLongClickListener());
        // 点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // In edit mode a row tap toggles its checkbox, and the checkbox listener set in
                // getView updates the selection; outside edit mode this listener does nothing.
                if (bookshelfFragment.editMode) {
                    CheckBox checkBox = view.findViewById(R.id.download_checkBox);
                    checkBox.setChecked(!checkBox.isChecked());
                }
            }
        });
        bindActionListeners();
    }

    public void bindActionListeners() {
        if (selectAllView != null)
            selectAllView.setOnClickListener(selectAllListener);
        if (deleteView != null)
            deleteView.setOnClickListener(deleteListener);
    }

    private View.OnClickListener selectAllListener = new View.OnClickListener() {

        public void onClick(View v) {
            // Toggles between selecting every listed work and selecting none; on select, each
            // opus_id is mapped to its hw_opus_id, the same pairs the delete call receives.
            allSelected = !allSelected;
            if (allSelected) {
                selectAllView.setText(getResources().getString(R.string.select_none));
                for (int i = 0; i < downloadInfoList.size(); i++) {
                    adapter.selectedOpusIds.put(downloadInfoList.get(i).opus_id, downloadInfoList.get(i).hw_opus_id);
                }
            } else {
                selectAllView.setText(getResources().getString(R.string.select_all));
                adapter.selectedOpusIds.clear();
            }
            // Redrawing rows makes getView re-apply each checkbox state, which fires its listener
            // and so refreshes the delete button's count.
            adapter.notifyDataSetChanged();
        }
    };

    private View.OnClickListener deleteListener = new View.OnClickListener() {


        public void onClick(View v) {
            // Deletes every work in the selection map for the current opus type, then initView
            // rebuilds the list and clears the selection.
            DownloadStrategy strategy = new DownloadStrategy();
            strategy.deleteDownloadedOpus(bookshelfFragment.opusType, adapter.selectedOpusIds);
            initView();
        }
    };

    /**
     * Field initializer, so the strategy exists before initView or any download callback uses it.
     */
    private DownloadStrategy strategy = new DownloadStrategy();

    @Override
    public void onDestroy() {
        DownloadService.removeDownLoadingListererObserver(downloadChangeListener);
        super.onDestroy();
    }

    private IDownloadInfomationChange downloadChangeListener = new IDownloadInfomationChange() {

        @Override
        public void onStatusChange(int channelId, String opusId, String opusName, int statusCode, HashMap<Integer, Long> retryMap) {
            // Finds the entry with the same channel and opus id and re-reads its four counts.
            // Downloaded count and length change only when the strategy returns a record;
            // otherwise their old values stay.
            if (downloadInfoList != null) {
                for (int i = 0; i < downloadInfoList.size(); i++) {
                    if (downloadInfoList.get(i).channel_id == channelId && downloadInfoList.get(i).opus_id.equals(opusId)) {
                        downloadInfoList.get(i).downloadingCount = strategy.getDownloadingCountByOpusId(channelId, opusId);
                        DownloadInfo downloadInfo = strategy.getDownloadedCountByOpusId(channelId, opusId);
                        if (downloadInfo != null) {
                            downloadInfoList.get(i).downloadedCount = downloadInfo.downloadedCount;
                            downloadInfoList.get(i).downloadedLength = downloadInfo.downloadedLength;
                        }
                        downloadInfoList.get(i).failCount = strategy.getFailCountByOpusId(channelId, opusId);
                        downloadInfoList.get(i).pauseCount = strategy.getPauseCountByOpusId(channelId, opusId);
                        break;
                    }
                }
                // Runs even when no entry matched, so the list is redrawn after every status
                // change.
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onProgressChange(int channelId, String opusId, String opusName, int percent) {
            // A progress of zero or less is ignored and leaves the stored percent as it was.
            if (percent <= 0 || downloadInfoList == null)
                return;

            for (int i = 0; i < downloadInfoList.size(); i++) {
                if (downloadInfoList.get(i).channel_id == channelId && downloadInfoList.get(i).opus_id.equals(opusId)) {
                    // Redraws only when the percent actually changed, so repeated callbacks with
                    // the same value cost nothing.
                    if (downloadInfoList.get(i).percent != percent) {
                        downloadInfoList.get(i).percent = percent;
                        adapter.notifyDataSetChanged();
                    }

                    break;
                }
            }
        }

    };

    /**
     * Binds each DownloadInfo by position straight from downloadInfoList; selectedOpusIds maps
     * opus_id to hw_opus_id for every checked row.
     */
    public class DownloadAdapter extends BaseAdapter {

        private class ViewHolder {
            public ImageView cover;//封面
            public TextView name;//漫画名称
            public TextView downloaded;//已下载
            public TextView state; //下载状态
            public TextView stateFail; //下载失败
            public CheckBox checkBox; //复选框
            public RelativeLayout rightLayout;//右侧区域
            public ImageView goTo; //前往
            /**
             * Records which layout the holder was built for, so a recycled view is reused only
             * when its layout matches the current opus type.
             */
            public int type; //2:漫画，4:动画
        }

        private LayoutInflater inflater;
        public Map<String, String> selectedOpusIds;

        public DownloadAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            this.selectedOpusIds = new HashMap<>();
        }

        public int getCount() {
            return downloadInfoList == null ? 0 : downloadInfoList.size();
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            DownloadInfo downloadInfo = downloadInfoList.get(position);

            ViewHolder holder;
            // A recycled view built for the other opus type is thrown away and a new one inflated:
            // type 2 uses the comic item layout, type 4 the animation item layout.
            if (convertView != null
                    && ((ViewHolder) convertView.getTag()).type == bookshelfFragment.opusType) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                if (bookshelfFragment.opusType == 2) {
                    holder.type = 2;
                    convertView = inflater.inflate(R.layout.download_comic_listview_item, null);
                } else if (bookshelfFragment.opusType == 4) {
                    holder.type = 4;
                    convertView = inflater.inflate(R.layout.download_animation_listview_item, null);
                }
                holder.cover = convertView.findViewById(R.id.download_opusCover);
                holder.name = convertView.findViewById(R.id.download_opusName);
                holder.downloaded = convertView.findViewById(R.id.download_downloaded);
                holder.checkBox = convertView.findViewById(R.id.download_checkBox);
                holder.state = convertView.findViewById(R.id.download_state);
                holder.stateFail = convertView.findViewById(R.id.download_stateFail);
                holder.rightLayout = convertView.findViewById(R.id.download_rightLayout);
                holder.goTo = convertView.findViewById(R.id.download_goTo);

                convertView.setTag(holder);
            }
            // Rows without a cover url get the default image, which also replaces any cover left
            // on a recycled view.
            if (TextUtils.isEmpty(downloadInfo.opus_url)) {
                holder.cover.setImageResource(R.drawable.default_img);
            } else {
                ImageLoader.with(holder.cover).load(downloadInfo.opus_url).centerCrop().into();
            }
            holder.cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside edit mode a cover tap opens the detail screen, the cartoon one for
                    // type 4 and the comics one for any other type, passing both ids. In edit mode
                    // it toggles the checkbox found in the cover's parent layout.
                    if (!bookshelfFragment.editMode) {
                        Intent intent = new Intent();
                        if (bookshelfFragment.opusType == 4) {
                            intent.setClass(getActivity(), CartoonDetailActivity.class);
                        } else {
                            intent.setClass(getActivity(), ComicsDetailActivity.class);
                        }
                        intent.putExtra("opusId", downloadInfo.opus_id);
                        intent.putExtra("hwOpusId", downloadInfo.hw_opus_id);
                        startActivity(intent);
                    } else {
                        LinearLayout l = (LinearLayout) v.getParent();
                        CheckBox checkBox = l.findViewById(R.id.download_checkBox);
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                }
            });
            holder.cover.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unconsumed after edit mode is turned
                    // on.
                    enterEditMode();
                    return false;
                }
            });
            holder.name.setText(downloadInfo.opus_name);

            // The count unit depends on the type, so a comic with downloadedCount 3 shows
            // "已下载：3话（size）" and an animation shows 集 in place of 话.
            String unit = "话";
            if (bookshelfFragment.opusType == 4) {
                unit = "集";
            }
            holder.downloaded.setText("已下载：" + downloadInfo.downloadedCount + unit + "（" + StoragePaths.formatSize(downloadInfo.downloadedLength) + "）");
            // Visibility, text colour and icon are reset on every bind because a recycled row may
            // still carry a failure label or the downloading colour from another work.
            holder.state.setVisibility(View.VISIBLE);
            holder.stateFail.setVisibility(View.INVISIBLE);
            holder.state.setTextColor(getResources().getColor(com.melvenia.loginlib.R.color.frame_color_9a9a9a));
            Drawable drawable = null;
            // Downloading takes priority over paused. A failure count is shown only together with
            // a pause count. With neither, the state text is hidden and the icon stays null.
            if (downloadInfo.downloadingCount > 0) {
                drawable = getResources().getDrawable(R.drawable.ic_downloading);
                holder.state.setText("下载中：" + downloadInfo.downloadingCount + unit + "（" + downloadInfo.percent + "%）");
                holder.state.setTextColor(getResources().getColor(R.color.color_27bf40));
            } else if (downloadInfo.pauseCount > 0) {
                if (downloadInfo.failCount > 0) {
                    drawable = getResources().getDrawable(R.drawable.ic_download_fail);
                    holder.state.setText("已暂停：" + downloadInfo.pauseCount + unit);
                    holder.stateFail.setText("（" + downloadInfo.failCount + unit + "失败）");
                    holder.stateFail.setVisibility(View.VISIBLE);
                } else {
                    drawable = getResources().getDrawable(R.drawable.ic_stop);
                    holder.state.setText("已暂停：" + downloadInfo.pauseCount + unit);
                }
            } else {
                holder.state.setVisibility(View.INVISIBLE);
            }

            // A null drawable clears any icon left from an earlier bind.
            holder.state.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            if (bookshelfFragment.editMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.goTo.setVisibility(View.INVISIBLE);
                // Detaching first keeps the temporary state change below from reaching a listener
                // still bound to the work a recycled view showed before.
                holder.checkBox.setOnCheckedChangeListener(null);
                // 先设为相反状态，下面恢复真实状态时会触发监听器以刷新删除按钮
                holder.checkBox.setChecked(selectedOpusIds.containsKey(downloadInfo.opus_id) ? false : true);
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            selectedOpusIds.put(downloadInfo.opus_id, downloadInfo.hw_opus_id);
                        } else {
                            selectedOpusIds.remove(downloadInfo.opus_id);
                        }
                        if (selectedOpusIds.size() > 0) {
                            deleteView.setText(getResources().getString(R.string.delete) + "(" + selectedOpusIds.size() + ")");
                            deleteView.setEnabled(true);
                        } else {
                            deleteView.setText(getResources().getString(R.string.delete));
                            deleteView.setEnabled(false);
                        }
                        // When the selected count equals the list size, for example 4 of 4, the
                        // select-all button switches to its select-none label; any smaller count
                        // switches it back.
                        if (selectedOpusIds.size() == downloadInfoList.size()) {
                            allSelected = true;
                            selectAllView.setText(getResources().getString(R.string.select_none));
                        } else {
                            allSelected = false;
                            selectAllView.setText(getResources().getString(R.string.select_all));
                        }
                    }
                });
                // The state always differs from the temporary one, so the new listener fires
                // exactly once and updates the delete and select-all buttons.
                holder.checkBox.setChecked(selectedOpusIds.containsKey(downloadInfo.opus_id));
            } else {
                holder.checkBox.setVisibility(View.GONE);
                holder.goTo.setVisibility(View.VISIBLE);
            }
            // Outside edit mode this opens the download manager for the row, reading the entry
            // again at click time and doing nothing if getItemSafely returns null. In edit mode it
            // toggles the row checkbox like the cover does.
            holder.rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!bookshelfFragment.editMode) {
                        DownloadInfo info = ListUtil.getItemSafely(downloadInfoList, position);
                        if (info != null) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), DownloadManagerActivity.class);
                            intent.putExtra("channel_id", info.channel_id);
                            intent.putExtra("opus_id", info.opus_id);
                            intent.putExtra("opus_name", info.opus_name);
                            // Passes show_download_more as true every time this screen is opened
                            // from a row.
                            intent.putExtra("show_download_more", true);
                            startActivity(intent);
                        }
                    } else {
                        LinearLayout l = (LinearLayout) v.getParent();
                        CheckBox checkBox = l.findViewById(R.id.download_checkBox);
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                }
            });
            holder.rightLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    enterEditMode();
                    return false;
                }
            });
            return convertView;
        }

    }

    private class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Like the row's other long-press handlers, this leaves the event unconsumed so the
            // normal long-click handling still runs.
            enterEditMode();
            return false;
        }
    }

    /**
     * Switches on edit mode only when the parent is a BookshelfFragment and edit mode is off, so
     * repeated long presses never toggle it back off.
     */
    private void enterEditMode() {
        if (getParentFragment() instanceof BookshelfFragment) {
            if (!bookshelfFragment.editMode)
                bookshelfFragment.toggleEditMode();
        }
    }

    public void updateStorageInfo() {
        // Used space is the size of the download folder; free space defaults to the storage path
        // returned for false, and is measured on the path returned for true when the preference is
        // "outer" and that path is not empty.
        long used = FileUtils.getFileOrFilesSizeLong(DownloadHelp.getInstance().getDOWNLOAD_PATH());
        long free = StorageUtils.getStorageSize(StorageUtils.getStoragePath(getContext(), false));
        if (AppPreferences.getDownloadAddrDesc() != null && !AppPreferences.getDownloadAddrDesc().equals("")) {
            //判断下载路径
            if (AppPreferences.getDownloadAddrDesc().equals("outer")) {
                String externalPath = StorageUtils.getStoragePath(MgdmApplication.getAppContext(), true);
                if (!TextUtils.isEmpty(externalPath)) {
                    free = StorageUtils.getStorageSize(externalPath + File.separator);
                }
            }
        }

        // Both values zero shows a full bar. Otherwise the bar shows the used share, for example
        // used 300 and free 700 gives 100 * 300 / 1000 = 30.
        if (used == 0 && free == 0) {
            spaceProgress.setProgress(100);
        } else {
            spaceProgress.setProgress((int) (100 * used / (used + free)));
        }
        statusText.setText("已下载" + FileUtils.FormetFileSize(used) + "，剩余" + FileUtils.FormetFileSize(free) + "可用");
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // needReload is static, so it can be set through the class without a reference to this
        // fragment; it is cleared before reloading so each request causes one rebuild.
        if (needReload) {
            needReload = false;
            initView();
        }
    }

    private boolean pendingClear = false;

    public void clearSelection() {
        // Selection is cleared only once after setSelectionClearPending(true); later calls do nothing
        // until the next hint.
        if (pendingClear) {
            adapter.selectedOpusIds.clear();
            adapter.notifyDataSetChanged();
            pendingClear = false;
        }
    }

    /**
     * Arms the next clearSelection call; passing false cancels a clear that was armed but has not
     * run.
     */
    public void setSelectionClearPending(boolean visible) {
        this.pendingClear = visible;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (bookshelfFragment == null) {
            bookshelfFragment = (BookshelfFragment) getParentFragment();
        }

        // Picks the statistics column id by opus type, one value for type 4 and the other for any
        // other type, and passes it to LogIdManager with 0 as the second argument.
        int columnId = bookshelfFragment.opusType == 4 ? 50203 : 50103;
        LogIdManager.getInstance().setColumnId(columnId, 0);
    }
}
