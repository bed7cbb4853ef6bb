/*
 * Runs third-party sign-in through QQ, Sina Weibo or WeChat and hands the resulting profile to the
 * login flow registered on R.id.btn_login. LoginAction picks the provider by code 11, 12 or 13.
 * Replies then take different paths: QQ through its listeners and messageHandler, ShareSDK through
 * handleMessage, and WeChat through an auth code that onResume picks up to drive two chained HTTP
 * tasks. Each successful path ends in onLoginSuccess with a six-element array of id, name, avatar,
 * description, gender code and provider code. A loading overlay is raised when a login starts and
 * dropped in the handlers and in onResume.
 */
package com.melvenia.android.controller;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.melvenia.common.stat.StatReporter;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.android.view.purchase.PurchaseDispatcher;
import com.melvenia.android.model.handler.LoginRequestHandler;
import com.melvenia.android.view.LoginView;
import com.melvenia.common.session.UserSession;
import com.melvenia.common.stat.ChannelKind;
import com.melvenia.common.stat.EventType;
import com.melvenia.common.stat.JsonUtils;
import com.melvenia.common.util.ActivityUtil;
import com.melvenia.common.util.ToastUtil;
import com.brinevik.android.R;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.util.Logger;
import com.brinevik.framwork.util.ThemeManager;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */

