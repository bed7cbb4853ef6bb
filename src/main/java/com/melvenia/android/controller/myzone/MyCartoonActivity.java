/*
 * Runs the personal-zone home screen and its avatar editing. The theme decides whether an avatar,
 * list or default presenter is built, together with the matching request handler. initListeners
 * maps each action code either to an action that sends a request through requestHandler and passes
 * the result to presenter.dispatchActionBack, or to one that opens another screen. onResume
 * reloads user info (10000) and refresh data (60009) when the user is online, and sends 600012
 * straight to the presenter when offline. The avatar flow runs from camera or gallery to cropping,
 * then a background upload whose completion is posted to avatarHandler; its intents start from
 * getParent() and their results are handled in onChildActivityResult.
 */
package com.melvenia.android.controller.myzone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.melvenia.android.controller.CoinRecordActivity;
import com.melvenia.android.controller.JifenDetailActivity;
import com.melvenia.android.controller.ManbiDetailActivity;
import com.melvenia.android.controller.MyCommentActivity;
import com.melvenia.android.controller.MyConsumeActivity;
import com.melvenia.android.controller.VoteRecordDetailActivity;
import com.melvenia.android.controller.checkin.CheckInActivity;
import com.melvenia.android.controller.myzone.awards.MyAwardsTabActivity;
import com.melvenia.android.controller.pbs.PbsActivity;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.listener.ActivityResultListener;
import com.melvenia.log.LogMoveAction;
import com.melvenia.log.LogMoveActionEnum;
import com.melvenia.log.LogPage;
import com.melvenia.log.OperatorLogKey;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.log.OperatorLogActionFactory;
import com.brinevik.framwork.ActionResult;
import com.melvenia.app.LoginActionProxyFactory;
import com.melvenia.android.model.bean.login.UserInfo;
import com.melvenia.android.model.bean.space.MyZoneItem;
import com.melvenia.android.model.handler.AvatarRequestHandler;
import com.melvenia.android.model.handler.DefaultRequestHandler;
import com.melvenia.android.model.handler.ListRequestHandler;
import com.melvenia.android.view.AvatarPresenter;
import com.melvenia.android.view.DefaultPresenter;
import com.melvenia.android.view.ListPresenter;
import com.melvenia.app.util.ProgressDialogHelp;
import com.melvenia.camera.CropImage;
import com.melvenia.common.user.UserManager;
import com.melvenia.common.session.UserSession;
import com.melvenia.common.util.ToastUtil;
import com.melvenia.common.AppPaths;
import com.melvenia.common.AppConstants;
import com.melvenia.async.BackgroundExecutor;
import com.melvenia.android.store.ChannelStore;
import com.brinevik.android.R;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseAsyncTask;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.util.ThemeManager;
import com.brinevik.framwork.util.Logger;

import java.io.File;

/**
 * 我的漫客程序入口对应的Activity
 * 
 */
@LogPage(Channel = LogChannelEnum.MY_SITE)
public class MyCartoonActivity extends BaseActivity implements ActivityResultListener{

	/**
	 * These paths are null until initAfterView. avatarPath is where the cropped avatar is written.
	 * avatarTempPath receives the camera photo before it is cropped.
	 */
	private String avatarPath = null;
    private String avatarTempPath = null;
    private String avatarDir = null;
    private String avatarFileName = null;
    /**
     * Message.what that avatarHandler reacts to. It is posted back after the avatar upload finishes on
     * a background thread.
     */
    public final int avatarUpdateCode = 10;
    /**
     * Build.MODEL value that gets a gallery-side crop instead of the CropImage screen:
     * PickImageAction asks the picker to crop into avatarPath, and result 103 then uploads
     * directly.
     */
    private String phoneModel = "HUAWEI G610-T11";
	
	@Override
	protected BasePresenter createPresenter() {
		// Presenter and handler use the same two theme checks, so they always come as a matching
		// pair. The casts to AvatarPresenter further down need the avatar theme to be active.
		if (ThemeManager.isNewTheme()){
			boolean flag = ThemeManager.isAvatarTheme();
			return flag ? new AvatarPresenter(this, this, this) :
				new ListPresenter(this, this, this);
		}else{
			return new DefaultPresenter(this, this, this);
		}
	}

