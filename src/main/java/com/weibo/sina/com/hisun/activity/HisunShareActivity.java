/*
 * Screen for posting a status with an optional picture. onCreate takes the text, picture path and
 * token pair from the intent, installs the token on the WeiboClient singleton, and fills the
 * editor and preview. Send posts through AsyncRequestRunner with this activity as the
 * RequestListener and uses the upload endpoint when the picture file exists. onComplete records
 * and reports the share and closes. onError either restarts OAuth in HisunWeiboHtmlActivity or
 * sends the handler a kind code. Every outcome message has what set to messageWhat and the kind in
 * arg1.
 */
package com.weibo.sina.com.hisun.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenia.android.model.data.DataModel;
import com.melvenia.android.model.data.impl.DataModelImpl;
import com.melvenia.android.model.data.impl.ShareRecordHelper;
import com.melvenia.app.util.ProgressDialogHelp;
import com.melvenia.app.view.ConfirmDialog;
import com.melvenia.common.ChannelType;
import com.melvenia.common.type.DialogType;
import com.brinevik.android.R;
import com.weibo.sina.com.api.net.AsyncRequestRunner;
import com.weibo.sina.com.api.net.AuthorizationHeader;
import com.weibo.sina.com.api.net.RequestListener;
import com.weibo.sina.com.api.net.RequestParams;
import com.weibo.sina.com.api.net.WeiboAccessToken;
import com.weibo.sina.com.api.net.WeiboClient;
import com.weibo.sina.com.api.net.WeiboRequestException;
import com.weibo.sina.com.api.net.WeiboToken;
import com.weibo.sina.com.api.net.WeiboUtility;
import com.weibo.sina.config.ShareConfig;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

