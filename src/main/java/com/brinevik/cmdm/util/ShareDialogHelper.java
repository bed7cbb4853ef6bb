/*
 * Builds and runs a bottom share dialog that spreads up to eight share targets (endorse, WeChat
 * Moments, WeChat, Sina Weibo, QQ, QZone, More) over two rows of four cells, in a layout picked by
 * the addEndorse and withLine2 flags. Each public showShareDialog variant feeds the one private
 * showShareDialog, which shows the dialog, starts caching the share image and wires each cell. The
 * cell handlers hand off to SocialFactory shares, to ShareUtils for the system share, or to the
 * endorse requests. The shareDialog field holds the one open dialog: dismissShareDialog clears it,
 * and late network callbacks check it before touching views. Results reach the optional
 * ShareCallback through DialogShareListener.
 */
package com.brinevik.cmdm.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.common.Endorsement;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.dialog.ConfirmDialog;
import com.brinevik.cmdm.ui.base.dialog.FullWidthDialog;
import com.brinevik.component.social.SocialFactory;
import com.brinevik.component.social.SocialPlatform;
import com.brinevik.component.social.exception.SocialAuthException;
import com.brinevik.component.social.share.ShareContent;
import com.brinevik.component.social.share.ShareSuccess;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.NetworkUtils;
import com.brinevik.core.utils.StringHelp;
import com.brinevik.core.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

public class ShareDialogHelper {
    private Context context;
    /**
     * The dialog now on screen, or null once dismissShareDialog has run. Each show call replaces
     * it, and the endorse response reads it after an await, so it may already be null by then.
     */
    private ConfirmDialog shareDialog;
    /**
     * Optional listener; every notification checks it for null first, so leaving it unset only
     * silences the events.
     */
    private ShareCallback callback;

    /**
     * Passed on as shareType; in the code shown here it reaches only the debug log in doShare.
     */
    public final int sourceOpus = 1;
    public final int sourceEndorse = 2;
    public final int sourceArticle = 3;

    /**
     * Codes that platformToCode hands to ShareCallback.onShareSuccess; weChatId and
     * weChatMomentsId are also passed to doShare as shareTo.
     */
    public final int sinaWeiboId = 1;
    public final int weChatId = 7;
    public final int weChatMomentsId = 8;
    public final int qqId = 9;
    public final int qzoneId = 10;

