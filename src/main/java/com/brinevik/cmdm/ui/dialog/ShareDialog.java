/*
 * Offers share targets for a topic: social platforms, the system share sheet, sending to a friend,
 * forwarding into a circle and copying the share link. The constructor prepares a share image
 * ahead of time, caching the topic's first picture under a name derived from its URL hash or
 * writing the app icon to iconPath. The share handlers later read those same paths, and beforeShow
 * hides the forward entry for the topic's own author.
 */
package com.brinevik.cmdm.ui.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.groups.topic.TopicBean;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.dialog.FullWidthDialog;
import com.brinevik.cmdm.ui.groups.ChooseFriendActivty;
import com.brinevik.cmdm.util.ShareCallback;
import com.brinevik.cmdm.util.ShareUtils;
import com.brinevik.cmdm.util.StoragePaths;
import com.brinevik.component.social.SocialFactory;
import com.brinevik.component.social.SocialPlatform;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.ToastUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class ShareDialog extends FullWidthDialog {

	private Activity activity;

	/**
	 * Local file for the app icon, named from the visit image directory plus the hash of the
	 * literal icon name. It is the share image when a topic has no first image URL.
	 */
	private String iconPath = StoragePaths.getVisitImagePath() + "icon.png".hashCode();

	protected TopicBean topic;

	/**
	 * Instantiates a new share dialog.
	 *
	 * @param context the context
	 */
	public ShareDialog(Activity context, TopicBean topic) {
		super(context);
		this.activity = context;
		this.topic = topic;
		// The cached file is named from the picture URL's hashCode, the same name the system-share
		// handler later looks for.
		if (this.topic.getPicList() != null && topic.getPicList().size() > 0) {
			cacheShareImage(this.topic.getPicList().get(0).getViewUrl());
		} else {
			Bitmap imageBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon);
			if (!saveBitmap(imageBitmap, "icon.png", iconPath))
				StoragePaths.deleteFileQuietly(iconPath);
		}
	}

	protected void initDialog() {
		setContentView(R.layout.dialog_more);
		placeholder();
		bindClickListeners();
	}

	protected void beforeShow() {
		// The topic's numeric user id is compared as text with the logged-in user's string id, and
		// a match hides the forward entry.
		if(String.valueOf(topic.getUserId()).equals(UserInfoManager.getUserLoginInfo().getUserInfo().getUserId()))
			findViewById(R.id.share_forward).setVisibility(View.GONE);
		else
			findViewById(R.id.share_forward).setVisibility(View.VISIBLE);
	}

	private void placeholder() {
	}

	private void bindClickListeners() {
		findViewById(R.id.share_weChat).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToPlatform(SocialPlatform.WeChat);
				dismiss();
			}
		});

		findViewById(R.id.share_weChatFriends).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToPlatform(SocialPlatform.WechatMoments);
				dismiss();
			}
		});
		findViewById(R.id.share_qq).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToPlatform(SocialPlatform.QQ);
				dismiss();
			}
		});
		findViewById(R.id.share_qzone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToPlatform(SocialPlatform.QZone);
				dismiss();
			}
		});
		findViewById(R.id.share_sina).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SocialFactory
                        .createShare(getContext(), SocialPlatform.SinaWeiBo)
                        .setTitle(topic.getTitle()+topic.getShareUrl())
                        .setImageUrl((topic.getPicList() != null && topic.getPicList().size() > 0) ? topic.getPicList().get(0).getViewUrl() : "")
                        .build()
						.setCallback(new ShareCallback(getContext()))
						.execute();

				dismiss();
			}
		});
		findViewById(R.id.share_other).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String shareImagePath = null;
				if (topic.getPicList() != null && topic.getPicList().size() > 0) {
					shareImagePath = topic.getPicList().get(0).getViewUrl();
				}

				if (TextUtils.isEmpty(shareImagePath)) {
					ShareUtils.shareText(getContext(), topic.getTitle(), topic.getTitle());
				} else {
					// Example: a picture URL whose hashCode is h is looked for at the visit image
					// path followed by h, the file the constructor began caching.
					if (StoragePaths.fileExists(StoragePaths.getVisitImagePath() + shareImagePath.hashCode())) {
						ShareUtils.shareImage(getContext(), topic.getTitle(), topic.getTitle(),
								StoragePaths.getVisitImagePath() + shareImagePath.hashCode());
					} else {
						// If the file isn't there yet, caching is started again and a toast is
						// shown, so a later tap can find it.
						cacheShareImage(shareImagePath);
						ToastUtils.showShort("分享图片还未准备好，请稍候重试");
					}
				}
				dismiss();
			}
		});
		findViewById(R.id.share_friend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The friend chooser opens only from the login proxy's callback, carrying the
				// whole topic under the topicBean extra. The dialog is dismissed there rather than
				// on tap.
				LoginProxyAction.create(activity).setLoginCall(new LoginCallback() {
					@Override
					public void doAction(boolean result) {
						Intent intent = new Intent();
						intent.setClass(getContext(), ChooseFriendActivty.class);
						intent.putExtra("topicBean", topic);
						getContext().startActivity(intent);
						dismiss();
					}
				}).execute();
			}
		});
		findViewById(R.id.share_forward).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginProxyAction.create(activity).setLoginCall(new LoginCallback() {
					@Override
					public void doAction(boolean result) {
						// The author check is repeated inside the login callback, hiding the entry
						// instead of forwarding when the current user wrote the topic. The stored
						// string id is parsed to int for this.
						if (topic.getUserId() == Integer.valueOf(UserInfoManager.getUserLoginInfo().getUserInfo().getUserId()).intValue()) {
							findViewById(R.id.share_forward).setVisibility(View.GONE);
						} else {
							HashMap<String, Object> map = new HashMap<>();
							map.put("circleId", topic.getCircleId());
							map.put("forwardFromTopicId", topic.getTopicId());
							// Posts the topicForward request with the topic's circle and id.
							// Success shows the server's message and failure its error text, and
							// both close the dialog.
							PostRequestBuild.create(getContext()).setApiName("topicForward").setParamMap(map)
									.build(new RequestListener() {
								@Override
								public void onSuccess(ResponseBean obj) {
									if(getContext()!=null){
										ToastUtils.showShort(obj.getShowUserMsg());
									}
									dismiss();
								}
								
								@Override
								public void onFailure(int code, String msg) {
									if(getContext()!=null){
										ToastUtils.showShort(msg);
									}
									dismiss();
								}
							});
						}
					}
				}).execute();

			}
		});

		findViewById(R.id.share_copy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData mClipData = ClipData.newPlainText("text", topic.getShareUrl());
				cm.setPrimaryClip(mClipData);
				ToastUtils.showShort(getContext().getString(R.string.chat_copy));
				dismiss();
			}
		});
		findViewById(R.id.tvCancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Share to platform.
	 *
	 * @param platform the platform
	 */
	private void shareToPlatform(SocialPlatform platform) {
		// The share text is the title when there is no share URL and the content otherwise. The
		// image is the first image URL or, failing that, the icon file written by the constructor.
		SocialFactory
				.createShare(getContext(), platform).setTitle(topic.getTitle()).setText(TextUtils.isEmpty(topic.getShareUrl()) ? topic.getTitle() : topic.getContent())
                .setContent(topic.getContent()).setTargetUrl(topic.getShareUrl())
				.setImageUrl(topic.getFirstImageUrl() != null ? topic.getFirstImageUrl() : iconPath)
				.setSiteName(getContext().getString(com.renladex.R.string.app_name)).build()
                .setCallback(new ShareCallback(getContext())).execute();
	}

	/**
	 * 加载图片
	 */
	private void cacheShareImage(String url) {
		// The same URL always maps to the same file, the name the system-share handler checks.
		ImageLoader.with(getContext()).load(url).into(new File(StoragePaths.getVisitImagePath() + url.hashCode()));
	}

	/**
	 * Returns true once the stream is flushed and closed without an exception, and false for a
	 * null bitmap or path. fileName only picks the format; the bytes go to targetPath.
	 */
	private boolean saveBitmap(Bitmap bitmap, String fileName, String targetPath) {
		boolean result = false;
		if (bitmap != null && targetPath != null) {
			File destFile = new File(targetPath);
			// An existing file is removed and a fresh one created. A create failure is only
			// printed, and opening the stream below then decides the outcome.
			destFile.delete();
			try {
				destFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				BufferedOutputStream mOutputStream = new BufferedOutputStream(new FileOutputStream(destFile));
				if (mOutputStream != null) {
					// Example: fileName icon.png gives extension .png, so PNG is used, while other
					// extensions fall to JPEG. The quality of 80 matters only for JPEG, since PNG
					// is lossless.
					if (getFileExtension(fileName).toLowerCase().contains(".png") || getFileExtension(fileName).equals(".HISUN")) {
						bitmap.compress(Bitmap.CompressFormat.PNG, 80, mOutputStream);
					} else {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 80, mOutputStream);
					}
					try {
						mOutputStream.flush();
					} finally {
						mOutputStream.close();
					}
					result = true;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Returns the text from the last dot on, trimmed, or an empty string when there is no dot;
	 * icon.png gives .png.
	 */
	private String getFileExtension(String fileName) {
		String fileExtension = "";
		int pos = fileName.lastIndexOf(".");
		if (pos != -1) {
			fileExtension = fileName.substring(pos);
		}
		return fileExtension.trim();
	}
}
