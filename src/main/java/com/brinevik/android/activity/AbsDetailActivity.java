/*
 * Shows an opus detail screen as three tabs (intro, directory, comments), with radio buttons as
 * the visible tab switch. onCreate reads the launch extras, lets the subclass add its content,
 * builds the title bar and radio buttons, then starts a DataLoadTask using parameters from
 * buildLoadParams. After loading, prepareIntents must build the three tab intents before setupTabs
 * can use them, and showSelectedTab then picks the tab given by whichButton and hides the progress
 * views. onBrandItem and onNewIntent reuse this same flow to switch to another opus or to another
 * tab inside the running activity.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.callback.ParentActivityHost;
import com.brinevik.android.callback.ReloadCallback;
import com.brinevik.android.menu.MenuHandler;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.config.AppConfig;
import com.brinevik.model.dto.BrandItem;
import com.brinevik.model.dto.CartoonInfo;
import com.brinevik.model.dto.OpusDetail;
import com.brinevik.framwork.util.Logger;
import com.brinevik.util.StringUtils;

import java.util.ArrayList;

public abstract class AbsDetailActivity extends TabActivity implements
        ParentActivityHost {
    /**
     * Never read in the code shown; unlike the original-detail variant, this class logs with
     * literal tags instead.
     */
    static String activityTag = "detailactivity";
    protected TextView detailTitle;
    View placeholderView;
    Button backButton;
    Button topButton;
    private LinearLayout line1Layout;
    protected String channelId;
    protected String opusId;
    protected String opusName;
    protected int backType;
    private int inDir;
    OpusDetail detailDto;
    CartoonInfo cartoonInfo;
    private RadioButton radioButton0;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    Intent introIntent = null;
    Intent directoryIntent = null;
    Intent commentIntent = null;
    private TabHost tabHost = null;
    protected Activity activity = null;
    private ProgressBar progressBar = null;
    private TextView progressMessage = null;
    com.brinevik.model.dto.OpusOrder opusOrderDto = null;
    /**
     * Index of the tab to show: 0 is intro, 1 is directory, 2 is comments. It is set from the
     * launch intent, from onNewIntent, and reset to 0 by onBrandItem.
     */
    int whichButton = 0;
    boolean pending = false;
    boolean loading = false;
    public static String formWhereKey = "formWhere";
    /**
     * Stays at AppConfig.FROM_DEFAULT unless a subclass changes it. It is forwarded to the intro
     * and directory tabs, and FROM_HIDE_ACTIONS hides the comment radio button.
     */
    protected int formWhere = AppConfig.FROM_DEFAULT;
    protected Context context;
    /**
     * Added to the intro intent only when non-null, so the intro tab must cope with a missing
     * "recomList" extra.
     */
    protected ArrayList recommendList = null;

    protected abstract void initContent(Bundle savedInstanceState);

    private TabHost.TabSpec createTabSpec(String tag, String title,
            Intent intent) {
        TabHost.TabSpec tab = this.tabHost.newTabSpec(tag)
                .setIndicator(title).setContent(intent);
        return tab;
    }

    /**
     * Missing string extras are passed through StringUtils.nullToDefault with "" as the default,
     * and missing ints default to 0. It also hides the title view, which initTitleBar later fills
     * with opusName.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        whichButton = intent.getIntExtra("whichButton", 0);
        inDir = intent.getIntExtra("inDir", 0);
        channelId = StringUtils.nullToDefault(intent
                .getStringExtra("channelId"), "");
        opusId = StringUtils.nullToDefault(intent.getStringExtra("opusId"),
                "");
        Logger.log("opusId", "AbsDetailActivity 181" + opusId);
        opusName = StringUtils.nullToDefault(intent.getStringExtra("opusName"),
                "");
        backType = intent.getIntExtra("backType", 0);

        detailTitle = (TextView) findViewById(R.id.detailTitle);
        detailTitle.setVisibility(View.GONE);
    }

    /**
     * Must run after readIntentExtras, because it uses the detailTitle reference and opusName set
     * there. The header row stays hidden until showSelectedTab makes it visible.
     */
    private void initTitleBar() {
        line1Layout = (LinearLayout) findViewById(R.id.line1);
        line1Layout.setVisibility(View.GONE);
        detailTitle.setText(opusName);
        detailTitle
                .setTransformationMethod(SingleLineTransformationMethod.getInstance());
        detailTitle.setSingleLine(true);
        detailTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        detailTitle.setFocusable(true);
        backButton = (Button) findViewById(R.id.backButton);
        backButton.setOnClickListener(new DetailBackClickListener(this));

        topButton = (Button) findViewById(R.id.topButton);
        topButton.setOnClickListener(new DetailTopClickListener(this));

        // The top button starts disabled; nothing in this class enables it again.
        topButton.setEnabled(false);
    }

    final void openDownloadedDetail() {
        Intent intent = new Intent(activity,
                MyDownloadedDetailActivity.class);
        intent.putExtra("channelId", channelId);
        intent.putExtra("opusId", opusId);
        intent.putExtra("opusName", opusName);
        startActivity(intent);
    }

    /**
     * Listeners are attached before the initial setChecked call, so pre-selecting a button from
     * whichButton also goes through checkedListener. For a value outside 0 to 2, no button is
     * checked here.
     */
    private void initRadioButtons() {
        radioButton0 = (RadioButton) findViewById(R.id.radio_button0);
        radioButton0.setOnCheckedChangeListener(checkedListener);
        radioButton1 = (RadioButton) findViewById(R.id.radio_button1);
        radioButton1.setOnCheckedChangeListener(checkedListener);
        radioButton2 = (RadioButton) findViewById(R.id.radio_button2);
        radioButton2.setOnCheckedChangeListener(checkedListener);
        if (formWhere == AppConfig.FROM_HIDE_ACTIONS) {
            radioButton2.setVisibility(View.GONE);
        }
        Logger.log("zl11", "initRadiobuttons "
                + whichButton);
        switch (whichButton) {
            case 0:
                radioButton0.setChecked(true);
                break;
            case 1:
                radioButton1.setChecked(true);
                break;
            case 2:
                radioButton2.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the intents later hosted by setupTabs, so cartoonInfo, opusOrderDto and recommendList
     * must already be filled in when it runs. Only the intro tab receives opusOrderDto and the
     * recommendation list, and the comment tab does not receive formWhere.
     */
    final void prepareIntents() {
        introIntent = new Intent();
        introIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        introIntent.setClass(activity, DetailShowActivity.class);
        introIntent.putExtra("cartoonInfo", cartoonInfo);
        introIntent.putExtra("channelId", channelId);
        introIntent.putExtra("opusId", opusId);
        Logger.log("opusId", "AbsDetailActivity 336:" + opusId);
        introIntent.putExtra("formWhere", formWhere);
        introIntent.putExtra("opusOrderDto", opusOrderDto);
        if (recommendList != null) {
            introIntent.putExtra("recomList", recommendList);
        }
        directoryIntent = new Intent();
        directoryIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        directoryIntent.setClass(activity, DetailContentsActivity.class);
        directoryIntent.putExtra("cartoonInfo", cartoonInfo);
        directoryIntent.putExtra("channelId", channelId);
        directoryIntent.putExtra("opusId", opusId);
        Logger.log("opusId", "AbsDetailActivity 350:" + opusId);
        directoryIntent.putExtra("formWhere", formWhere);

        commentIntent = new Intent();
        commentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        commentIntent.setClass(activity, DetailCommentActivity.class);
        commentIntent.putExtra("cartoonInfo", cartoonInfo);
        commentIntent.putExtra("channelId", channelId);
        commentIntent.putExtra("opusId", opusId);
        Logger.log("opusId", "AbsDetailActivity 357:" + opusId);
    }

    /**
     * Tab tags "tab0" to "tab2" must match the tags used by showSelectedTab. Calling this before
     * prepareIntents would give each tab a null content intent.
     */
    final void setupTabs() {
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        TabHost.TabSpec tab1;
        tab1 = createTabSpec("tab0",
                getString(R.string.txt_detail_indroduce),
                introIntent);
        tabHost.addTab(tab1);
        tab1 = createTabSpec("tab1",
                getString(R.string.txt_detail_directory),
                directoryIntent);
        tabHost.addTab(tab1);
        tab1 = createTabSpec("tab2",
                getString(R.string.txt_detail_comment), commentIntent);
        tabHost.addTab(tab1);
    }

    /**
     * The progress views must already be looked up, since showLoading runs first. Both callbacks
     * are field initializers, so they exist before onCreate calls this.
     */
    final void loadData() {
        showLoading();
        final String[] params = this.buildLoadParams();
        DataLoadTask task = new DataLoadTask(this,
                dataCallback, taskCallback);
        task.execute(params);
    }

    private ActivityCallback dataCallback = new DetailLoadCallback(this);

    private ReloadCallback taskCallback = new DetailReloadCallback(this);

    /**
     * Clears the navigation state so a reload starts on the intro tab. It looks detailTitle up
     * again because setContentView in onBrandItem replaced the whole view tree.
     */
    private void resetState() {
        whichButton = 0;
        inDir = 0;
        backType = 0;
        detailTitle = (TextView) findViewById(R.id.detailTitle);
        detailTitle.setVisibility(View.GONE);
    }

    protected abstract String[] buildLoadParams();

    /**
     * Switches the screen to another opus without a new activity. Old tabs are cleared and the
     * layout is inflated again, so every view reference is looked up afresh. channelId and
     * formWhere are kept, but initContent is not called again, so subclass views set up there are
     * not rebuilt.
     */
    @Override
    public void onBrandItem(BrandItem item) {
        opusId = item.getId();
        opusName = item.getName();
        tabHost.removeAllViews();
        tabHost.clearAllTabs();
        setContentView(R.layout.absdetail);
        context = this;
        activity = this;
        progressBar = (ProgressBar) findViewById(R.id.progress_wait);
        progressMessage = (TextView) findViewById(R.id.progress_waitmsg);

        resetState();
        initTitleBar();
        initRadioButtons();
        loadData();
    }

    private CompoundButton.OnCheckedChangeListener checkedListener = new DetailCheckedChangeListener(this);

    /**
     * Needs setupTabs to have run, because tabHost is null before that. Only values 0 to 2 hide
     * the progress views, so any other whichButton leaves the loading indicator visible while
     * still revealing the header row.
     */
    public void showSelectedTab() {
        Logger.log("zl11", "controlRadioButton: "
                + whichButton);
        switch (whichButton) {
            case 0:
                radioButton0.setChecked(true);
                tabHost.setCurrentTabByTag("tab0");
                this.hideLoading();
                break;
            case 1:
                Logger.log("my7",
                        "turn to DetailContents activity22222!");
                radioButton1.setChecked(true);
                tabHost.setCurrentTabByTag("tab1");
                this.hideLoading();
                break;
            case 2:

                radioButton2.setChecked(true);
                tabHost.setCurrentTabByTag("tab2");
                this.hideLoading();
                break;
            default:
                break;
        }
        line1Layout.setVisibility(View.VISIBLE);
    }

    public final void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        progressMessage.setVisibility(View.VISIBLE);
    }

    public final void hideLoading() {
        progressBar.setVisibility(View.GONE);
        progressMessage.setVisibility(View.GONE);
    }

    protected abstract void refreshContent();

    /**
     * The order matters: the layout and progress views come first because loadData calls
     * showLoading, and readIntentExtras runs before initContent, so subclasses already see opusId,
     * channelId and opusName.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.absdetail);
        context = this;
        activity = this;
        progressBar = (ProgressBar) findViewById(R.id.progress_wait);
        progressMessage = (TextView) findViewById(R.id.progress_waitmsg);
        readIntentExtras();
        this.initContent(savedInstanceState);
        initTitleBar();
        initRadioButtons();
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        Logger.log("zl100", "absDetailActivity onDestroy:134");
        super.onDestroy();
    }

    /**
     * Outside the R.id.comment branch, the back key finishes the activity and then still passes
     * the event to super. The returned value is whatever super reports.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.log("wlf", "absDeatil onKeyDown 141");
        boolean result = true;
        if (keyCode == R.id.comment) {
            radioButton2.setChecked(true);
            result = false;
        } else {
            Logger.log("wlf", "absDeatil onKeyDown 1464");
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Logger.log("zl100", "absDeatil onKeyDown 148");
                finish();
            }
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Only whichButton is read from the new intent, so extras such as a different opusId are
     * ignored and only the selected tab changes.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Logger.log("zl11", "AbsDetailActivity onNewIntent");
        this.whichButton = intent.getIntExtra("whichButton", 0);
        showSelectedTab();
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MenuHandler.handle(AbsDetailActivity.this, item);
        return true;
    }

    @Override
    protected void onResume() {
        Logger.log("zl11", "AbsDetailActivity onResume");
        super.onResume();
    }
}
