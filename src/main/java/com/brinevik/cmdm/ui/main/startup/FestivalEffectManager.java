/*
 * Fetches the homepage festival effect and, when one is configured, shows it as a falling-image
 * dialog. The request callback hands the effect list to a background thread, where buildEffectInfo
 * folds the entries into one effectInfo and loads its bitmaps. It then posts showEffect to the UI
 * thread, which reads that same effectInfo. showEffect creates the dialog fragment once, keeps it
 * in dialogFragment, and on later calls toggles it between shown and dismissed. Tapping the
 * dialog's image dismisses it, drops the cached fragment and opens the effect's link through
 * handleLinkClick.
 */
package com.brinevik.cmdm.ui.main.startup;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.active.ActiveApiService;
import com.brinevik.cmdm.entity.active.ActiveItemInfo;
import com.brinevik.cmdm.entity.active.ActiveResponseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.active.FallingEffectDialogFragment;
import com.brinevik.cmdm.ui.active.OnFallingClickListener;
import com.brinevik.cmdm.ui.inbuilt.InBuiltBrowserActivity;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.thread.ExecutorServiceHelp;
import com.brinevik.core.utils.AppUtils;
import com.brinevik.core.utils.ScreenUtils;
import com.brinevik.core.utils.UiHandler;

import java.util.List;

/**
 * ========================================================
 * 描    述：节日效果处理类
 * ========================================================
 */
public class FestivalEffectManager {

    /**
     * 节日效果信息
     */
    private ActiveItemInfo effectInfo;

    /**
     * 弹框
     */
    FallingEffectDialogFragment dialogFragment;

    /**
     * Used to load images, measure the screen, add the dialog and start browsers; the dialog is
     * only added when this is a FragmentActivity.
     */
    private Context context;

    public FestivalEffectManager(Context context) {
        this.context = context;
    }

