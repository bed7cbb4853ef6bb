/*
 * Lets the user view, replace, save or delete one personality picture of a given type, together
 * with a short description. The type and a picture path arrive in a bundle, and setPicture sorts
 * the path into either a remote URL or a local file path; that choice drives what showPicture
 * loads, whether the bar layout is shown and how saving works. Saving a remote picture re-sends
 * only its stored batch code with the description, while a local file is uploaded first and the
 * returned batch code and view URL are used. After a successful save or delete, the matching entry
 * in the login info from UserInfoManager is updated in memory and the screen closes.
 */
package com.brinevik.cmdm.ui.my.personalitypicture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.common.CommonApiRequester;
import com.brinevik.cmdm.apiservice.usercenter.UserInfoUpdateApiHelper;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.common.ResUploadBean;
import com.brinevik.cmdm.entity.login.UserLoginInfo;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.groups.photogallery.widget.PhotoPicker;
import com.brinevik.component.uikit.dialog.AlertDialogBuilder;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.StringHelp;
import com.brinevik.core.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

public class PersonalisePictureActivity extends BaseFragmentActivity {

    private Context context;
    /**
     * -1 marks a missing type; readArguments treats it as an error.
     */
    private int p_type;
    /**
     * After setPicture at most one of the two paths is non-empty, and which one is set selects the
     * save branch.
     */
    private String p_remoteUrl;
    private String p_localPath;

    private ImageView photoView;

    private EditText descriptionEdit;

    private CommonApiRequester uploadService;
    private UserInfoUpdateApiHelper personalityService;

    /**
     * Built on first use and reused for later delete prompts.
     */
    private AlertDialog confirmDialog;

