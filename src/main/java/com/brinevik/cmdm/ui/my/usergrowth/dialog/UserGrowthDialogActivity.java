/*
 * Hosts the user-growth reward dialogs: each started instance reads one TaskPrizeInfo from its
 * intent and shows the dialog its dialog type selects, or checks for an app update when the type
 * is unknown. For the dialog types, the activity's life is tied to its dialog, because dismiss
 * listeners and callbacks call finish. Share, box-opening and level requests run through the API
 * services with progress subscribers, then update user info, post EventBus events or open further
 * screens. The share fields cache the last fetched share info for this instance, so a repeated
 * share tap in the plain level-up dialog needs no new request.
 */
package com.brinevik.cmdm.ui.my.usergrowth.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.apiservice.campaign.CampaignApiService;
import com.brinevik.cmdm.apiservice.common.CommonApiService;
import com.brinevik.cmdm.apiservice.config.ConfigApiRequester;
import com.brinevik.cmdm.apiservice.my.UserGrowthService;
import com.brinevik.cmdm.event.GainExperienceEvent;
import com.brinevik.cmdm.event.LaqiyaActiveEvent;
import com.brinevik.cmdm.event.RedeemCodeEvent;
import com.brinevik.cmdm.event.SignInEvent;
import com.brinevik.cmdm.entity.appupdate.CheckNewVersion;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ButtonEntity;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.base.TaskPrizeInfo;
import com.brinevik.cmdm.entity.campaign.AcceptUgCompaignPrizeEntity;
import com.brinevik.cmdm.entity.inbuilt.ShareInfoResponseBean;
import com.brinevik.cmdm.entity.login.UserLoginInfo;
import com.brinevik.cmdm.entity.usergrowth.myLevel.MyLevelInfo;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.my.award.MyAwardActivity;
import com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity;
import com.brinevik.cmdm.ui.upgrade.UpgradeActivity;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.cmdm.util.ShareDialogHelper;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.security.AESUtils;
import com.brinevik.core.utils.ToastUtils;
import com.brinevik.core.utils.UiHandler;
import com.brinevik.encryptlib.EncryptManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserGrowthDialogActivity extends Activity {
    private CommonApiService commonApiService;
    private String placeholderText = "";
    /**
     * 抬头
     */
    private String shareTitle = "";
    /**
     * 抬头
     */
    private String shareTip = "";
    /**
     * 分享文字
     */
    private String shareText = "";
    /**
     * 分享小图标
     */
    private String shareIconUrl = "";
    /**
     * 分享链接
     */
    private String shareLinkUrl = "";

    /**
     * Starts one activity per non-null prize, spaced five seconds apart by list index so the
     * dialogs do not open at once. Null entries are skipped but still use their slot: for [A,
     * null, B], A starts at 0 ms and B at 10000 ms.
     */
    public static void showPrizeDialogs(List<TaskPrizeInfo> prizeInfos){
        if(prizeInfos==null) return;

        for (int i=0;i<prizeInfos.size();i++){

            final TaskPrizeInfo prizeInfo = prizeInfos.get(i);
            if(prizeInfo==null) continue;

            UiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The application context is used, so FLAG_ACTIVITY_NEW_TASK is required for
                    // startActivity to accept the intent outside an activity.
                    Intent intent = new Intent(MgdmApplication.getInstance(),UserGrowthDialogActivity.class);
                    // The key must match the one read back in onCreate; the prize info travels as
                    // a Serializable extra.
                    intent.putExtra("TaskPrizeInfo",prizeInfo);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    PrintLog.e("UiHandler","...startActivity..");

                    MgdmApplication.getApplication().startActivity(intent);
                }
            },i*5*1000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra yields null, and showTaskPrizeInfo then shows nothing.
        TaskPrizeInfo prizeInfo = (TaskPrizeInfo) getIntent().getSerializableExtra("TaskPrizeInfo");
        showTaskPrizeInfo(prizeInfo);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
    /**
     * The dialog's dismiss listener finishes the activity, so closing it by back key, outside tap,
     * close image or successful share ends the activity.
     */
    private void showLevelUpgradeDialog(final TaskPrizeInfo prizeInfo){
        final LevelUpgradeDialog dialog = new LevelUpgradeDialog(this);
        dialog.setPrizeInfo(prizeInfo);
        dialog.setActionListener(new LevelUpgradeDialog.LevelUpgradeListener() {
            @Override
            public void onShareClick(Dialog d) {
                // Cached share info is reused only when text, icon and link are all non-empty; the
                // fields start empty, so a first tap fetches by the prize's share id.
                if (!TextUtils.isEmpty(shareText)
                        && !TextUtils.isEmpty(shareIconUrl)
                        && !TextUtils.isEmpty(shareLinkUrl)) {
                    showShareDialog(d, shareTitle, shareTip, shareText, shareIconUrl, shareLinkUrl);
                } else {
                    loadShareInfo(d, prizeInfo.getShareId());
                }
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });

        dialog.show();
    }
    /**
     * No dismiss listener is set here, so dismissing this dialog alone does not finish the
     * activity; onVipCenterClick and onCloseClick finish it themselves, and after a box opens the
     * result dialog's listener does.
     */
    private void showLevelUpgradeWithBoxDialog(final TaskPrizeInfo prizeInfo) {
        final LevelUpgradeWithBoxDialog dialog = new LevelUpgradeWithBoxDialog(this);
        dialog.setPrizeInfo(prizeInfo);
        dialog.setActionListener(new LevelUpgradeWithBoxDialog.BoxUpgradeListener() {
            @Override
            public void onShareClick(Dialog d, String unitId) {
                loadShareInfo(d, unitId);
            }

            @Override
            public void onLevelClick(Dialog d) {
                // The box is opened for the user's new level taken from the prize info.
                acceptPrize(d, prizeInfo.getUserNewLevel());
            }

            @Override
            public void onVipCenterClick(Dialog d) {
                VipCenterActivity.startVipCenter(UserGrowthDialogActivity.this);
                // The box dialog is dismissed and the activity finished right after starting the
                // VIP screen.
                d.dismiss();
                finish();
            }

            @Override
            public void onCloseClick(Dialog d) {
                // Closing from the box dialog, directly or after confirmation, dismisses it and
                // ends the activity.
                d.dismiss();
                finish();
            }
        });

        dialog.show();
    }

    /**
     * The task refresh and the half-level reminder toast happen before the switch, for every
     * dialog type, including unknown ones.
     */
    public void showTaskPrizeInfo(TaskPrizeInfo prizeInfo){
        if(prizeInfo==null) return;

        //刷新任务进度
        if (prizeInfo.refreshTaskSchedule()){
            // When the prize says task progress changed, listeners are told to refresh.
            EventBus.getDefault().post(new LaqiyaActiveEvent());
        }

        if (!TextUtils.isEmpty(prizeInfo.getHalfLvupRemind())){
            ToastUtils.showShort(prizeInfo.getHalfLvupRemind());
        }

        // Types: 0 gift, 1 level-up, 2 task complete, 3 title and icon; any other value checks for
        // an app update instead of showing a dialog.
        switch (prizeInfo.getDialogType()){
            case 0://赠品类弹窗
            {
                // Exceptions while building or showing the dialog are printed and swallowed.
                try {
                    final GiftDialog dialog = new GiftDialog(this);
                    // Set before show, while the views are unbound; the dialog's onCreate applies
                    // it when show creates it.
                    dialog.setPrizeInfo(prizeInfo);
                    dialog.show();
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    // Dismissal comes after five seconds unless the user closed it first; the
                    // dismiss listener then finishes the activity.
                    dialog.dismissDelayed(5*1000);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            break;

            case 1://升级类弹窗
            {

                // The level refresh is requested alongside the dialog; its result is not awaited
                // here.
                loadMyLevel();

                try {
                    List<ButtonEntity> buttonEntityList = prizeInfo.getButtonList();
                    // A prize with no buttons gets the plain level-up dialog; any non-empty button
                    // list selects the box dialog.
                    if (buttonEntityList == null || buttonEntityList.isEmpty()) {
                        showLevelUpgradeDialog(prizeInfo);
                    } else {
                        showLevelUpgradeWithBoxDialog(prizeInfo);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            break;

            case 2://任务完成类弹窗
            {
                // Sign-in listeners get the action code and prize list before the dialog is built.
                try {

                    //签到数据更新
                    EventBus.getDefault().post(new SignInEvent(prizeInfo.getActionCode(), prizeInfo.getPrizeList()));

                    final TaskCompleteDialog dialog = new TaskCompleteDialog(this);
                    dialog.setPrizeInfo(prizeInfo);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    dialog.dismissDelayed(5*1000);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            break;

            case 3://title和icon弹窗
            {
                try {
                    // Same life cycle as the task dialog: five-second auto-dismiss and finish on
                    // dismiss.
                    final TitleIconDialog dialog = new TitleIconDialog(this);
                    dialog.setPrizeInfo(prizeInfo);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    dialog.dismissDelayed(5*1000);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            break;
            default:
            {
                // No dialog is shown for an unknown type; whether the activity finishes depends on
                // the update check's result.
                checkAppUpdate();
            }
            break;
        }
    }

    /**
     * 获取已有等级数据
     */
    private void loadMyLevel() {
        // 通过接口查询等级信息
        ApiServiceManager.create(UserGrowthService.class).getMyLevelPageHead()
                .subscribe(new ProgressSubscriber() {
                    @Override
                    protected void onNext(Object o, int serial) {
                        // The raw result is cast to the level response type expected from
                        // getMyLevelPageHead.
                        handleMyLevel((ResponseBean<MyLevelInfo>) o, serial);
                    }

                    // Failures are ignored; the cached user level stays unchanged.
                    @Override
                    protected void onError(AppException ae, int serial, int callbackCode) {
                    }

                    // Copies level, honor, name and icon from the fetched level into the logged-in
                    // user's info, then posts those values in a GainExperienceEvent.
                    protected void handleMyLevel(ResponseBean<MyLevelInfo> responseBean, int requestSerial) {
                        MyLevelInfo result = responseBean.getResult();
                        UserLoginInfo.UserInfo info = UserInfoManager.getUserLoginInfo().getUserInfo();
                        info.setUgLevel(result.getMyLevel().getUgLevel());
                        info.setUgLevelHonor(result.getMyLevel().getUgLevelHonor());
                        info.setUgLevelName(result.getMyLevel().getUgLevelName());
                        info.setUgLevelIconUrl(result.getMyLevel().getUgLevelIconUrl());
                        EventBus.getDefault().post(new GainExperienceEvent(info.getUgLevelName(), info.getUgLevelHonor(), info.getUgLevelIconUrl()));
                    }
                });
    }
    /**
     * 加载分享信息
     */
    private void loadShareInfo(final Dialog d, final String unitId) {
        // The fetched share info is cached in the fields and shown at once; a missing response,
        // result or share info ends the request with no dialog or message, while a request error
        // shows a toast.
        commonApiService = ApiServiceManager.create(CommonApiService.class);
        commonApiService.queryShareInfoById("0", unitId)
                .subscribe(new ProgressSubscriber() {
                    @Override
                    protected void onNext(Object o, int callbackCode) {
                        handleShareInfo((ResponseBean<ShareInfoResponseBean>) o, callbackCode);
                    }

                    @Override
                    protected void onError(AppException ae, int serial, int callbackCode) {
                        ToastUtils.showShort("分享信息获取失败");
                    }

                    protected void handleShareInfo(ResponseBean<ShareInfoResponseBean> responseBean, int requestSerial) {
                        if (responseBean != null) {
                            ShareInfoResponseBean result = responseBean.getResult();
                            if (result != null && result.getShareInfo() != null) {
                                shareTitle = result.getShareInfo().getShareTitle();
                                shareTip = result.getShareInfo().getShareTip();
                                shareText = result.getShareInfo().getShareText();
                                shareIconUrl = result.getShareInfo().getShareIconUrl();
                                shareLinkUrl = result.getShareInfo().getShareLinkUrl();

                                showShareDialog(d, shareTitle, shareTip, shareText, shareIconUrl, shareLinkUrl);

                            }
                        }
                    }
                }.showProgress(this, "", true));
    }

    /**
     * The originating dialog d, when non-null, is dismissed and the activity finished only after a
     * successful share. Cancel and error leave it open.
     */
    private void showShareDialog(final Dialog d, String title, String tip, String msg, String iconUrl,
                                 String url) {
        // Each call builds a new helper whose callback is bound to the given dialog.
        ShareDialogHelper helper = new ShareDialogHelper(this);
        helper.setCallback(new ShareDialogHelper.ShareCallback() {

            @Override
            public void onDismiss2() {
            }

            @Override
            public void onShareSuccess(int type) {
                if (d != null) {
                    d.dismiss();
                    finish();
                }
            }

            @Override
            public void onShareError() {
            }

            @Override
            public void onShareCancel() {
            }
        });
        helper.showShareDialogWithLink(title, msg, iconUrl, url);
    }
    /**
     * 检测更新
     */
    private void checkAppUpdate() {
        // The response result must be a BaseBean wrapping a CheckNewVersion, or the casts throw.
        new ConfigApiRequester(this).checkNewVersion(new RequestListener() {

            @Override
            public void onSuccess(ResponseBean o) {
                BaseBean baseBean = (BaseBean) o.getResult();

                CheckNewVersion checkNewVersion = (CheckNewVersion) baseBean.getResult();
                if (null != checkNewVersion) {
                    // Update types 1 and 2 store a false setting keyed by the new version and open
                    // the upgrade page, and in that branch this activity is not finished here. Any
                    // other type, a null check result or a failed request finishes it.
                    if (checkNewVersion.updateType == 2 || checkNewVersion.updateType == 1) {

                        AppPreferences.setAppSettingOn(
                                checkNewVersion.upgradeInfo.version, false);
                        // 跳转到升级提示页
                        UpgradeActivity.launch(checkNewVersion);

                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                finish();
            }
        });
    }
    /**
     * 去开箱
     *
     * @param userNewLevel 等级
     */
    private void acceptPrize(final Dialog d, int userNewLevel) {
        // The stored pass id is decrypted with the user key before being sent along with the new
        // level.
        String passId = AESUtils.decrypt(EncryptManager.getUserKey(), UserInfoManager.getUserLoginInfo().getPassId());
        ApiServiceManager.create(CampaignApiService.class).acceptUgCompaignPrize(1, userNewLevel, passId)
                .subscribe(new ProgressSubscriber() {
                    @Override
                    protected void onNext(Object o, int callbackCode) {
                        handleAcceptResult((ResponseBean<AcceptUgCompaignPrizeEntity>) o,
                                callbackCode);
                    }
                    protected void handleAcceptResult(ResponseBean<AcceptUgCompaignPrizeEntity> responseBean,
                                                      int requestSerial) {
                        // A null, unsuccessful or empty response toasts the failure and leaves the
                        // box dialog open.
                        if (responseBean == null || !responseBean.isSuccess() || responseBean.getResult() == null) {
                            ToastUtils.showShort(R.string.open_box_failed);
                            return;
                        }
                        // The result dialog is shown before the box dialog is dismissed; the box
                        // dialog has no dismiss listener, so the activity stays until the result
                        // dialog closes.
                        showPrizeResult(responseBean.getResult());
                        d.dismiss();
                    }

                    @Override
                    protected void onError(AppException ae, int serial, int callbackCode) {
                        // Request errors show the exception message as a toast after the base
                        // handling.
                        super.onError(ae, serial, callbackCode);
                        ToastUtils.show(ae.getMessage(), Toast.LENGTH_SHORT);
                    }
                }.showProgress(this, "", true));
    }
    /**
     * 开箱结果之后的逻辑
     */
    private void showPrizeResult(final AcceptUgCompaignPrizeEntity entity) {
        // 记录可能领取的vip类型
        if (entity != null && entity.isOpenSuccess() && entity.vipType != 0) {
            // Only a successful open with a non-zero VIP type updates the user's VIP flag and
            // posts a RedeemCodeEvent.
            UserInfoManager.getUserLoginInfo().getUserInfo().setVipFlg(entity.vipType);
            // vip发生变更通知
            EventBus.getDefault().post(new RedeemCodeEvent());
        }

        // Its dismiss listener finishes the activity, so each callback below that dismisses it
        // also ends the activity.
        OpenBoxResultDialog resultDialog = new OpenBoxResultDialog(this);
        resultDialog.setPrizeEntity(entity);
        resultDialog.setListener(new OpenBoxResultDialog.OpenBoxResultListener() {
            @Override
            public void onShare(Dialog d, AcceptUgCompaignPrizeEntity entity) {
                // Share data comes from the open result itself, not the cached fields, with an
                // empty tip.
                showShareDialog(d, entity.shareTitle, "", entity.shareText, entity.shareIconUrl, entity.shareLinkUrl);
            }

            @Override
            public void onAccept(final Dialog d, AcceptUgCompaignPrizeEntity entity) {
                // Once the login proxy calls back, the dialog is dismissed, which finishes this
                // activity, and the award page is started.
                LoginProxyAction.create(UserGrowthDialogActivity.this)
                        .setLoginCall(new LoginCallback() {
                            @Override
                            public void doAction(boolean isLogin) {
                                d.dismiss();
                                Intent intent = new Intent(UserGrowthDialogActivity.this, MyAwardActivity.class);
                                startActivity(intent);
                            }
                        })
                        .execute();
            }

            @Override
            public void onFailedClick(Dialog d, AcceptUgCompaignPrizeEntity entity) {
                d.dismiss();
            }

            @Override
            public void onDismiss(Dialog d) {
                d.dismiss();
            }
        });

        resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });

        resultDialog.show();
    }
}
