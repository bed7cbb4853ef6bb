/*
 * Shows the logged-in user's profile (avatar, nickname, account, sex and signature), read from the
 * shared UserInfoManager data, and starts the editing flow for each. Nickname and signature are
 * edited in separate activities that write their results back to that shared data, which onResume
 * re-reads on every return after the first. Sex is chosen in a reused SexSelectDialog and saved
 * through UserInfoUpdateApiHelper. Changing the avatar runs picker, crop, file upload and profile
 * update in that order, each step started from the previous one's result. A level lock can replace
 * the picker with an upgrade prompt.
 */
package com.brinevik.cmdm.ui.my.userinfomation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.common.CommonApiRequester;
import com.brinevik.cmdm.apiservice.usercenter.UserInfoUpdateApiHelper;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.common.ResUploadBean;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.groups.ImagePageActivity;
import com.brinevik.cmdm.ui.groups.photogallery.widget.PhotoPicker;
import com.brinevik.cmdm.ui.my.usergrowth.action.GrowthActionHandler;
import com.brinevik.cmdm.ui.my.usergrowth.action.LevelChecker;
import com.brinevik.cmdm.ui.my.usergrowth.action.LimitDialog;
import com.brinevik.cmdm.util.StoragePaths;
import com.brinevik.component.uikit.cropview.CropImage;
import com.brinevik.component.uikit.widgets.CircleImageView;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 用户信息页
 */
public class UserInformationActivity extends BaseFragmentActivity {

    private Context context = this;
    /**
     * Stays true only until the first onResume ends, so the first display comes from onViewsReady
     * alone.
     */
    private boolean firstLaunch = true;

    private CircleImageView iconImageView;
    private TextView nickNameTextView;
    private TextView accountTextView;
    private TextView sexTextView;
    private TextView signatureTextView;
    private RelativeLayout iconLayout;

    private SexSelectDialog sexDialog;