    public PersonalisePictureActivity() {
        // The activity passes itself as the context for the helpers and the dialog builder; both
        // paths start empty so no save branch applies before setPicture runs.
        this.context = this;
        this.p_type = -1;
        this.p_remoteUrl = "";
        this.p_localPath = "";
    }

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Callers must put their arguments in a bundle under this key, with "type" and "url"
        // entries.
        Bundle bundle = intent.getBundleExtra("PersonalisePictureBundle");
        readArguments(bundle);
        uploadService = new CommonApiRequester(context);
        personalityService = new UserInfoUpdateApiHelper(context);
    }

    private void readArguments(Bundle bundle) {
        p_type = bundle.getInt("type", -1);
        String path = bundle.getString("url");
        // A missing type or an empty path shows an error toast and asks the activity to finish.
        if (p_type == -1 || TextUtils.isEmpty(path)) {
            ToastUtils.showShort(getString(R.string.photo_error));
            finish();
        }
        setPicture(path);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_personalise_picture;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTopBarVisible(false);

        photoView = (ImageView) findViewById(R.id.photoImageView);

        descriptionEdit = (EditText) findViewById(R.id.descriptionEditText);
    }

    @Override
    public void onViewsReady() {
        // Relies on p_type and the paths set in onPrepare and on the views found in initContent.
        showPicture();
        setHint(p_type);
        initDescription(p_type);
        // The bar is hidden when the picture came in as a local file and shown otherwise; it is
        // set only here, so a later replacement does not change it.
        if (!TextUtils.isEmpty(p_localPath)) {
            findViewById(R.id.barLayout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.barLayout).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadData() {
        findViewById(R.id.backButton)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        findViewById(com.melvenia.loginlib.R.id.saveButton)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A remote picture is already on the server, so its cached batch code is
                        // re-sent with an empty URL, which leaves the cached picture URL untouched
                        // in savePersonality.
                        if (!TextUtils.isEmpty(p_remoteUrl)) {
                            uploadPersonality(
                                    p_type,
                                    UserInfoManager
                                            .getUserLoginInfo()
                                            .getPersonalityPicByType(p_type).batchCode,
                                    "");
                        } else if (!TextUtils.isEmpty(p_localPath)) {
                            // The local file is sent as a one-item list with resource type "1",
                            // and the helper shows the uploading message while it runs.
                            ArrayList<File> files = new ArrayList<>();
                            files.add(new File(p_localPath));
                            uploadService.uploadResByType("1",
                                    files,
                                    getString(R.string.photo_uploading),
                                    new RequestListener() {
                                        @Override
                                        public void onSuccess(ResponseBean responseBean) {
                                            // The upload result is nested: the response's result
                                            // is a BaseBean whose own result is the ResUploadBean;
                                            // only the first picture's view URL is taken, matching
                                            // the single file sent.
                                            ResUploadBean resUploadBean = (ResUploadBean) ((BaseBean) responseBean.getResult()).getResult();
                                            uploadPersonality(p_type, resUploadBean.batchCode, resUploadBean.picList.get(0).viewUrl);
                                        }

                                        @Override
                                        public void onFailure(int errorCode, String errorMsg) {
                                            ToastUtils.showShort(errorMsg);
                                        }
                                    }
                            );
                        } else {
                            // Reached when both paths are empty, so there is nothing to save.
                            ToastUtils.showShort(getString(R.string.photo_save_error));
                        }
                    }
                });

        findViewById(R.id.replaceButton)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Single-select picker with camera; the chosen path is delivered to
                        // onActivityResult.
                        new PhotoPicker.PhotoPickerBuilder(PersonalisePictureActivity.this)
                                .setMultiSelect(false)
                                .setShowCamera(true)
                                .setColumnCount(3)
                                .setSourceType(PhotoPicker.SOURCE_TYPE)
                                .show();
                    }
                });

        findViewById(R.id.deleteButton)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showConfirmDialog();
                    }
                });
    }

    /**
     * The server receives the typed description, or the type's default word when the box is empty.
     * On success the cache is updated and the screen closes; on failure only a non-empty message
     * is shown and the screen stays open so the user can retry.
     */
    private void uploadPersonality(final int type, final String batchCode, final String url) {
        personalityService.addPersonalityPic(
                type,
                batchCode,
                getDescription(type),
                new RequestListener() {
                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        ToastUtils.showShort(getString(R.string.photo_upload_success));
                        savePersonality(type, batchCode, url);
                        finish();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUtils.showShort(errorMsg);
                        }
                    }
                }
        );
    }

    /**
     * Clears the cached picture and batch code for the type and puts back the default word; types
     * 1 to 3 get their own word, and any other type gets an empty word.
     */
    private void resetPersonality(int type) {
        UserLoginInfo.PersonalityPicMap personalityPicMap = UserInfoManager
                .getUserLoginInfo()
                .getPersonalityPicByType(type);

        personalityPicMap.personalityPic = "";
        switch (type) {
            case 1:
                personalityPicMap.personalityWord = StringHelp.getResourcesString(R.string.photo_description_desc_love);
                break;
            case 2:
                personalityPicMap.personalityWord = StringHelp.getResourcesString(R.string.photo_description_desc_honmei);
                break;
            case 3:
                personalityPicMap.personalityWord = StringHelp.getResourcesString(R.string.photo_description_desc_lifetime);
                break;
            default:
                personalityPicMap.personalityWord = "";
                break;
        }
        personalityPicMap.batchCode = "";
    }

    private void savePersonality(int type, String batchCode, String url) {
        UserLoginInfo.PersonalityPicMap personalityPicMap = UserInfoManager
                .getUserLoginInfo()
                .getPersonalityPicByType(type);
        // An empty URL means a remote re-save, so the cached picture is kept; the word stored is
        // the edit text exactly as typed.
        if (!TextUtils.isEmpty(url)) {
            personalityPicMap.personalityPic = url;
        }
        personalityPicMap.personalityWord = descriptionEdit.getText().toString();
        personalityPicMap.batchCode = batchCode;
    }

    private String getDescription(int type) {
        String description = descriptionEdit.getText().toString();
        if (TextUtils.isEmpty(description)) {
            description = getDefaultWord(type);
        }
        return description;
    }

    // Remote pictures are shown by their original-size URL; anything else is treated as a local file path.
    private void setPicture(String path) {
        if (isRemoteUrl(path)) {
            String[] urls = new String[]{path};
            // The loader takes an array, so the single URL is wrapped and the first result kept.
            p_remoteUrl = ImageLoader.getOriImgs(urls, "?originSuffix=")[0];
            p_localPath = "";
        } else {
            p_remoteUrl = "";
            p_localPath = path;
        }
    }

    private boolean isRemoteUrl(String path) {
        return !TextUtils.isEmpty(path) && (path.startsWith("http://") || path.startsWith("https://"));
    }

    private void showPicture() {
        // The remote URL is tried first; when both paths are empty nothing is loaded.
        if (!TextUtils.isEmpty(p_remoteUrl)) {
            ImageLoader.with(photoView).load(p_remoteUrl).into();
        } else if (!TextUtils.isEmpty(p_localPath)) {
            ImageLoader.with(photoView).load(p_localPath).into();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results with request code 10607 are handled, and the first entry of the "data"
        // string list is used.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10607:
                    ArrayList<String> list = data.getStringArrayListExtra("data");
                    File temp = new File(list.get(0));
                    String path = temp.getPath();
                    PrintLog.i("lodz", "reSelect : path ---> " + path);
                    if (!TextUtils.isEmpty(path)) {
                        // A picked file is local, so the remote URL is cleared and the next save
                        // uploads the new file.
                        setPicture(path);
                        showPicture();
                    } else {
                        ToastUtils.showShort(getString(R.string.photo_error));
                    }
                    break;
            }
        }
    }

    private void initDescription(int type) {
        UserLoginInfo.PersonalityPicMap personalityPicMap = UserInfoManager
                .getUserLoginInfo()
                .getPersonalityPicByType(type);
        String description;
        if (!TextUtils.isEmpty(personalityPicMap.personalityWord)) {
            description = personalityPicMap.personalityWord;
        } else {
            description = getDefaultWord(type);
        }
        // The cached or default word is cut to its first five characters, so a seven-character
        // word shows as its first five, and the cursor is then placed at the end of the text.
        if (description.length() > 5) {
            description = description.substring(0, 5);
        }
        descriptionEdit.setText(description);
        descriptionEdit.setSelection(description.length());
    }

    private void setHint(int type) {
        String hint;
        // Types outside 1 to 3 fall back to the love hint; getDefaultWord below uses the same
        // fallback.
        switch (type) {
            case 1:
                hint = getString(R.string.photo_description_hint_love);
                break;
            case 2:
                hint = getString(R.string.photo_description_hint_honmei);
                break;
            case 3:
                hint = getString(R.string.photo_description_hint_lifetime);
                break;
            default:
                hint = getString(R.string.photo_description_hint_love);
                break;
        }
        descriptionEdit.setHint(hint);
    }

    private String getDefaultWord(int type) {
        String word;
        switch (type) {
            case 1:
                word = getString(R.string.photo_description_desc_love);
                break;
            case 2:
                word = getString(R.string.photo_description_desc_honmei);
                break;
            case 3:
                word = getString(R.string.photo_description_desc_lifetime);
                break;
            default:
                word = getString(R.string.photo_description_desc_love);
                break;
        }
        return word;
    }

    private void showConfirmDialog() {
        // Exceptions from building or showing the dialog are printed and ignored, so a failed
        // prompt does not close the screen.
        try {
            if (confirmDialog == null) {
                confirmDialog = createConfirmDialog();
            }
            confirmDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissConfirmDialog() {
        try {
            if (confirmDialog != null) {
                confirmDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AlertDialog createConfirmDialog() {
        return AlertDialogBuilder.create(context)
                .setIcon(com.melvenia.loginlib.R.drawable.ic_common_dialog_title)
                .setTitle(R.string.photo_delete_dialog_title)
                .setMessage(R.string.photo_delete_dialog_content)
                .setPositiveButton(R.string.delete, new AlertDialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        // The dialog is dismissed as soon as the delete request is sent, before
                        // the server replies.
                        deletePersonality();
                        dismissConfirmDialog();
                    }
                })
                .setNegativeButton(R.string.cancel, new AlertDialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        dismissConfirmDialog();
                    }
                })
                .build(false, true);
    }

    private void deletePersonality() {
        personalityService.deletePersonalityPic(p_type, new RequestListener() {
            @Override
            public void onSuccess(ResponseBean result) {
                // The success toast appears only when the server returned a user message; the
                // cache is reset and the screen closed either way.
                if (!TextUtils.isEmpty(result.getShowUserMsg())) {
                    ToastUtils.showShort(getString(R.string.photo_delete_success));
                }
                resetPersonality(p_type);
                finish();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // On failure the cache is left as it was and the screen stays open.
                ToastUtils.showShort(errMsg);
            }
        });
    }
}
