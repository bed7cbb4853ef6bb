/*
 * Hosts a WebView-based in-app browser that opens the URL passed in the launching intent and can
 * log the user into that page with a single-sign-on token. onPrepare reads the extras and appends
 * device and user query parameters. initContent builds the title-bar navigation buttons and
 * configures the WebView, and initWebView ends with loadSsoPage, which either loads the URL
 * directly or starts SsoTokenTask on a background thread; that task then loads a login URL on the
 * UI thread. When the page navigates to a link that matches a fixed list of prefixes,
 * handleAppLink parses it instead, and its o_t parameter selects a native screen, dialog or
 * action. lastEncryptedAccount is shared between the first load and later onResume checks, so the
 * page is reloaded only when the logged-in account changes or the user logs out.
 */
package com.brinevik.cmdm.ui.inbuilt;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.common.CommonApiRequester;
import com.brinevik.cmdm.apiservice.common.CommonApiService;
import com.brinevik.cmdm.apiservice.config.ConfigApiRequester;
import com.brinevik.cmdm.apiservice.share.ShareParams;
import com.brinevik.cmdm.config.UrlConfig;
import com.brinevik.cmdm.config.UserConfig;
import com.brinevik.cmdm.entity.appupdate.CheckNewVersion;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.base.TaskPrizeInfo;
import com.brinevik.cmdm.entity.inbuilt.ShareInfoResponseBean;
import com.brinevik.cmdm.entity.login.SSOToken;
import com.brinevik.cmdm.entity.login.UserLoginInfo;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.net.GetRequestBuild;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.contest.ContestDetailActivity;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.groups.GroupDetailActivity;
import com.brinevik.cmdm.ui.groups.TopicDetailActivity;
import com.brinevik.cmdm.ui.my.award.MyAwardActivity;
import com.brinevik.cmdm.ui.my.usergrowth.MyTaskActivity;
import com.brinevik.cmdm.ui.my.usergrowth.action.GrowthActionHandler;
import com.brinevik.cmdm.ui.my.usergrowth.dialog.UserGrowthDialogActivity;
import com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity;
import com.brinevik.cmdm.ui.upgrade.UpgradeActivity;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.cmdm.util.ShareDialogHelper;
import com.brinevik.cmdm.util.ShareLinkUtils;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.widgets.fab.FloatingActionButton;
import com.brinevik.core.hack.ViewHacks;
import com.brinevik.core.json.JsonUtils;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.security.AESUtils;
import com.brinevik.core.thread.ExecutorServiceHelp;
import com.brinevik.core.utils.DeviceHelp;
import com.brinevik.core.utils.ListUtil;
import com.brinevik.core.utils.ToastUtils;
import com.brinevik.core.xml.XMLHelper;
import com.brinevik.encryptlib.EncryptManager;

import java.util.List;

/**
 * 内嵌浏览器
 */
public class InBuiltBrowserActivity extends BaseFragmentActivity {

  /**
   * Static, so it is shared by every instance of this activity; the SSO paths pass it to
   * loadLoginUrl only while isExpired() is false, and otherwise set it to null before starting a
   * new token request.
   */
  private static SSOToken cachedSsoToken;
  /**
   * Read from the "shareId" extra; when empty the share button is hidden, and it is also sent with
   * share result submissions from the five-argument showShareDialog.
   */
  private String shareId = "";
  private WebView webView;
  private String url;
  private String title;
  private ProgressBar progressBar;
  private FloatingActionButton shareButton;
  // 分享信息 初始化 shareId+"" 返回的url
  private String shareTitle = "";
  private String shareTip = "";
  private String shareText = "";
  private String shareIconUrl = "";
  private String shareLinkUrl = "";
  /**
   * Non-null while a token request is queued or running; requestSsoToken starts a new task only
   * while this is null, and the task resets it when it finishes.
   */
  private SsoTokenTask tokenTask;
  /**
   * AES-encrypted account of the user at the last load or resume check, or null when nobody was
   * logged in or encryption threw; comparing it with the current value detects a login, logout or
   * account switch.
   */
  private String lastEncryptedAccount;
  private ImageView backButton;
  private ImageView forwardButton;
  private ImageView refreshButton;
  private String lastUrl = "";
  /**
   * Page file-chooser callbacks, held until onActivityResult delivers the picked content;
   * onShowFileChooser in this class sets only the array form.
   */
  public ValueCallback<Uri> uploadCallback;
  public ValueCallback<Uri[]> uploadCallbackArray;
  /**
   * Set in onPrepare so that the first onResume, which follows the initial load started in
   * initWebView, does not run the account check a second time.
   */
  private boolean skipNextResume;
  /**
   * Read from the "ssoLogin" extra (default false) and changed later by setNeedSsoLogin; it gates
   * both the token login and the extra SSO query parameters.
   */
  private boolean needSsoLogin;

