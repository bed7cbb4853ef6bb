/*
 * Hosts a slide-to-verify widget: the constructor inflates the slide_verify layout and hands its
 * progress, text and message views to the inner SlideVerifyView, which does the actual
 * verification. A caller first calls getData() or passes a server response to setData(). setData()
 * reads from the response whether verification is needed and whether to show the tip line, and
 * hides the whole layout when it is not needed. isSuccess() then gates submission: it passes when
 * no verification is required, and otherwise defers to the inner view, optionally showing an error
 * toast.
 */
package com.melvenia.loginlib.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvenia.loginlib.R;
import com.melvenia.loginlib.loginsdk.bean.ResponseBean;
import com.melvenia.loginlib.loginsdk.bean.slideVerify.SlideVerifyDataBean;
import com.brinevik.core.utils.ToastUtils;

public class SlideVerifyLayout extends LinearLayout {
    
    private TextView tips;
    
    private SlideVerifyView slideVerifyView;
    // 是否需要滑动验证（默认false）
    private boolean isNeed    = false;

    // 是否需要自动toast提示（默认为true）
    private boolean isNeedAutoToast = true;
    
    public SlideVerifyLayout(Context context) {
        this(context, null);
    }
    
    public SlideVerifyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        addView(LayoutInflater.from(context).inflate(R.layout.slide_verify, null),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        
        // Must run after addView, so that findViewById can reach the inflated children.
        findViews();
    }
    
    private void findViews() {
        tips = (TextView) findViewById(R.id.textview_verify_tips);
        slideVerifyView = (SlideVerifyView) findViewById(R.id.verifyView);

        slideVerifyView.setProgressLayout((RelativeLayout) findViewById(R.id.verify_progress_layout));
        slideVerifyView.setProgressText((TextView) findViewById(R.id.verify_progress_text));
        slideVerifyView.setMessageView((TextView) findViewById(R.id.verify_message));
    }
    
    public void setScrollView(ScrollView scrollView) {
        slideVerifyView.setScrollView(scrollView);
    }
    
    public void getData() {
        // Marks verification as required before any response arrives, so isSuccess() reports
        // failure until the inner view succeeds.
        isNeed = true;
        slideVerifyView.getData();
    }
    
    public void setData(ResponseBean mResponseBean) {
        // The inner view is handed the response first, whatever its outcome; visibility is decided
        // only afterwards.
        slideVerifyView.setData(mResponseBean);
        if (mResponseBean != null && mResponseBean.isSuccess()) {
            SlideVerifyDataBean mainData = (SlideVerifyDataBean) mResponseBean.result;
            // An isNeed of "0" hides the layout; any other value, null included, shows it and
            // requires verification. Only a tipsType of "2" shows the tips line.
            if ("0".equals(mainData.isNeed)) {
                isNeed = false;
                setVisibility(View.GONE);
            } else {
                isNeed = true;
                setVisibility(View.VISIBLE);
            }
            if ("2".equals(mainData.tipsType)) {
                tips.setVisibility(View.VISIBLE);
            } else {
                tips.setVisibility(View.GONE);
            }
        } else {
            setVisibility(View.GONE);
        }
    }
    
    public boolean isSuccess() {
        if (!isNeed) {
            return true;
        } else {
            // With auto toast on, a failed check shows the verify-error toast before returning
            // false; setIsNeedAutoToast(false) leaves messaging to the caller.
            if (isNeedAutoToast) {
                if (slideVerifyView.isSuccess()== false) {
                    ToastUtils.showShort(R.string.toast_verify_error);
                }
            }
            return slideVerifyView.isSuccess();
        }
    }
    
    public boolean isNeed() {
        return isNeed;
    }

    /**
     * 设置是否需要toast提示，当isSuccess()方法被调用时是否需要自动toast提示（默认为true）
     * @param isNeedAutoToast true：isSuccess()方法被调用时，如果未成功会自动toast提示
     *                        false：isSuccess()方法被调用时，如果未成功不会自动toast提示
     */
    public void setIsNeedAutoToast(boolean isNeedAutoToast) {
        this.isNeedAutoToast = isNeedAutoToast;
    }
    
    public void setOnVerifyListener(SlideVerifyView.OnVerifyListener l){
        slideVerifyView.setOnVerifyListener(l);
    }
}
