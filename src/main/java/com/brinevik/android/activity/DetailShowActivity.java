/*
 * Shows the detail page for one cartoon or animation work while hosted inside a parent activity.
 * onCreate reads the work, its order info, the recommendation list and the channel and opus ids
 * from the launching Intent, then runs initViews, initReceiver and bindCartoonInfo in that order,
 * because each step reads fields the one before it set. Dialogs, toasts and new activities go
 * through the parent activity stored in context, and Back presses are handed to the parent.
 * Favorite, subscribe, share and order actions run through listener and callback objects built
 * with this activity, and book-order results return through onBookOrdered and onBookOrderFailed,
 * which switch the book button's state and label.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.android.adapter.OpusListAdapter;
import com.brinevik.android.adapter.SimilarGalleryAdapter;
import com.brinevik.android.broadcastReceiver.BroadcastReceiverHelper;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.android.callback.BookOrderCallback;
import com.brinevik.android.callback.DetailCallback;
import com.brinevik.android.callback.ParentActivityHost;
import com.brinevik.android.task.CoverLoadTask;
import com.brinevik.android.task.DataLoadTask;
import com.brinevik.config.AppConfig;
import com.brinevik.common.DialogUtil;
import com.brinevik.dao.DownloadInfoDao;
import com.brinevik.dao.impl.DownloadInfoQuery;
import com.brinevik.constant.ChannelType;
import com.brinevik.framwork.util.Logger;
import com.brinevik.util.StringUtils;
import com.brinevik.util.ToastUtil;
import com.brinevik.model.dto.CartoonInfo;
import com.brinevik.model.dto.OpusDetail;
import com.brinevik.model.dto.OpusOrder;

import java.util.ArrayList;

/**
 * @Description:动漫详情界面
 */
public class DetailShowActivity extends Activity implements View.OnClickListener, DetailCallback, BookOrderCallback {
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
     * 收藏
     */
    Button collectionButton;
    /**
     * 追订
     */
    Button orderButton;
    /**
     * 评论
     */
    private Button commentButton;
    /**
     * 分享
     */
    private Button shareButton;
    private ImageButton viewOneSetButton;
    Drawable placeholderDrawable;
    /**
     * Both are read from Intent extras in onCreate and default to "" when absent, so the equals
     * calls on channelId never see null.
     */
    String channelId, opusId;
    /**
     * Read from the "cartoonInfo" extra in onCreate; initViews, bindCartoonInfo and the onCreate
     * log all dereference it without a check, so the extra must be present.
     */
    CartoonInfo cartoonInfo = null;
    OpusDetail detailDto;
    /**
     * Created in initReceiver and unregistered and cleared in onDestroy.
     */
    private BroadcastReceiverHelper receiverHelper;
    /**
     * 进度条
     */
    protected ProgressBar progressBar = null;
    protected TextView loadingText = null;
    /**
     * 来源页面标识
     */
    private int fromWhere = AppConfig.FROM_DEFAULT;
    /**
     * Filled in initViews and reused in bindCartoonInfo to size the combo button, so initViews
     * must run first.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private LinearLayout orderLayout = null;
    private Button comboButton = null;
    private Button bookButton = null;
    /**
     * Purchase info from the "opusOrderDto" extra; when it is null the money text is cleared and
     * the order row keeps its layout defaults.
     */
    OpusOrder opusOrderDto = null;
    /**
     * Set to the parent activity in onCreate; stays null before that, so toasts, dialogs and
     * activity starts made through it need onCreate to have run.
     */
    Context context = null;
    DownloadInfoDao repository = null;
    private Gallery similarGallery = null;
    TextView similarNameText = null;
    private SimilarGalleryAdapter similarAdapter = null;
    /**
     * Raw list from the "recomList" extra; null skips the whole similar-works gallery setup.
     */
    ArrayList recomList = null;

    private OpusListAdapter listAdapter = null;
    private ArrayList pendingList = null;
    ParentActivityHost parentHost = null;

