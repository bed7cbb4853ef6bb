/*
 * Starts a download for one item after checking the user's rights with the auth API, then queues
 * the accepted item for DownloadService. addDownloadInfo waits for the auth answer. When access is
 * granted it picks a start status from the network type and stored preferences, sometimes after
 * asking in a dialog. When access is refused it shows an order dialog, and a VIP or paid outcome
 * from that dialog calls addDownloadInfo again. addDownloadService then works on a background
 * thread: it starts the service if needed, inserts a DownloadRecord and hands a
 * DownloadingListTableDto to DownloadService. Error, close and failed-order paths set the item to
 * status 6 through DownloadService.operatorDownloadingListTableDto.
 */
package com.brinevik.cmdm.module.download;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.apiservice.auth.AuthApiService;
import com.brinevik.cmdm.apiservice.player.comic.PlayerApiService;
import com.brinevik.cmdm.db.dao.DownloadDao;
import com.brinevik.cmdm.db.entity.DownloadRecord;
import com.brinevik.cmdm.db.manager.DatabaseManager;
import com.brinevik.cmdm.entity.appupdate.DatabaseItem;
import com.brinevik.cmdm.entity.auth.AuthRespond;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.pay.ChoosePayTypeDialogBean;
import com.brinevik.cmdm.entity.player.OpusPayBean;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.download.bean.DownloadingListTableDto;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.net.ExceptionManage;
import com.brinevik.cmdm.ui.bookshelf.DownloadFragment;
import com.brinevik.cmdm.ui.my.setting.SettingActivity;
import com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity;
import com.brinevik.cmdm.ui.pay.OrderPayController;
import com.brinevik.cmdm.ui.player.comic.OrderTipsDialog;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.cmdm.util.HistorySyncManager;
import com.brinevik.cmdm.util.StoragePaths;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.dialog.DialogBuilder;
import com.brinevik.core.App;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.thread.ExecutorServiceHelp;
import com.brinevik.core.utils.ContextUtils;
import com.brinevik.core.utils.NetworkUtils;
import com.brinevik.core.utils.StorageUtils;
import com.brinevik.core.utils.ToastUtils;

import java.util.Date;
import java.util.List;

public class DownloadHelp {
    private AuthApiService            authApiService;
    /**
     * Kept as a field rather than a local because the VIP link's click listener is set before this
     * dialog is built, and the listener must still be able to dismiss it. Each new tips dialog
     * overwrites the field.
     */
    private AlertDialog               dialog2;
    private Handler                   mHandler                    = null;
    private static final String       TAG                         = "Comic";

    private static DownloadHelp       instance                    = null;
    public String                     mDownLoadingContentAutoId   = "";
    public int                        mDownLoadingProgress        = 0;

    /**
     * Creates the shared instance on the first call; every later call returns that same object.
     */
    public static DownloadHelp getInstance() {
        if (instance == null) {
            instance = new DownloadHelp();
        }
        return instance;
    }

    /**
     * new Handler() binds to the calling thread's Looper and throws if that thread has none, so
     * the first getInstance call must come from a thread with a Looper, such as the main thread.
     */
    private DownloadHelp() {
        mHandler = new Handler();
        authApiService = ApiServiceManager.create(AuthApiService.class);
    }