  @Override
  protected void onPrepare(Bundle savedInstanceState) {
    Intent intent = activity.getIntent();
    needSsoLogin = intent.getBooleanExtra("ssoLogin", false);
    url = intent.getStringExtra("url");
    title = intent.getStringExtra("title");
    shareId = intent.getStringExtra("shareId");
    skipNextResume = true;
    // Must run after url and needSsoLogin are read, because it rewrites url and adds the SSO
    // parameters only when needSsoLogin is already true.
    appendDeviceParams();
  }

  @Override protected int getContentLayoutId() {
    return R.layout.activity_inbuilt_broswer;
  }

  @Override public void initContent(Bundle savedInstanceState) {
    setTitleText(title);
    layoutTitleBar();

    LinearLayout.LayoutParams menuParams =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    // setMargins takes pixels, so these gaps do not scale with screen density.
    menuParams.setMargins(6, 6, 18, 6);

    addMenuView(createIconView(R.drawable.ic_browser_back_selector), menuParams);
    addMenuView(createIconView(R.drawable.ic_browser_forward_selector), menuParams);
    addMenuView(createIconView(R.drawable.ic_browser_refresh_selector), menuParams);
    // Indexes 0 to 2 follow the order of the three addMenuView calls above; a view added to the
    // menu before them would shift these casts.
    backButton = (ImageView) getMenuLayout().getChildAt(0);
    forwardButton = (ImageView) getMenuLayout().getChildAt(1);
    refreshButton = (ImageView) getMenuLayout().getChildAt(2);

    // The WebView id comes from a library R class, not from the app's own R.
    webView = (WebView) findViewById(com.zaltetro.lib.R.id.webview);
    progressBar = (ProgressBar) findViewById(R.id.progress);

    // initWebView also starts the first page load, so the WebView and progress bar must be found
    // before it runs.
    initWebView();

    shareButton = (FloatingActionButton) findViewById(R.id.share_btn);
    shareButton.setVisibility(!TextUtils.isEmpty(shareId) ? View.VISIBLE : View.GONE);
  }

  @Override public void onViewsReady() {

  }

  private ImageView createIconView(int imgRes) {
    ImageView imageView = new ImageView(this);
    imageView.setImageResource(imgRes);
    return imageView;
  }