    /**
     * Receives the result of the similar-works DataLoadTask started in loadSimilarProducts.
     */
    private ActivityCallback collectionListener = new CollectionCallback(this);

    /**
     * 初始化广播监听器
     */
    private void initReceiver() {
        // The helper is bound to this one action string and to this activity twice, as both
        // context and owner.
        receiverHelper = new CollectionReceiver(this, this, "com.brinevik.intent.action.COLLECTION");
    }

    /**
     * Needs cartoonInfo and fromWhere from onCreate, since the collection and order button
     * backgrounds are chosen from the favored and subscribed flags.
     */
    private void initViews() {
        detailImage = (ImageView) this.findViewById(R.id.detailImage);
        lookImmedButton = (Button) this.findViewById(R.id.lookImmed);
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The read-now button takes two thirds of the screen width, e.g. 1080 px wide gives 1080 *
        // 2 / 3 = 720 px.
        lookImmedButton.setWidth(displayMetrics.widthPixels * 2 / 3);
        lookImmedButton.setOnClickListener(mainClickListener);
        detailImage.setImageResource(R.drawable.favorite_simple);
        detailImage.setOnClickListener(mainClickListener);
        titleText = (TextView) this.findViewById(R.id.title);
        authorText = (TextView) this.findViewById(R.id.author);
        statusText = (TextView) this.findViewById(R.id.status);
        moneyText = (TextView) this.findViewById(R.id.txt_money);
        opusText = (TextView) this.findViewById(R.id.txt_opus);
        opusAllText = (TextView) this.findViewById(R.id.txt_opus_all);
        readingNumberText = (TextView) this.findViewById(R.id.peopleReadingNumber);
        ratingBar = (RatingBar) this.findViewById(R.id.ratingBar);
        viewOneSetButton = (ImageButton) this.findViewById(R.id.viewOneSet);
        viewOneSetButton.setOnClickListener(mainClickListener);
        collectionButton = (Button) this.findViewById(R.id.collection);
        if (cartoonInfo.isFavored()) {
            collectionButton.setBackgroundResource(R.drawable.content_cancle_collection_button);
        }
        else {
            collectionButton.setBackgroundResource(R.drawable.content_collection_button);
        }
        collectionButton.setOnClickListener(collectionClickListener);
        orderButton = (Button) this.findViewById(R.id.order);
        orderButton.setOnClickListener(orderClickListener);
        if (cartoonInfo.isSubscribed()) {
            orderButton.setBackgroundResource(R.drawable.content_cancle_subscribe_button);
        }
        else {
            orderButton.setBackgroundResource(R.drawable.content_subscribe_button);
        }
        commentButton = (Button) this.findViewById(R.id.comment);
        commentButton.setOnClickListener(mainClickListener);

        shareButton = (Button) this.findViewById(R.id.shareButton);
        shareButton.setOnClickListener(new ShareClickListener(this));
        // The "hide actions" source hides both collect and subscribe buttons, after their
        // backgrounds and listeners are already set.
        if (fromWhere == AppConfig.FROM_HIDE_ACTIONS) {
            collectionButton.setVisibility(View.GONE);
            orderButton.setVisibility(View.GONE);
        }
        orderLayout = (LinearLayout) this.findViewById(R.id.llayout_order);
        comboButton = (Button) this.findViewById(R.id.btn_combo); // 月套餐
        bookButton = (Button) this.findViewById(R.id.btn_book); // 按本订购
        // 相似漫画
        similarGallery = (Gallery) this.findViewById(R.id.similarProductGallery);
        similarNameText = (TextView) this.findViewById(R.id.similarProductName);

    }

