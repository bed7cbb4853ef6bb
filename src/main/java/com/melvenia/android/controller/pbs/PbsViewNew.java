/*
 * Shows an in-app browser screen whose settings come from the launching Intent, and loads a start
 * URL with extra client query parameters added, either directly or through a single sign-on login
 * URL. The session user seen at the last load is kept in lastSessionUser. On later resumes it is
 * compared with the current session user to decide whether to reuse the shared static token, fetch
 * a new one on a background task, or clear cookies and reload. A WebViewClient sends certain
 * gateway URLs to the action dispatcher and streaming links to outside apps, and a WebChromeClient
 * drives the title, the progress bar and file uploads. The share button shares fields it already
 * holds, or fetches them first by shareId.
 */
package com.melvenia.android.controller.pbs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.net.http.SslError;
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
import android.widget.ProgressBar;

import com.melvenia.android.store.ChannelStore;
import com.melvenia.android.logic.action.ActionParam;
import com.melvenia.android.model.bean.ShareInfo;
import com.melvenia.android.model.bean.pbs.SSOToken;
import com.melvenia.android.model.service.ShareService;
import com.melvenia.android.model.service.SsoTokenService;
import com.melvenia.android.view.TitleBarHelper;
import com.melvenia.app.view.MMBannerView;
import com.melvenia.async.BackgroundExecutor;
import com.melvenia.common.user.UserManager;
import com.melvenia.common.util.ToastUtil;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.util.ActivityInitHelper;
import com.melvenia.common.AppConfig;
import com.brinevik.framwork.util.AsyncTaskBase;
import com.brinevik.framwork.util.Logger;
import com.brinevik.framwork.BasePresenter.TitleBar;
import com.brinevik.plugin.utils.ShareHelper;
import com.albetor.sdk.proxy.FDNProxy;

public class PbsViewNew extends BasePresenter {

    /**
     * Launch mode from the "from" extra, default 0. Value 2 selects the custom title bar and lets
     * the back key step through web history, 0 uses TitleBarHelper, and any other value uses the
     * stock title bar.
     */
    private int from;
    /**
     * Whether loads go through single sign-on; the constructor forces it to false when ssoLogin is
     * false, so ssoLogin=false always wins.
     */
    private boolean userLogin;
    private boolean ssoLogin;
    private String url;
    private String title;
    /**
     * Replaced in the constructor by the Intent extra, which can be null; the share click checks
     * it with isEmpty, so null counts as absent.
     */
    private String shareId = "";

    /**
     * Filled by ShareInfoTask. The share click calls shareContent directly only when shareText,
     * wapUrl and opusUrl are all non-empty.
     */
    private String shareTitle = "";
    private String shareTip = "";
    private String shareText = "";
    private String wapUrl = "";
    private String opusUrl = "";
    private String shareSubtitle = "";

    private TitleBar titleBar;
    private WebView webView;
    private ProgressBar progressBar;
    private ImageView backButton;
    private ImageView forwardButton;
    private ImageView refreshButton;
    private ImageView shareButton;

    /**
     * Stays true until the first onResume, so that resume does not repeat the load initWebView
     * already made.
     */
    private boolean firstResume;
    /**
     * Static, so one token is shared by every instance of this presenter. It is set to null when
     * missing or expired, just before a new request.
     */
    private static SSOToken ssoToken;
    /**
     * Session user at the last sync or refresh. A different value triggers a new login, and null
     * means no user was logged in.
     */
    private String lastSessionUser;
    /**
     * Non-null while a token request is running, so requestSsoToken starts at most one at a time;
     * the task resets it when done.
     */
    private SsoTokenTask tokenTask;
    private PbsActivity activity;

    /**
     * With no "ssoLogin" or "userLogin" extras, both login flags default to true.
     * appendClientParams runs here, so url already carries the client parameters before initViews
     * loads it.
     */
    public PbsViewNew(PbsActivity activity) {
        super(activity, activity);
        this.activity = activity;
        Intent intent = activity.getIntent();
        from = intent.getIntExtra("from", 0);
        userLogin = intent.getBooleanExtra("userLogin", true);
        ssoLogin = intent.getBooleanExtra("ssoLogin", true);
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        shareId = intent.getStringExtra("shareId");
        firstResume = true;
        if (!ssoLogin) {
            userLogin = false;
        }
        appendClientParams();
    }