	@Override
	protected ActionHandler createRequestHandler() {
		if (ThemeManager.isNewTheme()){
			boolean flag = ThemeManager.isAvatarTheme();
			return flag ? new AvatarRequestHandler(this) :
				new ListRequestHandler(this);
		}else{
			return new DefaultRequestHandler(this);
		}
	}
	
	@Override
	protected void initListeners() {
		super.initListeners();
		// Actions wrapped by LoginActionProxyFactory go through the login proxy first, and 60007
		// is also wrapped in an operator-log action for this class. TAKE_PHOTO, PICK_PHOTO, 60009
		// and the two ParamsAction codes are registered without a wrapper.
		registerAction(LoginActionProxyFactory.createLoginAction(this, this,
				new UserInfoAction(10000)));
		registerAction(new ZoneListAction(10001));
		registerAction(LoginActionProxyFactory.createLoginAction(
				this, this, OperatorLogActionFactory.createAction(new ZoneItemClickAction(60007), getClass())));
		registerAction(LoginActionProxyFactory.createLoginAction(this, this, new EmptyRequestAction(60001)));
		registerAction(new CaptureImageAction(AppConstants.TAKE_PHOTO));
		registerAction(new PickImageAction(AppConstants.PICK_PHOTO));
		registerAction(LoginActionProxyFactory.createLoginAction(this, this,
				new AvatarUpdateAction(60008)));
		registerAction(new RefreshAction(60009));
		registerAction(LoginActionProxyFactory.createLoginAction(this, this, new CheckInAction(600011)));
		registerAction(new ParamsAction(70015));
		registerAction(new ParamsAction(70017));
	}

	@Override
	protected void initAfterView(Bundle savedInstanceState) {
		super.initAfterView(savedInstanceState);
		// The file name is the user's mobile number plus .png, so the temporary and final avatars
		// share a name in different directories.
		avatarDir = AppPaths.avatarDir;
    	avatarFileName = UserManager.getUserInfo().mobileNum + ".png";
    	avatarPath = AppPaths.avatarDir + avatarFileName;
        avatarTempPath = AppPaths.tempDir + avatarFileName;
        
        // The receiver is registered here and unregistered in onDestroy, so it lives as long as
        // the activity.
        registerCheckInReceiver();
	}
	
	@Override
	protected String getPageName() {
		return "mycartoon";
	}
	