public class LoginActivity extends BaseActivity implements Handler.Callback,
		PlatformActionListener {
	/**
	 * Set from ThemeManager in initExtras; onLoginSuccess writes a new id to ThemeManager only,
	 * not to this field.
	 */
	public static String userId;

	/** 微信AppID */
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	// 当前activity的名称
	private String activityName = "";

	/**
	 * Set when a QQ or WeChat login leaves this screen; onResume clears whichever flag is set and
	 * drops the overlay, covering a return from the other app with no result.
	 */
	private boolean qqLoginPending = false;
	private boolean wxLoginPending = false;

	public static boolean isLoggedIn;
	/**
	 * Read from the "relogin" extra; when true, onResume does not close the page for a user who is
	 * already signed in.
	 */
	private boolean isRelogin;

	public static String cachedResult;

	/**
	 * A non-null value makes onResume start the WeChat token exchange.
	 */
	public static String wxAuthCode = null;

	public static com.tencent.mm.opensdk.openapi.IWXAPI wxApi;
	public Tencent qqTencent;
	public QqLoginListener qqListener;
	private UserInfo qqUserInfoListener;

	/**
	 * Receives what posts here: what 0 carries a QQ profile reply from loginWithQq, and 1 and 2
	 * carry toast text. The overlay is dropped first for every message.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 取消界面浮层。
			if (presenter != null)
				presenter.setLoadingState(2);

			if (msg.what == 0) { // QQ
				JSONObject response = (JSONObject) msg.obj;
				// A reply without "nickname" counts as failure, and the saved QQ token, open id
				// and expiry are cleared so the next attempt cannot reuse them.
				if (response.has("nickname")) {
					try {
						Logger.info("QQ获取用户信息成功，返回结果：", response.toString());

						String userHead;
						String[] result = new String[6];
						result[0] = qqTencent.getOpenId();
						result[1] = response.getString("nickname");
						userHead = response.getString("figureurl_qq_2");
						// Falls back to "figureurl_qq_1" when "figureurl_qq_2" is empty; a missing
						// key throws JSONException, which is only printed, and no login follows.
						if ("".equals(userHead) || userHead == null) {
							userHead = response.getString("figureurl_qq_1");
						}
						result[2] = userHead;
						result[3] = "";
						String gender = response.getString("gender");
						// Gender text maps to "1" or "2" and anything else to "0", the same codes
						// the Weibo path produces from "m" and "f".
						if ("男".equals(gender)) {
							result[4] = "1";
						} else if ("女".equals(gender)) {
							result[4] = "2";
						} else {
							result[4] = "0";
						}
						// The provider code matches the LoginAction case that started this login,
						// and onLoginSuccess stores it as the login type.
						result[5] = "11";

						onLoginSuccess(result);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Logger.info("QQ获取用户信息失败，返回结果：", response.toString());
					ThemeManager.setQqToken(null);
					ThemeManager.setQqOpenId(null);
					ThemeManager.setQqExpiresIn(null);
					ToastUtil.show("获取QQ用户信息失败，请重试。");
				}
			} else if (msg.what == 1) {
				ToastUtil.show(msg.obj.toString());
			} else if (msg.what == 2) {
				ToastUtil.show(msg.obj.toString());
			}
		};
	};

	/**
	 * 发起第三方帐号登录
	 */
	private class LoginAction extends ActionBase {

		public LoginAction(int viewId) {
			super(viewId);
		}

		@Override
		public void action(Object param) {
			// 11, 12 and 13 select QQ, Weibo and WeChat; any other Integer matches no case and
			// does nothing.
			switch ((Integer) param) {
			case 11: // QQ
				qqLoginPending = true;
				presenter.setLoadingState(1);
				String token = ThemeManager.getQqToken();
				String expires = ThemeManager.getQqExpiresIn();
				String openId = ThemeManager.getQqOpenId();
				// A saved token is restored only when all three stored values are present.
				if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
						&& !TextUtils.isEmpty(openId)) {
					qqTencent.setAccessToken(token, expires);
					qqTencent.setOpenId(openId);
				}

				// Both branches end in an interactive login, because a still-valid session is
				// logged out first, so authorization is always requested again.
				if (!qqTencent.isSessionValid()) { // 检测授权状态。
					qqTencent.login(LoginActivity.this,
							"get_simple_userinfo", qqListener);
				} else {
					qqTencent.logout(LoginActivity.this);
					qqTencent.login(LoginActivity.this,
							"get_simple_userinfo", qqListener);
				}
				break;
			case 12: // 微博
				presenter.setLoadingState(1);
				Platform platform = ShareSDK.getPlatform(LoginActivity.this,
						SinaWeibo.NAME);
				// Any cached Weibo authorization is removed from both the platform and its
				// database, and SSO is switched off, so no earlier account is reused.
				if (platform.isValid()) {
					if (platform.getDb().isValid()) {
						platform.getDb().removeAccount();
					}
					platform.removeAccount();
				}
				platform.SSOSetting(false);
				platform.setPlatformActionListener(LoginActivity.this);
				// The outcome arrives in this activity's onComplete, onError or onCancel, since
				// the activity was registered as the listener just above.
				platform.showUser(null);
				break;
			case 13: // 微信
				wxLoginPending = true;
				// Unlike the other cases, the overlay is raised inside loginWithWeChat, and only
				// if the request is actually sent.
				loginWithWeChat();
				break;
			}
		}

		@Override
		public void actionBack(ActionResult result) {
		}
	}

	/**
	 * 腾讯登录后续动作
	 */
	private class QqLoginListener implements IUiListener {

		/**
		 * Runs after QQ authorization: it stores the token, then uses it to request the user
		 * profile.
		 */
		protected void handleLoginResult(JSONObject response) {
			Logger.info("QQLogin", "onComplete");
			if (presenter != null)
				presenter.setLoadingState(1);
			saveQqToken(response);
			loginWithQq();
		}

		@Override
		public void onError(UiError error) {
			Logger.error("QQLogin onError", "code:" + error.errorCode + ", msg:"
					+ error.errorMessage + ", detail:" + error.errorDetail);
			// The toast text goes to messageHandler, which shows it after dropping the overlay.
			Message msg = new Message();
			msg.obj = "QQ登录授权失败";
			msg.what = 1;
			messageHandler.sendMessage(msg);
		}

		@Override
		public void onCancel() {
			Logger.info("QQLogin onCancel", "");
			Message msg = new Message();
			msg.obj = "QQ登录授权取消";
			msg.what = 2;
			messageHandler.sendMessage(msg);
		}

		@Override
		public void onComplete(Object response) {
			handleLoginResult((JSONObject) response);
		}

		public void saveQqToken(JSONObject json) {
			try {
				String token = json.getString("access_token");
				String expires = json.getString("expires_in");
				String openid = json.getString("openid");
				// Only a complete set of token, expiry and open id is applied and persisted; any
				// exception, including a missing key, is ignored and leaves the stored values
				// unchanged.
				if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
						&& !TextUtils.isEmpty(openid)) {
					qqTencent.setAccessToken(token, expires);
					qqTencent.setOpenId(openid);
					ThemeManager.setQqExpiresIn(expires);
					ThemeManager.setQqToken(token);
					ThemeManager.setQqOpenId(openid);
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Reports a cancel result, code 1 with text "cancel", to the btn_login flow, then
		// broadcasts a login-cancel intent limited to this app's own package before closing with a
		// slide animation.
		ActivityUtil.removeFromStack(getHostActivity());
		String[] param = { "cancel" };
		dispatchActionBack(R.id.btn_login, new ActionResult(
				1, param[0], null));
		Intent intent = new Intent("com.brinevik.cmdm.ACTION_LOGIN_CANCEL");
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
		finish();
		overridePendingTransition(R.anim.slide_in_left_to_right,
				R.anim.slide_out_to_bottom);// 页面切换动画。
		super.onBackPressed();
	}

	@Override
	protected String getPageName() {
		return "login";
	}

	@Override
	protected void initExtras(Bundle bundle) {
		super.initExtras(bundle);

		userId = ThemeManager.getUserId();
		isRelogin = getIntent().getBooleanExtra("relogin", false);
	}

	@Override
	protected BasePresenter createPresenter() {
		return new LoginView(this, this, false);
	}

	@Override
	protected ActionHandler createRequestHandler() {
		return new LoginRequestHandler(this);
	}

	@Override
	protected void initAfterView(Bundle savedInstanceState) {
		super.initAfterView(savedInstanceState);

		activityName = getClass().getSimpleName();

		// The QQ instance and its listener are created here, so LoginAction, onActivityResult and
		// loginWithQq rely on initAfterView having run.
		qqTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				getApplicationContext());
		qqListener = new QqLoginListener();

		initPresenter();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Unless the page was opened for re-login, a user who is already signed in leaves this
		// screen at once.
		if (!isRelogin) {
			if (UserSession.isLogin()) {
				finish();
			}
		}
		if (wxAuthCode != null) { // 获取code成功
			// 获取access_token
			String tokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
					+ APP_ID
					+ "&secret="
					+ "YOUR_WECHAT_APP_SECRET"
					+ "&grant_type=authorization_code" + "&code=" + wxAuthCode;
			new FetchTokenTask().execute(tokenUrl);
			// Cleared right after the task starts, so a later onResume does not exchange the same
			// code again.
			wxAuthCode = null;
		} else if (wxLoginPending) {
			wxLoginPending = false;
			// 取消界面浮层。
			if (presenter != null)
				presenter.setLoadingState(2);
		} else if (qqLoginPending) {
			qqLoginPending = false;
			// 取消界面浮层。
			if (presenter != null)
				presenter.setLoadingState(2);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1000:
			// Request 1000 closes this page only on RESULT_OK.
			if (resultCode == RESULT_OK) {
				finish();
			}
			break;
		case 11101:
			// The Tencent SDK result reaches qqListener only for RESULT_OK; other result codes
			// trigger no QQ callback here.
			if (resultCode == RESULT_OK) {
				Tencent.onActivityResultData(requestCode, resultCode, data,
						qqListener);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void initListeners() {
		super.initListeners();

		// The btn_login action is built from LoginResultAction under id 103 and PushSwitchAction
		// under id 104; both onLoginSuccess and onBackPressed dispatch to it.
		registerAction(PurchaseDispatcher.getInstance().createAction(
				R.id.btn_login, getHostActivity(), new LoginResultAction(),
				103, new PushSwitchAction(104),
				104));

		registerAction(new TipsAction(R.string.tips_click_here));
		registerAction(new LoginAction(R.id.third_party_login));
	}

	/**
	 * 初始化微信API。
	 */
	private void initPresenter() {
		// wxApi is static and shared across instances; loginWithWeChat uses it, so initAfterView
		// must run first.
		wxApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this, APP_ID, true);
		wxApi.registerApp(APP_ID);
	}

	@Override
	protected void onDestroy() {
		PurchaseDispatcher.getInstance().release();
		ActivityUtil.removeFromStack(getHostActivity());

		cachedResult = null;
		super.onDestroy();
	}

	/**
	 *  获取微信用户信息。
	 */
	class FetchUserInfoTask extends
			AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			Logger.info("WeChat", "AsynctaskInfo");
			// 向腾讯发送请求获取微信用户信息
			HttpGet get = new HttpGet(params[0].toString());
			HttpClient client = new DefaultHttpClient();
			try {
				client.getParams().setParameter(
						"http.protocol.content-charset", "UTF-8");

				HttpResponse response = client.execute(get);
				int statusCode = response.getStatusLine().getStatusCode();
				// Only status 200 yields the body. Any other status returns a fixed message that
				// fails JSON parsing in onPostExecute, and I/O errors yield null, so both cases
				// end without a login.
				if (statusCode == 200) {
					return EntityUtils.toString(response.getEntity(), "UTF-8");
				} else {
					return "请求出错";
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				client.getConnectionManager().shutdown();
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Object result) {
			// The overlay is dropped before any check, so a failed request does not leave it
			// shown.
			super.onPostExecute(result);
			// 取消界面浮层。
			if (presenter != null)
				presenter.setLoadingState(2);
			// 请求失败时没有返回内容
			if (result == null) {
				return;
			}

			Logger.info("WeChat response userinfo", result.toString());
			JSONObject jo = null;
			try {
				jo = new JSONObject(result.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jo == null) {
				return;
			}

			try {
				Logger.info("WeChat userInfo", jo.toString());
				String openId = jo.getString("openid");
				String userName = jo.getString("nickname");
				String headPic = jo.getString("headimgurl");
				String phone = "";
				String sex = jo.getString("sex");

				// The WeChat "sex" value is passed through unmapped, the description slot stays
				// empty, and "13" marks WeChat.
				String[] loginResult = { openId, userName, headPic, phone, sex,
						"13" };
				onLoginSuccess(loginResult);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
		}
	}

	/**
	 *  获取微信access_token及openid。
	 */
	class FetchTokenTask extends
			AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			Logger.info("WeChat", "AsynctaskToken");
			// 向腾讯发送请求获取微信token及openid
			HttpGet get = new HttpGet(params[0].toString());
			HttpClient client = new DefaultHttpClient();
			try {
				client.getParams().setParameter(
						"http.protocol.content-charset", "UTF-8");

				HttpResponse response = client.execute(get);
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == 200) {
					// Uses the same status handling as FetchUserInfoTask: only a 200 body can be
					// parsed, and anything else ends in a null or unparsable result.
					return EntityUtils.toString(response.getEntity(), "UTF-8");
				} else {
					return "请求出错";
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				client.getConnectionManager().shutdown();
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// 请求失败时没有返回内容
			if (result == null) {
				return;
			}

			JSONObject jo = null;
			try {
				jo = new JSONObject(result.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jo == null) {
				return;
			}

			// The profile request uses the access token and open id from the token reply; if
			// either key is missing, the catch drops the overlay and shows a failure toast.
			try {
				// 向腾讯发送请求获取微信用户信息
				String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token="
						+ jo.getString("access_token")
						+ "&openid="
						+ jo.getString("openid") + "&lang=zh_CN";
				new FetchUserInfoTask()
						.execute(userInfoUrl);
			} catch (JSONException e) {
				e.printStackTrace();
				// 取消界面浮层。
				if (presenter != null)
					presenter.setLoadingState(2);
				ToastUtil.show("登录失败");
			}
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
		}
	}

	/**
	 * 上报推送开关状态。
	 */
	private class PushSwitchAction implements ActionCallback<Object, Object> {
		private int actionId;

		public PushSwitchAction(int actionId) {
			this.actionId = actionId;
		}

		@Override
		public int getActionId() {
			return actionId;
		}

		@Override
		public void action(Object param) {
			// Sends the current push setting as "1" or "0" in a view event.
			String state = ThemeManager.isPushEnabled() ? "1" : "0";

			StatReporter.dispatch(ChannelKind.push开关, EventType.view,
					JsonUtils.toJson(new Object[] { state }), false);
		}

		@Override
		public void actionBack(ActionResult<Object> result) {
		}
	}

	/**
	 * Handles ShareSDK results routed through UIHandler (what 2, where arg1 is 1 for success, 2
	 * for failure and 3 for cancel), toast text (what 1) and notification cancelling (what 3). Any
	 * exception is printed and swallowed, and the method returns false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		try {
			// 取消界面浮层。
			if (presenter != null)
				presenter.setLoadingState(2);

			switch (msg.what) {
			case 1: {
				String toast = String.valueOf(msg.obj);
				ToastUtil.show(toast);
				break;
			}
			case 2:
				switch (msg.arg1) {
				case 1: { // 成功, 通知到主线程的
					@SuppressWarnings("unchecked")
					HashMap<String, Object> params = (HashMap<String, Object>) msg.obj;

					if (params != null) {
						String userName;
						String userHead;
						String userDesc;
						String sex;
						String[] result = new String[6];
						// Each profile value is read with toString, so a missing key throws, and
						// the outer catch ends handling without a login.
						result[0] = params.get("id").toString();
						userName = params.get("screen_name").toString();
						result[1] = userName;
						userHead = params.get("avatar_large").toString();
						result[2] = userHead;
						userDesc = params.get("description").toString();
						result[3] = userDesc;
						sex = params.get("gender").toString();
						// Weibo gender "m" becomes "1", "f" becomes "2" and anything else "0",
						// while "12" marks the Weibo provider.
						if ("m".equals(sex)) {
							result[4] = "1";
						} else if ("f".equals(sex)) {
							result[4] = "2";
						} else {
							result[4] = "0";
						}
						result[5] = "12";

						onLoginSuccess(result);

						Platform platform = ShareSDK.getPlatform(this,
								SinaWeibo.NAME);
						// After a successful Weibo sign-in, the stored account is removed again,
						// so the next Weibo login must authorize anew.
						platform.getDb().removeAccount();
						platform.removeAccount();
					}
				}
					break;
				case 2: { // 失败
					ToastUtil.show("登录失败");
				}
					break;
				case 3: { // 取消
					ToastUtil.show("取消授权");
				}
					break;
				}
				break;
			case 3: {
				NotificationManager nm = (NotificationManager) msg.obj;
				if (nm != null) {
					// arg1 carries the id of the notification to cancel, and a null manager is
					// skipped.
					nm.cancel(msg.arg1);
				}
			}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void loginWithQq() {
		// Without a valid session, nothing is requested and no message is posted.
		if (qqTencent != null && qqTencent.isSessionValid()) {
			IUiListener listener = new IUiListener() {
				@Override
				public void onError(UiError error) {
					Message msg = new Message();
					msg.obj = "获取用户信息失败";
					msg.what = 1;
					messageHandler.sendMessage(msg);

					Logger.info("QQ获取用户信息失败：errorCode:", error.errorCode
							+ " errorMessage:" + error.errorMessage + " errorDetail:"
							+ error.errorDetail);
				}

				@Override
				public void onComplete(Object arg0) {
					Message msg = new Message();
					msg.obj = arg0;
					msg.what = 0;
					messageHandler.sendMessage(msg);
				}

				@Override
				public void onCancel() {
					Message msg = new Message();
					msg.obj = "获取用户信息取消";
					msg.what = 2;
					messageHandler.sendMessage(msg);
				}
			};
			qqUserInfoListener = new UserInfo(this, qqTencent.getQQToken());
			qqUserInfoListener.getUserInfo(listener);
		}
	}

	@Override
	public void onCancel(Platform plat, int action) {
		// The ShareSDK callbacks only package their data into a Message; all handling happens in
		// handleMessage.
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = res;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		// The throwable is printed, and the user sees a generic failure toast rather than its
		// text.
		t.printStackTrace();
		t.getMessage();

		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}

	private void onLoginSuccess(String[] loginResult) {
		// Binds this activity to the dispatcher, stores the id and provider code, then passes the
		// profile to the btn_login action. The array order must stay id, name, avatar,
		// description, gender, provider.
		PurchaseDispatcher.getInstance().bindActivity(this);
		ThemeManager.setUserId(loginResult[0]);
		ThemeManager.setLoginType(loginResult[5]);

		dispatchAction(R.id.btn_login,
				ActionParam.create(loginResult, 8));
	}

	private class LoginResultAction implements ActionCallback<Object, Object> {

		public LoginResultAction() {
		}

		@Override
		public int getActionId() {
			return 0;
		}

		/**
		 * Forwards the login result to the presenter under id 103, so the param must be an
		 * ActionResult.
		 */
		@Override
		public void action(Object param) {
			if (presenter != null)
				presenter.onActionResult(103, (ActionResult) param);
		}

		@Override
		public void actionBack(ActionResult<Object> result) {
		}
	}

	private class TipsAction extends ParamsAction {
		public TipsAction(int actionId) {
			super(actionId);
		}
	}

	/** 微信登录 **/
	private void loginWithWeChat() {
		if (!wxApi.isWXAppInstalled()) { // 没安装微信
			ToastUtil.show("对不起，您没有安装微信。请先下载安装微信客户端！");
		} else { // 安装了微信
			// The request is sent only when the installed WeChat reports support for the OpenID
			// auth API; otherwise a toast asks for an update and no overlay is raised.
			if (wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.OPENID_SUPPORTED_SDK_INT) { // 微信开放api接口是否已经支持，用于第三方程序判断版本
				presenter.setLoadingState(1);
				// 发起微信登录
				com.tencent.mm.opensdk.modelmsg.SendAuth.Req req = new com.tencent.mm.opensdk.modelmsg.SendAuth.Req();
				req.scope = "snsapi_userinfo"; // scope读写权限
				req.state = "migudongman_wx_login";// state用于保持请求和回调的状态，授权请求后原样带回给第三方
				wxApi.sendReq(req);
			} else {
				ToastUtil.show("对不起，您安装微信版本不支持OpenApi。请更新版本！");
			}
		}
	}

}
