/*
 * Shows the download records of one work, chosen by the channel and opus ids passed in the intent,
 * and lets the user pause or resume single items or all of them, delete selected items, and open
 * finished items. onViewsReady builds downloadList from the download rows, joining each one with
 * its item row and its read-history row, and DownloadAdapter draws that list. Listeners registered
 * with DownloadService in onPrepare change list entries in place as status, progress and file size
 * change, and they are removed in onDestroy. Edit mode shares editMode, allSelected and
 * selectedItems between the top-bar buttons, the select-all and delete bar, and the row
 * checkboxes. needRefresh is set before leaving for another screen so that onResume reloads the
 * list from the database.
 */
package com.brinevik.cmdm.ui.bookshelf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import com.brinevik.cmdm.db.dao.DownloadDao;
import com.brinevik.cmdm.db.dao.HistoryDao;
import com.brinevik.cmdm.db.dao.ItemDao;
import com.brinevik.cmdm.db.dao.OpusDao;
import com.brinevik.cmdm.db.entity.DownloadRecord;
import com.brinevik.cmdm.db.entity.OpusItem;
import com.brinevik.cmdm.db.entity.Opus;
import com.brinevik.cmdm.db.entity.ReadRecord;
import com.brinevik.cmdm.db.manager.DatabaseManager;
import com.brinevik.cmdm.entity.bookshelf.DownloadContentInfo;
import com.brinevik.cmdm.entity.bookshelf.DownloadStrategy;
import com.brinevik.cmdm.module.download.DownloadHelp;
import com.brinevik.cmdm.module.download.DownloadService;
import com.brinevik.cmdm.module.download.IDownloadInfomationChange;
import com.brinevik.cmdm.module.download.IInfoChanged;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.play.StartPlayerManager;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.common.DetailDownLoadActivity;
import com.brinevik.cmdm.ui.my.setting.SettingActivity;
import com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.component.uikit.dialog.DialogBuilder;
import com.brinevik.core.utils.DateUtils;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.FileUtils;
import com.brinevik.core.utils.NetworkUtils;
import com.brinevik.core.utils.StorageUtils;
import com.brinevik.core.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManagerActivity extends BaseFragmentActivity {
    private RelativeLayout deleteLayout;
    private TextView selectAllView;
    private TextView deleteView;
    private ImageView editView;
    private TextView cancelView;
    private TextView downloadMoreView;
    private TextView startAllView;
    private ListView listView;
    private ProgressBar spaceProgress;
    private TextView statusView;
    private AlertDialog dialog;

    /**
     * Every DAO query and every DownloadService call here is filtered by this pair. initContent
     * reads them from the "channel_id" extra (default -1) and the "opus_id" extra.
     */
    private int channelId;
    private String opusId;
    private String opusName;

    /**
     * Only toggleEditMode flips this, and onViewsReady resets it to false. While it is true,
     * getView shows checkboxes, row clicks only toggle the checkbox, and the start-all and
     * download-more buttons do nothing.
     */
    private boolean editMode;
    private boolean allSelected;
    /**
     * Holds one entry per download record of this work and is rebuilt by onViewsReady. The adapter
     * reads it by position, and the service listeners change its entries in place.
     */
    private List<DownloadContentInfo> downloadList;
    /**
     * Maps item id to file path. The map is passed whole to deleteDownloadedContent. An item id
     * can appear only once, so selecting it again just overwrites its path.
     */
    private Map<String, String> selectedItems;
    private DownloadAdapter adapter;
    /**
     * Only updateStartAllButton writes this. It is true when any row is in state 1 or 2, and it
     * decides whether the start-all button pauses or starts.
     */
    private boolean hasActiveTasks = false;

    //是否需要刷新界面
    private boolean needRefresh = false;

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        // The status and progress listener is added to an observer list and later removed from it.
        // The file-size listener is a single slot, which onDestroy sets back to null.
        DownloadService.setDownLoadingListererObserver(downloadInfoListener);
        DownloadService.setContentInfochanged(infoChangedListener);
        needRefresh = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after the reload so that later resumes, such as coming back from the
        // background, do not query the database again.
        if (needRefresh) {
            onViewsReady();
            needRefresh = false;
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode back only leaves edit mode, since toggleEditMode toggles editMode.
        if (editMode) {
            toggleEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops service callbacks from changing this activity's list
        // and adapter after it is gone.
        DownloadService.removeDownLoadingListererObserver(downloadInfoListener);
        DownloadService.setContentInfochanged(null);
        super.onDestroy();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_download_manager;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // If the extra is missing, channelId is -1, and the queries then match only rows stored
        // with channel id -1.
        channelId = getIntent().getIntExtra("channel_id", -1);
        opusId = getIntent().getStringExtra("opus_id");
        opusName = getIntent().getStringExtra("opus_name");
        setTitleText(opusName);
        setTopBarVisible(true);
        // The edit icon and the hidden cancel button share the top bar, and toggleEditMode shows
        // exactly one of them at a time.
        editView = new ImageView(this);
        editView.setImageResource(R.drawable.ic_edit);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addMenuView(editView, params);
        cancelView = addMenuButton(getResources().getString(R.string.cancel));
        cancelView.setTextColor(getResources().getColor(com.melvenia.loginlib.R.color.frame_color_d872cc));
        cancelView.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.downloadManager_listView);
        deleteLayout = (RelativeLayout) findViewById(R.id.downloadManager_deleteLayout);
        adapter = new DownloadAdapter(this);
        listView.setAdapter(adapter);
        selectAllView = (TextView) findViewById(R.id.downloadManager_selectAll);
        deleteView = (TextView) findViewById(R.id.downloadManager_delete);
        spaceProgress = (ProgressBar) findViewById(R.id.downloadManager_spaceProgress);
        statusView = (TextView) findViewById(R.id.downloadManager_status);
        downloadMoreView = (TextView) findViewById(R.id.downloadManager_downloadMore);
        // INVISIBLE, rather than GONE, keeps the button's space in the layout when the
        // "show_download_more" extra is absent or false.
        downloadMoreView.setVisibility(getIntent().getBooleanExtra("show_download_more", false) ? View.VISIBLE : View.INVISIBLE);
        startAllView = (TextView) findViewById(R.id.downloadManager_all);
    }

    @Override
    public void onViewsReady() {
        // onViewsReady also runs after a delete and on resume when needRefresh is set. It
        // therefore always puts the screen back into non-edit mode with an empty selection. It
        // uses views created in initContent, so it must run after that method.
        editMode = false;
        allSelected = false;
        // On the first call the map and list are created. On later calls the same objects are
        // cleared and refilled.
        if (selectedItems == null) {
            selectedItems = new HashMap<>();
        } else {
            selectedItems.clear();
        }
        if (downloadList == null) {
            downloadList = new ArrayList<>();
        } else {
            downloadList.clear();
        }
        cancelView.setVisibility(View.GONE);
        editView.setVisibility(View.VISIBLE);
        deleteView.setText(getResources().getString(R.string.delete));
        deleteLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView
                .getLayoutParams();
        // The bottom margin is 18 dp outside edit mode. toggleEditMode raises it to 45 dp while
        // the delete bar is shown.
        params.setMargins(0, DensityUtils.dp2px(this, 5), 0, DensityUtils.dp2px(this, 18));
        listView.setLayoutParams(params);
        DownloadDao downloadDao = DatabaseManager.getInstance().getDaoSession().getDownloadDao();
        ItemDao itemDao = DatabaseManager
                .getInstance().getDaoSession().getItemDao();
        HistoryDao historyDao = DatabaseManager
                .getInstance().getDaoSession().getHistoryDao();
        // A single query loads all download records of this work. Each record then needs two
        // single-row lookups by item id, one for the item details and one for the read history, so
        // N records cost 2N more queries.
        List<DownloadRecord> list = downloadDao.queryBuilder().where(DownloadDao.Properties.ChannelId.eq(channelId),
                DownloadDao.Properties.OpusId.eq(opusId)).list();
        for (int index = 0; index < list.size(); index++) {
            // Name, index, total and quality come from this item row, and the code expects a
            // matching row for every download record.
            OpusItem comicInfo = itemDao.queryBuilder()
                    .where(ItemDao.Properties.ChannelId.eq(channelId), ItemDao.Properties.OpusId.eq(opusId), ItemDao.Properties.ItemId.eq(list.get(index).getItemId()))
                    .limit(1).unique();
            ReadRecord readRecord = historyDao.queryBuilder()
                    .where(HistoryDao.Properties.ChannelId.eq(channelId), HistoryDao.Properties.OpusId.eq(opusId), HistoryDao.Properties.ItemId.eq(list.get(index).getItemId()))
                    .limit(1).unique();
            DownloadContentInfo contentInfo = new DownloadContentInfo();
            contentInfo.channel_id = list.get(index).getChannelId();
            contentInfo.opus_id = list.get(index).getOpusId();
            contentInfo.hw_opus_id = list.get(index).getHwOpusId();
            contentInfo.item_id = comicInfo.getItemId();
            contentInfo.hw_item_id = comicInfo.getHwItemId();
            contentInfo.item_index = comicInfo.getItemIndex();
            contentInfo.item_name = comicInfo.getItemName();
            contentInfo.total = comicInfo.getTotal();
            contentInfo.quality = comicInfo.getQuality();
            // Without a history row, processWatch keeps its default. For a state 5 row, getView
            // shows "已下载" when processWatch is 0.
            if (readRecord != null) {
                contentInfo.processWatch = readRecord.getWatchProgress();
            }
            // Progress, state, size and path come from the download record. After load, the
            // service listeners keep these in-memory copies up to date.
            contentInfo.progressDownload = list.get(index).getProgress();
            contentInfo.state = list.get(index).getState();
            contentInfo.file_size = list.get(index).getFileSize();
            contentInfo.path = list.get(index).getPath();
            downloadList.add(contentInfo);
        }
        updateStorageInfo();
        updateStartAllButton();
        // Hiding the edit icon on an empty list means edit mode cannot be entered when there is
        // nothing to select.
        if (downloadList.size() == 0) {
            showNoDataText(getString(com.melvenia.loginlib.R.string.canot_find_anything));
            showNoData();
            editView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadData() {
        // The edit and cancel buttons share this listener. Each of them just toggles edit mode.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode();
            }
        };
        editView.setOnClickListener(listener);
        cancelView.setOnClickListener(listener);
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting all puts every row's item id and path into the map, and deselecting
                // empties it. Either way the delete label and the checkboxes are redrawn to match.
                allSelected = !allSelected;
                if (allSelected) {
                    selectAllView.setText(getResources().getString(R.string.select_none));
                    for (int i = 0; i < downloadList.size(); i++) {
                        selectedItems.put(downloadList.get(i).item_id, downloadList.get(i).path);
                    }
                } else {
                    selectAllView.setText(getResources().getString(R.string.select_all));
                    selectedItems.clear();
                }
                updateDeleteButton();
                adapter.notifyDataSetChanged();
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole selection is passed to the strategy. onViewsReady then reloads the
                // rows from the database, which also leaves edit mode and clears the selection.
                DownloadStrategy strategy = new DownloadStrategy();
                strategy.deleteDownloadedContent(channelId, opusId, selectedItems);
                onViewsReady();
                adapter.notifyDataSetChanged();
                if (downloadList.size() == 0) {
                }
            }
        });
        downloadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editMode) {
                    // needRefresh is set before the lookup, so the list reloads on return even if
                    // the detail screen never opened.
                    needRefresh = true;
                    //跳转到对应的书籍详情界面
                    try {
                        // get(0) throws when no Opus row matches. The catch below then swallows
                        // the error, and no screen is opened.
                        Opus downloadTask = DatabaseManager.getInstance().
                                getDaoSession().getOpusDao().queryBuilder().
                                where(OpusDao.Properties.ChannelId.eq(channelId),
                                        OpusDao.Properties.OpusId.eq(opusId))
                                .build()
                                .listLazy().get(0);
                        Intent intent = new Intent(DownloadManagerActivity.this, DetailDownLoadActivity.class);
                        intent.putExtra("opusId", downloadTask.getOpusId());
                        intent.putExtra("hwOpusId", downloadTask.getHwOpusId());
                        // The detail screen receives the channel id under the "opusType" key, with
                        // order fixed at 0.
                        intent.putExtra("opusType", downloadTask.getChannelId());
                        intent.putExtra("opusName", downloadTask.getOpusName());
                        intent.putExtra("opusUrl", downloadTask.getOpusUrl());
                        intent.putExtra("order", 0);
                        intent.putExtra("totalCount", downloadTask.getOpusTotal());
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        startAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editMode) {
                    // hasActiveTasks comes from the last updateStartAllButton run, not from the rows
                    // as they are now.
                    if (hasActiveTasks) {
                        // Every row not in state 5 is set to 3 locally before the service call, so
                        // the rows show the paused label at once. Rows in state 5 are left alone.
                        if (downloadList != null) {
                            for (int i = 0; i < downloadList.size(); i++) {
                                if (downloadList.get(i).state != 5) {
                                    downloadList.get(i).state = 3;
                                }
                            }
                            //全部暂停
                            DownloadService.operatorAll(channelId, opusId, -101);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // With no network, the method returns before updateStartAllButton runs, so
                        // the button stays as it was.
                        if(!NetworkUtils.isNetworkAvailable()){
                            ToastUtils.showShort(getString(R.string.exception_none_net_msg));
                            return;
                        }
                        if (downloadList != null) {
                            // The callback moves each row not in state 5 to state 1 and tells the
                            // service about each item. checkNetworkThenRun may run it at once,
                            // after a dialog confirms, or never.
                            ConfirmCallback callback = new ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    for (int i = 0; i < downloadList.size(); i++) {
                                        if (downloadList.get(i).state != 5) {
                                            downloadList.get(i).state = 1;
                                            DownloadService.operatorDownloadingListTableDto(downloadList.get(i).channel_id, downloadList.get(i).opus_id, downloadList.get(i).item_id, downloadList.get(i).state);
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            };
                            checkNetworkThenRun(callback);
                        }
                    }
                    // This runs right away. When checkNetworkThenRun waits on a dialog, the rows
                    // are still unchanged here, so the button label catches up only when
                    // onStatusChange next calls updateStartAllButton.
                    updateStartAllButton();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggling the checkbox fires the OnCheckedChangeListener set in getView, and that
                // listener updates selectedItems.
                if (editMode) {
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.downloadManager_checkBox);
                    checkBox.setChecked(!checkBox.isChecked());
                } else if (downloadList.get(position).state == 5) {
                    needRefresh = true;
                    if (downloadList.get(position).channel_id == 2) {
                        StartPlayerManager.startComicPlayer(DownloadManagerActivity.this , downloadList.get(position).channel_id, downloadList.get(position).opus_id, downloadList.get(position).hw_opus_id, downloadList.get(position).item_id, downloadList.get(position).hw_item_id);
                    } else if (downloadList.get(position).channel_id == 4) {
                        Intent intent = new Intent(DownloadManagerActivity.this , CartoonDetailActivity.class);
                        intent.putExtra("opusName", opusName);
                        intent.putExtra("opusType", 4);
                        intent.putExtra("opusId", opusId);
                        intent.putExtra("hwOpusId", downloadList.get(position).hw_opus_id);
                        intent.putExtra("itemId", downloadList.get(position).item_id);
                        intent.putExtra("hwItemId", downloadList.get(position).hw_item_id);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private IInfoChanged infoChangedListener = new IInfoChanged() {
        @Override
        public void onFileSizeChange(int channel_id, String opus_id, String item_id, long file_size, String hw_opus_id) {
            if (downloadList != null) {
                for (int i = 0; i < downloadList.size(); i++) {
                    if (downloadList.get(i).channel_id == channel_id && downloadList.get(i).opus_id.equals(opus_id) && downloadList.get(i).item_id.equals(item_id)) {
                        downloadList.get(i).file_size = file_size;
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }

        }
    };

    private IDownloadInfomationChange downloadInfoListener = new IDownloadInfomationChange() {
        @Override
        public void onStatusChange(int channel_id, String opus_id, String item_id, int state, HashMap<Integer, Long> viewType) {
            if (downloadList != null) {
                for (int i = 0; i < downloadList.size(); i++) {
                    if (downloadList.get(i).channel_id == channel_id && downloadList.get(i).opus_id.equals(opus_id) && downloadList.get(i).item_id.equals(item_id)) {
                        if (downloadList.get(i).state != state) {
                            downloadList.get(i).state = state;
                            adapter.notifyDataSetChanged();
                            updateStartAllButton();
                        }
                        break;
                    }
                }
            }
        }

        @Override
        public void onProgressChange(int channel_id, String opus_id, String item_id,
                                     int progress) {
            if (downloadList != null) {
                for (int i = 0; i < downloadList.size(); i++) {
                    if (downloadList.get(i).channel_id == channel_id && downloadList.get(i).opus_id.equals(opus_id) && downloadList.get(i).item_id.equals(item_id)) {
                        if (downloadList.get(i).progressDownload != progress) {
                            downloadList.get(i).progressDownload = progress;
                            adapter.notifyDataSetChanged();
                            updateStorageInfo();
                        }
                        break;
                    }
                }
            }
        }

    };

    /**
     * Entering or leaving edit mode always empties the selection and resets the select-all label,
     * so edit mode always starts with nothing selected.
     */
    private void toggleEditMode() {
        editMode = !editMode;
        if (editMode) {
            cancelView.setVisibility(View.VISIBLE);
            editView.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView
                    .getLayoutParams();
            params.setMargins(0, DensityUtils.dp2px(this, 5), 0, DensityUtils.dp2px(this, 45));
            listView.setLayoutParams(params);
        } else {
            cancelView.setVisibility(View.GONE);
            editView.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView
                    .getLayoutParams();
            params.setMargins(0, DensityUtils.dp2px(this, 5), 0, DensityUtils.dp2px(this, 18));
            listView.setLayoutParams(params);
        }
        selectedItems.clear();
        allSelected = false;
        selectAllView.setText(getResources().getString(R.string.select_all));
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the selected count in the label and enables the button only when at least one item is
     * selected. For example, 3 selected items give the delete text followed by "(3)".
     */
    private void updateDeleteButton() {
        if (selectedItems.size() > 0) {
            deleteView.setText(getResources().getString(R.string.delete) + "(" + selectedItems.size() + ")");
            deleteView.setEnabled(true);
        } else {
            deleteView.setText(getResources().getString(R.string.delete));
            deleteView.setEnabled(false);
        }
    }

    /**
     * On Wi-Fi the callback runs at once. Off Wi-Fi with the Wi-Fi-only preference on, the
     * callback never runs: the user sees either a prompt or a toast. Off Wi-Fi with the preference
     * off, the user sees either a continue/cancel dialog, which runs the callback only on
     * continue, or a toast followed by running the callback.
     */
    private void checkNetworkThenRun(final ConfirmCallback callback) {
        if(!NetworkUtils.isWifi()){
            //当前网络不是wifi
            if(AppPreferences.isDownloadOnlyInWifi()){
                // The "only Wi-Fi" button turns this prompt off for good, so later attempts get
                // only the toast. The other button opens settings.
                if(AppPreferences.isDownloadDialog3()){
                    DialogBuilder.with(this)
                            .setTitle(R.string.dialog_title_prompt)
                            .setMessage(R.string.download_opus_dialog_set)
                            .setNegativeButton(R.string.download_opus_only_wifi , new DialogBuilder.DialogButtonListener() {
                                @Override
                                public void onClick(View clickView, AlertDialog dialog) {
                                    AppPreferences.setDownloadDialog3(false);
                                    ToastUtils.showShort(R.string.download_opus_toast_set);
                                    if(dialog != null) dialog.dismiss();
                                }
                            })
                            .setPositiveButton(R.string.download_opus_go_set, new DialogBuilder.DialogButtonListener() {
                                @Override
                                public void onClick(View clickView, AlertDialog dialog) {
                                    if(dialog != null) dialog.dismiss();
                                    Intent intent = new Intent(DownloadManagerActivity.this , SettingActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .build(false , true)
                            .show();
                }else{
                    ToastUtils.showShort(R.string.download_opus_toast_set);
                }
            }else{
                if(AppPreferences.isDownloadDialog4()){
                    View view = LayoutInflater.from(this).inflate(R.layout.dialog_download_tips, null);
                    TextView tv_message1 = (TextView)view.findViewById(R.id.tv_downloadDialog_message1);
                    TextView tv_message2 = (TextView)view.findViewById(R.id.tv_downloadDialog_message2);

                    // VIP users get a message naming SVIP or VIP, and the second message block is
                    // hidden. Other users get an underlined link that opens the VIP centre and
                    // dismisses the dialog.
                    if(UserInfoManager.getUserLoginInfo().getUserInfo().isVip()){
                        tv_message1.setText(getString(R.string.download_opus_dialog3 ,
                                UserInfoManager.getUserLoginInfo().getUserInfo().isSVIP() ? getString(R.string.vipcenter_svip) : getString(R.string.vipcenter_vip)));
                        view.findViewById(R.id.layout_downloadDialog_message2).setVisibility(View.GONE);
                    }else{
                        tv_message1.setText(R.string.download_opus_dialog);
                        view.findViewById(R.id.tv_downloadDialog_message3).setVisibility(View.GONE);
                        //设置下划线
                        tv_message2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        //点击前往会员中心
                        tv_message2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(DownloadManagerActivity.this, VipCenterActivity.class);
                                intent.putExtra("isOrderVip", true);
                                startActivity(intent);
                                if(dialog != null) dialog.dismiss();
                            }
                        });
                    }

                    // The dialog is kept in a field so that the VIP-centre link, which is created
                    // before the dialog exists, can dismiss it later. Both buttons also dismiss it
                    // through this field.
                    dialog = DialogBuilder.with(this)
                            .setView(view)
                            .setNegativeButton(R.string.cancel , new DialogBuilder.DialogButtonListener() {
                                @Override
                                public void onClick(View clickView, AlertDialog dialog) {
                                    DownloadManagerActivity.this.dialog.dismiss();
                                }
                            })
                            .setPositiveButton(R.string.download_opus_continue , new DialogBuilder.DialogButtonListener() {
                                @Override
                                public void onClick(View clickView, AlertDialog dialog) {
                                    // Continuing clears this flag. From then on, downloads off
                                    // Wi-Fi show only the toast and run the callback without
                                    // asking.
                                    AppPreferences.setDownloadDialog4(false);
                                    callback.onConfirm();
                                    DownloadManagerActivity.this.dialog.dismiss();
                                }
                            })
                            .build(false , true);
                    dialog.show();
                }else{
                    if (UserInfoManager.getUserLoginInfo().getUserInfo().isVip()) {
                        ToastUtils.showShort(getString(R.string.download_opus_toast_vip ,
                                UserInfoManager.getUserLoginInfo().getUserInfo().isSVIP() ? getString(R.string.vipcenter_svip) : getString(R.string.vipcenter_vip)));
                    } else {
                        ToastUtils.showShort(R.string.download_opus_toast);
                    }
                    callback.onConfirm();
                }
            }
        }else{
            callback.onConfirm();
        }

    }

    private interface ConfirmCallback {
        public void onConfirm();
    }

    private void updateStorageInfo() {
        // Used space is the size of the download directory. Free space is taken from the internal
        // storage path unless the download address preference is "outer" and an external card path
        // is found.
        long usedSpace = FileUtils.getFileOrFilesSizeLong(DownloadHelp.getInstance().getDOWNLOAD_PATH());
        long freeSpace = StorageUtils.getStorageSize(StorageUtils.getStoragePath(this, false));
        // Only the equals("outer") test decides the branch. The null and empty checks in front of
        // it just guard that call.
        if (AppPreferences.getDownloadAddrDesc() != null
                && !AppPreferences.getDownloadAddrDesc().equals("")
                && AppPreferences.getDownloadAddrDesc()
                .equals("outer")) {
            String outerSdPath = StorageUtils.getStoragePath(MgdmApplication.getAppContext(), true);
            if (!TextUtils.isEmpty(outerSdPath)) {
                freeSpace = StorageUtils.getStorageSize(outerSdPath + File.separator);
            }
        }
        // Both values being zero would make the divisor zero, so the bar is set to full. Otherwise
        // the bar shows the used share, for example 200 MB used and 800 MB free gives 200*100/1000
        // = 20.
        if(usedSpace == 0 && freeSpace == 0){
            spaceProgress.setProgress(100);
        }else{
            spaceProgress.setProgress((int) (usedSpace * 100 / (usedSpace + freeSpace)));
        }
        statusView.setText("已下载" + FileUtils.FormetFileSize(usedSpace)
                + "，剩余" + FileUtils.FormetFileSize(freeSpace) + "可用");

    }

    /**
     * Any row in state 1 or 2 sets hasActiveTasks, and any other row not in state 5 sets
     * canDownload. For example, states [5,3,2] give the pause label; [5,3] give the start label at
     * full alpha; [5,5] give the start label at alpha 127 in the faded colour; an empty list hides
     * the button.
     */
    private void updateStartAllButton() {
        hasActiveTasks = false;
        boolean canDownload = false;
        if (downloadList != null && downloadList.size() > 0) {
            for (int i = 0; i < downloadList.size(); i++) {
                if ((downloadList.get(i).state == 2) || (downloadList.get(i).state == 1)) {
                    hasActiveTasks = true;
                } else if (downloadList.get(i).state != 5) {
                    canDownload = true;
                }
            }
            startAllView.setVisibility(View.VISIBLE);
            if (hasActiveTasks) {
                startAllView.setText("全部暂停");
                Drawable drawable = getResources().getDrawable(R.drawable.ico_stop_7);
                drawable.setAlpha(255);
                startAllView.setTextColor(getResources().getColor(com.melvenia.loginlib.R.color.frame_color_7a7a7a));
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                startAllView.setCompoundDrawables(drawable, null, null, null);
            } else {
                startAllView.setText("全部开始");
                Drawable drawable = getResources().getDrawable(R.drawable.ico_start_all);
                if (!canDownload) {
                    drawable.setAlpha(127);
                    startAllView.setTextColor(getResources().getColor(R.color.color_807a7a7a));
                } else {
                    drawable.setAlpha(255);
                    startAllView.setTextColor(getResources().getColor(com.melvenia.loginlib.R.color.frame_color_7a7a7a));
                }
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                startAllView.setCompoundDrawables(drawable, null, null, null);
            }
        } else {
            startAllView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Reads the activity's downloadList and selection state directly, so every change to them is
     * shown only after notifyDataSetChanged.
     */
    private class DownloadAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public DownloadAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Returns zero before onViewsReady has built the list. This lets initContent attach
            // the adapter early.
            return downloadList == null ? 0 : downloadList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each recycled row keeps its child views in a ViewHolder stored as the view tag, so
            // findViewById runs only when a row is first inflated.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.download_manager_listview_item, null);
                viewHolder.stateView = (TextView) convertView.findViewById(R.id.downloadManager_downloadState);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.downloadManager_name);
                viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.downloadManager_progress);
                viewHolder.fileSizeView = (TextView) convertView.findViewById(R.id.downloadManager_fileSize);
                viewHolder.watchProgressView = (TextView) convertView.findViewById(R.id.downloadManager_watchProgress);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.downloadManager_checkBox);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final DownloadContentInfo info = downloadList.get(position);
            // A new listener is set on every bind so that it captures the current row's info.
            // States 4, 3, 6 and 8 resume through checkNetworkThenRun, setting state 1 locally.
            // States 1 and 2 only ask the service for state 3, and the row changes when
            // onStatusChange reports it.
            viewHolder.stateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.state == 4 || info.state == 3 || info.state == 6 || info.state == 8) {
                        if(!NetworkUtils.isNetworkAvailable()){
                            ToastUtils.showShort(getString(R.string.exception_none_net_msg));
                            return;
                        }
                        ConfirmCallback callback = new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                info.state = 1;
                                adapter.notifyDataSetChanged();
                                DownloadService.operatorDownloadingListTableDto(info.channel_id, info.opus_id, info.item_id, info.state);
                            }
                        };
                        checkNetworkThenRun(callback);

                    } else if (info.state == 2 || info.state == 1) {
                        DownloadService.operatorDownloadingListTableDto(info.channel_id, info.opus_id, info.item_id, 3);
                    }
                }
            });
            viewHolder.nameView.setText(info.item_name);
            // Downloaded size is file_size times the progress percent divided by 100. For example,
            // 50,000,000 bytes at 40 gives 20,000,000 bytes.
            viewHolder.fileSizeView.setText(FileUtils.FormetFileSize(info.file_size * info.progressDownload / 100) + "/" + FileUtils.FormetFileSize(info.file_size));
            // State 5 rows show watch progress instead of the bar. With total 30 and processWatch
            // 12 on channel 2 the text reads 18 pages left. Other channels pass the difference to
            // DateUtils.formatTime. The branch checks the activity's channelId, not the row's.
            if (info.state == 5) {
                viewHolder.progressBar.setVisibility(View.INVISIBLE);
                viewHolder.stateView.setVisibility(View.INVISIBLE);
                viewHolder.watchProgressView.setVisibility(View.VISIBLE);
                if (info.processWatch == 0) {
                    viewHolder.watchProgressView.setText("已下载");
                } else if (info.processWatch >= info.total) {
                    viewHolder.watchProgressView.setText("已看完");
                } else {
                    if (channelId == 2) {
                        viewHolder.watchProgressView.setText("观看剩余" + (info.total - info.processWatch) + "页");
                    } else {
                        int t = info.total - info.processWatch;
                        viewHolder.watchProgressView.setText("观看剩余" + DateUtils.formatTime(t));
                    }

                }
            } else {
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.stateView.setVisibility(View.VISIBLE);
                viewHolder.watchProgressView.setVisibility(View.INVISIBLE);
                viewHolder.progressBar.setProgress(info.progressDownload);
                // Every state other than 1, 2 and 3 reaching this switch, for example 4, 6 or 8,
                // gets the failure icon, label and bar style.
                switch (info.state) {
                    case 1:
                        Drawable drawable = getResources().getDrawable(R.drawable.ico_wait);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        viewHolder.stateView.setCompoundDrawables(null, drawable, null, null);
                        viewHolder.stateView.setText("等待中");
                        viewHolder.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.download_progressbar_style));
                        break;
                    case 2:
                        Drawable drawable2 = getResources().getDrawable(R.drawable.ico_down);
                        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                        viewHolder.stateView.setCompoundDrawables(null, drawable2, null, null);
                        viewHolder.stateView.setText("下载中");
                        viewHolder.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.download_progressbar_style));
                        break;
                    case 3:
                        Drawable drawable3 = getResources().getDrawable(R.drawable.ico_stop_9);
                        drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                        viewHolder.stateView.setCompoundDrawables(null, drawable3, null, null);
                        viewHolder.stateView.setText("暂停中");
                        viewHolder.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.download_stop_progressbar_style));
                        break;
                    default:
                        Drawable drawable4 = getResources().getDrawable(R.drawable.ico_fail);
                        drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
                        viewHolder.stateView.setCompoundDrawables(null, drawable4, null, null);
                        viewHolder.stateView.setText("下载失败");
                        viewHolder.progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.download_fail_progressbar_style));
                        break;
                }
            }
            // In edit mode the state and watch views are hidden for every row, and each checkbox
            // is set from selectedItems, so a checked state survives scrolling.
            if (editMode) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.stateView.setVisibility(View.INVISIBLE);
                viewHolder.watchProgressView.setVisibility(View.INVISIBLE);
                // a recycled view still holds the previous item's listener
                viewHolder.checkBox.setOnCheckedChangeListener(null);
                viewHolder.checkBox.setChecked(selectedItems.containsKey(info.item_id));
                viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            selectedItems.put(info.item_id, info.path);
                        } else {
                            selectedItems.remove(info.item_id);
                        }
                        updateDeleteButton();
                        // Comparing counts keeps the select-all label in step with the checkboxes.
                        // For example, 4 rows with all 4 checked switch it to the select-none
                        // text.
                        if (selectedItems.size() == downloadList.size()) {
                            allSelected = true;
                            selectAllView.setText(getResources().getString(R.string.select_none));
                        } else {
                            allSelected = false;
                            selectAllView.setText(getResources().getString(R.string.select_all));
                        }
                    }
                });
            } else {
                viewHolder.checkBox.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        /**
         * Caches the six child views of one row layout, filled once when the row is inflated.
         */
        private class ViewHolder {
            public TextView stateView;
            public TextView nameView;
            public ProgressBar progressBar;
            public TextView fileSizeView;
            public TextView watchProgressView;
            public CheckBox checkBox;
        }
    }

}