    private CommonApiRequester avatarUploader;
    private UserInfoUpdateApiHelper userCenterApi;

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the first resume because onViewsReady has just filled the same views. Later
        // resumes pick up values the edit screens stored in UserInfoManager; the account line is
        // not refreshed here.
        if (!firstLaunch) {
            PrintLog.i("devtag", "刷新界面");
            loadAvatar(null, UserInfoManager.getUserLoginInfo().getUserInfo().getUserThumUrl());
            showNickname(UserInfoManager.getUserLoginInfo().getUserInfo().getNickName());
            showSex(UserInfoManager.getUserLoginInfo().getUserInfo().getSex());
            showSignature(UserInfoManager.getUserLoginInfo().getUserInfo().getSignature());
            updateLockIcon();
        }
        firstLaunch = false;
    }

    @Override
    protected void onPrepare(Bundle savedInstanceState) {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_user_information;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        iconImageView = (CircleImageView) findViewById(R.id.userIconImg);
        nickNameTextView = (TextView) findViewById(R.id.nickNameTextView);
        accountTextView = (TextView) findViewById(R.id.accountTextView);
        sexTextView = (TextView) findViewById(R.id.sexTextView);
        signatureTextView = (TextView) findViewById(R.id.signatureTextView);
        lockIcon = (ImageView) findViewById(R.id.img_func_lock);
        iconLayout = (RelativeLayout) findViewById(R.id.iconLayout);
    }

    @Override
    public void onViewsReady() {
        // Both helpers are created here, so the click handlers and the sex listener that use them
        // depend on onViewsReady having run.
        avatarUploader = new CommonApiRequester(context);
        userCenterApi = new UserInfoUpdateApiHelper(context);
        setTitleText(getString(R.string.user_info));
        loadAvatar(null, UserInfoManager.getUserLoginInfo().getUserInfo().getUserThumUrl());
        showNickname(UserInfoManager.getUserLoginInfo().getUserInfo().getNickName());
        // Third-party logins show the third-party name in place of the account.
        if (UserInfoManager.getUserLoginInfo().getUserInfo().isThirdPartyLogin()) {
            accountTextView.setText(UserInfoManager.getUserLoginInfo().getUserInfo().getThirdName());
        } else {
            accountTextView.setText(UserInfoManager.getUserLoginInfo().getUserInfo().getAccount());
        }
        showSex(UserInfoManager.getUserLoginInfo().getUserInfo().getSex());
        showSignature(UserInfoManager.getUserLoginInfo().getUserInfo().getSignature());
        updateLockIcon();
    }

    private ImageView lockIcon; // 被锁定
    /**
     * Decides what a tap on the avatar area does. It stays false when the layout has no lock icon,
     * because updateLockIcon evaluates the lock only when lockIcon is non-null.
     */
    boolean locked;

    /**
     * Re-evaluates the lock from the current user info on each call, so a level change shows on
     * the next resume. With no lock icon in the layout, nothing is changed.
     */
    public void updateLockIcon() {
        if (lockIcon != null) {
            locked = LevelChecker.getInstance().isLocked(0, UserInfoManager.getUserLoginInfo().getUserInfo());
            lockIcon.setVisibility(locked ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Picks the first available source: a local file, then a non-empty URL, then the default
     * avatar drawable. Every caller here passes a null file, so the URL or the default is used.
     */
    private void loadAvatar(File file, String url) {
        if (file != null) {
            ImageLoader.with(iconImageView).load(file).into();
        } else if (!TextUtils.isEmpty(url)) {
            ImageLoader.with(iconImageView).load(url).into();
        } else {
            ImageLoader.with(iconImageView).load(R.drawable.bg_user_default).into();
        }
    }

    private void showNickname(String name) {
        nickNameTextView.setText(name);
    }

    /**
     * Maps the stored code to a label using the same rule as SexSelectDialog: 1 is man, 2 is woman
     * and any other value gets the secrecy label.
     */
    private void showSex(int sex) {
        switch (sex) {
            case 1:
                sexTextView.setText(getString(R.string.user_info_man));
                break;
            case 2:
                sexTextView.setText(getString(R.string.user_info_woman));
                break;
            default:
                sexTextView.setText(getString(R.string.user_info_secrecy));
                break;
        }
    }

    /**
     * Empty or null signatures show the default signature string, the same text the signature
     * editor pre-fills.
     */
    private void showSignature(String signature) {
        if (!TextUtils.isEmpty(signature)) {
            signatureTextView.setText(signature);
        } else {
            signatureTextView.setText(R.string.user_center_default_signature);
        }
    }

    @Override
    public void onLoadData() {
        iconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When locked, a prompt is shown in place of the picker. Its upgrade button closes
                // the dialog and opens the growth page.
                if (locked) {
                    LimitDialog.create(activity).setListener(new LimitDialog.UpgradeClickListener() {
                        @Override
                        public void onUpgradeClick(AlertDialog dialog) {
                            dialog.dismiss();
                            new GrowthActionHandler(activity).openGrowthMain();
                        }
                    }).showPrompt(getString(R.string.user_icon_custom_func_limit_prompt));
                } else {
                    // Up to three photos can be chosen here, but onActivityResult passes only the
                    // first returned path on to cropping.
                    new PhotoPicker.PhotoPickerBuilder(UserInformationActivity.this)
                            .setShowCamera(false)
                            .setMultiSelect(true)
                            .setMaxCount(3)
                            .setStyle(PhotoPicker.DEFAULT_STYLE)
                            .show();
                }

            }
        });

        iconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full-size viewer at index 0 of a one-item list: the stored avatar URL,
                // or the default drawable when no URL is stored.
                String avatarUrl = UserInfoManager.getUserLoginInfo().getUserInfo().getUserThumUrl();
                if (!TextUtils.isEmpty(avatarUrl)) {
                    String[] bigImageUrls = new String[]{avatarUrl};
                    ImagePageActivity.startWithUrls(UserInformationActivity.this, 0, bigImageUrls);
                } else {
                    int[] bigImageResIds = new int[]{R.drawable.bg_user_default};
                    ImagePageActivity.startWithResIds(UserInformationActivity.this, 0, bigImageResIds);
                }
            }
        });

        // Nickname and signature rows open their editors with no extras; their results come back
        // through the shared user info that onResume reads.
        findViewById(R.id.nicknameLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChangeNickname();
            }
        });

        findViewById(R.id.sexLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSexDialog();
            }
        });

        findViewById(R.id.signatureLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChangeSignature();
            }
        });
    }

    /**
     * Runs after a dialog choice. The cache and the label change only once the server confirms, so
     * a failed request leaves the previous value shown.
     */
    private SexSelectDialog.OnSexSelectListener sexSelectListener = new SexSelectDialog.OnSexSelectListener() {
        @Override
        public void onSexSelected(final int sex) {
            userCenterApi.updateSex(sex, new RequestListener() {
                @Override
                public void onSuccess(ResponseBean responseBean) {
                    ToastUtils.showShort(getString(R.string.user_info_set_success));
                    UserInfoManager.getUserLoginInfo().getUserInfo().setSex(sex);
                    showSex(sex);
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (!TextUtils.isEmpty(msg))
                        ToastUtils.showShort(msg);
                }
            });
        }
    };

    private void showSexDialog() {
        try {
            // The dialog is built once and reused, and is opened with the stored sex so the
            // current choice appears selected. Any exception from building or showing it is
            // printed and swallowed.
            if (sexDialog == null) {
                sexDialog = new SexSelectDialog(context);
                sexDialog.setListener(sexSelectListener);
            }
            sexDialog.showWithSex(UserInfoManager.getUserLoginInfo().getUserInfo().getSex());
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    private void openChangeSignature() {
        openActivity(ChangeSignatureActivity.class);
    }

    private void openChangeNickname() {
        openActivity(ChangeNicknameActivity.class);
    }

    /**
     * Starts the target with a plain intent carrying no extras; no result is awaited.
     */
    private void openActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        this.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10607：选图返回，6709：裁剪返回
        if (resultCode == RESULT_OK && requestCode == 10607) {
            ArrayList<String> photos = data.getStringArrayListExtra("data");
            // Only the first returned photo path is used as the crop source.
            Uri uri = Uri.fromFile(new File(photos.get(0)));
            startCrop(uri);

        } else if (requestCode == 6709) {
            // The crop branch runs for every result code, so both success and error results reach
            // handleCropResult.
            handleCropResult(resultCode, data);
        }
    }

    private void startCrop(Uri uri) {
        // The cropped image is written to the thumbnail directory as icon_<userId>.png, so each
        // new crop for the same user overwrites the previous file.
        Uri outUri = Uri.fromFile(new File(StoragePaths.getThumbPath(), "icon_" + UserInfoManager.getUserLoginInfo().getUserInfo().getUserId() + ".png"));
        new CropImage(uri).withOutput(outUri).configure().withMaxSize(2).start(this);
        PrintLog.i("devtag", "sourceUri : " + uri.toString());
        PrintLog.i("devtag", "outputUri : " + outUri.toString());
    }

    private void handleCropResult(int resultCode, Intent result) {
        // A successful crop starts the upload; any result code other than success or 404 does
        // nothing.
        if (resultCode == RESULT_OK) {
            Uri resultUri = CropImage.getOutput(result);
            uploadAvatar(resultUri);
            PrintLog.e("devtag", "resultUri : " + resultUri);
        } else if (resultCode == 404) { // 裁剪出错
            PrintLog.e("devtag", "Crop.getError(result).getMessage() : " + CropImage.getError(result).getMessage());
            ToastUtils.showShort(com.melvenia.loginlib.R.string.crop_get_error);
        }
    }

    private void uploadAvatar(Uri uri) {
        ArrayList<File> files = new ArrayList<>();
        files.add(new File(uri.getPath()));
        // The upload response nests a BaseBean whose result is a ResUploadBean; the first URL in
        // its list is saved as the new avatar.
        avatarUploader.uploadAvatarToHw(files, new RequestListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                BaseBean baseBean = (BaseBean) responseBean.getResult();
                final ResUploadBean resUploadBean = (ResUploadBean) baseBean.getResult();
                saveAvatarUrl(resUploadBean.fileUrlList.get(0));
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showShort(msg);
                }
            }
        });
    }

    private void saveAvatarUrl(final String avatarUrl) {
        // Second step of the avatar change: the uploaded file's URL is written to the profile.
        // Only on success is the avatar reloaded from that URL and cached in the user info, so
        // later resumes show the same image.
        userCenterApi.updateAvatar(avatarUrl, new RequestListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                ToastUtils.showShort(getString(R.string.user_info_update_avatar_success));
                loadAvatar(null, avatarUrl);
                UserInfoManager.getUserLoginInfo().getUserInfo().setUserThumUrl(avatarUrl);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!TextUtils.isEmpty(msg))
                    ToastUtils.showShort(msg);
            }
        });
    }
}