    /**
     * 请求获取节日效果的数据，如果有节日效果，就将节日效果显示出来
     */
    public void requestEffect() {

        ApiServiceManager.create(ActiveApiService.class)
                .festivalEffect("homepage")
                .subscribe(new ProgressSubscriber() {
                    @Override
                    protected void onNext(Object bean, int flag) {
                        handleEffectResponse((ResponseBean<ActiveResponseBean>) bean, flag);
                    }

                    protected void handleEffectResponse(ResponseBean<ActiveResponseBean> responseBean, int flag) {
                        // An empty but non-null list still goes to the background thread.
                        // buildEffectInfo then leaves effectInfo without bitmaps, so showEffect
                        // returns without showing anything.
                        final List<ActiveItemInfo> effectList = responseBean.getResult().effectList;
                        // 如果节日效果不为空，才去处理
                        if (effectList != null) {
                            // 在子线程中将图片下载下来，加载出来，然后构造显示出来
                            ExecutorServiceHelp.executeBackground(new Runnable() {
                                @Override
                                public void run() {
                                    // Any exception while building is caught here, so showEffect
                                    // is never posted for that response. For example, a
                                    // displayType of "a" makes Integer.parseInt throw.
                                    try {
                                        buildEffectInfo(effectList);
                                        // Posting back is needed because showEffect builds a
                                        // dialog and commits a fragment transaction, which must
                                        // happen on the UI thread; it runs only after the bitmaps
                                        // have been loaded.
                                        UiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showEffect();
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }.checkNullData());
    }

    /**
     * 将从接口请求回来的数据转换成可使用的实体信息
     */
    private void buildEffectInfo(List<ActiveItemInfo> effectInfoList) {
        // Both URLs start empty, so an image type that is absent from the list is skipped below
        // rather than loaded.
        String fallUrl = "";
        String finalUrl = "";
        // 数据直接从结果中拿
        effectInfo = new ActiveItemInfo();
        for (int i = 0; i < effectInfoList.size(); i++) {
            ActiveItemInfo itemInfo = effectInfoList.get(i);
            String activityItemType = effectInfoList.get(i).displayType;
            // 如果类型不存在，直接返回，不需要给弹框赋值，这里存在的前提是数据
            // 必须满足
            if (TextUtils.isEmpty(activityItemType)) {
                // Returning here also skips image loading, even for entries already read earlier
                // in the loop, so nothing is shown.
                return;
            }
            // Type 0 supplies the final image plus the click link, and type 1 the falling image
            // with its duration and count. Other numbers are ignored, and when a type repeats, the
            // last entry wins.
            switch (Integer.parseInt(activityItemType)) {
                // 最终图
                case 0:
                    finalUrl = itemInfo.imgUrl;
                    effectInfo.linkValue = itemInfo.linkValue;
                    effectInfo.linkType = itemInfo.linkType;
                    break;
                // 下落图
                case 1:
                    fallUrl = itemInfo.imgUrl;
                    effectInfo.displayTime = itemInfo.displayTime;
                    effectInfo.imgNum = itemInfo.imgNum;
                    break;
            }
        }
        // 根据URL加载图片
        if (!TextUtils.isEmpty(fallUrl)) {
            // The bitmap is obtained synchronously on this background thread, before showEffect is
            // posted.
            effectInfo.fallBitmap = ImageLoader.with(context).load(fallUrl).intoBitmap();
        }
        if (!TextUtils.isEmpty(finalUrl)) {
            effectInfo.centerBitmap = ImageLoader.with(context).load(finalUrl).intoBitmap();
        }
    }

    /**
     * 展示节日效果
     */
    private void showEffect() {
        // Shows nothing when neither image loaded; a falling image alone or a final image alone is
        // still enough.
        if (effectInfo.fallBitmap == null && effectInfo.centerBitmap == null) {
            return;
        }
        // The fragment is configured only when first created. A later call reuses it with its
        // original bitmaps and settings until a click or release clears the field.
        if (dialogFragment == null) {
            dialogFragment = new FallingEffectDialogFragment();
            // 设置下落范围
            dialogFragment.setSpreadWidth(ScreenUtils.getScreenWidth(context));
            dialogFragment.setExtraOffset(ScreenUtils.getScreenHeight(context));
            dialogFragment.setFallingBitmap(effectInfo.fallBitmap);
            dialogFragment.setFinalBitmap(effectInfo.centerBitmap);
            dialogFragment.setItemCount(effectInfo.imgNum);
            dialogFragment.setDurationSeconds(effectInfo.displayTime);
            dialogFragment.setListener(new OnFallingClickListener() {
                @Override
                public void onActiveImageClick() {
                    // Clearing the field after dismiss makes the next showEffect build a new
                    // fragment from the current effectInfo.
                    dialogFragment.dismiss();
                    dialogFragment = null;
                    handleLinkClick(effectInfo.linkType,
                            effectInfo.linkValue);
                }
            });
            dialogFragment.setStyle(0,
                    R.style.active_dialog);
        }
        // 弹框正在显示时关闭，否则显示弹框
        if (dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
            dialogFragment.getDialog().dismiss();
        } else {
            // Skipped when the context is not a FragmentActivity or is finishing.
            // commitAllowingStateLoss lets the add go through even after the activity's state has
            // been saved.
            if (context instanceof FragmentActivity && !((FragmentActivity) context).isFinishing()) {
                ((FragmentActivity) context).getSupportFragmentManager()
                        .beginTransaction()
                        .add(dialogFragment, "dialog")
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * 启动一个网页
     */
    private void handleLinkClick(int type, String value) {

        // Type 1 opens the in-app browser and type 2 the external one; any other type does
        // nothing.
        switch (type) {
            // 内置浏览器
            case 1:
                PrintLog.e("xyz", "..内置浏览器..");
                openBrowser(context, value);
                break;
            // 外部浏览器
            case 2:
                if (!TextUtils.isEmpty(value)) {
                    AppUtils.openUrl(context, value);
                }
                break;
        }
    }

    /**
     * An empty URL starts nothing; otherwise the activity receives the URL and a "from" value of
     * 2.
     */
    private void openBrowser(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, InBuiltBrowserActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("from", 2);
            this.context.startActivity(intent);
        }
    }

    /**
     * Only drops the cached fragment reference; it does not dismiss a dialog that is showing.
     */
    public void release() {
        if(dialogFragment != null){
            dialogFragment = null;
        }
    }

}