    /**
     * Entry point for one item: asks opusAuth whether it may be downloaded at the given quality.
     * Every later step, including the dialogs and the queueing, runs from the subscriber
     * callbacks, so nothing is queued until the server answers.
     */
    public void addDownloadInfo(final Context context, final DatabaseItem mCartoonDownloadInfo) {

        authApiService
                .opusAuth(mCartoonDownloadInfo.hwOpusId, mCartoonDownloadInfo.hwItemId, mCartoonDownloadInfo.channelId, 1, mCartoonDownloadInfo.quality, null).subscribe(new ProgressSubscriber<ResponseBean<AuthRespond>>() {
            @Override
            protected void onError(AppException e, int errorCode, int errorState) {
                if (mCartoonDownloadInfo != null) {
                    // A failed auth leaves nothing to download, so the item's entry is set to
                    // status 6 before any message is shown.
                    DownloadService.operatorDownloadingListTableDto(mCartoonDownloadInfo.channelId, mCartoonDownloadInfo.opusId, mCartoonDownloadInfo.itemId, 6);
                }
                if (context != null) {
                    String error = e.getMessage();
                    if (!TextUtils.isEmpty(error)) {
                        // Messages of the form "type##text" are split in two. Types 1 and 2 show
                        // their text, and other types show nothing. A message that does not split
                        // into exactly two parts is shown whole. For example "2##text" shows
                        // "text", "5##text" shows nothing, and "a##b##c" shows the full string.
                        String[] split = error.split("##");
                        if (split == null || split.length != 2) {
                            ToastUtils.showShort(e.getMessage());
                        } else {
                            int errorType = Integer.valueOf(split[0]);
                            if (errorType == 1 || errorType == 2) {
                                ToastUtils.showShort(split[1]);
                            }
                        }

                    }
                }
            }

            @Override
            protected void onNext(ResponseBean<AuthRespond> t, int index) {
                if (context != null) {
                    final AuthRespond result = t.getResult();
                    // authResult 1 means access is granted; any other value goes to the order tips
                    // dialog in the else branch.
                    if (result.opusAuth.authResult == 1) {
                        if (!TextUtils.isEmpty(result.opusAuth.zeroOrderMsg)) {
                            ToastUtils.showShort(result.opusAuth.zeroOrderMsg);
                        }
                        final String url = result.opusDownloadInfo.getUrl();
                        // On Wi-Fi the item is queued at status 1 straight away (the final else).
                        // Off Wi-Fi, the wifi-only setting decides between status 8 and status 1.
                        if (!NetworkUtils.isWifi()) {
                            if (AppPreferences.isDownloadOnlyInWifi()) {
                                // This prompt appears only until the user taps either button,
                                // because both buttons queue the item at status 8 and clear the
                                // flag. After that, the item is queued at status 8 with a toast
                                // and no dialog.
                                if (AppPreferences.isDownloadDialog1()) {
                                    DialogBuilder
                                            .with(context)
                                            .setTitle(R.string.dialog_title_prompt)
                                            .setMessage(
                                                    context.getString(R.string.download_opus_set_add) + context.getString(R.string.download_opus_dialog_set))
                                            .setNegativeButton(R.string.download_opus_only_wifi,
                                                    new DialogBuilder.DialogButtonListener() {

                                                        @Override
                                                        public void onClick(View view, AlertDialog dialog) {
                                                            addDownloadService(8, mCartoonDownloadInfo, url);
                                                            AppPreferences.setDownloadDialog1(false);
                                                            ToastUtils.showShort("添加成功，将在wifi网络下载");
                                                            if (dialog != null) {
                                                                dialog.dismiss();
                                                            }
                                                        }
                                                    }).setPositiveButton(R.string.download_opus_go_set, new DialogBuilder.DialogButtonListener() {

                                                @Override
                                                public void onClick(View view, AlertDialog dialog) {
                                                    // The item is queued before SettingActivity opens,
                                                    // so it is saved even if the user changes nothing
                                                    // there.
                                                    addDownloadService(8, mCartoonDownloadInfo, url);
                                                    AppPreferences.setDownloadDialog1(false);
                                                    Intent mIntent = new Intent(context, SettingActivity.class);
                                                    context.startActivity(mIntent);
                                                    if (dialog != null) {
                                                        dialog.dismiss();
                                                    }
                                                }
                                            }).create(false, true).show();

                                } else {
                                    addDownloadService(8, mCartoonDownloadInfo, url);
                                    ToastUtils.showShort("添加成功，将在wifi网络下载");
                                }

                            } else {

                                // Both buttons queue the item: cancel at status 8 and continue at
                                // status 1. Only continue clears the flag, so after a cancel this
                                // dialog appears again on the next add.
                                if (AppPreferences.isDownloadDialog2()) {
                                    View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_download_tips, null);
                                    TextView msgTv1 = (TextView) dialogView.findViewById(R.id.tv_downloadDialog_message1);
                                    TextView msgTv2 = (TextView) dialogView.findViewById(R.id.tv_downloadDialog_message2);

                                    // VIP users see a message naming their level (SVIP or VIP) and
                                    // no second line. Other users see the upgrade line, and its
                                    // underlined text opens the VIP center.
                                    if (UserInfoManager.getUserLoginInfo().getUserInfo().isVip()) {
                                        msgTv1.setText(context.getString(R.string.download_opus_add)
                                                + context.getString(R.string.download_opus_dialog3,
                                                UserInfoManager.getUserLoginInfo().getUserInfo().isSVIP() ?
                                                        context.getString(R.string.vipcenter_svip) : context.getString(R.string.vipcenter_vip)));
                                        dialogView.findViewById(R.id.layout_downloadDialog_message2).setVisibility(View.GONE);

                                    } else {
                                        msgTv1.setText(context.getString(R.string.download_opus_add) + context.getString(R.string.download_opus_dialog));
                                        dialogView.findViewById(R.id.tv_downloadDialog_message3).setVisibility(View.GONE);

                                        msgTv2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                        msgTv2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent();
                                                intent.setClass(context, VipCenterActivity.class);
                                                intent.putExtra("isOrderVip", true);
                                                context.startActivity(intent);
                                                // dialog2 is assigned further down, after this
                                                // listener is created, so the listener reads it from
                                                // the field at click time.
                                                if (dialog2 != null) {
                                                    dialog2.dismiss();
                                                }
                                            }
                                        });
                                    }

                                    dialog2 = DialogBuilder
                                            .with(context)
                                            .setView(dialogView).setNegativeButton(R.string.cancel,
                                                    new DialogBuilder.DialogButtonListener() {

                                                        @Override
                                                        public void onClick(View view, AlertDialog dialog) {
                                                            addDownloadService(8, mCartoonDownloadInfo, url);
                                                            if (dialog != null) {
                                                                dialog.dismiss();
                                                            }
                                                        }
                                                    }).setPositiveButton(R.string.download_opus_continue,
                                                    new DialogBuilder.DialogButtonListener() {

                                                        @Override
                                                        public void onClick(View view, AlertDialog dialog) {

                                                            addDownloadService(1, mCartoonDownloadInfo, url);
                                                            AppPreferences.setDownloadDialog2(false);
                                                            if (dialog != null) {
                                                                dialog.dismiss();
                                                            }
                                                        }
                                                    }).create(false, true);
                                    dialog2.show();
                                } else {
                                    // With the dialog turned off, the item starts at status 1 and
                                    // only the toast wording depends on VIP level.
                                    addDownloadService(1, mCartoonDownloadInfo, url);

                                    if (UserInfoManager.getUserLoginInfo().getUserInfo().isVip()) {
                                        ToastUtils.showShort(context.getString(R.string.download_opus_set_add) + context.getString(R.string.download_opus_toast_vip,
                                                UserInfoManager.getUserLoginInfo().getUserInfo().isSVIP() ?
                                                        context.getString(R.string.vipcenter_svip) : context.getString(R.string.vipcenter_vip)));
                                    } else {
                                        ToastUtils.showShort(context.getString(R.string.download_opus_set_add) + context.getString(R.string.download_opus_toast));
                                    }

                                }
                            }
                        } else {
                            addDownloadService(1, mCartoonDownloadInfo, url);
                            ToastUtils.showShort("成功添加到下载列表");
                        }
                    } else {
                        // Access refused: the tips dialog lets the user close it, open VIP, or buy
                        // the item.
                        final OrderTipsDialog orderTipsDialog = new OrderTipsDialog(context, mCartoonDownloadInfo.itemName, result);
                        orderTipsDialog.setListener(new OrderTipsDialog.OrderTipsListener() {
                            @Override
                            public void onClose(View view) {
                                if (mCartoonDownloadInfo != null) {
                                    DownloadService.operatorDownloadingListTableDto(mCartoonDownloadInfo.channelId, mCartoonDownloadInfo.opusId, mCartoonDownloadInfo.itemId, 6);
                                }
                            }

                            @Override
                            public void onClickOpenVip(View view) {
                                if (orderTipsDialog != null) {
                                    orderTipsDialog.dismiss();
                                }

                                // The callback is stored statically on VipCenterActivity and fires
                                // later. On success the whole auth flow reruns for the same item,
                                // so a fresh opusAuth answer decides whether the download can now
                                // start.
                                VipCenterActivity.setOpenVipCallback(new VipCenterActivity.VipOpenCallback() {

                                    @Override
                                    public void openVipSucess() {
                                        addDownloadInfo(context, mCartoonDownloadInfo);
                                    }

                                    @Override
                                    public void openVipFail() {
                                        DownloadService.operatorDownloadingListTableDto(mCartoonDownloadInfo.channelId, mCartoonDownloadInfo.opusId, mCartoonDownloadInfo.itemId, 6);
                                    }
                                });
                                VipCenterActivity.startVipCenterWithOrder(context, true);
                            }

                            @Override
                            public void onClickOrderContent(View view) {
                                if (orderTipsDialog != null) {
                                    orderTipsDialog.dismiss();
                                }
                                // Buying goes through handleOrder, which fetches the price before
                                // any payment UI is shown.
                                handleOrder(context, mCartoonDownloadInfo);
                            }
                        });
                        orderTipsDialog.show();
                    }
                }
            }

        });

    }

    /**
     * Fetches the pay info for the item while a progress indicator shows. A null result shows the
     * generic API failure toast and stops; any other result opens the pay dialog.
     */
    private void handleOrder(final Context context, final DatabaseItem mCartoonDownloadInfo) {
        ApiServiceManager
                .create(PlayerApiService.class)
                .queryOpusPayInfo(mCartoonDownloadInfo.channelId, mCartoonDownloadInfo.hwOpusId, mCartoonDownloadInfo.hwItemId)
                .subscribe(new ProgressSubscriber<ResponseBean<OpusPayBean>>() {

                    @Override
                    protected void onError(AppException e, int errorCode, int errorState) {
                        if (context != null) {
                            ToastUtils.showShort(e.getMessage());
                        }
                    }

                    @Override
                    protected void onNext(ResponseBean<OpusPayBean> t, int index) {
                        OpusPayBean result = t.getResult();
                        if (result == null) {
                            if (context != null) {
                                ToastUtils.showShort(ExceptionManage.FAIL_API_MSG);
                            }
                            return;
                        }
                        showOrderDialog(context, result, mCartoonDownloadInfo);
                    }
                }.showProgress(context, "", false));
    }

    /**
     * Copies the price, discount, mobile-pay flag, message and spend type from opusPayInfo into
     * the bean the pay controller shows, keyed by channel and the hw ids. The controller reports
     * every outcome back through handleOrderResult.
     */
    private void showOrderDialog(final Context context, final OpusPayBean result, final DatabaseItem mCartoonDownloadInfo) {

        ChoosePayTypeDialogBean mChoosePayTypeDialogBean = new ChoosePayTypeDialogBean();
        mChoosePayTypeDialogBean.setPayTitle(context.getString(R.string.opus_order_comic));
        mChoosePayTypeDialogBean.setPayTip(context.getString(R.string.opus_order_fee_tips));
        mChoosePayTypeDialogBean.setDiscMoney(result.opusPayInfo.discMoney);
        mChoosePayTypeDialogBean.setOrigMoney(result.opusPayInfo.origMoney);
        mChoosePayTypeDialogBean.setIsMobilePay(result.opusPayInfo.isMobilePay);
        mChoosePayTypeDialogBean.setPayDesc(result.opusPayInfo.orderMsg);
        mChoosePayTypeDialogBean.setSpendType(result.opusPayInfo.spentType);

        OrderPayController orderPayController = new OrderPayController(context, mChoosePayTypeDialogBean,
                mCartoonDownloadInfo.channelId, mCartoonDownloadInfo.hwOpusId, mCartoonDownloadInfo.hwItemId);
        orderPayController
                .setOrderResultListener(new OrderPayController.OnOrderResultListener() {

                    @Override
                    public void orderResult(int type, String msg, String monthlyId, Dialog dialog) {
                        PrintLog.i(TAG, "type : " + type);
                        handleOrderResult(type, msg, dialog, context, mCartoonDownloadInfo);
                    }
                });
        orderPayController.show();
    }

    /**
     * Type 2 dismisses the dialog and reruns addDownloadInfo, so a fresh auth check follows the
     * order. Types 1, 3 and 4 dismiss the dialog, show msg and set status 6. Any other type does
     * nothing and leaves the dialog open.
     */
    private void handleOrderResult(int type, String msg, Dialog dialog, Context context, DatabaseItem mCartoonDownloadInfo) {
        switch (type) {
            case 1:
                dialog.dismiss();
                if (context != null) {
                    ToastUtils.showShort(msg);
                }
                DownloadService.operatorDownloadingListTableDto(mCartoonDownloadInfo.channelId, mCartoonDownloadInfo.opusId, mCartoonDownloadInfo.itemId, 6);

                break;
            case 2:
                dialog.dismiss();
                if (context != null && mCartoonDownloadInfo != null) {
                    addDownloadInfo(context, mCartoonDownloadInfo);
                }
                break;
            case 3:
                dialog.dismiss();
                if (context != null) {
                    ToastUtils.showShort(msg);
                }
                DownloadService.operatorDownloadingListTableDto(mCartoonDownloadInfo.channelId, mCartoonDownloadInfo.opusId, mCartoonDownloadInfo.itemId, 6);

                break;
            case 4:
                dialog.dismiss();
                if (context != null) {
                    ToastUtils.showShort(msg);
                }
                DownloadService.operatorDownloadingListTableDto(mCartoonDownloadInfo.channelId, mCartoonDownloadInfo.opusId, mCartoonDownloadInfo.itemId, 6);
                break;
        }
    }

    /**
     * Runs on a background thread, so callers have already shown their toast by the time this
     * runs. Any exception here is printed and the chapter's record is set to status 6.
     */
    private void addDownloadService(final int statu, final DatabaseItem mCartoonDownloadInfo, final String url) {

        // The service check and the database work run off the calling thread.
        ExecutorServiceHelp.executeBackground(new Runnable() {

            @Override
            public void run() {
                // DownloadService is started only when it is not found in the running-services
                // list, so repeated adds do not start it again.
                if (!isDownloadServiceWork(App.getApplication().getApplicationContext())) {
                    Intent intent = new Intent();
                    intent.setClass(App.getApplication().getApplicationContext(),
                            DownloadService.class);
                    ContextUtils.startService(App.getApplication().getApplicationContext(), intent);
                }
                DatabaseItem item = mCartoonDownloadInfo;

                try {
                    // History entries for the opus and the item are saved before the download
                    // record, so an exception in them also reaches the catch block.
                    HistorySyncManager.getInstance().saveOpus(item);
                    HistorySyncManager.getInstance().saveItem(item);

                    // A record is inserted only if none exists for the same ids; the DTO below is
                    // sent to the service either way.
                    addDownloadTableData(item, statu);
                    DownloadingListTableDto dto = new DownloadingListTableDto();
                    // contentAutoId joins the three ids with underscores. For example, channel 3,
                    // opus "A1" and item "B2" give "3_A1_B2".
                    dto.contentAutoId = item.channelId + "_" + item.opusId + "_" + item.itemId;
                    dto.channelId = item.channelId;
                    dto.opusId = item.opusId;
                    dto.hwOpusId = item.hwOpusId;
                    dto.opusName = item.opusName;
                    dto.opusUrl = item.opusUrl;
                    dto.itemtId = item.itemId;
                    dto.hwItemId = item.hwItemId;
                    dto.itemName = item.itemName;
                    dto.quality = item.quality;
                    dto.status = statu;
                    dto.url = url;
                    // Handed to DownloadService only after the database record has been written.
                    DownloadService.addDownload(dto);

                } catch (Exception e) {
                    e.printStackTrace();
                    DownloadService.operatorDownloadingListTableDto(item.channelId, item.opusId, item.itemId, 6);
                }

            }
        });
    }

    /**
     * Looks up a record by channelId, opusId and itemId; with limit 1, unique() returns that one
     * row or null.
     */
    private void addDownloadTableData(final DatabaseItem item, final int status) {
        DownloadDao downloadDao = DatabaseManager.getInstance().getDaoSession().getDownloadDao();
        DownloadRecord queryCcollDetail = downloadDao.queryBuilder()
                .where(DownloadDao.Properties.ChannelId.eq(item.channelId),
                        DownloadDao.Properties.OpusId.eq(item.opusId),
                        DownloadDao.Properties.ItemId.eq(item.itemId))
                .limit(1).unique();
        // No duplicate row is inserted, and an existing record keeps its old state even when a
        // different status is passed in.
        if (queryCcollDetail == null) {
            DownloadRecord downloadRecord = new DownloadRecord();
            downloadRecord.setChannelId(item.channelId);
            downloadRecord.setOpusId(item.opusId);
            downloadRecord.setHwOpusId(item.hwOpusId);
            downloadRecord.setItemId(item.itemId);
            downloadRecord.setHwItemId(item.hwItemId);
            // New records start with size 0, progress 0, the content path from getDOWNLOAD_PATH,
            // the given status and the current time.
            downloadRecord.setFileSize((long) 0);
            downloadRecord.setProgress(0);
            downloadRecord.setPath(getDOWNLOAD_PATH());
            downloadRecord.setState(status);
            downloadRecord.setAddDate(new Date());
            downloadDao.insert(downloadRecord);
        }
        // Set on every call, including when no row was inserted.
        DownloadFragment.needReload = true;
    }

    /**
     * Returns the folder path that each new DownloadRecord stores.
     */
    public String getDOWNLOAD_PATH() {
        return StoragePaths.getContentPath();
    }

    /**
     * Returns true when no download location preference is set. Otherwise "inner" picks the
     * storage path with false, and any other value picks it with true. A free size below 5 * 1024
     * * 1024 = 5,242,880 gives false. For example, 4,194,304 free gives false and 10,485,760 gives
     * true.
     */
    public Boolean isHaveExternalMemorySizeEnough() {
        boolean bInnerFreeEnough = true;
        if (AppPreferences.getDownloadAddrDesc() != null) {
            long free_size = 0;
            if (AppPreferences.getDownloadAddrDesc().equals("inner")) {
                free_size = StorageUtils.getStorageSize(StorageUtils.getStoragePath(
                        MgdmApplication.getAppContext(), false));
            } else {
                free_size = StorageUtils.getStorageSize(StorageUtils.getStoragePath(
                        MgdmApplication.getAppContext(), true));
            }
            if (free_size < 5 * 1024 * 1024) {
                bInnerFreeEnough = false;
            }
        }
        return bInnerFreeEnough;
    }

    /**
     * Scans the running services for DownloadService by its fully qualified class name.
     */
    public boolean isDownloadServiceWork(Context context) {
        boolean isWork = false;
        try {
            ActivityManager myAM = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // At most 250 running services are examined.
            List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(250);
            if (myList.size() <= 0) {
                return false;
            }
            for (int i = 0; i < myList.size(); i++) {
                String mName = myList.get(i).service.getClassName().toString();
                // getClassName() returns the fully qualified class name
                if (mName.equals(DownloadService.class.getName())) {
                    isWork = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isWork;
    }

}
