/*
 * Screen where the user edits the share text and an optional picture before posting to Tencent
 * Weibo. onCreate takes OAuthInfo, picture path and text from the intent, falling back to
 * ShareDefaults, and stores the current Wi-Fi IP in the static NetworkInfo.ip. Each click and text
 * listener gets this activity and reads its package-visible fields. showShareResult turns a
 * Message's what code into a toast and closes the screen only on success. The handler is built in
 * the constructor, so it exists before onCreate runs.
 */
package com.weibo.tencent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenia.app.view.ConfirmDialog;
import com.brinevik.android.R;
import com.weibo.tencent.config.ShareDefaults;
import com.weibo.tencent.task.ShareTask;
import com.weibo.tencent.oauth.OAuthInfo;
import com.weibo.tencent.util.NetworkInfo;

import java.io.File;

public class TencentShareActivity extends Activity {
	
	FrameLayout picLayout;
	EditText contentEdit;
	protected Handler handler;
	String picPath = "", text = "";
	Context context = null;
	TextView limitText;
	ConfirmDialog dialog;
	OAuthInfo oauthInfo;
	
	ShareTask shareTask;
	
	public TencentShareActivity() {
		this.handler = new ShareHandler(this);
	}

	//隐藏软键盘
	static void hideSoftInput(TencentShareActivity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && imm.isActive() && activity.getCurrentFocus() != null
				&& activity.getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	}

	@Override
	public void onCreate(Bundle bd) {
		super.onCreate(bd);
		setContentView(R.layout.tencent);
		
		context = this;
		//保存当前wifi连接的ip地址
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiinfo = wifiManager.getConnectionInfo();
		int ipaddress = wifiinfo.getIpAddress();
		NetworkInfo.ip = (ipaddress & 0xFF) + "." + ((ipaddress >> 8) & 0xFF) + "."
					+ ((ipaddress >> 16) & 0xFF) + "." + ((ipaddress >> 24) & 0xFF);
		
		//获取从其他地方传递过来的参数
		Intent intent = getIntent();
		oauthInfo = (OAuthInfo) intent.getExtras().getSerializable("oauth");
		
		picPath = intent.getStringExtra("picpath");
		if(picPath == null) {
			picPath = ShareDefaults.defaultPicPath;
		}
		text = intent.getStringExtra("text");
		if(text == null) {
			text = ShareDefaults.defaultText;
		}
		
		//点击长度文本的响应事件
		LinearLayout limit_unit = (LinearLayout) findViewById(R.id.tx_ll_text_limit_unit);
		limit_unit.setOnClickListener(new LimitUnitClickListener(this));
		limitText = (TextView) findViewById(R.id.tx_tv_text_limit);
		
		//分享的内容文本框
		contentEdit = (EditText) findViewById(R.id.txetEdit);
		contentEdit.addTextChangedListener(new TextLimitWatcher(this));
		// The watcher is added first, so setting the initial text also fires it once.
		contentEdit.setText(text);
		// A non-empty text puts the caret at its end, e.g. 12 for a 12-character text; an empty
		// one puts it at 0.
		if(text != null) {
			if(text.length() > 0) {
				contentEdit.setSelection(text.length());
			} else {
				contentEdit.setSelection(0);
			}
		}
		
		//分享的图片显示
		picLayout = (FrameLayout) findViewById(R.id.txflPic);
		// The picture box stays visible only when the path is non-empty and the file exists; in
		// every other case it is hidden. decodeFile loads the picture at full size.
		if(!TextUtils.isEmpty(picPath)) {
			picLayout.setVisibility(View.VISIBLE);
			File file = new File(picPath);
			if (file.exists()) {
				Bitmap originBitmap = BitmapFactory.decodeFile(picPath);
				ImageView imageView = (ImageView) findViewById(R.id.txivImage);
				imageView.setImageBitmap(originBitmap);
			} else {
				picLayout.setVisibility(View.GONE);
			}
		} else {
			picLayout.setVisibility(View.GONE);
		}
		
		//"取消按钮"的响应事件
		Button closeButton = (Button) findViewById(R.id.txbtnClose);
		closeButton.setOnClickListener(new CloseClickListener(this));
		
		//"发送按钮"的响应事件
		Button sendButton = (Button) findViewById(R.id.txbtnSend);
		sendButton.setOnClickListener(new SendClickListener(this));
		
		//"删除图片"按钮的响应事件
		ImageView deletePicButton = (ImageView) findViewById(R.id.txivDelPic);
		deletePicButton.setOnClickListener(new DeletePicClickListener(this));
	}
	
	protected final void showShareResult(Message msg) {
		String showText = "";
		int nidx;
		
		// Code 4 is the only case that calls finish(), so after a failure the user stays on the
		// screen and can send again.
		switch (msg.what) {
		//分享成功
		case 4:
			// Text up to and including the last "》" is kept before the status phrase, so "《Song》
			// hi" yields "《Song》已分享到腾讯微博"; with no "》", nidx is -1, substring(0, 0) is empty and
			// only the phrase shows.
			nidx = text.lastIndexOf("》");
			showText = text.substring(0, nidx + 1) + "已分享到腾讯微博";
			Toast.makeText(this.getApplicationContext(), showText, Toast.LENGTH_SHORT).show();
			finish();
			break;
		//分享失败
		case 5:
			nidx = text.lastIndexOf("》");
			showText = text.substring(0, nidx + 1) + "分享失败，请重试！";
			Toast.makeText(this.getApplicationContext(), showText, Toast.LENGTH_SHORT).show();
			break;
		//网络错误
		case -1:
			showText = "网络错误，请检查网络";
			Toast.makeText(this.getApplicationContext(), showText, Toast.LENGTH_SHORT).show();
			break;
		// Any other code gets the same toast as code 5.
		default:
			nidx = text.lastIndexOf("》");
			showText = text.substring(0, nidx + 1) + "分享失败，请重试！";
			Toast.makeText(this.getApplicationContext(), showText, Toast.LENGTH_SHORT).show();
		}
	}
}
