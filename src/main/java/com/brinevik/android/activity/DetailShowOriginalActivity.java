/*
 * Shows the detail page for an original work while hosted in a parent activity. onCreate reads the
 * work, its order info, a Parcelable directory item and the channel and opus ids from the Intent,
 * then calls initViews and bindInfo. bindInfo starts OriginalDataRunnable on a new thread before
 * filling the text fields, so that work runs alongside the UI setup. loadOpusChapters builds a
 * PlayUrlTask for a chapter and hands it a PlayCheckCallback carrying the connectivity state;
 * every key press is forwarded to the parent activity.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.android.broadcastReceiver.BroadcastReceiverHelper;
import com.brinevik.android.task.PlayUrlTask;
import com.brinevik.android.callback.ErrorCallback;
import com.brinevik.android.listener.OriginalLoadListener;
import com.brinevik.android.core.PlayCheckCallback;
import com.brinevik.service.impl.ConnectionChecker;
import com.brinevik.plugin.utils.NetworkUtils;
import com.brinevik.framwork.util.Logger;
import com.brinevik.util.StringUtils;
import com.brinevik.model.dto.CartoonInfo;
import com.brinevik.model.dto.CartoonItem;
import com.brinevik.model.dto.OpusOrder;
import com.brinevik.constant.ChannelType;

/**
 * @Description:动漫详情界面--原创
 */
public class DetailShowOriginalActivity extends Activity implements ErrorCallback, OriginalLoadListener {
    /**
     * 漫画封面
     */
    ImageView detailImage;
    /**
     * 漫画内容简介-立刻阅读
     */
    private Button lookImmedButton;
    /**
     * 漫画标题
     */
    private TextView titleText;
    /**
     * 漫画作者
     */
    private TextView authorText;
    /**
     * 漫画的状态
     */
    private TextView statusText;
    /**
     * 月费说明
     */
    protected TextView moneyText;
    /*
     * 简介内容
     */
    protected TextView opusText;
    /**
     * 查看全部
     */
    protected TextView opusAllText;
    /**
     * 人气数量
     */
    private TextView readingNumberText;
    /**
     * 评分条
     */
    private RatingBar ratingBar;
    /**
     * 评论
     */
    private Button commentButton;
    private ImageButton viewOneSetButton;
    Drawable coverDrawable;
    private String channelId, opusId;
    /**
     * Read from the Parcelable "cartoonDirList" extra in onCreate.
     */
    CartoonItem directoryItem = null;
    CartoonInfo cartoonInfo = null;
    /**
     * onDestroy unregisters it only when it is non-null.
     */
    private BroadcastReceiverHelper receiverHelper;
    /**
     * Purchase info from the "opusOrderDto" extra; when null, bindInfo leaves the money text
     * unchanged.
     */
    private OpusOrder opusOrderDto = null;

    private View.OnClickListener actionClickListener = new OriginalActionClickListener(this);
    /**
     * Shared by the read-now button, the cover, the single-episode button and the comment button.
     */
    private View.OnClickListener clickListener = new OriginalClickListener(this);
    View.OnClickListener detailClickListener = new OriginalDetailClickListener(this);

    Handler uiHandler = new OriginalUiHandler(this);

    /**
     * Needs setContentView first; the DisplayMetrics is local here, so the two-thirds width
     * applies only to the read-now button.
     */
    private void initViews() {
        detailImage = (ImageView) this.findViewById(R.id.detailImage);
        lookImmedButton = (Button) this.findViewById(R.id.lookImmed);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        lookImmedButton.setWidth(displayMetrics.widthPixels * 2 / 3);
        lookImmedButton.setOnClickListener(clickListener);
        detailImage.setImageResource(R.drawable.favorite_simple);
        detailImage.setOnClickListener(clickListener);
        titleText = (TextView) this.findViewById(R.id.title);
        authorText = (TextView) this.findViewById(R.id.author);
        statusText = (TextView) this.findViewById(R.id.status);
        moneyText = (TextView) this.findViewById(R.id.txt_money);
        opusText = (TextView) this.findViewById(R.id.txt_opus);
        opusAllText = (TextView) this.findViewById(R.id.txt_opus_all);
        readingNumberText = (TextView) this.findViewById(R.id.peopleReadingNumber);
        ratingBar = (RatingBar) this.findViewById(R.id.ratingBar);
        viewOneSetButton = (ImageButton) this.findViewById(R.id.viewOneSet);
        viewOneSetButton.setOnClickListener(clickListener);
        commentButton = (Button) this.findViewById(R.id.comment);
        commentButton.setOnClickListener(clickListener);
    }