	/**
	 * A Handler built with no arguments binds to the creating thread's looper. For this field, set
	 * while the activity is constructed, that is the UI thread, so the view update below runs
	 * there. avatarUpdateCode can serve as a case label because it is a final int initialised with
	 * a constant.
	 */
	private Handler avatarHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what){
				case avatarUpdateCode:
					if (UserManager.getAvatar() != null) {
						((AvatarPresenter)(presenter)).avatarView.setImageDrawable(UserManager.getAvatar());
					} 
					break;
				}
			}
	};

	@Override
    protected void onResume() {
		super.onResume();
		ChannelStore.getInstance().recordChannel(203);
        if (UserSession.isOnline()) {
			// When online, state 1 is set only if the presenter does not yet treat the user as
			// logged in. User info and the refresh data are then both requested. When offline, no
			// request is sent and the presenter gets 600012 with a null result.
			if (!presenter.isLoggedIn()) {
				presenter.setPageState(1);
			}
			dispatchAction(10000, null);
			Logger.log("mycartoon","onResume and NetworkInfoDP.isUserOnline()");
			dispatchAction(60009, null);
		}else {
			presenter.dispatchActionBack(600012, null);
			Logger.log("mycartoon","onResume and not NetworkInfoDP.isUserOnline()");
		}
    }
	
	
	 /**
     * 裁剪头像
     */
    private void cropAvatar(Uri uri) {
		final String path = avatarPath;
		// Opens CropImage on the given image, asking for a square 128x128 PNG written to
		// avatarPath. The crop result comes back as request 102 through the parent activity.
		Intent intent = new Intent(this, CropImage.class);
		intent.setData(uri);
		intent.putExtra("output", Uri.fromFile(new File(path)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 128);
		intent.putExtra("outputY", 128);
		getParent().startActivityForResult(intent, 102);
	}
    
    
    /**
	 * 拍照选头像回调处理
	 */
	@Override
	public void onChildActivityResult(int requestCode, int resultCode, Intent data) {
	    // Request codes are 100 for the camera, 102 for cropping and 103 for the gallery. The
	    // camera shot at avatarTempPath is passed on to cropping; results other than RESULT_OK are
	    // ignored.
	    switch (requestCode) {
        case 100:
            if (resultCode == RESULT_OK) {
                cropAvatar(Uri.fromFile(new File(avatarTempPath)));
            }
            break;
        case 102: // 裁剪
            if (resultCode == RESULT_OK) {
                // The upload runs off the UI thread. avatarHandler then receives avatarUpdateCode and
                // refreshes the avatar view.
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                    	((AvatarPresenter)(presenter)).updateAvatar(avatarHandler, avatarUpdateCode);
                    }
                });
            }
            break;
        case 103: {
            if (resultCode == RESULT_OK) {
				// On the matching model the gallery has already cropped into avatarPath, so the
				// upload starts at once. On other devices the picked image URI goes to cropAvatar,
				// and a null intent is ignored.
				if (phoneModel.equals(Build.MODEL)) {
					BackgroundExecutor.execute(new Runnable() {
						@Override
						public void run() {
							((AvatarPresenter)(presenter)).updateAvatar(avatarHandler, avatarUpdateCode);
						}
					});
				} else {
					if (data != null) {
						cropAvatar(data.getData());
					}
				}
			}
        }
           
            break;
        default:
            break;
	    }
	}
	
	/**
	 * Like RefreshAction and ZoneListAction, this action sends its code with no parameters and
	 * passes the handler's result to the presenter under the same code.
	 */
	private class UserInfoAction extends ActionBase<Object, UserInfo>{

		public UserInfoAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object t) {
			requestHandler.sendRequest(getActionId(), null);
		}
		
		@Override
		public void actionBack(ActionResult<UserInfo> userInfoResult) {
			presenter.dispatchActionBack(getActionId(), userInfoResult);
		}
		
	}
	
	private class RefreshAction extends ActionBase{

		public RefreshAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object t) {
			requestHandler.sendRequest(getActionId(), null);
		}
		
		@Override
		public void actionBack(ActionResult actionResult) {
			presenter.dispatchActionBack(getActionId(), actionResult);
		}
	}
	
	private class ZoneListAction extends ActionBase<Object, BaseListBean<MyZoneItem>>{
		public ZoneListAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object t) {
			requestHandler.sendRequest(getActionId(), null);
		}
		@Override
		public void actionBack(ActionResult<BaseListBean<MyZoneItem>> actionResult) {
			presenter.dispatchActionBack(getActionId(), actionResult);
		}
	}
	
	private class ZoneItemClickAction extends BaseAsyncTask{
		@OperatorLogKey
		public String lastStatus = "";
		public ZoneItemClickAction(int actionId) {
			super(actionId);
		}
		@Override
		public void action(Object t) {
			handleZoneItemClick((ActionResult)t);
		}
		@LogMoveAction(moveAction = LogMoveActionEnum.View)
		public void handleZoneItemClick(ActionResult actionResult){
			// The clicked item arrives as the data of an ActionResult, and its type chooses the
			// screen. Types 1 to 8 each have a case; any other type opens nothing. lastStatus is
			// set before the switch, so it records the type even when no screen opens.
			MyZoneItem myZoneItem = (MyZoneItem) actionResult.getData();
			Intent intent = null;
			lastStatus="firstPage:"+String.valueOf(myZoneItem.type);
			switch (myZoneItem.type){
			case 1:
				intent = new Intent(getHostContext(),JifenDetailActivity.class);
				break;
			case 2:
				intent = new Intent(getHostContext(), ManbiDetailActivity.class);
				break;
			case 3:
				intent = new Intent(getHostContext(), MyConsumeActivity.class);
				break;
			case 4:
				intent = new Intent(getHostContext(),MyCommentActivity.class);
				break;
			case 5:
				intent = new Intent(getHostContext(), CoinRecordActivity.class);
				intent.putExtra("isManBiConsume", false);
				break;
			case 6:
				// For type 6, user type 14 and user types 11 to 13 each get a refusal toast. All
				// other users get PbsActivity with a title, page address, activity name and from=2
				// in a bundle.
				if(UserManager.getUserInfo().getUserType()==14){
					ToastUtil.show(getString(R.string.task_unsupport_virtual));
				}else if(UserManager.getUserInfo().getUserType()==12||UserManager.getUserInfo().getUserType()==11
						||UserManager.getUserInfo().getUserType()==13)	{
					intent = null;
					ToastUtil.show(getString(R.string.task_unsupport_third_party));
			    }else{
					Bundle bundle = new Bundle();
					bundle.putString("title", getString(R.string.my_task));
					bundle.putString("url", "http://wap.comic.example/waph5/my/myTask/activityList.html");
					bundle.putString("activity_name", "pbs_my_task");
					bundle.putInt("from", 2);
					intent = new Intent(getHostContext(), PbsActivity.class);
					intent.putExtras(bundle);
				}
				break;
			case 7:
				intent = new Intent(getHostContext(), MyAwardsTabActivity.class);
				break;
			case 8:
				intent = new Intent(getHostContext(),VoteRecordDetailActivity.class);
				break;
			default:
			}
			// intent stays null for refused or unknown types, so nothing is started.
			if (intent != null) {
				startActivity(intent);
			}
		}
	}
	
	private class AvatarUpdateAction extends ActionBase {

		public AvatarUpdateAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object t) {
			// The action expects an ActionResult whose data is the String[] of upload parameters;
			// anything else is ignored. The progress dialog is shown before the request is sent.
			if (t != null && t instanceof ActionResult) {
				ActionResult actionResult = (ActionResult) t;
				ProgressDialogHelp.showProgressDialog(MyCartoonActivity.this);
				requestHandler.sendRequest(getActionId(), (String[]) actionResult.getData());
			}
		}
		@Override
		public void actionBack(ActionResult actionResult) {
			presenter.dispatchActionBack(getActionId(), actionResult);
		}
		
	}
	
	private class CheckInAction extends BaseAsyncTask {

		public CheckInAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object t) {
			// Only opens CheckInActivity; no request is sent.
			CheckInActivity.launch(MyCartoonActivity.this);
		}
		
	}
	
	private class PickImageAction extends BaseAsyncTask<Object, Object> {
		public PickImageAction(int actionId) {
			super(actionId);
		}
		
		@Override
		public void action(Object t) {
			Intent intent = new Intent();
			// For one brand the picker is opened with ACTION_GET_CONTENT and an image type. Every
			// other brand uses ACTION_PICK on external image media.
			String brand = Build.BRAND;
			if (brand != null && brand.equals("vivo")) {
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
			} else {
				intent.setAction(Intent.ACTION_PICK);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			}
			// For the matching model the picker itself is asked for a square 128x128 crop written
			// to avatarPath. That is why result 103 on that model uploads without calling
			// cropAvatar.
			if (phoneModel.equals(Build.MODEL)) {
				Logger.log("phoneModel", "phoneModel "+Build.MODEL);
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 128);
				intent.putExtra("outputY", 128);
				intent.putExtra("output", Uri.fromFile(new File(avatarPath)));
			}
			getParent().startActivityForResult(intent, 103);
		}
	}
	
	private class CaptureImageAction extends BaseAsyncTask<Object, Object> {
		public CaptureImageAction(int actionId) {
			super(actionId);
		}
		
		@Override
		public void action(Object t) {
			// The camera writes a PNG to avatarTempPath, and result 100 then crops it into
			// avatarPath.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
			intent.putExtra("output", Uri.fromFile(new File(avatarTempPath)));
			getParent().startActivityForResult(intent, 100);
		}
	}
	
	private class EmptyRequestAction extends BaseAsyncTask<Object, Object> {
		public EmptyRequestAction(int actionId) {
			super(actionId);
		}

		/**
		 * Intentionally does nothing; registered behind the login proxy as 60001.
		 */
		@Override
		public void action(Object t) {
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerCheckInReceiver, which is called from initAfterView.
		unregisterReceiver(checkInReceiver);
	}
	private BroadcastReceiver checkInReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A check-in broadcast runs the 60009 refresh again.
			if (intent.getAction().equals("com.melvenia.android.controller.checkinfloatwindow")) {
				dispatchAction(60009, null);
			}
		}
	};
	public void registerCheckInReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.melvenia.android.controller.checkinfloatwindow");
		registerReceiver(checkInReceiver, filter);
	}
}