    /**
     * The first resume only clears the flag. Later resumes recheck the session, and only when
     * userLogin is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(firstResume){
            firstResume = false;
        }else if(userLogin){
            refreshSsoLogin();
        }
    }

    /**
     * Adds the ai, platform=2 and imei parameters in that order, with an empty imei value when no
     * IMEI is known. this.url is replaced only when the built string is non-empty, so an empty
     * result keeps the original url; with userLogin false nothing changes.
     */
    private void appendClientParams() {
        String url = this.url;
        if (userLogin) {
            String passback = SsoUrlBuilder.appendParam(url, "ai", "platform::04_portal::09_companyID::02_accessMode::02_");
            url=SsoUrlBuilder.appendParam(passback, "platform", "2");

            String imei = ActivityInitHelper.getImei();
            String urlWithImei = SsoUrlBuilder.appendParam(url, "imei", TextUtils.isEmpty(imei)? "":imei);
            if(!TextUtils.isEmpty(urlWithImei)){
                this.url = urlWithImei;
            }
        }
    }

    /**
     * Unlike syncSessionLoad, this does nothing while the session user is unchanged or userLogin
     * is false. On logout it reloads the plain url only if someone was logged in before. Example:
     * lastSessionUser "a" and current user "b" clears the cookies, then reuses an unexpired token
     * or requests a new one.
     */
    private void refreshSsoLogin() {
        String url = this.url;
        String sessionUser = UserManager.getSessionUser();

        if (userLogin) {
            if (!TextUtils.isEmpty(sessionUser)) {
                if (!sessionUser.equals(lastSessionUser)) {
                    // Drops the previous user's cookies before logging in as the new one.
                    clearCookies();
                    boolean outdated = ssoToken == null? true : ssoToken.isExpired();
                    if (outdated) {
                        ssoToken = null;
                        requestSsoToken();
                    } else {
                        openLoginUrl(ssoToken.token, url);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(lastSessionUser)) {
                    clearCookies();
                    loadUrl(url);
                }
            }
        }
        // Recorded on every call, even when userLogin is false, so the next comparison uses the
        // latest user.
        lastSessionUser = sessionUser;
    }

    /**
     * Makes the first load, called from initWebView. lastSessionUser is still null then, so a
     * logged-in user always takes the token path. When a token must be fetched, nothing loads
     * until SsoTokenTask succeeds.
     */
    private void syncSessionLoad() {
        String url = this.url;
        String sessionUser = UserManager.getSessionUser();

        if (userLogin) {
            if (!TextUtils.isEmpty(sessionUser)) {
                if (!sessionUser.equals(lastSessionUser)) {
                    boolean outdated = ssoToken == null? true : ssoToken.isExpired();
                    if (outdated) {
                        ssoToken = null;
                        requestSsoToken();
                    } else {
                        Logger.info("pbs", "ssoToken.token.." + ssoToken.token);
                        openLoginUrl(ssoToken.token, url);
                    }
                }
            } else {
                // Cookies are cleared only if a user was logged in before, but the plain url is
                // loaded in either case.
                if (!TextUtils.isEmpty(lastSessionUser)) {
                    clearCookies();
                }
                loadUrl(url);
            }
        } else {
            loadUrl(url);
        }
        lastSessionUser = sessionUser;
    }

    private void requestSsoToken() {
        if (tokenTask == null) {
            tokenTask = new SsoTokenTask();
            BackgroundExecutor.execute(tokenTask);
        }
    }

    /**
     * Consumes the back key only in mode 2 when the page has history. Returning false leaves the
     * default back handling to the caller.
     */
    @Override
    public boolean onBackPressed() {
        if (from == 2
                && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    protected View.OnClickListener createLeftClickListener() {
        return null;
    }

    @Override
    public void onEvent(int what, ActionResult result) {

    }

    /**
     * titleBar is assigned only in the mode 2 branch, so later title updates from the page reach
     * the bar only in that mode. There the left item finishes the activity.
     */
    @Override
    protected void initTitleBar() {
        if (from == 2) {
            titleBar = setupTitleBar(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            }, title, new Object[]{leftItem, R.drawable.ic_browser_back_selector, R.drawable.ic_browser_forward_selector,
                    R.drawable.ic_browser_refresh_selector});
        } else if (from == 0) {
            TitleBarHelper.setupTitleBar(this, title, leftItem, R.drawable.ic_browser_back_selector,
                    R.drawable.ic_browser_forward_selector, R.drawable.ic_browser_refresh_selector);
        } else {
            setupTitleBar(title, new Object[]{leftItem, R.drawable.ic_browser_back_selector,
                    R.drawable.ic_browser_forward_selector, R.drawable.ic_browser_refresh_selector});
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.huawei_pbs;
    }

    /**
     * Title bar items 0, 1 and 2 are taken as back, forward and refresh, matching the order of
     * drawables passed in initTitleBar. initWebView must follow the findViewById calls because it
     * uses webView and makes the first load.
     */
    @Override
    protected void initViews() {
        if (AppConfig.proxyEnabled) {
            FDNProxy.supportWebview(getActivity());
        }

        setCustomTitleBar(from == 2);
        webView = (WebView) findViewById(com.zaltetro.lib.R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        backButton = (ImageView) getTitleBarItem(0);
        forwardButton = (ImageView) getTitleBarItem(1);
        refreshButton = (ImageView) getTitleBarItem(2);
        initWebView();
        boolean showMM = getActivity().getIntent().getBooleanExtra("showMM", false);
        findViewById(R.id.mm_banner).setVisibility(showMM ? View.VISIBLE : View.GONE);

        shareButton = (ImageView) findViewById(R.id.shareImageView);
        boolean showShare = getActivity().getIntent().getBooleanExtra("showShare", false);
        shareButton.setVisibility(showShare ? View.VISIBLE : View.GONE);
    }

    /**
     * Clears cookies so the screen starts without earlier ones, and appends " HDM-PBS/1.0" to the
     * default user agent. Both clients are set before syncSessionLoad, so the first load already
     * passes through them.
     */
    private void initWebView() {
        clearCookies();
        WebSettings s = webView.getSettings();
        s.setAppCacheEnabled(true);
        s.setAllowFileAccess(true);
        s.setDatabaseEnabled(true);
        s.setDomStorageEnabled(true);
        s.setGeolocationEnabled(true);
        s.setNeedInitialFocus(true);
        s.setJavaScriptEnabled(true);
        s.setPluginState(WebSettings.PluginState.ON);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setUseWideViewPort(true);
        String agent = s.getUserAgentString() + " HDM-PBS/1.0";
        s.setUserAgentString(agent);
        Logger.info("pbs", s.getUserAgentString());
        webView.setWebViewClient(new PbsWebViewClient());
        webView.setWebChromeClient(new PbsWebChromeClient());
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not handled in the WebView; the URL is handed to any app that can
                // view it, in a new task.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });
        syncSessionLoad();
    }


    /**
     * The banner is released first. The WebView teardown sits in a try, so a failure there is
     * logged and super.onDestroy still runs. webView is null afterwards, so nothing may touch it
     * after this call.
     */
    @Override
    public void onDestroy() {
        MMBannerView.release(getContentView());
        try {
            webView.clearCache(true);
            TitleBarHelper.releaseWebView(webView);
            webView.removeAllViews();
            webView.freeMemory();
            webView.destroy();
            webView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * The CookieSyncManager instance is created before CookieManager is used.
     * setAcceptCookie(true) keeps cookies enabled for the next login, and any exception is printed
     * and swallowed.
     */
    private void clearCookies() {
        try {
            CookieSyncManager.createInstance(activity);
            CookieManager cm = CookieManager.getInstance();
            cm.removeAllCookie();
            cm.removeSessionCookie();
            cm.setAcceptCookie(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the buttons found in initViews, so it must run after initViews.
     */
    @Override
    protected void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goForward();
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Prefers the share fields already held. Otherwise it fetches them by shareId, and
                // that task shares on success; with neither available the click does nothing.
                if (!TextUtils.isEmpty(shareText) && !TextUtils.isEmpty(wapUrl) && !TextUtils.isEmpty(opusUrl)) {
                    shareContent();
                } else if (!TextUtils.isEmpty(shareId)) {
                    new ShareInfoTask(shareId).execute();
                }

            }
        });
    }


    public void loadUrl(String url) {
        webView.loadUrl(url);
        Logger.debug("pbs", url);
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

    public void reload() {
        webView.reload();
    }

    private void shareContent() {
        // The listener is attached after share is called. Only onShared acts, reporting shareId
        // and the share type as a string on a background thread, off the UI thread.
        ShareHelper shareHelper = new ShareHelper(hostContext);
        shareHelper.share(shareTip, shareTitle, shareText, opusUrl, wapUrl,true);
        shareHelper.setShareListener(new ShareHelper.ShareListener() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onShared(final int shareType) {
                BackgroundExecutor.execute(new Runnable() {

                    @Override
                    public void run() {
                        ShareService shareService = new ShareService();
                        shareService.reportShare(shareId, shareType + "");
                    }
                });
            }

            @Override
            public void onFail() {

            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Called on page start, page finish and history updates, so the buttons follow the WebView's
     * current history.
     */
    private void updateNavButtons(WebView view) {
        backButton.setEnabled(view.canGoBack());
        forwardButton.setEnabled(view.canGoForward());
    }

    /**
     * Builds the login URL from the token, the target url and the current user's type. An
     * exception anywhere here, including from getCurrentUser, is swallowed.
     */
    private void openLoginUrl(String token, String url) {
        try {
            Logger.debug("pbs", "..openLoginUrl.token." + token);
            String loginUrl = SsoUrlBuilder.buildLoginUrl(token, url,UserManager.getCurrentUser().getUserType());
            loadUrl(loginUrl);
        } catch (Exception e) {
            // a failed login url leaves the page as it is
        }
    }

    /**
     * Unregistered parameters are allowed so the "number" query value can be read. Action 101 is
     * dispatched with [productID, url] in both cases: mode 5 when number is present, else mode 1,
     * with productID possibly null or empty. Example: a gateway URL with number=12 sends ["12",
     * url] with 5.
     */
    public void handleInternalUrl(String url) {
        Logger.debug("pbs","..openUrl.." + url);
        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
        sanitizer.setAllowUnregisteredParamaters(true);
        sanitizer.parseUrl(url);
        String productID=sanitizer.getValue("number");
        if (!TextUtils.isEmpty(productID)){
            actionDispatcher.dispatch(
                    101,
                    ActionParam.create(new String[]{productID,url}, 5));
        } else{
            actionDispatcher.dispatch(
                    101,
                    ActionParam.create(new String[]{productID,url}, 1));
        }
    }

    private class PbsWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result;
            Logger.debug("pbs", url);
            Logger.debug("pbs", "..shouldOverrideUrlLoading.." + url);
            // These gateway prefixes are consumed here and passed to handleInternalUrl; returning
            // true stops the WebView from loading them itself.
            if (url.startsWith("http://203.0.113.20:59001/ClientTest17/pbsgate") // test
                    || url.startsWith("http://wap.comic.example/pbsgate")
                    || url.startsWith("http://www.vendor.example/pbs?")
                    || url.startsWith("http://wap.comic.example/waph5/pbsgate")
                    || url.startsWith("http://wap.comic.example/active/pbsgate")) {
                handleInternalUrl(url);
                result = true;
            } else if (url.startsWith("rtsp://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
                result = true;
            } else {
                // Any other URL gets the default behaviour, so the WebView loads it.
                result = super.shouldOverrideUrlLoading(view, url);
            }

            return result;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling aborts the load on any certificate error, so such pages never display.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.info("pbs", ".onPageFinished.url.." + url);

            // Reports the finished page under the activity's page name before refreshing the
            // buttons.
            ChannelStore.getInstance().recordPageFinished(hostContext, activity.getPageName());
            updateNavButtons(view);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            updateNavButtons(view);
            super.onPageStarted(view, url, favicon);
            ChannelStore.getInstance().recordPageStarted(activity.getPageName());
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            updateNavButtons(view);
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    private class PbsWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String t) {
            super.onReceivedTitle(view, t);
            // Empty titles are ignored, and the update needs titleBar, which exists only in mode
            // 2.
            if (!TextUtils.isEmpty(t) && titleBar != null) {
                title = t;
                titleBar.setTitle(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar shows below 100 percent and is hidden at 100, so it disappears once the page
            // is done.
            if (newProgress < 100) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            } else {
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        // html file upload require <input type="file">
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            // The callback is stored on the activity so the picked image can be returned there.
            // The chooser is started from the activity's grandparent with request code 1, so that
            // container receives the result.
            activity.filePathCallback = valueCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            Activity container = activity.getParent().getParent();

            container.startActivityForResult(
                    Intent.createChooser(
                            intent, "Image Chooser"),
                    1);
        }
        // html file upload require <input type="file">
        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            // Forwards to the one-argument form and ignores the accept type, so only images are
            // offered.
            openFileChooser(valueCallback);
        }
        // html file upload require <input type="file">
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            // Forwards to the two-argument form and ignores capture.
            openFileChooser(valueCallback, acceptType);
        }
    }

    /**
     * Runs off the UI thread and requests a token with argument 100. On success it loads the login
     * URL on the UI thread using the current url. On failure with a result code it shows one of
     * two fixed toasts, chosen by that code; with no result code it stays silent.
     */
    private class SsoTokenTask implements Runnable{

        @Override
        public void run() {
            final SSOToken result = new SsoTokenService().requestToken(100);
            if (result.isSuccess()) {
                // resume authenticated usage
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openLoginUrl(result.token, url);
                    }
                });
            } else if(result.resultCode!=null) {
                if("00000002".equals(result.resultCode)){
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ToastUtil.show("数据加载失败，请刷新重试");
                        }
                    });
                }else{
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show("系统错误");
                        }
                    });
                }

            }
            // Clears tokenTask only if it still refers to this task, so a newer request is not
            // dropped.
            synchronized(SsoTokenTask.class){
                if(tokenTask == this){
                    tokenTask = null;
                }
            }
        }
    }

    /**
     * Disables the share button while fetching and re-enables it in applyShareInfo, whatever the
     * outcome.
     */
    private class ShareInfoTask extends AsyncTaskBase {
        String shareId = "";

        public ShareInfoTask(String id) {
            shareId = id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            shareButton.setEnabled(false);

        }

        @Override
        protected Object doInBackground(Object... params) {
            return fetchShareInfo();
        }

        @Override
        protected void onPostExecute(Object result) {
            // doInBackground returns fetchShareInfo's ActionResult<ShareInfo>, which makes this
            // cast hold.
            applyShareInfo((ActionResult<ShareInfo>) result);
        }

        protected ActionResult<ShareInfo> fetchShareInfo(Void... params) {
            ShareService shareService = new ShareService();
            return shareService.getShareInfo(shareId);
        }

        protected void applyShareInfo(ActionResult<ShareInfo> result) {
            // The base onPostExecute is called from here rather than from onPostExecute.
            super.onPostExecute(result);
            shareButton.setEnabled(true);
            // A null result and a failure without a message both show the same fixed share error;
            // a failure with a message shows that message.
            if (result != null) {
                if (result.isSuccess()) {
                    ShareInfo shareInfo = result.data;
                    // The fetched fields are cached, so a later click shares directly when text
                    // and both URLs are non-empty.
                    shareTitle = shareInfo.shareTitle;
                    shareTip = shareInfo.shareTip;
                    shareText = shareInfo.shareText;
                    opusUrl = shareInfo.opusUrl;
                    wapUrl = shareInfo.wapUrl;
                    shareContent();
                } else {
                    if (!TextUtils.isEmpty(result.message)) {
                        ToastUtil.show(result.message);
                    } else {
                        ToastUtil.show(R.string.share_info_get_fail);
                    }
                }
            }else{
                ToastUtil.show(R.string.share_info_get_fail);
            }
        }
    }
}