    public ShareDialogHelper(Context context) {
        this.context = context;
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    /**
     * Plain layout (no endorse cell, no second row): the four cells of row one only, and
     * onlyWechat can hide Sina and More among them. The caller's subTitle goes into the weChatDesc
     * slot and shareTitle stays the share title.
     */
    public void showShareDialog(String shareTitle, String subTitle, String shareText, String imagePath, String shareUrl, boolean onlyWechat) {
        showShareDialog("分享", subTitle, shareTitle, shareText, imagePath, shareUrl, 0, "", "", sourceArticle, false, false, onlyWechat);
    }

    /**
     * Seven-cell layout without endorse; the caller's subTitle is sent as the share text.
     */
    public void showShareDialogWithLink(String shareTitle, String subTitle, String imagePath, String shareUrl) {
        showShareDialog("分享", "", shareTitle, subTitle, imagePath, shareUrl, 0, "", "", sourceArticle, false, true, false);
    }

    // 纯文本分享
    public void showShareDialogWithText(String shareTitle, String shareUrl) {
        // Text-only share: the empty image path skips pre-caching, so WeChat shares get the app
        // icon from getShareImagePath.
        showShareDialog("分享", "", "", shareTitle, "", shareUrl, 0, "", "", sourceOpus, false, true, false);
    }

    /**
     * Same as showShareDialogWithImage but with an empty opusId; addEndorse true picks the
     * eight-slot endorse layout, false the seven-cell one.
     */
    public void showShareDialogWithEndorse(String shareTitle, String imagePath, String shareUrl, int channelId, String hwOpusId, boolean addEndorse) {
        showShareDialog("分享", "", "", shareTitle, imagePath, shareUrl, channelId, "", hwOpusId, sourceEndorse, addEndorse, true, false);
    }

    public void showShareDialogWithImage(String shareTitle, String imagePath, String shareUrl, int channelId, String opusId, String hwOpusId, boolean addEndorse) {
        showShareDialog("分享", "", "", shareTitle, imagePath, shareUrl, channelId, opusId, hwOpusId, sourceEndorse, addEndorse, true, false);
    }

    /**
     * 保存icon到本地
     */
    public String saveIconToCache(int iconId) {
        // Copies a raw resource into the thumb directory as icon.png, only when the directory
        // exists and the file does not. The same path string is returned in every case, including
        // when the copy fails, so the file may not be there.
        try {
            if (new File(StoragePaths.getThumbPath()).exists()) {
                File iconFile = new File(StoragePaths.getThumbPath() + "icon.png");
                // An existing icon.png is kept, so a later call with another iconId still returns
                // the first copied image.
                if (!iconFile.exists()) {
                    iconFile.createNewFile();
                    Resources resources = context.getResources();
                    InputStream is = null;
                    FileOutputStream os = null;
                    try {
                        is = resources.openRawResource(iconId);
                        os = new FileOutputStream(iconFile);
                        byte[] buf = new byte[8192];
                        int ch = -1;
                        // read returns -1 at end of stream, which ends the loop; each pass writes
                        // only the ch bytes just read.
                        while ((ch = is.read(buf)) > 0) {
                            os.write(buf, 0, ch);
                        }
                        os.flush();
                    } finally {
                        if (os != null)
                            os.close();
                        if (is != null)
                            is.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return StoragePaths.getThumbPath() + "icon.png";
    }

    /**
     * Shared worker for every public variant. It shows the dialog, then looks up the cells in the
     * chosen layout and gives each one an icon, a label and a click handler. Null cells are
     * skipped, so the layout branch decides which targets exist. channelId and hwOpusId are only
     * sent to statistics and the endorse API.
     */
    private void showShareDialog(String dialogTitle, String weChatDesc, String shareTitle, String shareText, String imagePath, String shareUrl, final int channelId, final String opusId, final String hwOpusId, final int shareType, boolean addEndorse, boolean withLine2, final boolean onlyWechat) {
        // Stored in the field so that dismissShareDialog and the endorse response can reach this
        // dialog later.
        shareDialog = new ConfirmDialog(context, dialogTitle, "", "", null, "", null);
        // Dismissals the helper did not start, such as a back press, also go through
        // dismissShareDialog, so the field is cleared and onDismiss2 is reported.
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissShareDialog();
            }
        });
        // The content view is set before show, and the findViewById calls below run after it, so
        // the lookups find the views of share_dialog.
        shareDialog.setContentView(R.layout.share_dialog);
        shareDialog.show();

        // Starts the download early so the file is more likely to be cached when WeChat or More is
        // tapped; both look for the same hash-named file.
        if (!StringHelp.isEmpty(imagePath)) {
            cacheShareImage(imagePath);
        }

        LinearLayout layout1 = (LinearLayout) shareDialog.findViewById(R.id.share_line1);
        LinearLayout layout2 = (LinearLayout) shareDialog.findViewById(R.id.share_line2);
        // First row-two visibility; the plain branch below sets it to GONE again whatever
        // onlyWechat is.
        layout2.setVisibility(onlyWechat ? View.GONE : View.VISIBLE);

        // All cells start null. Only the ones assigned in the matching branch get a label and a
        // listener, through the null checks below.
        TextView tvEndorse = null;
        TextView tvMoments = null;
        TextView tvWechat = null;
        TextView tvSina = null;
        TextView tvQQ = null;
        TextView tvQzone = null;
        TextView tvMore = null;

        // Plain layout: Moments, WeChat, Sina and More fill row one.
        if (!addEndorse && !withLine2) {
            tvMoments = (TextView) shareDialog.findViewById(R.id.share_line1_tv1);
            tvWechat = (TextView) shareDialog.findViewById(R.id.share_line1_tv2);
            tvSina = (TextView) shareDialog.findViewById(R.id.share_line1_tv3);
            tvMore = (TextView) shareDialog.findViewById(R.id.share_line1_tv4);
            layout2.setVisibility(View.GONE);
        } else if (addEndorse && withLine2) {
            tvEndorse = (TextView) shareDialog.findViewById(R.id.share_line1_tv1);
            tvMoments = (TextView) shareDialog.findViewById(R.id.share_line1_tv2);
            tvWechat = (TextView) shareDialog.findViewById(R.id.share_line1_tv3);
            tvSina = (TextView) shareDialog.findViewById(R.id.share_line1_tv4);
            tvQQ = (TextView) shareDialog.findViewById(R.id.share_line2_tv1);
            tvQzone = (TextView) shareDialog.findViewById(R.id.share_line2_tv2);
            tvMore = (TextView) shareDialog.findViewById(R.id.share_line2_tv3);
            shareDialog.findViewById(R.id.share_line2_tv4).setVisibility(View.INVISIBLE);
        } else if (!addEndorse && withLine2) {
            tvMoments = (TextView) shareDialog.findViewById(R.id.share_line1_tv1);
            tvWechat = (TextView) shareDialog.findViewById(R.id.share_line1_tv2);
            tvSina = (TextView) shareDialog.findViewById(R.id.share_line2_tv1);
            tvQQ = (TextView) shareDialog.findViewById(R.id.share_line1_tv3);
            tvQzone = (TextView) shareDialog.findViewById(R.id.share_line1_tv4);
            tvMore = (TextView) shareDialog.findViewById(R.id.share_line2_tv2);
            shareDialog.findViewById(R.id.share_line2_tv3).setVisibility(View.INVISIBLE);
            shareDialog.findViewById(R.id.share_line2_tv4).setVisibility(View.INVISIBLE);
        }

        // onlyWechat hides only the Sina and More cells; QQ and QZone keep the visibility their
        // row gives them.
        tvSina.setVisibility(onlyWechat ? View.GONE : View.VISIBLE);
        tvMore.setVisibility(onlyWechat ? View.GONE : View.VISIBLE);

        // The endorse cell is share_line1_tv1, the same view as tvEndorse, found again here.
        if (tvEndorse != null) {     //我要代言
            TextView tvEndorseItem = (TextView) shareDialog.findViewById(R.id.share_line1_tv1);
            tvEndorseItem.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_share_endorsement, 0, 0);
            tvEndorseItem.setText("我要代言");
            final String finalHwOpusId3 = hwOpusId;
            final int finalChannelId1 = channelId;
            final String finalOpusId1 = opusId;
            tvEndorseItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // LoginProxyAction runs doAction once a login is in place. Only users for whom
                    // isCMMobileLogin is true send the user-initiated endorse query; everyone else
                    // gets a toast.
                    LoginProxyAction
                            .create(context)
                            .setLoginCall(new LoginCallback() {
                                @Override
                                public void doAction(boolean isLogin) {
                                    if (UserInfoManager.getUserLoginInfo().getUserInfo().isCMMobileLogin()) {
                                        requestEndorse(finalOpusId1, finalChannelId1, finalHwOpusId3, false);
                                    } else {
                                        ToastUtils.showShort("移动用户才能代言哦，请用移动号码登录后再代言");
                                    }
                                }
                            }).execute();
                }
            });
            // Silent query on open (initState true): no progress UI and no error toasts. It only
            // changes the cell label to the already-endorsed state when the status is 2.
            if (UserInfoManager.getUserLoginInfo().getUserInfo().isCMMobileLogin()) {
                requestEndorse(opusId, channelId, hwOpusId, true);
            }
        }

        // For Moments and WeChat an empty title falls back to the text and an empty text to the
        // title. For example, title "" and text "Hi" send "Hi" as both.
        if (tvMoments != null) {     //微信朋友圈
            tvMoments.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_share_pyq, 0, 0);
            tvMoments.setText("朋友圈");
            final String finalShareTitle1 = shareTitle;
            final String finalShareText1 = shareText;
            final String finalImagePath1 = imagePath;
            final String finalShareUrl1 = shareUrl;
            final int finalChannelId2 = channelId;
            final String finalHwOpusId1 = hwOpusId;
            final int finalShareType1 = shareType;
            final int finalChannelId3 = channelId;
            final String finalHwOpusId2 = hwOpusId;
            tvMoments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getShareImagePath always gives a local file, either the cached download or
                    // the icon copy, and doShare prefers it over finalImagePath as a remote URL.
                    doShare(SocialPlatform.WechatMoments, TextUtils.isEmpty(finalShareTitle1) ? finalShareText1 : finalShareTitle1,
                            TextUtils.isEmpty(finalShareText1) ? finalShareTitle1 : finalShareText1,
                            getShareImagePath(finalImagePath1), finalImagePath1, finalShareUrl1, finalChannelId2, finalHwOpusId1, weChatMomentsId, finalShareType1);
                    // Records the share under statistics code 2 (WeChat uses 1, QQ 3, QZone 5,
                    // Sina 6, More 7). It is recorded when tapped, whatever the share's outcome.
                    StaticsticsManager.getInstance().contentShareEvent(context, finalChannelId3, finalHwOpusId2, 2);
                }
            });
        }

        if (tvWechat != null) {    //微信好友
            tvWechat.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_share_wechat, 0, 0);
            tvWechat.setText("微信好友");
            tvWechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Captures the method parameters directly, which relies on them being
                    // effectively final.
                    doShare(SocialPlatform.WeChat, TextUtils.isEmpty(shareTitle) ? shareText : shareTitle,
                            TextUtils.isEmpty(shareText) ? shareTitle : shareText,
                            getShareImagePath(imagePath), imagePath, shareUrl, channelId, hwOpusId, weChatId, shareType);
                    StaticsticsManager.getInstance().contentShareEvent(context, channelId, hwOpusId, 1);
                }
            });
        }

        if (tvSina != null) {    //新浪微博
            tvSina.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_share_sina, 0, 0);
            tvSina.setText("新浪微博");
            tvSina.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no network, nothing is shared: the user sees a toast and the dialog
                    // closes.
                    if (!NetworkUtils.isNetworkAvailable()) {
                        ToastUtils.showShort(context.getString(R.string.exception_none_net_msg));
                        dismissShareDialog();
                    } else {
                        // Sina gets the image path, or the bundled icon resource when there is
                        // none, and auto-fetch is turned off. The dialog closes right after
                        // execute, and the result arrives later through DialogShareListener.
                        SocialFactory.createShare(context, SocialPlatform.SinaWeiBo)
                                .setTitle(TextUtils.isEmpty(shareTitle) ? shareText : shareTitle)
                                .setText(TextUtils.isEmpty(shareText) ? shareTitle : shareText + (shareUrl != null ? shareUrl : "")).setImage(!StringHelp.isEmpty(imagePath) ? imagePath : R.drawable.icon)
                                .setAutoFetch(false).build().setCallback(new DialogShareListener(context)).execute();
                        StaticsticsManager.getInstance().contentShareEvent(context, channelId, hwOpusId, 6);
                        dismissShareDialog();
                    }
                }
            });
        }

        if (tvQQ != null) {    //QQ
            tvQQ.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_share_qq, 0, 0);
            tvQQ.setText("QQ好友");
            tvQQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!NetworkUtils.isNetworkAvailable()) {
                        ToastUtils.showShort(context.getString(R.string.exception_none_net_msg));
                        dismissShareDialog();
                    } else {
                        // QQ falls back to the app name string for an empty title (not to the
                        // text), and to the cached icon copy for an empty image URL.
                        SocialFactory.createShare(context, SocialPlatform.QQ)
                                .setTitle(TextUtils.isEmpty(shareTitle) ? context.getString(com.renladex.R.string.app_name) : shareTitle)
                                .setText(shareText).setTargetUrl(shareUrl).setSiteName(context.getString(com.renladex.R.string.app_name))
                                .setImageUrl(!TextUtils.isEmpty(imagePath) ? imagePath : saveIconToCache(R.drawable.icon))
                                .build().setCallback(new DialogShareListener(context)).execute();
                        StaticsticsManager.getInstance().contentShareEvent(context, channelId, hwOpusId, 3);
                        dismissShareDialog();
                    }
                }
            });
        }

        if (tvQzone != null) {     //QQ空间
            tvQzone.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_share_qzone, 0, 0);
            tvQzone.setText("QQ空间");
            tvQzone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!NetworkUtils.isNetworkAvailable()) {
                        ToastUtils.showShort(context.getString(R.string.exception_none_net_msg));
                        dismissShareDialog();
                    } else {
                        // Same build as QQ but for QZone, and it is recorded under statistics code
                        // 5.
                        SocialFactory.createShare(context, SocialPlatform.QZone)
                                .setTitle(TextUtils.isEmpty(shareTitle) ? context.getString(com.renladex.R.string.app_name) : shareTitle)
                                .setText(shareText).setTargetUrl(shareUrl).setSiteName(context.getString(com.renladex.R.string.app_name))
                                .setImageUrl(!TextUtils.isEmpty(imagePath) ? imagePath : saveIconToCache(R.drawable.icon))
                                .build().setCallback(new DialogShareListener(context)).execute();
                        StaticsticsManager.getInstance().contentShareEvent(context, channelId, hwOpusId, 5);
                        dismissShareDialog();
                    }
                }
            });
        }

        // More hands off to the system share through ShareUtils. Success code 6 is reported as
        // soon as the hand-off is made, without any result from the chosen app.
        if (tvMore != null) {   //更多
            tvMore.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_share_other, 0, 0);
            tvMore.setText("更多");
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(imagePath)) {
                        if (TextUtils.isEmpty(shareUrl))
                            ShareUtils.shareText(context, shareTitle, shareText);
                        else
                            ShareUtils.shareText(context, shareTitle, shareText + " " + shareUrl);
                        dismissShareDialog();
                        StaticsticsManager.getInstance().contentShareEvent(context, channelId, hwOpusId, 7);
                        if (callback != null)
                            callback.onShareSuccess(6);
                    } else {
                        // The file name is built the same way as in cacheShareImage and
                        // getShareImagePath (visit dir plus the hashCode of the path string), so
                        // the same imagePath always maps to the same file.
                        if (StoragePaths.fileExists(StoragePaths.getVisitImagePath() + imagePath.hashCode())) {
                            if (TextUtils.isEmpty(shareUrl))
                                ShareUtils.shareImage(context, shareTitle, shareText, getShareImagePath(imagePath));
                            else
                                ShareUtils.shareImage(context, shareTitle, shareText + " " + shareUrl, getShareImagePath(imagePath));
                            dismissShareDialog();
                            StaticsticsManager.getInstance().contentShareEvent(context, channelId, hwOpusId, 7);
                            if (callback != null)
                                callback.onShareSuccess(6);
                        } else {
                            // The image is not cached yet: the download starts again and the
                            // dialog stays open so the user can tap More again.
                            cacheShareImage(imagePath);
                            ToastUtils.showShort("分享图片还未准备好，请稍候重试");
                        }
                    }
                }
            });
        }

        ((TextView) shareDialog.findViewById(R.id.tvCancle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so onDismiss2 fires before onShareCancel.
                dismissShareDialog();
                if (callback != null)
                    callback.onShareCancel();
            }
        });
    }

    /**
     * Queries the endorse state of an opus. initState true is the silent check made on open; false
     * is a user tap, which shows progress and toasts errors.
     */
    private void requestEndorse(final String opusId, final int channelId, final String hwOpusId, final boolean initState) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("opusId", opusId);
        // channelId is sent under the key opusType.
        paramMap.put("opusType", channelId);
        paramMap.put("hwOpusId", hwOpusId);

        PostRequestBuild
                .create(context)
                .setApiName("queryOpusCySetInfo")
                .setParamMap(paramMap)
                .setNeedProgress(!initState)
                .setParamClass(Endorsement.class)
                .build(new RequestListener() {
                    @Override
                    public void onSuccess(ResponseBean bean) {
                        BaseBean baseBean = (BaseBean) bean.getResult();
                        if (baseBean != null && baseBean.isSuccess()) {
                            Endorsement endorsement = (Endorsement) baseBean.getResult();
                            // Status 1 on a user tap opens EndorseDialog in place of the share
                            // dialog. Status 2 turns the endorse cell into a disabled
                            // already-endorsed label, on the silent check too. The null check
                            // covers a dialog that was dismissed before the response arrived.
                            if (endorsement.getEndorseStatus() == 1 && !initState) {
                                new EndorseDialog(context, endorsement.getEndorseContent(), channelId, opusId, hwOpusId).show();
                                dismissShareDialog();
                            } else if (endorsement.getEndorseStatus() == 2 && shareDialog != null) {
                                ((TextView) shareDialog.findViewById(R.id.share_line1_tv1)).setText("已代言");
                                shareDialog.findViewById(R.id.share_line1_tv1).setEnabled(false);
                            }
                        } else {
                            // Errors from the server and the network are shown only for
                            // user-initiated queries; the silent check fails quietly.
                            if (!initState)
                                ToastUtils.showShort(bean.getShowUserMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (!initState)
                            ToastUtils.showShort(msg);
                    }
                });
    }

    /**
     * 获取分享的图片
     */
    private String getShareImagePath(String shareImagePath) {
        // Returns the cached download for shareImagePath if that file exists, otherwise the icon
        // copy. For example, an empty path or a download still in progress both give the icon.png
        // path.
        String fileName = null;
        if (!StringHelp.isEmpty(shareImagePath)) {
            fileName = StoragePaths.getVisitImagePath() + shareImagePath.hashCode();
        }
        if (!StoragePaths.fileExists(fileName)) {
            fileName = saveIconToCache(R.drawable.icon);
        }
        return fileName;
    }

    /**
     * 提前缓存分享图片
     */
    private void cacheShareImage(String shareImagePath) {
        // Downloads the image into the hash-named file that getShareImagePath and the More handler
        // look for.
        ImageLoader.with(context)
                .load(shareImagePath)
                .into(new File(StoragePaths.getVisitImagePath() + shareImagePath.hashCode()));
    }

    /**
     * Can be called more than once: after the first call the field is null, so further calls do
     * nothing and onDismiss2 fires once per shown dialog.
     */
    private void dismissShareDialog() {
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
            if (callback != null)
                callback.onDismiss2();
        }
    }

    /**
     * onShareSuccess receives a platform code from platformToCode, or 6 from the More cell;
     * onDismiss2 fires whenever the dialog closes, share or not.
     */
    public interface ShareCallback {
        void onShareSuccess(int code);

        void onShareCancel();

        void onShareError();

        void onDismiss2();
    }

    /**
     * Extends the util package's own ShareCallback class (not the interface above), keeps its
     * default handling through the super calls, then forwards each result to the helper's
     * callback.
     */
    private class DialogShareListener extends com.brinevik.cmdm.util.ShareCallback {

        public DialogShareListener(Context context) {
            super(context);
        }

        @Override
        public void onSuccess2(SocialPlatform platform, ShareSuccess t) {
            super.onSuccess2(platform, t);
            if (callback != null)
                callback.onShareSuccess(platformToCode(platform));
        }

        @Override
        public void onCancel(SocialPlatform platform) {
            super.onCancel(platform);
            if (callback != null)
                callback.onShareCancel();
        }

        @Override
        public void onError(SocialPlatform platform, SocialAuthException e) {
            super.onError(platform, e);
            if (callback != null)
                callback.onShareError();
        }

        /**
         * Maps a platform to its public code. Any platform not listed gives -1.
         */
        private int platformToCode(SocialPlatform platform) {
            switch (platform) {
                case WeChat:
                    return weChatId;

                case WechatMoments:
                    return weChatMomentsId;

                case SinaWeiBo:
                    return sinaWeiboId;

                case QQ:
                    return qqId;

                case QZone:
                    return qzoneId;

                default:
                    break;
            }
            return -1;
        }
    }

    /**
     * 分享
     *
     * @param shareTitle        分享标题
     * @param shareTextWithUrl  要分享的描述加链接
     * @param shareImgLocalPath 要分享的图片路径
     * @param opusUrl           作品图片地址
     * @param opusWapUrl        作品wap链接
     * @param channelId         作品类型
     * @param hwOpusId          作品id
     * @param shareTo           分享渠道编号
     * @param shareType         分享类型
     */
    private void doShare(SocialPlatform platform, String shareTitle,
                         String shareTextWithUrl, String shareImgLocalPath, String opusUrl, String opusWapUrl,
                         int channelId, String hwOpusId, int shareTo,
                         int shareType) {
        PrintLog.d("shareMsg", "shareTitle--->" + shareTitle);
        PrintLog.d("shareMsg", "shareTextWithUrl--->" + shareTextWithUrl);
        PrintLog.d("shareMsg", "shareImgLocalPath--->" + shareImgLocalPath);
        PrintLog.d("shareMsg", "opusUrl--->" + opusUrl);
        PrintLog.d("shareMsg", "opusWapUrl--->" + opusWapUrl);
        PrintLog.d("shareMsg", "channelId--->" + channelId);
        PrintLog.d("shareMsg", "hwOpusId--->" + hwOpusId);
        PrintLog.d("shareMsg", "shareTo--->" + shareTo);
        PrintLog.d("shareMsg", "shareType--->" + shareType);

        // The URL target is set for every platform; a local image path is used when there is one,
        // else the remote URL.
        ShareContent shareContent = SocialFactory.createShare(context, platform)
                .setTitle(shareTitle)
                .setText(shareTextWithUrl)
                .setTargetUrl(opusWapUrl);
        if (StringHelp.isEmpty(shareImgLocalPath)) {
            shareContent.setImageUrl(opusUrl);
        } else {
            shareContent.setImagePath(shareImgLocalPath);
        }
        shareContent.build().setCallback(new DialogShareListener(context)).execute();
        // The dialog closes as soon as the share has started, not when it finishes.
        dismissShareDialog();
    }

    /**
     * Confirm dialog that shows the endorse text from the query and, when confirmed, posts
     * setCyInfo with the same opus identifiers.
     */
    private class EndorseDialog extends FullWidthDialog {
        private String endorseContent;
        private String opusId;
        private int opusType;
        private String hwOpusId;

        public EndorseDialog(Context context, String endorseContent, int opusType, String opusId, String hwOpusId) {
            super(context);
            this.endorseContent = endorseContent;
            this.opusType = opusType;
            this.opusId = opusId;
            this.hwOpusId = hwOpusId;
        }

        @Override
        protected void initDialog() {
            setContentView(R.layout.dialog_endorse);

            findViewById(R.id.tvCancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // Sends the request and closes at once; the server's message or the failure text
            // appears later as a toast.
            findViewById(R.id.tvEndorse).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> paramMap = new HashMap<String, Object>();
                    paramMap.put("opusId", opusId);
                    paramMap.put("opusType", opusType);
                    paramMap.put("hwOpusId", hwOpusId);

                    PostRequestBuild
                            .create(ShareDialogHelper.this.context)
                            .setApiName("setCyInfo")
                            .setParamMap(paramMap)
                            .build(new RequestListener() {
                                @Override
                                public void onSuccess(ResponseBean bean) {
                                    ToastUtils.showShort(bean.getShowUserMsg());
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    ToastUtils.showShort(msg);
                                }
                            });

                    dismiss();
                }
            });
        }

        /**
         * The endorse text is set just before each show, once initDialog has set the content view.
         */
        @Override
        protected void beforeShow() {
            ((TextView) findViewById(R.id.endorseContent)).setText(endorseContent);
        }
    }
}