    /**
     * Runs only with a non-null recomList; an empty list still gets an adapter and listeners, but
     * its selection is left alone.
     */
    void initSimilarGallery() {
        int size = 0;
        if (recomList != null) {
            similarAdapter = new SimilarGalleryAdapter(context, recomList);
            similarGallery.setAdapter(similarAdapter);
            if (recomList != null) {
                size = recomList.size();
                if (size > 0) {
                    // Starts the selection far past the list length, e.g. 4 items give 4 * 500 + 3
                    // = 2003.
                    similarGallery.setSelection(size * 500 + 3);
                    Logger.debug("DetailShowActivity", "similarProductGallery.setSelection(size * 500 + 3);");
                }
            }
            similarGallery.setOnItemSelectedListener(new SimilarItemSelectedListener(this));
            similarGallery.setOnItemClickListener(new SimilarItemClickListener(this));
        }
    }

    /**
     * 加载相似作品列表
     */
    final void loadSimilarProducts() {
        // The five query strings go to a DataLoadTask whose result is delivered to
        // collectionListener.
        String[] param = buildQueryParams();
        new DataLoadTask(this, collectionListener, null).execute(param);
    }

    /**
     * 构建查询参数
     */
    private String[] buildQueryParams() {
        // 查询动漫
        String[] param = new String[5];
        // Defaults to the cartoon type, so a channelId matching neither known id, including "",
        // still yields the cartoon name.
        param[0] = ChannelType.CARTOON.toString();
        if (channelId.equals(String.valueOf(ChannelType.CARTOON.getId()))) {
            param[0] = ChannelType.CARTOON.toString();
        }
        else if (channelId.equals(String.valueOf(ChannelType.ANIMATION.getId()))) {
            // Example: when channelId equals the animation type's id as a string, param[0] becomes
            // ANIMATION.toString().
            param[0] = ChannelType.ANIMATION.toString();
        }
        param[1] = opusId;
        param[2] = channelId;
        param[3] = String.valueOf("1");
        param[4] = String.valueOf(10);
        return param;
    }

    /**
     * Passed to CoverLoadTask as the position; onImageLoaded receives it back but does not read
     * it.
     */
    private int coverId = 0;

    /**
     * Must run after initViews because it writes to the widgets and reads displayMetrics; it ends
     * by setting up the similar-works gallery.
     */
    final void bindCartoonInfo() {
        // The cover is fetched only for a non-null, non-empty URL; otherwise the placeholder set
        // in initViews stays, and a loaded drawable arrives in onImageLoaded.
        if ((cartoonInfo.getCoverUrl() != null) && !"".equals(cartoonInfo.getCoverUrl())) {
            new CoverLoadTask(context, coverId, this).load(new String[] { cartoonInfo.getCoverUrl() });
        }
        Logger.debug("my", "cartoonInfo :" + cartoonInfo.getAuthor());
        Logger.debug("my", "cartoonInfo :" + cartoonInfo.getCoverUrl());
        titleText.setText(cartoonInfo.getOpusName());
        authorText.setText(this.getString(R.string.txt_author) + cartoonInfo.getAuthor());
        // If getStatus() returns S and getSumCount() returns 20, the text after the status label
        // is S(总20话).
        statusText.setText(this.getString(R.string.txt_status) + cartoonInfo.getStatus() + "(总" + cartoonInfo.getSumCount()
                + "话)");
        String type = "";
        if (channelId.equals(String.valueOf(ChannelType.CARTOON.getId()))) {
            type = this.getString(R.string.txt_cartoon);
        }
        else if (channelId.equals(String.valueOf(ChannelType.ANIMATION.getId()))) {
            type = this.getString(R.string.txt_animation);
        }
        // Money text is empty without order info; otherwise the price description is used.
        String money = "";
        if (opusOrderDto != null) {
            money = opusOrderDto.getPriceDesc();
        }
        if ("".equals(money)) {
            moneyText.setText("");
        }
        else {
            // Turns each literal backslash-n pair in the price text into a real line break.
            moneyText.setText(money.replace("\\n", "\n"));
        }
        readingNumberText.setVisibility(View.VISIBLE);
        readingNumberText.setText(this.getString(R.string.txt_peoplenum) + cartoonInfo.getAttention());
        ratingBar.setRating(cartoonInfo.getRecomStar());
        ratingBar.setEnabled(false);
        opusText.setText(cartoonInfo.getDescription());
        // Descriptions longer than 75 characters are capped at three lines and get an underlined
        // "look all" link; 80 characters shows the link, exactly 75 hides it.
        if (cartoonInfo.getDescription().length() > 75) {
            String content = cartoonInfo.getDescription();
            opusAllText.setVisibility(View.VISIBLE);
            opusAllText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            opusText.setText(content);
            opusText.setMaxLines(3);
            opusAllText.setText(context.getString(R.string.txt_look_all));
            opusAllText.setOnClickListener(new LookAllClickListener(this));
        }
        else {
            opusAllText.setVisibility(View.GONE);
            opusText.setText(cartoonInfo.getDescription());
        }
        // Both order buttons are routed to this class's onClick, which tells them apart by view
        // id.
        bookButton.setOnClickListener(this);
        comboButton.setOnClickListener(this);
        if (opusOrderDto != null) {
            // A hidden order hides the whole order row; no book ordering hides the book button and
            // widens the combo button to two thirds of the screen.
            if (opusOrderDto.isOrderHidden()) {
                orderLayout.setVisibility(View.GONE);
            }
            else {
                if (!opusOrderDto.isBookOrderSupported()) {
                    bookButton.setVisibility(View.GONE);
                    comboButton.setWidth(displayMetrics.widthPixels * 2 / 3);
                }
                else {
                    // One LayoutParams instance is shared by both buttons, so they split the row
                    // equally with weight 1 and 5 px margins.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.weight = 1.0f;
                    layoutParams.setMargins(5, 5, 5, 5);
                    bookButton.setLayoutParams(layoutParams);
                    comboButton.setLayoutParams(layoutParams);
                    // A book that is already ordered keeps its button disabled, so it cannot be
                    // ordered twice from this page.
                    if (opusOrderDto.isBookOrdered()) {
                        bookButton.setEnabled(false);
                    }
                    else {
                        bookButton.setEnabled(true);
                    }
                }
            }
        }
        initSimilarGallery();
    }

