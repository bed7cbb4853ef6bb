/*
 * Drives the account page. It routes menu keys from MyAccountView to sub-screens, the sex dialog,
 * the avatar popup or logout, and runs the avatar flow: camera or gallery, then crop, then a
 * background reload. Avatar files are named after the user's mobile number, and their paths are
 * set in initAfterView, so they must be set before any photo action runs. Results return in
 * onActivityResult by request code: 100 for camera, 102 for crop and 103 for gallery. After a crop
 * the avatar is reloaded on BackgroundExecutor and posted back through avatarHandler, and every
 * onResume dispatches action 10000 to redraw the view.
 */
package com.melvenia.android.controller.myzone;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.melvenia.async.BackgroundExecutor;
import com.melvenia.android.controller.MainActivity;
import com.melvenia.android.controller.checkin.CheckinManager;
import com.melvenia.android.model.account.AccountModel;
import com.melvenia.android.view.MyAccountView;
import com.melvenia.app.view.PhotoPopWin;
import com.melvenia.app.view.SexChooseDialog;
import com.melvenia.camera.CropImage;
import com.melvenia.common.AppConstants;
import com.melvenia.common.AppPaths;
import com.melvenia.common.user.UserManager;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BaseAsyncTask;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.util.Logger;

import java.io.File;

public class MyAccountActivity extends BaseActivity
{
	// 裁剪后的文件路径
	private String cropOutputPath=null;
	/**
	 * Camera output file; null until initAfterView.
	 */
	private String photoPath=null;
	private String avatarDir = null;
	private String avatarFileName = null;
	/**
	 * Holds the popup opened by menu key 10091 so TakePhotoAction can close it; null until that
	 * key is chosen.
	 */
	PhotoPopWin photoPopWin = null;
	/**
	 * Used as a switch case label in avatarHandler, so it must stay a final field set to a
	 * constant; the refreshAvatar calls pass the same value, 10.
	 */
	public final int refreshCode=10;
	/**
	 * Device model whose gallery picker is asked to crop directly; it is compared with Build.MODEL
	 * both in PickImageAction and in the 103 result branch.
	 */
	private String phoneModel = "HUAWEI G610-T11";

	@Override
	protected BasePresenter createPresenter() {
		return (BasePresenter)new MyAccountView(this, this, this);
	}
	