public class HisunShareActivity extends Activity implements View.OnClickListener,
		RequestListener {
	/**
	 * Both start empty, but onCreate overwrites them with the intent extras, which may be null.
	 */
	String picUri = "";
	String content = "";
	Context context = null;
	private Handler handler;
	/**
	 * The what value of every message sent to handler. The arg1 constants below mark the outcome;
	 * onComplete uses 1, and sendEmptyMessage leaves 0.
	 */
	private final int messageWhat = 100;
	private final int authorizeType = 2;
	private final int limitType = 3;
	private final int networkType = 4;
	private final int sessionType = 5;
	ConfirmDialog confirmDialog;
	private Button sendButton;
	TextView limitView;
	FrameLayout picContainer;

	/**
	 * Filled from WeiboClient.getAccessToken() while onError prepares re-authorization.
	 */
	WeiboToken session;
	/**
	 * Filled from intent extras in onCreate and wrapped into the client's WeiboAccessToken;
	 * onError also checks accessToken for null.
	 */
	private String accessToken = "";
	private String tokenSecret = "";
	EditText contentEditText;

	public HisunShareActivity() {
		// Built at construction, so handler exists before any request callback can arrive.
		handler = new ShareHandler(this);
	}

	// the content up to and including its last closing title mark
	String getContentTitle() {
		// With no closing mark, lastIndexOf returns -1 and substring(0, 0) gives an empty string.
		int lastIndexOf = content.lastIndexOf("》");
		return content.substring(0, lastIndexOf + 1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_mblog_view);
		context = this;
		Intent intent = getIntent();
		this.picUri = intent.getStringExtra("com.weibo.android.pic.uri");
		this.content = intent.getStringExtra("com.weibo.android.content");
		this.accessToken = intent
				.getStringExtra("com.weibo.android.accesstoken");
		this.tokenSecret = intent
				.getStringExtra("com.weibo.android.token.secret");
		// Putting the token on the singleton is what lets the send path read it back through
		// api.getAccessToken().
		WeiboAccessToken token = new WeiboAccessToken(accessToken, tokenSecret);
		WeiboClient.getInstance().setAccessToken(token);
		Button button = (Button) this.findViewById(R.id.btnClose);
		button.setOnClickListener(this);
		this.sendButton = (Button) this.findViewById(R.id.btnSend);
		this.sendButton.setOnClickListener(this);
		LinearLayout clearTextLayout = (LinearLayout) this
				.findViewById(R.id.ll_text_limit_unit);
		clearTextLayout.setOnClickListener(this);
		limitView = (TextView) this.findViewById(R.id.tv_text_limit);

		ImageView delPicView = (ImageView) this.findViewById(R.id.ivDelPic);
		delPicView.setOnClickListener(this);

		this.contentEditText = (EditText) this.findViewById(R.id.etEdit);
		// The watcher is attached before setText, so it also sees the initial content.
		contentEditText.addTextChangedListener(new ContentTextWatcher(this));
		contentEditText.setText(this.content);
		// The cursor goes to the end of any preset text; empty text puts it at 0, and null content
		// skips cursor placement.
		if (null != content) {
			if (this.content.length() > 0)
				contentEditText.setSelection(this.content.length());
			else
				contentEditText.setSelection(0);
		}
		this.picContainer = (FrameLayout) this.findViewById(R.id.flPic);
		// The preview shows only when a path is given and that file exists; a missing file hides
		// it just as an empty path does.
		if (!TextUtils.isEmpty(picUri)) {
			this.picContainer.setVisibility(View.VISIBLE);
			if (new File(picUri).exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(picUri);
				ImageView picView = (ImageView) this.findViewById(R.id.ivImage);
				picView.setImageBitmap(bitmap);
			} else {
				picContainer.setVisibility(View.GONE);
			}
		} else {
			this.picContainer.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View view) {
		// Dispatches on the clicked view's id: send, close, clear-text confirmation, or
		// picture-removal confirmation.
		int id = view.getId();
		if (id == R.id.btnSend) {
			hideKeyboard();
			// The empty-input toast appears only when both the picture path and the editor's
			// current text are empty strings.
			if (null != picUri && picUri.equals("") && contentEditText.getText().toString().equals("")) {
				Toast.makeText(context, "您还没有输入任何内容", Toast.LENGTH_LONG).show();
			} else {
				WeiboClient api = WeiboClient.getInstance();
				try {
					// Without a token the user is asked to log in instead; the progress dialog
					// appears only when a request is about to be sent.
					if (TextUtils.isEmpty(api.getAccessToken().getToken())) {
						Toast.makeText(this, getString(R.string.please_login),
								Toast.LENGTH_LONG).show();
					} else {
						ProgressDialogHelp.showProgressDialog(context);
						// A path to an existing file sends the picture to the upload endpoint; a
						// null path or a missing file sends text only. lon and lat are passed
						// empty, so neither is added.
						if (null != picUri) {
							if (new File(picUri).exists()) {
								postStatusWithPic(api, WeiboClient.getAppKey(), picUri,
										contentEditText.getText().toString(),
										"", "");
							} else {
								postStatus(api, WeiboClient.getAppKey(), contentEditText.getText()
										.toString(), "", "");
							}
						} else {
							postStatus(api, WeiboClient.getAppKey(), contentEditText.getText()
									.toString(), "", "");
						}
					}
				} catch (MalformedURLException e) {
					// Of the two post methods, only postStatusWithPic declares these exceptions;
					// each is printed as a stack trace.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (WeiboRequestException e) {
					e.printStackTrace();
				}
			}
		} else if (id == R.id.btnClose) {	
			hideKeyboard();
			finish();
		} else if (id == R.id.ll_text_limit_unit) {
			// Confirmation dialog whose confirm button runs ClearTextListener; cancel has no
			// listener.
			ClearTextListener agreeBotton = new ClearTextListener(this);
			confirmDialog = new ConfirmDialog(context, DialogType.CONFIRM,
					"是否清空文字内容", context.getResources().getString(
							R.string.txt_btn_confirm), agreeBotton, context
							.getResources().getString(R.string.txt_btn_cancel),
					null);
			confirmDialog.show();

		} else if (id == R.id.ivDelPic) {
			// Removal runs only if the user confirms, through DeletePicListener; the negative
			// button just closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.attention)
					.setMessage(R.string.del_pic)
					.setPositiveButton(R.string.ok,
							new DeletePicListener(this))
					.setNegativeButton(R.string.cancel, null).create().show();
		}
	}

	/**
	 * Adds source and status, adds lon and lat only when non-empty, and POSTs to
	 * statuses/update.json. The outcome arrives later through onComplete or onError, so the
	 * returned string is always the empty initial value.
	 */
	private String postStatus(WeiboClient api, String source, String status,
			String lon, String lat) {
		String result = "";
		RequestParams params = new RequestParams();
		params.add("source", source);
		params.add("status", status);
		if (!TextUtils.isEmpty(lon)) {
			params.add("lon", lon);
		}
		if (!TextUtils.isEmpty(lat)) {
			params.add("lat", lat);
		}

		String url = WeiboClient.SERVER_URL + "statuses/update.json";
		AsyncRequestRunner mAsyncWeiboRunner = new AsyncRequestRunner(api);
		mAsyncWeiboRunner.request(this, url, params, "POST", this);
		return result;
	}

	/**
	 * Same as postStatus, but adds the file path as pic and targets statuses/upload.json.
	 */
	private void postStatusWithPic(WeiboClient api, String source, String filePath,
			String status, String lon, String lat)
			throws MalformedURLException, IOException, WeiboRequestException {
		RequestParams params = new RequestParams();
		params.add("source", source);
		params.add("pic", filePath);
		params.add("status", status);
		if (!TextUtils.isEmpty(lon)) {
			params.add("lon", lon);
		}
		if (!TextUtils.isEmpty(lat)) {
			params.add("lat", lat);
		}
		String url = WeiboClient.SERVER_URL + "statuses/upload.json";
		AsyncRequestRunner mAsyncWeiboRunner = new AsyncRequestRunner(api);
		mAsyncWeiboRunner.request(this, url, params, "POST", this);
	}

	@Override
	public final void onComplete() {
		Message msg = handler.obtainMessage();
		msg.what = messageWhat;
		msg.arg1 = 1;
		handler.sendMessage(msg);
		ShareRecordHelper help = new ShareRecordHelper();
		help.record(ShareConfig.contentType, ShareConfig.contentId, "1");

		DataModel dataModel = new DataModelImpl();
		int key = Integer.parseInt(ShareConfig.contentType);
		if (key == ChannelType.THEME.getValue()) {
			dataModel.reportThemeShare(ShareConfig.contentType, ShareConfig.contentId);
		} else {
			dataModel.reportShare(ShareConfig.contentType, ShareConfig.contentId);
		}
		// The keyboard is hidden before finishing so it does not stay open over the next screen.
		hideKeyboard();
		finish();
	}

	@Override
	public final void onError(WeiboRequestException e) {
		Log.e("ShareActivity", "e.getMessage():" + e.getMessage()
				+ ",e.toString():" + e.toString() + ",e.getStatusCode():"
				+ e.getStatusCode());
		// The first group of codes restarts authorization: the handler gets a plain message, the
		// consumer key and secret are set again, and an OAuth URL asking for a token response
		// opens in HisunWeiboHtmlActivity before this screen closes.
		int errCode = e.getStatusCode();
		if (errCode == 21319 || errCode == 21314 || errCode == 21315
				|| errCode == 21316 || errCode == 21317 || errCode == 21318
				|| errCode == 21305 || errCode == 21306 || errCode == 21307
				|| errCode == 21308) {
			handler.sendEmptyMessage(messageWhat);
			WeiboClient api = WeiboClient.getInstance();
			WeiboClient.setConsumer(WeiboClient.getAppKey(), WeiboClient.getAppSecret());
			session = api.getAccessToken();
			WeiboUtility.setAuthorization(new AuthorizationHeader());
			RequestParams params = new RequestParams();
			CookieSyncManager.createInstance(context);
			params.add("client_id", WeiboClient.getAppKey());
			params.add("response_type", "token");
			params.add("redirect_uri", api.getRedirectUrl());
			params.add("display", "mobile");
			// The session is valid when it has a token and expiresIn is 0 or still ahead of the
			// current time in milliseconds. For example, a token with expiresIn 0 passes, and only
			// then is the existing token added to the URL.
			boolean isSessionValid = (accessToken != null
					&& !TextUtils.isEmpty(session.getToken())
					&& (session.getExpiresIn() == 0 || System.currentTimeMillis() < session
							.getExpiresIn()) ? true : false);

			if (isSessionValid) {
				params.add("access_token", session.getToken());
			}

			// The encoded params are appended to OAUTH_URL; HisunWeiboHtmlActivity loads this from
			// its url extra.
			String url = WeiboClient.OAUTH_URL + "?" + WeiboUtility.encodeUrl(params);
			Intent intent = new Intent(context, HisunWeiboHtmlActivity.class);
			intent.putExtra(WeiboClient.getAppKey(), WeiboClient.getAppSecret());
			intent.putExtra("url", url);
			startActivity(intent);
			finish();
		} else if (errCode == 20019 || errCode == 20111) {
			// Each remaining branch sends messageWhat with a kind in arg1: authorizeType here,
			// then limitType, sessionType and networkType for the codes that follow.
			Log.e("AuthorizeActivity", "msg:" + e.getStatusCode());
			Message msg = handler.obtainMessage();
			msg.what = messageWhat;
			msg.arg1 = authorizeType;
			handler.sendMessage(msg);
		} else if (errCode == 20016) {
			Message msg = handler.obtainMessage();
			msg.what = messageWhat;
			msg.arg1 = limitType;
			handler.sendMessage(msg);

		} else if (errCode == 20034) {
			Message msg = handler.obtainMessage();
			msg.what = messageWhat;
			msg.arg1 = sessionType;
			handler.sendMessage(msg);

		} else if (errCode == 500 || errCode == 502 || errCode == 503) {
			Message msg = handler.obtainMessage();
			msg.what = messageWhat;
			msg.arg1 = networkType;
			handler.sendMessage(msg);
		} else {
			// Codes not listed above send arg1 0, the value sendEmptyMessage leaves.
			handler.sendEmptyMessage(messageWhat);
		}
	}

	/**
	 * Hides the soft keyboard for the focused view's window; with no focused view or window token,
	 * nothing is done.
	 */
	private void hideKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (null != inputMethodManager & inputMethodManager.isActive()) {
			if (null != this.getCurrentFocus()
					&& null != this.getCurrentFocus().getWindowToken()) {
				inputMethodManager.hideSoftInputFromWindow(this
						.getCurrentFocus().getWindowToken(), 0);
			}
		}
	}
}
