/*
 * Draws scrolling comment overlays over a cartoon player with DanmakuFlameMaster: the view is
 * prepared from a raw resource, started once prepared, and kept hidden until shown. Comments are
 * fetched from DanmakuApiService for a window after a start second, thinned by a density
 * preference, filtered by shield preferences and added to the view. User-sent comments reach the
 * view only after the service accepts them. A caller-supplied RxJava subscriber gets ticks every
 * five seconds until the overlay is closed or released. releaseDanmu nulls the view, and after
 * that the methods that check it for null skip their work.
 */
package com.brinevik.cmdm.ui.player.cartoon.animation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.player.danmaku.DanmakuApiService;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.detail.Cartoon.DanmakuItem;
import com.brinevik.cmdm.entity.detail.Cartoon.DanmakuList;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.my.usergrowth.dialog.UserGrowthDialogActivity;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.ListUtil;
import com.brinevik.core.utils.ToastUtils;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class AnimationDanmuLayout extends RelativeLayout {

	private DanmakuView danmakuView;
	private BaseDanmakuParser parser;
	private DanmakuContext danmakuContext;
    private DanmakuApiService danmakuApiService;

	/**
	 * Starts true and is changed only by setIsOpenDanmu; loadDanmu sends no request while it is
	 * false.
	 */
	private boolean openDanmu = true;

	public AnimationDanmuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		// initView must run first, because initApiService goes on to initDanmaku, which prepares
		// the view found by initView and skips preparation if that view is null.
		initView();
		initApiService();
	}

	private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_animation_danmu_layout, this);

        danmakuView = (DanmakuView)findViewById(R.id.danmakuView);
    }

	private void initApiService() {
        danmakuApiService = new DanmakuApiService(getContext());

        initDanmaku();
    }

	private void initDanmaku() {
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5); // 滚动弹幕最大显示5行


        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        // 设置弹幕的最大行数 和 滚动弹幕的速度
        danmakuContext = DanmakuContext.create();
        // The two maps built above cap right-to-left scrolling comments at five lines and pass
        // overlap settings for the scrolling and top-fixed types. Duplicate merging is off, so
        // identical texts are each drawn.
        danmakuContext
                .setDanmakuStyle(2, 3).setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new SpannedCacheStuffer(), null)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair)
                ;

        // The callback is set before prepare so that the prepared() notice reaches drawCallback,
        // which starts the view; hide() keeps the running view invisible until showDanmu.
        if (danmakuView != null) {
            parser = createParser(getContext().getResources().openRawResource(R.raw.comments));
            danmakuView.setCallback(drawCallback);
            danmakuView.setOnDanmakuClickListener(clickListener);
            danmakuView.prepare(parser, danmakuContext);
            danmakuView.showFPS(false);
            danmakuView.enableDanmakuDrawingCache(true);
            danmakuView.hide();
        }
    }

	private float densityFactor = 2.0f;
    private float speedFactor = 1.0f;
    private float textSizeFactor = 1.0f;

    /**
     * A null stream yields a parser that returns an empty Danmakus, so the view still prepares and
     * starts with nothing to draw.
     */
    private BaseDanmakuParser createParser(InputStream stream) {
        if (stream == null) {
            return new BaseDanmakuParser() {

                @Override
                protected IDanmakus parse() {
                    return new Danmakus();
                }
            };
        }

        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);

        // If the data is rejected, the exception is only printed and a BiliDanmukuParser is still
        // built from loader.getDataSource().
        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new BiliDanmukuParser();
        parser.load(loader.getDataSource());
        return parser;

    }

    /**
     * Of these callbacks only prepared() acts, by starting the view; the others log or do nothing.
     */
    private DrawHandler.Callback drawCallback = new DrawHandler.Callback() {
        @Override
        public void danmakuShown(BaseDanmaku danmakus) {
            PrintLog.d("Danmu" , "danmakuShown :" + danmakus.text);
        }

        @Override
        public void updateTimer(DanmakuTimer timer) {

        }

        @Override
        public void drawingFinished() {

        }

        @Override
        public void prepared() {
            PrintLog.d("Danmu" , "prepared");
            danmakuView.start();
        }
    };

    private IDanmakuView.OnDanmakuClickListener clickListener = new IDanmakuView.OnDanmakuClickListener() {
        @Override
        public void onDanmakuClick(BaseDanmaku danmaku) {
            PrintLog.d("Danmu" , "onDanmakuClick text :" + danmaku.text);
        }

        @Override
        public void onDanmakuClick(IDanmakus danmakuList) {
            PrintLog.d("Danmu" , "onDanmakuClick danmakus size :" + danmakuList.size());
        }
    };

    /**
     * Acts only on a prepared view that is paused, so a call while it is running or before
     * preparation does nothing.
     */
    public void resumeDanmu() {
		if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
			danmakuView.resume();
        }
	}

	public void pauseDanmu() {
		if (danmakuView != null && danmakuView.isPrepared()) {
			danmakuView.pause();
		}
	}
    /**
     * The timer is stopped first so no more ticks arrive, and then the view is released and
     * nulled; danmakuView is never assigned again, so the overlay cannot come back after this.
     */
    public void releaseDanmu() {
        stopDanmuTimer();

        if (danmakuView != null) {
            danmakuView.release();
        }
        danmakuView = null;
    }

    /**
     * Both the container and the danmaku view's own show state are switched, because the view was
     * hidden during preparation.
     */
    private void showDanmu() {
        setVisibility(View.VISIBLE);
        if (null != danmakuView) {
            danmakuView.show();
        }
    }

    private void hideDanmu() {
        setVisibility(View.GONE);
        if (null != danmakuView) {
        	danmakuView.hide();
        }
    }

	/**
	 * Turning comments off also stops the timer, but turning them on does not restart it; the
	 * caller must call startDanmuTimer again.
	 */
	public void setIsOpenDanmu(boolean isOpen) {
		PrintLog.d("Danmu" , "isOpenDanmu : " + isOpen);
		this.openDanmu = isOpen;
		if (this.openDanmu) {
			showDanmu();
		} else {
			hideDanmu();
			stopDanmuTimer();
		}
	}

	public boolean isOpenDanmu() {
		return this.openDanmu;
	}

	/**
	 * The subscriber of the running interval, or null when no timer runs; only stopDanmuTimer
	 * clears it.
	 */
	private Subscriber subscriber;
	/**
	 * stopDanmuTimer always leaves the field null, so the check below always passes and the new
	 * subscriber replaces any old one. The interval fires at once and then every 5000 ms,
	 * delivering 0, 1, 2 and so on to the subscriber on the main thread. The view is then resumed
	 * if it was paused.
	 */
	public void startDanmuTimer(Subscriber subscriber) {
		stopDanmuTimer();

        if (this.subscriber == null) {
			this.subscriber = subscriber;
			Observable.
					interval(0, 5 * 1000, TimeUnit.MILLISECONDS).
					observeOn(AndroidSchedulers.mainThread()).
					subscribe(this.subscriber);
			resumeDanmu();
		}
    }

    public void stopDanmuTimer() {
        if (subscriber != null) {
            subscriber.unsubscribe();
            subscriber = null;
        }
    }

    /**
     * Requests comments from start_second to start_second + 5000 (for example 30000 to 35000) only
     * while comments are open. A failed request is ignored.
     */
    public void loadDanmu(int contentId, String sectionId, String client_type, int start_second) {
        if (isOpenDanmu()) {
            danmakuApiService.queryRidiculeList(
                    contentId, sectionId, client_type, start_second, (start_second + 5000),
                    new RequestListener() {
                        @Override
                        public void onSuccess(ResponseBean response) {
                            BaseBean baseBean = (BaseBean) response.getResult();
                            DanmakuList body = (DanmakuList) baseBean.getResult();
                            if (body != null && body.getList() != null) {
                                PrintLog.w("Danmu", "查询到的弹幕数量 --->" + body.getList().size());
                                // Only the first count items are walked. Filtered items still use
                                // up a slot, so fewer than count may be shown.
                                int count = calcDisplayCount(body.getList().size());
                                PrintLog.w("Danmu", "展示数量 --->" + count);
                                for (int i = 0; i < count; i ++) {
                                    if (shouldFilter(body.getList().get(i))) continue;

                                    addDanmakuItem(true, body.getList().get(i));
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorNo, String errorStr) {
                        }
                    }
            );
        }
    }

    /**
     * True when the comment's kind is shielded in preferences: type 5 with top shielding, type 1
     * with scrolling shielding, type 4 with bottom shielding, guest comments with visitor
     * shielding, or any colour other than 0xFFFFFF (16777215) with colour shielding.
     */
    private boolean shouldFilter(DanmakuItem danmaku) {
        return AppPreferences.isCartoonDanmuShieldTop() && 5 == danmaku.getType() ||
                AppPreferences.isCartoonDanmuShieldScroll() && 1 == danmaku.getType() ||
                AppPreferences.isCartoonDanmuShieldBottom() && 4 == danmaku.getType() ||
                AppPreferences.isCartoonDanmuShieldVisitor() && danmaku.isGuest() ||
                AppPreferences.isCartoonDanmuShieldColor() && danmaku.getColor() != (Integer.parseInt("FFFFFF", 16));
    }

    /**
     * Scales the fetched count by the density preference divided by two and rounds half up. For
     * example, a total of 7 with a preference of 1 gives 7 × 0.5 = 3.5, which rounds to 4; a
     * preference of 2 keeps all 7.
     */
    private int calcDisplayCount(int total) {
        float density = AppPreferences.getCartoonDanmuDensity() / 2f;
        PrintLog.w("Danmu", "密度 --->" + density);
        BigDecimal decimal = new BigDecimal(total * density);
        decimal = decimal.setScale(0, BigDecimal.ROUND_HALF_UP);

        return Integer.parseInt(decimal.toString());
    }

    /**
     * colors must be a hex string with one leading character, because everything after the first
     * character is parsed as base 16; for example "#FF0000" is sent as 16711680. The server
     * receives the time set here, 200 ms ahead of the view's clock.
     */
    public void sendDanmu(int type, String contentId, final String chapterId, final String text, float textSizes, final String colors, int danmuType) {
        ToastUtils.showShort(R.string.cartoon_sending_danmu_message);

        final BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(danmuType);
        danmaku.text = text;

        danmaku.time = danmakuView.getCurrentTime() + 200L;
        danmaku.padding = 5;
        danmaku.priority = 1;

        try {
            // If parsing fails, the exception is printed and the colour stays as the factory left
            // it.
            danmaku.textColor = Color.parseColor(colors);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // A result of white (0xFFFFFFFF) is replaced by red (0xFFFF0000).
            if (danmaku.textColor == Color.WHITE) danmaku.textColor = Color.RED;
        }

        danmaku.underlineColor = Color.GREEN;
        danmaku.textSize = AppPreferences.getCartoonDanmuTextSize() * textSizes;

        danmakuApiService.submitRidicule(type, contentId, chapterId, danmaku.time,
                Integer.parseInt(colors.substring(1), 16), danmuType, textSizes, text,
                new RequestListener() {
                    @Override
                    public void onSuccess(ResponseBean response) {
                        try {
                            if (danmakuView == null) return;

                            // Time has passed during the request, so the comment is re-timed to
                            // 500 ms ahead of the current clock before it is added. Any exception
                            // here returns before the success toast and the statistics event.
                            danmaku.time = danmakuView.getCurrentTime() + 500L;
                            danmakuView.addDanmaku(danmaku);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                            return;
                        }

                        ToastUtils.showShort(R.string.cartoon_send_danmu_success_message);
                        StaticsticsManager.getInstance().userAcFunEvent(getContext(), chapterId, text);

                        //奖励
                        List responses = response.getUgResponseList();
                        if (!ListUtil.isEmpty(responses)) {
                            if (getContext() != null) {
                                UserGrowthDialogActivity.showPrizeDialogs(responses);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String errorStr) {
                        ToastUtils.showShort(R.string.cartoon_send_danmu_failed_message);
                    }
                }
        );
    }

    /**
     * Turns a fetched DanmakuItem into a view comment. The item is dropped if the factory returns
     * null for its type or if the view has been released.
     */
    private void addDanmakuItem(boolean hasBorder, DanmakuItem danmakuItem) {
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(danmakuItem.getType());
        if ((danmaku == null) || (danmakuView == null)) return;

        danmaku.text = danmakuItem.getContent();
        danmaku.padding = 5;
        danmaku.priority = 0;
        danmaku.isLive = hasBorder;

        // Screen time is 4000 divided by the speed preference, so a speed of 2 gives 2000 ms. The
        // comment appears 1200 ms after the view's current time.
        danmaku.duration = new Duration((long)(4000.0f / AppPreferences.getCartoonDanmuSpeed()));
        danmaku.time = danmakuView.getCurrentTime() + 1200L;

        try {
            danmaku.textColor = Integer.valueOf(danmakuItem.getColor());
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        } finally {
            if (danmaku.textColor == Color.WHITE) danmaku.textColor = Color.WHITE;
        }

        danmaku.textShadowColor = Color.WHITE;
        // The item's text size string is parsed as a float and multiplied by the user's text-size
        // preference.
        danmaku.textSize = AppPreferences.getCartoonDanmuTextSize() * Float.parseFloat(danmakuItem.getTextSize());

        danmakuView.addDanmaku(danmaku);
    }

    /**
     * Only the comments in the view are cleared; the timer keeps running.
     */
    public void clearDanmu() {
        if (danmakuView != null) {
            danmakuView.clear();
            PrintLog.d("zxcvvv", "清空屏幕弹幕");
        }
    }

}