    /**
     * Shows a confirm dialog on the parent context; the confirm and cancel listeners receive this
     * activity.
     */
    private void confirmBookOrder() {
        String message = context.getString(R.string.dialog_book_order_msg);
        DialogUtil.showConfirmDialog(context, message, new BookOrderConfirmListener(this), new BookOrderCancelListener(this));
    }

    private View.OnClickListener collectionClickListener = new CollectionClickListener(this);
    // 订阅
    private View.OnClickListener orderClickListener = new OrderClickListener(this);

    protected void showCancelCollectDialog() {
        new AlertDialog.Builder(context).setTitle(R.string.title_cancel_collect).setMessage(R.string.content_cancel_collect)
                .setPositiveButton(R.string.btn_sure_cancel, new CancelCollectConfirmListener(this))
                .setNegativeButton(R.string.btn_cancel_cancel, null).create().show();
    }

    /**
     * The position argument is ignored; a null drawable leaves the current image in place.
     */
    @Override
    public void onImageLoaded(int position, Drawable drawable) {
        if (drawable != null) {
            detailImage.setImageDrawable(drawable);
        }
    }

    /**
     * Undoes the ordering state: re-enables the book button, restores its label and shows the
     * message with a duration of 500.
     */
    @Override
    public void onBookOrderFailed(String message) {
        bookButton.setEnabled(true);
        bookButton.setText(context.getString(R.string.btn_order_by_book));
        ToastUtil.showForDuration(context, message, 500);
    }

    /**
     * Disables the collect button before the task starts, so repeated taps cannot submit again;
     * the result goes to collectionCallback.
     */
    protected void commitCollection() {
        collectionButton.setEnabled(false);
        Toast.makeText(context, R.string.toast_commiting_collect, Toast.LENGTH_SHORT).show();
        new DataLoadTask(collectionCallback).execute("collection");
    }

