/*
 * Composes a group topic from a title, a body, optional picked images and an optional linked work,
 * then posts it to the server. The send view reads both fields, and publishTopic picks one of four
 * request shapes by whether images and a work are attached. When images are present they are
 * uploaded first, and the returned batch code goes into the create request. A draft of title and
 * body is written to AppPreferences when instance state is saved and offered back by a dialog the
 * next time the screen is built. The flag set in onPrepare is read in initContent, and the views
 * bound in initContent are used by the listeners set in onLoadData, so those hooks must run in
 * that order.
 */
package com.brinevik.cmdm.ui.groups;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.common.CommonApiRequester;
import com.brinevik.cmdm.apiservice.groups.GroupParams;
import com.brinevik.cmdm.apiservice.groups.GroupRequester;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.common.ResUploadBean;
import com.brinevik.cmdm.entity.groups.CreateTopicBean;
import com.brinevik.cmdm.event.GroupNotifyEvent;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.groups.photogallery.widget.PhotoPicker;
import com.brinevik.cmdm.ui.my.usergrowth.dialog.UserGrowthDialogActivity;
import com.brinevik.cmdm.ui.widget.EditPickImgView;
import com.brinevik.cmdm.ui.widget.expression.ExpressionClickHandler;
import com.brinevik.cmdm.ui.widget.expression.ExpressionView;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.component.uikit.dialog.DialogBuilder;
import com.brinevik.core.utils.KeyBoardUtils;
import com.brinevik.core.utils.ListUtil;
import com.brinevik.core.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CreateTopicActivity extends BaseFragmentActivity {
    /**
     * Holds the picked image paths; publishTopic turns its list into upload files, and the upload
     * button checks the list length against the nine-image cap.
     */
    private EditPickImgView pickImgView;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only non-empty trimmed values are written, so a blank field leaves any previously stored
        // draft value in place rather than clearing it.
        super.onSaveInstanceState(outState);

        // 退出时传值
        String title = titleEdit.getText().toString().trim();
        if(!TextUtils.isEmpty(title)) {
            AppPreferences.setCreateTopicTitle(title);
        }
        String content = contentEdit.getText().toString().trim();
        if(!TextUtils.isEmpty(content)) {
            AppPreferences.setCreateTopicContent(content);
        }
    }

    @Override
    protected void onPrepare(Bundle savedState) {
        // A non-empty opusContentId means the screen was opened for a given work: hasOpusContent
        // then hides the work label in initContent, makes a successful post set result 100, and
        // lets exit finish without the confirmation dialog.
        opusContentId = getIntent().getStringExtra("opusContentId");
        opusType = getIntent().getIntExtra("opusType", 0);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("opusContentId"))) {
            hasOpusContent = true;
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_create_topic;
    }

    private static final String TAG = CreateTopicActivity.class.getSimpleName();

    private EditText titleEdit, contentEdit;
    private ImageView faceButton;
    private ExpressionView expressionView;
    private ImageButton uploadIconButton;
    private TextView opusNameView;
    private ImageButton closeOpusButton;

    private String opusName;
    private String opusContentId;
    private int opusType;
    private int circleId;

    private boolean hasOpusContent = false;
    private boolean topicCreated = false;
    private ImageView sendButton;

    @Override
    public void initContent(Bundle savedState) {
        // circleId falls back to 0 when the extra is missing; every create request built in this
        // class and the refresh event both carry it.
        circleId = getIntent().getIntExtra("circleId", 0);
        setTitleText(getResources().getString(R.string.create_topic_title));
        // The send control is a plain ImageView added to the title bar, and its click arrives
        // through setMenuClickListener in onLoadData. It is disabled when a post starts and
        // re-enabled when the upload or create request returns, whatever the outcome.
        sendButton = new ImageView(this);
        sendButton.setImageResource(R.drawable.selector_comment_send);
        addMenuView(sendButton);
        titleEdit = (EditText) findViewById(R.id.create_topic_title);
        contentEdit = (EditText) findViewById(R.id.create_topic_content);
        initPickImgView();
        faceButton = (ImageView) findViewById(R.id.face_create);
        expressionView = (ExpressionView) findViewById(R.id.expression_panel);
        uploadIconButton = (ImageButton) findViewById(R.id.upload_icon);
        opusNameView = (TextView) findViewById(R.id.opus_name);
        // For a screen opened with a work id the chooser label is hidden, so the work from the
        // intent is not offered for change here.
        if(hasOpusContent) {
            opusNameView.setVisibility(View.GONE);
        }
        closeOpusButton = (ImageButton) findViewById(R.id.close_opus);
        // Runs after every field is bound, because restoring a draft writes straight into
        // titleEdit and contentEdit.
        checkDraft();
    }

    /**
     * The prompt appears when either stored value is non-empty, so a title-only or body-only draft
     * still triggers it; both stored values are passed on, including an empty one.
     */
    private void checkDraft() {
        String storedTitle = AppPreferences.getCreateTopicTitle();
        String storedContent = AppPreferences.getCreateTopicContent();
        if(!TextUtils.isEmpty(storedTitle)
                || !TextUtils.isEmpty(storedContent)) {
            showDraftDialog(storedTitle, storedContent);
        }
    }

    /**
     * 崩溃抢救弹窗
     */
    private void showDraftDialog(final String title, final String storedContent) {
        // Both buttons clear the stored draft, so one saved draft is offered at most once;
        // accepting copies the values into the fields before clearing.
        new AlertDialog.Builder(this).setMessage(getResources()
                .getString(R.string.crash_create_topic_dialog))
                .setPositiveButton(getResources().getString(R.string.crash_create_topic_sure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                titleEdit.setText(title);
                                contentEdit.setText(storedContent);
                                clearDraft();
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.crash_create_topic_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clearDraft();
                            }
                        }).create().show();
    }

    private void initPickImgView() {
        pickImgView = (EditPickImgView)findViewById(R.id.edit_pick_img_view);
        // The grid's own add slot opens the picker limited to remains, the count of free slots the
        // view reports; the chosen paths come back through onActivityResult under
        // PhotoPicker.REQUEST_CODE.
        pickImgView.setOnPickClickListener(new EditPickImgView.OnPickClickListener() {
            @Override
            public void onPickClick(int remains) {
                hideKeyboard();
                new PhotoPicker.PhotoPickerBuilder(CreateTopicActivity.this)
                        .setShowCamera(false)
                        .setPreviewEnabled(true)
                        .setMaxCount(remains)
                        .setColumnCount(3)
                        .setConfig(PhotoPicker.defaultConfig)
                        .show();
            }
        });
    }

    @Override
    public void onViewsReady() {

    }

    /**
     * True when either trimmed field has text: title blank and body "hi" gives true, both blank
     * gives false. handleExit uses this to finish without asking when nothing was typed.
     */
    private boolean hasInputContent() {
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        boolean hasTitle = !TextUtils.isEmpty(title);
        if (TextUtils.isEmpty(content)) {
            return hasTitle;
        } else {
            return true;
        }
    }

    private void submitTopic(String title, String content) {

        // Both trimmed fields must be non-empty; a title alone is rejected with a toast and
        // nothing is sent.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            sendButton.setEnabled(false);
            KeyBoardUtils.hideInputMethod(getCurrentFocus());
            publishTopic(title, content);
        } else {
            ToastUtils.showShort(getResources().getString(R.string.content_empty));
        }
    }

    private void publishTopic(String title, String content) {
        /* 是否添加作品 */
        boolean isAddOpus = false;
        // A work counts as attached only when the label has text, opusType is non-zero and an id
        // is set. The close button resets opusType to 0 and the id to empty, which turns this off
        // even though the label then shows the chooser prompt.
        String trim = opusNameView.getText().toString();
        if (!TextUtils.isEmpty(trim) && opusType != 0 && !TextUtils.isEmpty(opusContentId)) {
            isAddOpus = true;
        }
        /* 是否添加图片 */
        boolean isAddImg = false;
        ArrayList<File> list = new ArrayList<>();
        // Each picked path becomes a File for the upload, and any non-empty list sends the post
        // through uploadImagesAndPublish.
        if (pickImgView.getImgUrlList() != null && pickImgView.getImgUrlList().size() > 0) {
            for (String url : pickImgView.getImgUrlList()) {
                list.add(new File(url));
            }
            isAddImg = true;
        }
        // With images, the upload runs first and isAddOpus is carried along so the later params
        // include the work or not. Without images, the create request is sent at once with either
        // work-topic or plain-topic params.
        if (isAddOpus && isAddImg) {
            uploadImagesAndPublish(list, title, content, true);
        } else if (!isAddOpus && isAddImg) {
            uploadImagesAndPublish(list, title, content, false);
        } else if (isAddOpus && !isAddImg) {
            createTopic(GroupParams.buildOpusTopicParams(circleId, title, content, opusType, opusContentId));
        } else if (!isAddOpus && !isAddImg) {
            createTopic(GroupParams.buildTopicNewParams(circleId, title, content));
        } else {
            sendButton.setEnabled(true);
        }
    }

    /**
     * The upload's batchCode is what links the uploaded images to the topic in the create params.
     * An empty batchCode stops the post and only re-enables send, with no toast.
     */
    private void uploadImagesAndPublish(ArrayList<File> list, final String title, final String content, final boolean isAddOpus) {
        new CommonApiRequester(this).uploadResByType("1", list,
                getString(R.string.group_photo_uploading),
                new RequestListener() {

                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        // The response is unwrapped twice: the ResponseBean result is a BaseBean
                        // whose own result is the ResUploadBean.
                        BaseBean result = (BaseBean) responseBean.getResult();
                        ResUploadBean uploadResult = (ResUploadBean) result.getResult();
                        if(!TextUtils.isEmpty(uploadResult.batchCode)) {
                            HashMap<String, Object> params = isAddOpus ? GroupParams
                                    .buildOpusTopicWithPicsParams(circleId, title, content, uploadResult.batchCode, opusType, opusContentId)
                                    : GroupParams.buildTopicNewWithPicsParams(circleId, title, content, uploadResult.batchCode);
                            createTopic(params);
                        } else {
                            sendButton.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        ToastUtils.showShort( getString(R.string.group_photo_upload_error));
                        sendButton.setEnabled(true);
                    }
                });
    }

    /**
     * On success the new topic id, plus the title and hwOpusId from params, go to statistics and
     * the server toast is shown. A CREATE_TOPIC event tagged with circleId is posted for list
     * refreshes. Then the draft is cleared, any growth rewards are shown, and the screen closes.
     */
    private void createTopic(final HashMap<String, Object> params) {
        GroupRequester groupRequester = new GroupRequester(this);
        groupRequester.createTopic(params, new RequestListener() {
            @Override
            public void onSuccess(ResponseBean result) {
                // Send is re-enabled before isSuccess is checked, so a server-side rejection
                // leaves the button usable for another attempt after its message toast.
                sendButton.setEnabled(true);
                if (result.isSuccess()) {
                    CreateTopicBean createTopicBean = (CreateTopicBean) ((BaseBean) result.getResult()).getResult();
                    // hwOpusId is looked up in params and comes back null when the chosen builder
                    // did not put it there.
                    StaticsticsManager.getInstance().createTopicEvent(CreateTopicActivity.this, createTopicBean.topicId, (String) params.get("title"), circleId, (String) params.get("hwOpusId"));
                    ToastUtils.showLong(createTopicBean.getToast());
                    // Must be set before closeWithTransition, since handleExit checks it to finish
                    // without the discard confirmation.
                    topicCreated = true;
                    if (hasOpusContent) {
                        // Result 100 is set only for screens opened with a work id.
                        activity.setResult(100);
                    }

                    /*
                        更新列表
                     */
                    GroupNotifyEvent event = new GroupNotifyEvent(GroupNotifyEvent.EventType.CREATE_TOPIC);
                    event.setGroupId(circleId);
                    EventBus.getDefault().post(event);
                    clearDraft();
                    List ugResponseList = result.getUgResponseList();
                    // Reward dialogs are launched before the screen closes, and only when the
                    // response carries a non-empty growth list.
                    if (!ListUtil.isEmpty(ugResponseList)) {
                        // 弹出奖励框
                        if (activity != null) {
                            UserGrowthDialogActivity.showPrizeDialogs(ugResponseList);
                        }
                    }
                    closeWithTransition();
                } else {
                    ToastUtils.showShort(result.getShowUserMsg());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ToastUtils.showShort(errorMsg);
                sendButton.setEnabled(true);
            }
        });
    }

    @Override
    public void onLoadData() {
        setMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read and trimmed at tap time, so the post uses exactly what is
                // shown then.
                String title = titleEdit.getText().toString().trim();
                String content = contentEdit.getText().toString().trim();
                submitTopic(title, content);
            }
        });
        faceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpressionPanel();
            }
        });
        uploadIconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most nine images in total: with 4 already picked the picker allows 9 - 4 = 5
                // more. At 9 or more a toast is shown and no picker opens.
                if ( pickImgView.getImgUrlList().size() < 9) {
                    hideKeyboard();
                    final int maxCount = 9 - pickImgView.getImgUrlList().size();
                    new PhotoPicker.PhotoPickerBuilder(CreateTopicActivity.this)
                            .setShowCamera(false)
                            .setPreviewEnabled(true)
                            .setMaxCount(maxCount)
                            .setColumnCount(3)
                            .setConfig(PhotoPicker.defaultConfig)
                            .show();
                } else if (pickImgView.getImgUrlList().size() >= 9) {
                    ToastUtils.showShort(getResources().getString(R.string.create_topic_img_count));
                }
            }
        });
        opusNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Opens the work chooser with request code 10; onActivityResult only takes its
                // answer when the result code is 11.
                Intent intent = new Intent(CreateTopicActivity.this, ChoseOpusActivity.class);
                startActivityForResult(intent, 10);
            }
        });
        closeOpusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the work to none: the label shows the chooser prompt again, the icon
                // changes back, opusType becomes 0 and the id empty, so publishTopic no longer
                // attaches a work.
                opusNameView.setText(getResources().getString(R.string.chose_opus));
                closeOpusButton.setImageResource(R.drawable.ic_my_back);
                opusType = 0;
                opusContentId = "";
                opusName = "";
            }
        });
        expressionView.setOnItemClickListener(new ExpressionClickHandler.ExpressionClickListener() {
            @Override
            public void onTextSelected(String expression) {
                // Plain-text expressions go in at the caret of whichever field has focus; with
                // neither focused the selection is dropped.
                if(titleEdit.hasFocus()) {
                    int cursor = titleEdit.getSelectionStart();
                    titleEdit.getText().insert(cursor, expression);
                } else if(contentEdit.hasFocus()) {
                    int cursor = contentEdit.getSelectionStart();
                    contentEdit.getText().insert(cursor, expression);
                }
            }

            @Override
            public void onTextPairSelected(String preStr, String postStr) {

            }

            @Override
            public void onSpannableSelected(SpannableString spannable) {
                // Spannable expressions always go into the body, even while the title is focused,
                // and focus then moves to the body.
                int cursor = contentEdit.getSelectionStart();
                contentEdit.getText().insert(cursor, spannable);
                contentEdit.requestFocus();
            }
        });
        titleEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a field closes the expression panel, restores the emoji icon and raises
                // the keyboard for that field. The focus listener below does the same panel reset
                // when focus arrives any other way.
                expressionView.setVisibility(View.GONE);
                faceButton.setImageResource(R.drawable.selector_btn_emoji);
                titleEdit.requestFocus();
                KeyBoardUtils.showInputMethod(titleEdit);
            }
        });
        titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && expressionView.getVisibility() == View.VISIBLE) {
                    expressionView.setVisibility(View.GONE);
                    faceButton.setImageResource(R.drawable.selector_btn_emoji);
                }
            }
        });
        titleEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selStart;
            private int selEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                selStart = titleEdit.getSelectionStart();
                selEnd = titleEdit.getSelectionEnd();
                // Caps the title at 50 characters by cutting the overflow back from the caret.
                // Example: 53 characters with the caret at 53 gives tempSelection = 53 - 3 = 50,
                // so 50..53 is deleted and the caret is left at 50. setText fires this watcher
                // again, but the length is then 50 and the branch is skipped.
                if (temp.length() > 50) {
                    ToastUtils.showShort(getResources().getString(R.string.create_topic_title_morethan));
                    int tempSelection = selStart - (temp.length() - 50);
                    s.delete(tempSelection, selEnd);
                    titleEdit.setText(s);
                    titleEdit.setSelection(tempSelection);
                }
            }
        });
        contentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expressionView.setVisibility(View.GONE);
                faceButton.setImageResource(R.drawable.selector_btn_emoji);
                contentEdit.requestFocus();
                KeyBoardUtils.showInputMethod(contentEdit);
            }
        });
        contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus && expressionView.getVisibility() == View.VISIBLE) {
                    expressionView.setVisibility(View.GONE);
                    faceButton.setImageResource(R.drawable.selector_btn_emoji);
                }
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;
            private int selStart;
            private int selEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                selStart = contentEdit.getSelectionStart();
                selEnd = contentEdit.getSelectionEnd();
                // The same trimming with a 2000-character cap: pasting 30 characters onto 1990
                // gives 2020, tempSelection = 2020 - 20 = 2000, and 2000..2020 is deleted.
                if (temp.length() > 2000) {
                    ToastUtils.showShort(getResources().getString(R.string.create_topic_content_morethan));
                    int tempSelection = selStart - (temp.length() - 2000);
                    s.delete(tempSelection, selEnd);
                    contentEdit.setText(s);
                    contentEdit.setSelection(tempSelection);
                }
            }
        });
    }

    /**
     * Swaps between the keyboard and the expression panel and flips the face icon to match. When
     * opening, it hides the keyboard and blocks the UI thread for 100 ms before showing the panel.
     * The panel gets one tab when the title has focus and two for the body, and keeps its previous
     * tab count when neither field is focused.
     */
    private void toggleExpressionPanel() {
        if (expressionView.getVisibility() == View.VISIBLE) {
            KeyBoardUtils.showInputMethod(faceButton);
            expressionView.setVisibility(View.GONE);
            faceButton.setImageResource(R.drawable.selector_btn_emoji);
        } else {
            KeyBoardUtils.hideInputMethod(faceButton);
            SystemClock.sleep(100);
            if (titleEdit.hasFocus()) {
                expressionView.setTabCount(1);
            } else
            if (contentEdit.hasFocus()) {
                expressionView.setTabCount(2);
            }
            expressionView.setVisibility(View.VISIBLE);
            faceButton.setImageResource(R.drawable.selector_btn_keybroad);
        }
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }

    @Override
    public void closeWithTransition() {
        handleExit();
    }

    private void handleExit() {
        // Finishes at once when both fields are blank, when the screen was opened with a work, or
        // after a post succeeded; otherwise the user must confirm discarding the text.
        if (hasInputContent()) {
            if (hasOpusContent || topicCreated) {
                hideKeyboard();
                finish();
            } else {
                showExitDialog();
            }
        } else {
            hideKeyboard();
            finish();
        }
    }

    private void hideKeyboard() {
        // Acts only when the keyboard is reported as showing.
        if (KeyBoardUtils.isKeybordShow(CreateTopicActivity.this)) {
            KeyBoardUtils.hideInputMethod(titleEdit);
        }
    }

    private void showExitDialog() {
        // Cancel just dismisses and keeps the typed text; confirm clears the stored draft, hides
        // the keyboard and finishes.
        DialogBuilder.create(CreateTopicActivity.this)
                .setTitle(R.string.cartoon_confirm_button)
                .setNegativeButton(R.string.create_topic_cancel, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                })
                .setPositiveButton(R.string.create_topic_sure, new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        clearDraft();
                        hideKeyboard();
                        finish();
                    }
                })
                .setMessage(R.string.exit_create_topic_dialog)
                .setCancelable(false, true)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The grid is made visible and given the returned paths.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            pickImgView.setVisibility(View.VISIBLE);
            ArrayList<String> photoList = data.getStringArrayListExtra("data");
            pickImgView.addImgs(photoList);
        } else if (resultCode == 11 && requestCode == 10) {
            this.opusName = data.getStringExtra("opus_name");
            this.opusContentId = data.getStringExtra("opus_id");
            this.opusType = data.getIntExtra("opus_type", 0);
            if (!TextUtils.isEmpty(opusName) && !TextUtils.isEmpty(opusContentId)) {
                showSelectedOpus();
            }
        }
    }

    private void showSelectedOpus() {
        opusNameView.setText(opusName);
        closeOpusButton.setImageResource(R.drawable.selector_btn_close_opus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A keyboard still on screen is hidden as the activity is torn down.
        if(KeyBoardUtils.isKeybordShow(this)) {
            KeyBoardUtils.hideInputMethod(faceButton);
        }
    }

    /**
     * Empty strings mean "no draft", which is what checkDraft tests for.
     */
    private void clearDraft() {
        AppPreferences.setCreateTopicTitle("");
        AppPreferences.setCreateTopicContent("");
    }

}
