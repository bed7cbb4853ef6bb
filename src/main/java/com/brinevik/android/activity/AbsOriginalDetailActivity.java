/*
 * Shows a detail screen for original works as a three-tab host with only two radio buttons, for
 * intro and directory. The comment tab is reached only through tab selection code. onCreate lets
 * the subclass add content first, then reads the launch extras, builds the title bar and buttons,
 * and starts a DataLoadTask with parameters from buildLoadParams. The load callbacks are expected
 * to call prepareIntents, setupTabs and selectTab in that order, because each step uses state left
 * by the one before.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.app.TabActivity;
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
import com.brinevik.android.callback.ReloadCallback;
import com.brinevik.android.menu.MenuHandler;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.model.dto.CartoonInfo;
import com.brinevik.model.dto.OpusDetail;
import com.brinevik.model.dto.OpusOrder;
import com.brinevik.framwork.util.Logger;
import com.brinevik.util.StringUtils;

public abstract class AbsOriginalDetailActivity extends TabActivity {
    protected TextView detailTitle;
    View placeholderView;
    Button backButton;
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

    private String logTag="AbsOriginalDetailActivity";

    Intent introIntent = null;
    Intent directoryIntent = null;
    Intent commentIntent = null;
    private TabHost tabHost = null;
    /**
     * Set in a field initializer, so it is available to the intents built by prepareIntents
     * without any setup in onCreate.
     */
    protected Activity activity = this;
    private ProgressBar progressBar = null;
    private TextView progressMessage = null;
    OpusOrder opusOrderDto = null;
    int whichButton = 0;
    boolean isLoaded = false;
    public static String formWhereKey = "formWhere";
    /**
     * Never read in the code shown.
     */
    private final int defaultButton = 0;

    protected abstract void initContent(Bundle savedInstanceState);

    private TabHost.TabSpec createTabSpec(String tag, String title,
            Intent intent) {
        TabHost.TabSpec tab = this.tabHost.newTabSpec(tag)
                .setIndicator(title).setContent(intent);
        return tab;
    }

    /**
     * Runs after initContent in onCreate, so the subclass sees empty ids and names while building
     * its content. Missing strings become "" and missing ints become 0.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        whichButton = intent.getIntExtra("whichButton", 0);
        inDir = intent.getIntExtra("inDir", 0);
        channelId = StringUtils.nullToDefault(intent
                .getStringExtra("channelId"), "");
        opusId = StringUtils.nullToDefault(intent.getStringExtra("opusId"),
                "");
        opusName = StringUtils.nullToDefault(intent.getStringExtra("opusName"),
                "");
        backType = intent.getIntExtra("backType", 0);

        detailTitle = (TextView) findViewById(R.id.detailTitle);
        detailTitle.setVisibility(View.GONE);
    }

    /**
     * Looks up the progress views a second time; onCreate already set them before loadData.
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
        backButton.setOnClickListener(new OriginalDetailBackClickListener(this));
        progressBar = (ProgressBar) findViewById(R.id.progress_wait);
        progressMessage = (TextView) findViewById(R.id.progress_waitmsg);
    }

    /**
     * radioButton0 is checked first, before radioButton1 has its listener, so any whichButton
     * other than 0 or 1 leaves the intro button selected.
     */
    private void initRadioButtons() {
        radioButton0 = (RadioButton) findViewById(R.id.radio_button0);
        radioButton0.setOnCheckedChangeListener(checkedListener);
        radioButton0.setChecked(true);
        radioButton1 = (RadioButton) findViewById(R.id.radio_button1);
        radioButton1.setOnCheckedChangeListener(checkedListener);
        switch (whichButton) {
        case 0:
            radioButton0.setChecked(true);
            break;
        case 1:
            radioButton1.setChecked(true);
            break;
        default:
            break;
        }
    }

    /**
     * Unlike the general detail screen, these intents carry no FLAG_ACTIVITY_CLEAR_TOP and no
     * formWhere. Only the intro tab receives opusOrderDto. The fields it reads must be filled
     * before it runs.
     */
    final void prepareIntents() {
        introIntent = new Intent();
        introIntent.setClass(activity, DetailShowOriginalActivity.class);
        introIntent.putExtra("cartoonInfo", cartoonInfo);
        introIntent.putExtra("channelId", channelId);
        introIntent.putExtra("opusId", opusId);
        introIntent.putExtra("opusOrderDto", opusOrderDto);

        directoryIntent = new Intent();
        directoryIntent.setClass(activity, DetailContentsOriginalActivity.class);
        directoryIntent.putExtra("cartoonInfo", cartoonInfo);
        directoryIntent.putExtra("channelId", channelId);
        directoryIntent.putExtra("opusId", opusId);

        commentIntent = new Intent();
        commentIntent.setClass(activity, DetailCommentActivity.class);
        commentIntent.putExtra("cartoonInfo", cartoonInfo);
        commentIntent.putExtra("channelId", channelId);
        commentIntent.putExtra("opusId", opusId);
    }

    /**
     * The tab tags must match those in selectTab. It depends on prepareIntents having built the
     * three content intents.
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
     * showLoading needs the progress views from onCreate. The callbacks are field initializers, so
     * they exist before onCreate.
     */
    final void loadData() {
        showLoading();
        final String[] params = this.buildLoadParams();
        DataLoadTask task = new DataLoadTask(this, loadCallback,
                taskCallback);
        task.execute(params);
    }

    private CompoundButton.OnCheckedChangeListener checkedListener = new OriginalDetailCheckedChangeListener(this);

    private ActivityCallback loadCallback = new OriginalDetailLoadCallback(this);

    private ReloadCallback taskCallback = new OriginalDetailReloadCallback(this);

    /**
     * Only tabs 0 and 1 can be selected here, and only they hide the loading views, so whichButton
     * 2 shows the header row with progress still visible. It needs setupTabs to have created
     * tabHost first.
     */
    public void selectTab() {
        Logger.log("zl11", "controlRadioButton: "
                + whichButton);
        switch (whichButton) {
        case 0:
            radioButton0.setChecked(true);
            tabHost.setCurrentTabByTag("tab0");
            this.hideLoading();
            break;
        case 1:
            radioButton1.setChecked(true);
            tabHost.setCurrentTabByTag("tab1");
            this.hideLoading();
            break;
        default:
            break;
        }
        line1Layout.setVisibility(View.VISIBLE);
    }

    protected abstract String[] buildLoadParams();

    public final void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        progressMessage.setVisibility(View.VISIBLE);
    }

    public final void hideLoading() {
        progressBar.setVisibility(View.GONE);
        progressMessage.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.absdetail_original);
        progressBar = (ProgressBar) findViewById(R.id.progress_wait);
        progressMessage = (TextView) findViewById(R.id.progress_waitmsg);
        initContent(savedInstanceState);
        readIntentExtras();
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
        super.onDestroy();
    }

    /**
     * The R.id.comment branch checks radioButton1 and consumes nothing. The back key finishes and
     * returns true without calling super, while all other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == R.id.comment) {
            radioButton1.setChecked(true);
            result = false;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.log(logTag,
                    "keyCode == KeyEvent.KEYCODE_BACK");
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MenuHandler.handle(AbsOriginalDetailActivity.this, item);
        return true;
    }
}
