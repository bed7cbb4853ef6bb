/*
 * Extends the my-cartoon page with an avatar that opens a photo-source chooser on tap and is
 * refreshed whenever user info is shown. Uploads start from updateAvatar, which remembers a
 * Handler and a message code, then posts handleAction with the upload action onto that Handler.
 * The upload result comes back through dispatchActionBack, which dismisses the progress dialog and
 * either messages the remembered Handler or shows a toast; every other action id goes to the
 * parent.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.melvenia.android.model.bean.login.UserInfo;
import com.melvenia.app.util.ProgressDialogHelp;
import com.melvenia.common.AppConstants;
import com.melvenia.common.AppPaths;
import com.melvenia.common.user.UserManager;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;

/**
 * 我的漫客（新主题，带头像）：点头像选择拍照（TAKE_PHOTO）或相册（PICK_PHOTO）；
 * 裁剪好的头像（avatarDir/手机号.png）以60008上传，上传完成后通知页面刷新头像
 */
public class AvatarPresenter extends MyCartoonPresenter {

    /** 上传头像 */
    public static final int ACTION_UPLOAD_AVATAR = 60008;

    /** 头像 */
    public ImageView avatarView;
    /** 上传完成后要通知的页面Handler和消息 */
    private Handler uploadHandler;
    /**
     * Each updateAvatar call overwrites this, so only the latest caller is notified.
     */
    private int uploadWhat;

    public AvatarPresenter(Context context, ActionDispatcher dispatcher, Activity activity) {
        super(context, dispatcher, activity);
    }

    @Override
    protected void initViews() {
        super.initViews();
        avatarView = (ImageView) findView(R.id.my_cartoon_avatar);
        showAvatar();
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseSource();
            }
        });
    }

    private void chooseSource() {
        new AlertDialog.Builder(context).setTitle("更换头像")
                .setItems(new String[] {"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The first item (index 0) is the camera and any other index is the
                        // gallery; no data goes with the action.
                        handleAction(which == 0 ? AppConstants.TAKE_PHOTO : AppConstants.PICK_PHOTO, null);
                    }
                }).show();
    }

    private void showAvatar() {
        Drawable avatar = UserManager.getAvatar();
        // With no stored avatar, the view keeps whatever image it already has.
        if (avatar != null) {
            avatarView.setImageDrawable(avatar);
        }
    }

    @Override
    protected void showUser(UserInfo user) {
        super.showUser(user);
        showAvatar();
    }

    /**
     * 上传裁剪好的头像（可在后台线程调用）；上传完成后向handler发what消息
     */
    public void updateAvatar(Handler handler, int what) {
        uploadHandler = handler;
        uploadWhat = what;
        // The path is built before posting, so it reflects the user at call time.
        final String path = AppPaths.avatarDir + UserManager.getUserInfo().mobileNum + ".png";
        // Posting runs handleAction on the Handler's thread rather than the caller's; the wrapped
        // result carries the path as its only parameter.
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleAction(ACTION_UPLOAD_AVATAR, new ActionResult<String[]>(ActionResult.SUCCESS, new String[] {path}));
            }
        });
    }

    @Override
    public void dispatchActionBack(int actionId, ActionResult<?> result) {
        if (actionId != ACTION_UPLOAD_AVATAR) {
            super.dispatchActionBack(actionId, result);
            return;
        }
        // The dialog is dismissed on success and failure alike.
        ProgressDialogHelp.dismissProgressDialog();
        if (result != null && result.isSuccess()) {
            if (uploadHandler != null) {
                uploadHandler.sendEmptyMessage(uploadWhat);
            }
        } else {
            // A null result or a null message falls back to the generic failure text.
            Toast.makeText(context, result != null && result.message != null ? result.message : "头像上传失败",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