  @Override public void onLoadData() {
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        goBack();
      }
    });
    forwardButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        goForward();
      }
    });

    refreshButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        reloadPage();
      }
    });
    // Reuses the stored share data when text, icon and link are all present; title and tip may be
    // empty. Otherwise the data is fetched first and the dialog opens from the response.
    shareButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (TextUtils.isEmpty(shareText) || TextUtils.isEmpty(shareIconUrl)
            || TextUtils.isEmpty(shareLinkUrl)) {
          queryShareInfo();
        } else {
          showShareDialog(shareTitle, shareTip, shareText, shareIconUrl, shareLinkUrl);
        }
      }
    });
  }

  // 分享按钮获取分享信息
  private void queryShareInfo() {
    // The response result is a BaseBean that wraps a ShareInfoResponseBean; when it or its share
    // info is null, nothing is shown and the fields keep their old values, so the next tap queries
    // again.
    new CommonApiRequester(this).queryShareInfoByParams(ShareParams.buildShareParams(shareId),
        new RequestListener() {
      @Override public void onSuccess(ResponseBean data) {
        ShareInfoResponseBean shareInfoResponseBean =
            (ShareInfoResponseBean) ((BaseBean) data.getResult()).getResult();
        if (shareInfoResponseBean != null && shareInfoResponseBean.getShareInfo() != null) {
          shareTitle = shareInfoResponseBean.getShareInfo().getShareTitle();
          shareTip = shareInfoResponseBean.getShareInfo().getShareTip();
          shareText = shareInfoResponseBean.getShareInfo().getShareText();
          shareIconUrl = shareInfoResponseBean.getShareInfo().getShareIconUrl();
          shareLinkUrl = shareInfoResponseBean.getShareInfo().getShareLinkUrl();
          showShareDialog(shareTitle, shareTip, shareText, shareIconUrl, shareLinkUrl);
        }
      }

      @Override public void onFailure(int errorType, String message) {
        // Failures show the server message as a toast and leave the share fields unchanged.
        ToastUtils.showShort(message);
      }
    });
  }

  @Override protected void onResume() {
    super.onResume();
    // Only the first resume is skipped. Later resumes, for example on returning from a login
    // screen, rerun the account check, but only when SSO login was requested.
    if (skipNextResume) {
      skipNextResume = false;
    } else {
      if (needSsoLogin) {
        reloadIfAccountChanged();
      }
    }
  }

  /**
   * 为页面地址追加设备与用户参数
   */
  private void appendDeviceParams() {
    // Each appendQueryParam call receives the previous result, so the parameters accumulate in the
    // order written here.
    String curUrl = url;
    String imei = DeviceHelp.getIMEI();
    curUrl = ShareLinkUtils.appendQueryParam(curUrl, "mglink", "2");
    // An unavailable IMEI is sent as an empty value rather than omitted.
    curUrl = ShareLinkUtils.appendQueryParam(curUrl, "imei", TextUtils.isEmpty(imei) ? "" : imei);
    curUrl = ShareLinkUtils.appendQueryParam(curUrl, "channelcode", UserConfig.getChannelId());
    UserLoginInfo.UserInfo userInfo = UserInfoManager.getUserLoginInfo().getUserInfo();
    // Without user info, userid is empty and accessInfo holds only the fixed suffix after an empty
    // id.
    curUrl = ShareLinkUtils.appendQueryParam(curUrl, "userid", userInfo == null ? "" : userInfo.getUserId());
    curUrl = ShareLinkUtils.appendQueryParam(curUrl, "accessInfo", (userInfo == null ? "" : userInfo.getUserId()) + "::04::09");

    if (needSsoLogin) {
      curUrl = ShareLinkUtils.appendQueryParam(curUrl, "ai",
          "platform::04_portal::09_companyID::02_accessMode::02_");
      curUrl = ShareLinkUtils.appendQueryParam(curUrl, "platform", "2");
    }
    // If the rewritten URL comes back empty, the original url from the intent is kept.
    if (!TextUtils.isEmpty(curUrl)) {
      url = curUrl;
    }
  }

  /**
   * 登录账号变化时重新加载页面
   */
  private void reloadIfAccountChanged() {
    String curUrl = url;
    String encryptedAccount = null;
    // If no user is logged in, getUserInfo() returns null and getAccount() throws; the exception
    // is caught and encryptedAccount stays null, which the checks below treat as logged out.
    try {
      encryptedAccount =
          AESUtils.Encrypt(EncryptManager.getUserKey(), UserInfoManager.getUserLoginInfo().getUserInfo().getAccount());
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (needSsoLogin) {
      if (!TextUtils.isEmpty(encryptedAccount)) {
        // The same account as last time means nothing is reloaded.
        if (!encryptedAccount.equals(lastEncryptedAccount)) {
          // Cookies are cleared before the new login so the previous account's session does not
          // carry into the new one.
          clearCookies();
          boolean needToken;
          // needToken is true when no token is stored or the stored one has expired.
          needToken = !(cachedSsoToken != null && !cachedSsoToken.isExpired());
          if (needToken) {
            cachedSsoToken = null;
            requestSsoToken();
          } else {
            loadLoginUrl(cachedSsoToken.token, curUrl);
          }
        }
      } else if (!TextUtils.isEmpty(lastEncryptedAccount)) {
        // User has logged out, clear cache data
        clearCookies();
        loadUrl(curUrl);
      }
    }

    // Recorded after every check, so the next comparison is against this state.
    lastEncryptedAccount = encryptedAccount;
  }

  /**
   * 按登录状态加载页面
   */
  private void loadSsoPage() {
    // Same decision as reloadIfAccountChanged, but it clears no cookies on an account change,
    // because initWebView has just cleared them, and it loads the plain URL whenever no token
    // login happens. On the first call lastEncryptedAccount is null, so a logged-in user always
    // takes the token path.
    String curUrl = url;
    String encryptedAccount = null;
    try {
      encryptedAccount =
          AESUtils.Encrypt(EncryptManager.getUserKey(), UserInfoManager.getUserLoginInfo().getUserInfo().getAccount());
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (needSsoLogin) {
      if (!TextUtils.isEmpty(encryptedAccount)) {
        if (!encryptedAccount.equals(lastEncryptedAccount)) {
          boolean needToken;
          needToken = !(cachedSsoToken != null && !cachedSsoToken.isExpired());
          if (needToken) {
            cachedSsoToken = null;
            requestSsoToken();
          } else {
            PrintLog.d("pbs", "ssoToken cached");
            loadLoginUrl(cachedSsoToken.token, curUrl);
          }
        }
      } else {
        // On the first call from initWebView lastEncryptedAccount is null, so this clearing is
        // skipped.
        if (!TextUtils.isEmpty(lastEncryptedAccount)) {
          clearCookies();
        }
        loadUrl(curUrl);
      }
    } else {
      loadUrl(curUrl);
    }

    lastEncryptedAccount = encryptedAccount;
  }

  /**
   * 获取sso token
   */
  private void requestSsoToken() {
    // Repeat calls while a request is running do nothing; the running task loads the login page
    // itself when its response arrives.
    if (tokenTask == null) {
      tokenTask = new SsoTokenTask();
      ExecutorServiceHelp.executeBackground(tokenTask);
    }
  }

  @Override public void onBackPressed() {
    // Steps back through the page history before leaving the activity.
    if (webView != null && webView.canGoBack()) {
      webView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  private void initWebView() {
    // Cookies are cleared before each first load, so every browser session starts without cookies
    // from earlier visits.
    clearCookies();

    WebSettings webSettings = webView.getSettings();
    webSettings.setAppCacheEnabled(true);
    webSettings.setAllowFileAccess(true);
    webSettings.setDatabaseEnabled(true);
    webSettings.setDomStorageEnabled(true);
    webSettings.setGeolocationEnabled(true);
    webSettings.setNeedInitialFocus(true);
    webSettings.setJavaScriptEnabled(true);
    webSettings.setPluginState(WebSettings.PluginState.ON);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    webSettings.setUseWideViewPort(true);

    // Appends a marker to the default user agent, which pages then see in the request header.
    webSettings.setUserAgentString(webSettings.getUserAgentString() + " HDM-PBS/1.0");

    PrintLog.d("pbs", webSettings.getUserAgentString());

    webView.setWebViewClient(new ViewClient());
    webView.setWebChromeClient(new ChromeClient());
    // Downloads are not handled inside the WebView; the link is handed to whatever app answers
    // ACTION_VIEW for it.
    webView.setDownloadListener(new DownloadListener() {
      @Override
      public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
      }
    });

    // The first load runs last, after the clients are attached, so progress updates and link
    // interception apply from the first page.
    loadSsoPage();
  }

  @Override protected void onDestroy() {
    ViewHacks.fixWebViewZoomButtonsController(webView);
    ViewHacks.destoryWebView(webView);
    super.onDestroy();
  }

  private void clearCookies() {
    try {
      // createInstance prepares cookie syncing for older platform versions before CookieManager is
      // used; any exception here is only logged.
      CookieSyncManager.createInstance(activity);
      CookieManager cookieManager = CookieManager.getInstance();
      cookieManager.removeAllCookie();
      cookieManager.removeSessionCookie();
      // Cookies are accepted again so the next SSO login can set its session cookies.
      cookieManager.setAcceptCookie(true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 点击跳转内嵌link
   */
  public void handleAppLink(String url) {
    // Links without an o_t parameter are ignored. The whole body sits in a try, so a bad number,
    // such as tab_id "abc" in case 1, throws, is logged, and no action is taken.
    try {
      Uri uri = Uri.parse(url);
      String odt = uri.getQueryParameter("o_t");
      if (odt != null) {
        int mOdt = 0;
        try {
          // A non-numeric o_t becomes 0, which takes no action.
          mOdt = Integer.parseInt(odt);
        } catch (Exception e) {
          mOdt = 0;
        }
        String tabId = uri.getQueryParameter("tab_id");
        String number = uri.getQueryParameter("number");
        String oId = uri.getQueryParameter("o_id");
        String hOId = uri.getQueryParameter("hw_o_id");
        String iId = uri.getQueryParameter("i_id");

        String hIId = uri.getQueryParameter("hw_i_id");
        String cirId = uri.getQueryParameter("cir_id");
        String tpId = uri.getQueryParameter("tp_id");
        String isReply = uri.getQueryParameter("is_reply");
        String showCir = uri.getQueryParameter("show_cir");
        String contestId = uri.getQueryParameter("contest_id");
        String playerId = uri.getQueryParameter("player_id");
        String isOpenVip = uri.getQueryParameter("is_open_vip");
        // These locals shadow the share fields, so case 24 uses the values carried in the link,
        // not the fetched ones.
        String shareId = uri.getQueryParameter("share_id");
        String shareTip = uri.getQueryParameter("share_tip");
        String shareTitle = uri.getQueryParameter("share_title");
        String shareContent = uri.getQueryParameter("share_content");
        String shareIconUrl = uri.getQueryParameter("share_icon_url");
        String shareLinkUrl = uri.getQueryParameter("share_link_url");
        String actionCode = uri.getQueryParameter("action_code");
        switch (mOdt) {
          case 1: {
            // A missing tab_id makes parseInt throw, which skips finish(); the outer catch logs
            // it.
            reportTaskEvent(Integer.parseInt(tabId), true);
            finish();
            break;
          }
          case 0:
            //	没有定制
            break;
          case 21: {
            openMyTask(this.activity);
            this.closeWithTransition();
            break;
          }
          case 2: {
            openComicsDetail(oId, hOId);
            break;
          }
          case 4: {
            openCartoonDetail(oId, hOId);
            break;
          }
          case 8: {
            openTopicDetail(cirId, tpId, isReply, showCir);
            break;
          }
          case 15: {
            loginThenOpenAward();
            break;
          }
          // openHwVip is true only when is_open_vip is "0" and the user is either not logged in or
          // has getVipFlg() of 0. For example, is_open_vip=0 with vipFlg 1 gives false.
          case 16: {
            boolean openHwVip = false;
            UserLoginInfo userLoginInfo = UserInfoManager.getUserLoginInfo();
            UserLoginInfo.UserInfo userInfo = userLoginInfo.getUserInfo();
            if (!TextUtils.isEmpty(isOpenVip) && isOpenVip.equals("0") && (userInfo == null
                || userInfo.getVipFlg() == 0)) {
              openHwVip = true;
            }
            VipCenterActivity.startVipCenterWithOrder(activity, openHwVip);
            break;
          }
          case 17: {
            // player stays 0 when player_id is missing or not a number; contestId is passed on as
            // given, even if null.
            int player = 0;
            try {
              if (!TextUtils.isEmpty(playerId)) {
                player = Integer.parseInt(playerId);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
            ContestDetailActivity.start(this, contestId, player);
            break;
          }
          case 18: {
            // Without cir_id nothing opens; a non-numeric value throws into the outer catch.
            if (!TextUtils.isEmpty(cirId)) {
              GroupDetailActivity.start(this, Integer.parseInt(cirId));
            }
            break;
          }
          case 20: {
            //跳转之前，先做登录处理
            LoginProxyAction proxyLogin = LoginProxyAction.create(this);
            // The callback turns on SSO login for this page; opening the task screen and closing
            // below do not sit inside the callback.
            proxyLogin.setLoginCall(new LoginCallback() {
              @Override public void doAction(boolean islogin) {
                setNeedSsoLogin(true);
              }
            }).execute();
            openMyTask(this.activity);
            this.closeWithTransition();
            break;
          }
          case 22: {
            // ug_response_list carries a JSON array of TaskPrizeInfo; an empty or missing list
            // shows no dialog.
            String responseList = uri.getQueryParameter("ug_response_list");
            List<TaskPrizeInfo> list = JsonUtils.parseArray(responseList, TaskPrizeInfo.class);
            if (!ListUtil.isEmpty(list)) {
              UserGrowthDialogActivity.showPrizeDialogs(list);
            }
            break;
          }
          case 23: {
            //任务动作
            if (!TextUtils.isEmpty(actionCode)) {
              // action_code must be an integer; the second argument is always 0 here.
              new GrowthActionHandler(activity).handleAction(Integer.parseInt(actionCode), 0);
            }
            break;
          }
          case 24: {
            // Passes the link's share_id, so the share result is reported against that id rather
            // than the activity's own shareId.
            showShareDialog(shareTitle, shareTip, shareContent, shareIconUrl, shareLinkUrl, shareId);
            break;
          }
          // Any other o_t value, for example 3 or 99, runs an update check instead.
          default:
            checkNewVersion();
            break;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void loginThenOpenAward() {
    LoginProxyAction proxyLogin = LoginProxyAction.create(this);
    proxyLogin.setLoginCall(new LoginCallback() {
      @Override public void doAction(boolean islogin) {
        // The award screen opens whatever the islogin value passed to the callback.
        startActivityByClass(MyAwardActivity.class);
      }
    }).execute();
  }

  private void startActivityByClass(Class<?> activity) {
    Intent intent = new Intent();
    intent.setClass(InBuiltBrowserActivity.this, activity);
    startActivity(intent);
  }

  public void openMyTask(Context context) {
    MyTaskActivity.start(context);
  }

  public void openTopicDetail(String circleId, String topicId, String isReply, String showCircle) {
    boolean canVote = false;
    boolean showAllCircle = false;
    // Both ids are required; missing either one opens nothing.
    if (TextUtils.isEmpty(circleId) || TextUtils.isEmpty(topicId)) return;
    // is_reply "0" enables voting and show_cir "0" shows all circles; any other value, or none,
    // leaves them false.
    if (!TextUtils.isEmpty(isReply) && isReply.equals("0")) {
      canVote = true;
    }
    if (!TextUtils.isEmpty(showCircle) && showCircle.equals("0")) {
      showAllCircle = true;
    }
    // Non-numeric ids throw NumberFormatException to the caller; handleAppLink catches it.
    TopicDetailActivity.start(this, Integer.parseInt(circleId), Integer.parseInt(topicId), canVote,
        showAllCircle);
  }

  private void reportTaskEvent(int tabId, boolean flag) {
    TaskManager.getInstance().selectTab(tabId, flag);
  }

  private void openComicsDetail(String opusId, String hwOpusId) {
    Intent intent = new Intent(activity, ComicsDetailActivity.class);
    // The ids go in as given, so a link without o_id or hw_o_id passes null extras.
    intent.putExtra("opusId", opusId);
    intent.putExtra("hwOpusId", hwOpusId);
    startActivity(intent);
  }

  private void openCartoonDetail(String opusId, String hwOpusId) {
    Intent intent = new Intent(activity, CartoonDetailActivity.class);
    intent.putExtra("opusId", opusId);
    intent.putExtra("hwOpusId", hwOpusId);
    startActivity(intent);
  }

  /**
   * 检查更新
   */
  private void checkNewVersion() {
    new ConfigApiRequester(this).checkNewVersion(new RequestListener() {
      @Override public void onSuccess(ResponseBean data) {
        CheckNewVersion checkNewVersion = (CheckNewVersion) ((BaseBean) data.getResult()).getResult();
        if (checkNewVersion != null) {
          // Only update types 1 and 2 open the upgrade screen; any other type, and any request
          // failure, is ignored.
          if (checkNewVersion.updateType == 2 ||
              checkNewVersion.updateType == 1) {
            // Writes false for this version's setting before the upgrade screen launches.
            AppPreferences.setAppSettingOn(checkNewVersion.upgradeInfo.version, false);
            UpgradeActivity.launch(checkNewVersion);
          }
        }
      }

      @Override public void onFailure(int errorType, String message) {

      }
    });
  }

  /**
   * sso token 解析处理
   */
  private SSOToken parseSsoToken(ResponseBean data) {
    SSOToken token = null;
    try {
      String resultValue = "";
      // A missing response or result leaves an empty string for the XML reads below.
      if (data != null && data.getResult() != null) {
        resultValue = ((BaseBean) data.getResult()).getData();
      }
      // createTime is taken from the device clock at parse time, not from the server.
      long createTime = System.currentTimeMillis();
      PrintLog.e("resultValue", "token response received");
      String TOKEN = XMLHelper.readXmlField(resultValue, "token");
      String mResultCode = XMLHelper.readXmlField(resultValue, "resultCode");
      // The object exists before the platform code is parsed, so a failure at that point still
      // returns a token without a token value; null is returned only when an earlier step throws.
      token = new SSOToken();
      token.effectiveTime = Integer.parseInt(ShareLinkUtils.getPlatformCode()) - 1;
      token.token = TOKEN;
      token.resultCode = mResultCode;
      token.createTime = createTime;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return token;
  }

  /**
   * 分享对话框
   */
  private void showShareDialog(String title, String content, String contentText, String iconUrl,
      String url) {
    // The five-argument form reports share success against the activity's shareId.
    showShareDialog(title, content, contentText, iconUrl, url, shareId);
  }

  private void showShareDialog(String title, String content, String contentText, String iconUrl,
      String url, final String submitShareId) {
    final ShareDialogHelper share = new ShareDialogHelper(this);
    // The dialog is shown before the callback is attached.
    share.showShareDialog(title, content, contentText, iconUrl, url, true);
    share.setCallback(new ShareDialogHelper.ShareCallback() {

      // The success report runs on a background thread, with the platform code sent as a string;
      // its result is discarded through an empty subscriber.
      @Override public void onShareSuccess(final int platCode) {
        ExecutorServiceHelp.executeBackground(new Runnable() {
          @Override public void run() {
            ApiServiceManager.create(CommonApiService.class).shareResultSubmit(submitShareId, ""+ platCode).
                subscribe(ProgressSubscriber.empty());
          }
        });
      }

      @Override public void onShareError() {

      }

      @Override public void onShareCancel() {

      }

      @Override public void onDismiss2() {

      }
    });
  }

  private class ChromeClient extends WebChromeClient {

    @Override
    public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);

      if (!TextUtils.isEmpty(title)) {
      }
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
      // The bar is visible only while loading and is hidden once progress reaches 100.
      if (progress < 100) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
      } else {
        progressBar.setVisibility(View.GONE);
      }
      super.onProgressChanged(view, progress);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
        FileChooserParams fileChooserParams) {
      // Request code 1 links this chooser to the branch in onActivityResult that delivers the
      // result back to the page.
      uploadCallbackArray = filePathCallback;

      Intent i = new Intent(Intent.ACTION_GET_CONTENT);
      i.addCategory(Intent.CATEGORY_OPENABLE);
      // The chooser offers only image content.
      i.setType("image/*");
      activity.startActivityForResult(Intent.createChooser(i, "Image Chooser"), 1);

      // Returning true tells the WebView the chooser is handled here and the callback will be
      // called later.
      return true;
    }
  }

  private class ViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // handled stays true for app links and rtsp links, so the WebView does not load them itself.
      boolean handled = true;
      // mglink is appended before matching; when the link falls through to super, the WebView
      // loads the original request, not this rewritten string.
      url = ShareLinkUtils.appendQueryParam(url, "mglink", "2");
      PrintLog.e("pbs", "..shouldOverrideUrlLoading.." + url);

      if (url.startsWith("http://203.0.113.20:59001/ClientTest17/applink") ||
          url.startsWith("http://wap.comic-portal.example/applink") ||
          url.startsWith("http://www.applink.example/pbs?") ||
          url.startsWith("http://wap.comic-portal.example/waph5/applink") ||
          url.startsWith("http://wap.comic-portal.example/active/applink") ||
          url.startsWith("http://www.partner-portal.example/appGoto.html") ||
          url.startsWith("http://c.comic-site.example/waph5/applink") ||
          url.startsWith("http://c.comic-site.example/applink") ||
          url.startsWith("http://m.comic-site.example/waph5/applink") ||
          url.startsWith("http://m.comic-site.example/applink") ||
          url.startsWith("http://c.comic-site.example/active/applink") ||
          url.startsWith("http://m.comic-site.example/active/applink")) {
        // Matching links never load in the WebView; openUrl sends them to handleAppLink.
        openUrl(url);
      } else {
        // rtsp streams are handed to an external app through ACTION_VIEW.
        if (url.startsWith("rtsp://")) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          Uri uri = Uri.parse(url);
          intent.setData(uri);
          activity.startActivity(intent);
        } else {
          // The default WebViewClient returns false here, so the WebView loads the page itself.
          handled = super.shouldOverrideUrlLoading(view, url);
        }
      }
      return handled;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      // Any certificate error cancels the load, and the page is not shown.
      handler.cancel();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      PrintLog.d("pbs", ".onPageFinished.url.." + url);
      // Back and forward buttons refresh at page start, at page finish and on each history update,
      // because canGoBack and canGoForward change at those points.
      updateNavButtons(view);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      updateNavButtons(view);
      super.onPageStarted(view, url, favicon);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
      updateNavButtons(view);
      super.doUpdateVisitedHistory(view, url, isReload);
    }
  }

  private class SsoTokenTask implements Runnable {
    @Override
    public void run() {
      // This is a blocking network call, which is why the task runs on a background executor; the
      // sign, date and platform code come from ShareLinkUtils.
      ResponseBean info = GetRequestBuild.create(InBuiltBrowserActivity.this)
          .setBaseUrl(UrlConfig.BASE_URL + "auth/")
          .setIsResultOriginal(true)
          .setIsCheckBoot(false)
          .getSSOToken(ShareLinkUtils.ssoId,
              ShareLinkUtils.getSign(),
              ShareLinkUtils.getToday(),
              ShareLinkUtils.getPlatformCode());
      final SSOToken ssoToken = parseSsoToken(info);
      if (ssoToken != null) {
        if (ssoToken.isSuccess()) {
          activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // Loading must go back to the UI thread because WebView calls are not allowed from
              // the background thread.
              loadLoginUrl(ssoToken.token, url);
            }
          });
        } else if (ssoToken.resultCode != null) {
          // Result code "00000002" asks the user to refresh and retry, and any other non-null code
          // shows a generic system error; a null code shows nothing.
          if ("00000002".equals(ssoToken.resultCode)) {
            activity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                ToastUtils.showShort("数据加载失败，请刷新重试");
              }
            });
          } else {
            activity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                ToastUtils.showShort("系统错误");
              }
            });
          }
        }
      }

      // The field is cleared only if it still refers to this task, so a newer task started
      // meanwhile is not forgotten.
      synchronized (SsoTokenTask.class) {
        if (tokenTask == this) {
          tokenTask = null;
        }
      }
    }
  }

  private void updateNavButtons(WebView webView) {
    // Disabled buttons reflect the current history, so a tap on them has no effect.
    backButton.setEnabled(webView.canGoBack());
    forwardButton.setEnabled(webView.canGoForward());
  }

  private void loadLoginUrl(String token, String url) {
    try {
      PrintLog.e("pbs", "..openLoginUrl.");
      // buildLoginUrl combines the token, the page URL and the account type. Any exception, such
      // as missing user info, is swallowed and nothing loads.
      url = ShareLinkUtils.buildLoginUrl(token, url,
          UserInfoManager.getUserLoginInfo().getUserInfo().getAccountType());
      loadUrl(url);
    } catch (Exception e) {
    }
  }

  public void loadUrl(String url) {
    webView.loadUrl(url);
    PrintLog.e("pbs", ".loadUrl." + url);
  }

  private void goBack() {
    if (webView.canGoBack()) {
      webView.goBack();
    }
  }

  private void goForward() {
    if (webView.canGoForward()) {
      webView.goForward();
    }
  }

  public void setNeedSsoLogin(boolean isNeed) {
    needSsoLogin = isNeed;
    PrintLog.e("pbs", ".mIsNeedSSOLogin." + needSsoLogin);
    if (needSsoLogin) {
      // When SSO is turned on, a changed account starts a token or plain load first; the reload
      // below runs either way.
      reloadIfAccountChanged();
    }
    webView.reload();
  }

  public void reloadPage() {
    webView.reload();
  }

  public void openUrl(String url) {
    PrintLog.e("pbs", "..openUrl.." + url);
    handleAppLink(url);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 1) {
      // Nothing is waiting for a result, so the pick is dropped.
      if (null == uploadCallback && null == uploadCallbackArray) return;
      // A cancelled pick or a missing intent gives a null result, which the single-Uri callback
      // receives as is.
      Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
      // The array callback takes priority and is handled separately, because it can receive
      // several items.
      if (uploadCallbackArray != null) {
        handleFileChooserResult(requestCode, resultCode, data);
      } else if (uploadCallback != null) {
        uploadCallback.onReceiveValue(result);
        uploadCallback = null;
      }
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
    if (requestCode != 1 || uploadCallbackArray == null) return;
    Uri[] results = null;
    if (resultCode == Activity.RESULT_OK) {
      if (intent != null) {
        String dataString = intent.getDataString();
        ClipData clipData = intent.getClipData();
        // A multi-select pick arrives as ClipData with one Uri per item, so two picked images give
        // a two-element array.
        if (clipData != null) {
          results = new Uri[clipData.getItemCount()];
          for (int i = 0; i < clipData.getItemCount(); i++) {
            ClipData.Item item = clipData.getItemAt(i);
            results[i] = item.getUri();
          }
        }

        // When the intent also has a data string, it replaces the ClipData results with a single
        // Uri; picking one image usually arrives this way.
        if (dataString != null) results = new Uri[] { Uri.parse(dataString) };
      }
    }
    // The callback is called even with null on cancel, because the WebView expects onReceiveValue
    // before the page can open another chooser.
    uploadCallbackArray.onReceiveValue(results);
    uploadCallbackArray = null;
  }
}