    /**
     * 启动作品播放任务
     */
    final void loadOpusChapters(String opusName, String opusUrl, String chapterId, int playPage) {
        ConnectionChecker checker = new ConnectionChecker(this);
        // The current connectivity is passed into PlayCheckCallback as its result flag.
        boolean result = NetworkUtils.isConnected();
        boolean singleSet = false;
        // Single-episode mode is on only for a non-empty opusUrl, e.g. "" gives false and any
        // other string gives true.
        if (!"".equals(opusUrl)) {
            singleSet = true;
        }
        boolean playNotify = false;
        // channelId is parsed as an int, so it must be numeric here; the empty default throws
        // NumberFormatException.
        PlayUrlTask task = new PlayUrlTask(this, chapterId, Integer.parseInt(channelId), opusName, opusUrl, opusId, singleSet,
                0, playPage);
        PlayCheckCallback playCallback = new PlayCheckCallback(this, channelId, opusId, opusName, result, playPage, this,
                playNotify);
        // The callback is attached before execute so the task can reach it once it runs.
        task.setCallback(playCallback);
        task.execute();
    }

    /**
     * Starts OriginalDataRunnable on a separate thread first, then fills the title, author,
     * status, money, rating and description on the calling thread.
     */
    private void bindInfo() {
        new Thread(new OriginalDataRunnable(this)).start();
        Logger.debug("my", "cartoonInfo :" + cartoonInfo.getAuthor());
        Logger.debug("my", "cartoonInfo :" + cartoonInfo.getCoverUrl());
        titleText.setText(cartoonInfo.getOpusName());
        authorText.setText(this.getString(R.string.txt_author) + cartoonInfo.getAuthor());
        // The status line here shows only the status text, with no episode count.
        statusText.setText(this.getString(R.string.txt_status) + cartoonInfo.getStatus());
        String type = "";
        if (channelId.equals(String.valueOf(ChannelType.CARTOON.getId()))) {
            type = this.getString(R.string.txt_cartoon);
        }
        else if (channelId.equals(String.valueOf(ChannelType.ANIMATION.getId()))) {
            type = this.getString(R.string.txt_animation);
        }
        if (opusOrderDto != null) {
            // Example: a price text containing literal backslash-n pairs is shown with real line
            // breaks; an empty one clears the view.
            String money = opusOrderDto.getPriceDesc();
            if ("".equals(money)) {
                moneyText.setText("");
            }
            else {
                moneyText.setText(money.replace("\\n", "\n"));
            }
        }
        readingNumberText.setText(this.getString(R.string.txt_peoplenum) + cartoonInfo.getAttention());
        ratingBar.setRating(cartoonInfo.getRecomStar());
        ratingBar.setEnabled(false);
        opusText.setText(cartoonInfo.getDescription());
        // Same rule as the main detail page: above 75 characters the text is capped at three lines
        // and an underlined "look all" link appears.
        if (cartoonInfo.getDescription().length() > 75) {
            String content = cartoonInfo.getDescription();
            opusAllText.setVisibility(View.VISIBLE);
            opusAllText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            opusText.setText(content);
            opusText.setMaxLines(3);
            opusAllText.setText(getString(R.string.txt_look_all));
            opusAllText.setOnClickListener(new OriginalLookAllListener(this));
        }
        else {
            opusAllText.setVisibility(View.GONE);
            opusText.setText(cartoonInfo.getDescription());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.original_detail_ins);
        Intent intent = this.getIntent();
        // cartoonInfo must be present, since bindInfo dereferences it without a check.
        cartoonInfo = (CartoonInfo) getIntent().getSerializableExtra("cartoonInfo");
        if (opusOrderDto == null) {
            opusOrderDto = (OpusOrder) getIntent().getSerializableExtra("opusOrderDto");
        }
        directoryItem = (CartoonItem) intent.getParcelableExtra("cartoonDirList");
        channelId = StringUtils.nullToDefault(intent.getStringExtra("channelId"), "");
        opusId = StringUtils.nullToDefault(intent.getStringExtra("opusId"), "");
        // Views are found before bindInfo writes to them, so this order is required.
        initViews();
        bindInfo();
    }

    /**
     * This activity's own load callbacks do nothing; the loadListener field holds a separate
     * OriginalLoadCallback bound to this activity.
     */
    @Override
    public void onLoadFailed() {
    }

    @Override
    public void onLoadComplete() {
    }

    OriginalLoadListener loadListener = new OriginalLoadCallback(this);

    @Override
    protected void onDestroy() {
        if (receiverHelper != null) {
            unregisterReceiver(receiverHelper);
            receiverHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches forward to the parent, so every key press, Back included, is answered by
        // getParent(), which must not be null.
        if (keyCode == R.id.comment) {
            return getParent().onKeyDown(keyCode, event);
        }
        else {
            return getParent().onKeyDown(keyCode, event);
        }
    }

}