	@Override
	protected void initAfterView(Bundle bundle) {
		super.initAfterView(bundle);

		avatarDir = AppPaths.avatarDir;

		// A mobile number N gives N.png, used both for the camera file in photoDir and for the
		// cropped avatar in avatarDir.
		avatarFileName =  UserManager.getUserInfo().mobileNum + ".png";
		cropOutputPath = AppPaths.avatarDir + avatarFileName;
		photoPath = AppPaths.photoDir + avatarFileName;
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		registerAction(new MenuAction(60002));
		registerAction(new TakePhotoAction(AppConstants.takePhotoActionId));
		registerAction(new PickImageAction(AppConstants.pickImageActionId));
		registerAction(new UpdateUserInfoAction(60005));
		registerAction(new RefreshAction(10000));
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new AccountModel(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// RefreshAction makes no request; it calls presenter.onResult(10000, null) directly, so
		// the view is redrawn each time this screen resumes.
		dispatchAction(10000, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
			case 100:// 拍照返回  
				if (resultCode == RESULT_OK) {
					// The camera wrote to photoPath, so the crop reads that file rather than the
					// returned intent.
					startCrop(Uri.fromFile(new File(photoPath)));
				}   
				break;
			case 102: // 裁剪返回   
				if (resultCode == RESULT_OK) {
					// The avatar reload runs off the UI thread; refreshAvatar is handed
					// avatarHandler and code 10 so the image can be set on the handler's thread.
					BackgroundExecutor.execute(new Runnable() {
						@Override
						public void run() {
							((MyAccountView)presenter).refreshAvatar(avatarHandler, 10);
						}
					});
				}
				break;
			case 103: //本地相册返回 
				if (resultCode == RESULT_OK) {
					// 该机型在选图时已直接裁剪到头像文件，无需再裁剪
					if (phoneModel.equals(Build.MODEL)) {
						// On the listed model the picker has already written the cropped avatar to
						// cropOutputPath, so it is reloaded directly, and the break below leaves
						// the switch without cropping again.
						BackgroundExecutor.execute(new Runnable() {
							@Override
							public void run() {
								((MyAccountView)presenter).refreshAvatar(avatarHandler, 10);
							}
						});

						break;
					}

					// Other devices return the picked image's URI in data, and that image is
					// cropped; a null data intent does nothing.
					if (data != null) {
						Uri uri = data.getData();
						startCrop(uri);
				    }   
				}
				break;  
		}

		// Reached for every request code, including after the early break above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private Handler avatarHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case refreshCode:
					// A null avatar leaves the current image in place.
					if (UserManager.getAvatar() != null) {
						((MyAccountView)presenter).avatarView.setImageDrawable(UserManager.getAvatar());
					}
					break;
			}
		};
	};

	private void startCrop(Uri uri) {
		Intent intent =new Intent(this, CropImage.class);
		intent.setData(uri);
		// The crop result is directed to cropOutputPath as a PNG.
		intent.putExtra("output", Uri.fromFile(new File(cropOutputPath)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString()); //输出图片的格式
		// Square 1:1 crop scaled to 128 by 128 pixels; the result arrives as request code 102.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 128);
		intent.putExtra("outputY", 128);
		startActivityForResult(intent,102);
	}

	/**
	 * Forwards the whole menu bundle, including its "key", to the started activity.
	 */
	private void startWithExtras(Bundle bundle, Class<?> cls) {
		Intent intent = new Intent(getHostContext(), cls);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * Logs out: resets CheckinManager, clears the user with UserManager.logout, opens MainActivity
	 * with isFromLogout set, then finishes this page.
	 */
	private void initPresenter() {
		CheckinManager.getInstance(getHostContext()).reset();

		UserManager.logout();

		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("isFromLogout", true);
		startActivity(intent);
		
		finish();
	}

	@Override
	protected String getPageName() {
		return "myaccount";
	}

	private class UpdateUserInfoAction extends ActionBase<Object, Object>
	{
		public UpdateUserInfoAction(int actionId) {
			super(actionId);
		}
		@Override
		public void action(Object param) {

			// The parameter must be a String or null; null sends no request.
			String mobile = (String)param;
			
			if(mobile!=null){
				requestHandler.sendRequest(getActionId(), new String[] {mobile});
			}
		}

		@Override
		public void actionBack(ActionResult<Object> data) {
			presenter.onResult(getActionId(), data);
		}
	}

	private class RefreshAction extends ActionBase<Object, Object>
	{
		public RefreshAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object param) {
			// No request is made, so actionBack has nothing to handle.
			presenter.onResult(10000, null);
		}

		@Override
		public void actionBack(ActionResult<Object> data) {
			
		}
	}
	
	private class PickImageAction extends BaseAsyncTask<Object, Object>
	{
		public PickImageAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object param) {
			Intent intent = new Intent();
			String brand = android.os.Build.BRAND;
			if (brand != null && brand.equals("vivo")){
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
			} else{
				intent.setAction(Intent.ACTION_PICK);		
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");			
			}
			
			if (phoneModel.equals(Build.MODEL)) {
				Logger.debug("phoneModel", "phoneModel " + Build.MODEL);
				// Only on the listed model is the picker asked to crop 1:1 to 128 by 128 and write
				// straight to cropOutputPath, which is why the 103 branch skips startCrop for it.
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 128);
				intent.putExtra("outputY", 128);
				intent.putExtra("output", Uri.fromFile(new File(cropOutputPath)));
			}
			
			startActivityForResult(intent, 103);
		}
	}
	
	private class TakePhotoAction extends BaseAsyncTask<Object, Object>
	{
		public TakePhotoAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object param) {
			// Closes the avatar popup, if one was opened, before the camera starts.
			if (photoPopWin != null) {
				photoPopWin.closePopupwin();
			}  
			
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			openCameraIntent.putExtra("outputFormat",Bitmap.CompressFormat.PNG.toString()); //输出图片的格式
			Logger.debug("takephoto", "url  " + photoPath);
			// The camera writes the full image to photoPath; result 100 then starts the crop from
			// that file.
			openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
			startActivityForResult(openCameraIntent, 100);   
		}
	}


	private class MenuAction extends BaseAsyncTask<Object, Object>
	{
		public MenuAction(int actionId) {
			super(actionId);
		}

		@Override
		public void action(Object param) {
			// A null parameter or an unknown key does nothing.
			if (param != null) {
				Bundle bundle = (Bundle)param;
				switch (bundle.getInt("key")) {
					// 修改头像
					case 10091:  
						photoPopWin = new PhotoPopWin(getHostContext(), MyAccountActivity.this);
						photoPopWin.openPopupwin();
						break;
					// 二维码
					case 10107:
						startActivity(new Intent(getHostContext(), MyQrActivity.class));
						break;
						
					//修改昵称
					case 10092:
						startActivity(new Intent(getHostContext(), ModifyNickActivity.class));
						break;
					//修改性别
					case 10094: 
						new SexChooseDialog(MyAccountActivity.this, MyAccountActivity.this).show();
						break;
					// 签名
					case 10095:
						startActivity(new Intent(getHostContext(), ModifySignatureActivity.class));
						break;
					//修改密码
					case 10096:
						startActivity(new Intent(getHostContext(), ModifyPasswordActivity.class));
						break;

					//手机绑定
					case 10110:  
						// Only the phone and email binding screens receive the menu bundle; the
						// other screens start without extras.
						startWithExtras(bundle, ModifyBindingActivity.class);
						break;
					// 邮箱绑定
					case 10111:  
						startWithExtras(bundle, ModifyMobileBindingEmailActivity.class);
						break;
					//退出登录
					case 10097:
						// Key 10097 ends the session through initPresenter, which also finishes
						// this activity.
						initPresenter();
						break;
				}
			}
		}
	}
}