    /**
     * Disables the book button and switches its label to ordered, then shows the server message
     * with a duration of 500.
     */
    @Override
    public void onBookOrdered(String message) {
        bookButton.setEnabled(false);
        bookButton.setText(context.getString(R.string.btn_ordered_by_book));
        context.getString(R.string.ordered_succeed);
        ToastUtil.showForDuration(context, message, 500);
    }

    protected void showCancelOrderDialog() {
        new AlertDialog.Builder(context).setTitle(R.string.dialog_cancel_order_title).setMessage(R.string.dialog_cancel_order_content)
                .setPositiveButton(R.string.btn_sure_cancel, new CancelOrderConfirmListener(this))
                .setNegativeButton(R.string.btn_cancel_cancel, null).create().show();
    }

    /**
     * Unlike commitCollection, this leaves the order button enabled while the task runs; its
     * result goes to orderCallback.
     */
    protected void commitOrder() {
        Toast.makeText(context, R.string.toast_commiting_order, Toast.LENGTH_SHORT).show();
        new DataLoadTask(orderCallback).execute("order");
    }

    private View.OnClickListener mainClickListener = new MainClickListener(this);
    ActivityCallback orderCallback = new OrderTaskCallback(this);
    ActivityCallback collectionCallback = new CollectionTaskCallback(this);

    /**
     * Handles only the combo and book buttons; clicks from any other view id do nothing here.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // 月套餐
            case R.id.btn_combo: {
                intent = new Intent();
                // The combo button opens MyConsumeActivity, started through the parent context.
                intent.setClass(context, MyConsumeActivity.class);
                context.startActivity(intent);
                break;
            }
            // 单本订阅
            case R.id.btn_book: {
                confirmBookOrder();
                break;
            }
        }
    }

    View.OnClickListener detailClickListener = new DetailClickListener(this);

    Handler uiHandler = new UiHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context and parentHost both come from getParent(), so this activity must be hosted by a
        // parent that implements ParentActivityHost or the cast fails.
        context = DetailShowActivity.this.getParent();
        parentHost = (ParentActivityHost) this.getParent();
        repository = new DownloadInfoQuery(context);
        setContentView(R.layout.detail_ins);
        // The extra key is "formWhere"; a missing extra falls back to the default source.
        fromWhere = getIntent().getIntExtra("formWhere", AppConfig.FROM_DEFAULT);
        Intent intent = this.getIntent();
        cartoonInfo = (CartoonInfo) getIntent().getSerializableExtra("cartoonInfo");
        recomList = (ArrayList) getIntent().getSerializableExtra("recomList");
        Logger.debug("opusId", "DetailShowActivity cartoonInfo 129:" + cartoonInfo.getOpusId());
        if (opusOrderDto == null) {
            // 购买信息
            opusOrderDto = (OpusOrder) getIntent().getSerializableExtra("opusOrderDto");
        }
        channelId = StringUtils.nullToDefault(intent.getStringExtra("channelId"), "");
        opusId = StringUtils.nullToDefault(intent.getStringExtra("opusId"), "");
        Logger.debug("opusId", "DetailShowActivity 133:" + opusId);
        // initViews reads cartoonInfo and fromWhere, and bindCartoonInfo reads channelId and
        // opusOrderDto, so all Intent extras are read before either runs.
        initViews();
        initReceiver();
        bindCartoonInfo();
    }

    @Override
    protected void onDestroy() {
        // Unregisters once and clears the field so a second pass skips it.
        if (receiverHelper != null) {
            unregisterReceiver(receiverHelper);
            receiverHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is answered by the parent activity, and its return value is reported as this
        // activity's result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return getParent().onKeyDown(keyCode, event);
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * This and the lifecycle overrides below only call through to the superclass and log the
     * event.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug("DetailShowActivity", "onNewIntent");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug("DetailShowActivity", "onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.debug("DetailShowActivity", "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("DetailShowActivity", "onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug("DetailShowActivity", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug("DetailShowActivity", "onStop");
    }

}
