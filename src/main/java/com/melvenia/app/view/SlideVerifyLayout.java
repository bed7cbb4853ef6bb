/*
 * Wraps a SlideVerifyView with a tips line and uses the server reply to decide whether the slider
 * is required and shown. Callers call getData to start a request, pass the reply to setData, then
 * call isSuccess before submitting. needVerify, set by both getData and setData, decides whether
 * isSuccess consults the slider. The remaining setters forward to the inner view.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvenia.android.model.bean.slideVerify.SlideVerifyDataBean;
import com.melvenia.common.util.ToastUtil;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionResult;

/**
 * <p>Summary: 滑动验证布局.布局的高度由内部控制</p>
 */
public class SlideVerifyLayout extends LinearLayout {
    
    /* 控件 */
    
    /** 验证视图 */
    private SlideVerifyView verifyView;
    
    /** 提示文本. 这里只是提示用.没有任何作用 */
    private TextView tipsTextView;
    
    private boolean needVerify = false;
    private boolean autoToast = true;
    
    public SlideVerifyLayout(Context context) {
        this(context, null);
    }
    
    public SlideVerifyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is inflated with a null root, so the layout's own root params are dropped and
        // replaced here with full width and wrapped height.
        View view = LayoutInflater.from(context).inflate(R.layout.slide_verify, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        initViews();
    }

    /**
     * 初始化布局及相关控件
     */
    private void initViews() {
        tipsTextView = (TextView) findViewById(R.id.textview_verify_tips);
        verifyView = (SlideVerifyView) findViewById(R.id.verifyView);
        // The lookups must follow the inflate in the constructor, since they search the added
        // child.
        verifyView.setProgressLayout((RelativeLayout) findViewById(R.id.verify_progress_layout));
        verifyView.setProgressText((TextView) findViewById(R.id.verify_progress_text));
        verifyView.setMessageView((TextView) findViewById(R.id.verify_message));
    }
    
    /**
     * 设置滚动控件，使在滑动滑块时，界面禁止滚动
     */
    public void setScrollView(ScrollView scrollView){
        verifyView.setScrollView(scrollView);;
    }
    
    /**
     * 获取验证需要的数据
     */
    public void getData() {
        //需要验证，设置为true
        needVerify = true;
        
        // Until setData runs, needVerify stays true, so isSuccess defers to the slider result.
        verifyView.getData();
    }
    
    /**
     * 获取服务器数据后，会调用此方法。
     * @param result 从服务器返回的数据结果
     */
    public void setData(ActionResult result){
        // The inner view gets every reply first, including a null or failed one.
        verifyView.setData(result);

        // 这里做主要判断是 当服务器返回的数据是null（缺省请求超时） 隐藏滑动验证layout
        if (result == null || !result.isSuccess()) {
            setVisibility(View.GONE);
           
        } else {
            // On success, data must be a SlideVerifyDataBean. isNeed "0" skips verification and
            // hides the layout; any other value, including null, requires it.
            SlideVerifyDataBean bean = (SlideVerifyDataBean) result.data;
            
          //如果为0,则表示不需要滑动验证
            if ("0".equals(bean.isNeed)) {
                needVerify = false;
                setVisibility(View.GONE);
            }else{
                needVerify = true;
                setVisibility(View.VISIBLE);
            }
            
          //如果为2,则显示提示文本
            if ("2".equals(bean.tipsType)) {
                tipsTextView.setVisibility(View.VISIBLE);
            }else{
                tipsTextView.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 判断是否成功
     */
    public boolean isSuccess(){
        boolean result = true;
        if (!needVerify) {  // 不需要验证为true
            result = true;
        }else{
            // When verification is needed, a failed slider shows a toast only if autoToast is on,
            // and the slider result is returned either way.
            if (autoToast){
                if(!verifyView.isSuccess())
                	ToastUtil.showToast(getResources().getText(R.string.toast_verify_error).toString());
            }
            result = verifyView.isSuccess();
        }
        return result;
    }
    
    /**
     * 返回是否需要验证
     */
    public boolean isNeed(){
        // Reflects the last getData or setData outcome; a null or failed reply leaves the previous
        // value in place.
        return needVerify;
    }
    
    /**
     * 设置判断失败时，是否自动提示.默认为true,表示自动提示
     * @param autoToast 是true否false
     */
    public void setIsNeedAutoToast(boolean autoToast){
        this.autoToast = autoToast;
    }

    
    /**
     * 设置滑动进度的监听，及验证校验的监听等事件
     * @param listener
     */
    public void setOnVerifyListener(SlideVerifyView.OnVerifyListener listener) {
        verifyView.setOnVerifyListener(listener);
    }

}
