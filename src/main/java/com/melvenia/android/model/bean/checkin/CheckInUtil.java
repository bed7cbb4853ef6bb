/*
 * Gives the check-in screens three helpers: a dialog that sends the user to one of two channels,
 * styled text for check-in summaries, and background fades for views. A fade runs as a worker
 * thread that steps an alpha value every 4 ms and posts it to a Handler, which applies it on the
 * thread that owns the Handler. All helpers share one singleton, so the faded views, the dialog
 * and the pending-switch flag live in its fields, and a later call replaces what an earlier one
 * set. A switch chains the two fades: the disappear handler starts the appear fade once the first
 * view is hidden.
 */
package com.melvenia.android.model.bean.checkin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.android.controller.MainActivity;
import com.melvenia.app.view.ConfirmDialog;
import com.melvenia.common.ChannelType;
import com.melvenia.common.type.DialogType;
import com.brinevik.android.R;

public class CheckInUtil {
    /**
     * Created on the first getInstance call, with no synchronization. Creating it also builds the
     * Handler, so the first call must come from a thread with a Looper, normally the main thread.
     */
    private static CheckInUtil instance = null ;
    private final int disappearMsgWhat = 1; //子线程发出的消息：设置当前视图的渐变消失
    private final int appearMsgWhat = 2; //子线程发出的消息：设置当前视图的渐变显示
    private LayoutInflater layoutInflater = null;
    private ConfirmDialog confirmDialog = null;
    private  View disappearingView = null;
    private View appearingView = null ;
    /**
     * Set only by the switch method. The disappear handler clears it when it starts the appear
     * fade, so single fades never chain.
     */
    private boolean pendingAppear = false ; //双切换时指向对象是否需要出现

    public static CheckInUtil getInstance(){
        if(instance == null){
            instance = new CheckInUtil() ; 
        }
        return instance ; 
    }
    
    /**
     * Builds a notification dialog whose body is the checkin_recom layout, with tips in its text
     * view. Each of the two rows opens its channel, closes the dialog and, if an activity was
     * passed, finishes it. The listeners read the confirmDialog field when clicked, and the field
     * is assigned before show, so they dismiss the dialog from the most recent call.
     */
    public void jump2RecomChannelView(Context context,String tips,final Activity activity){
        layoutInflater =  (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
        LinearLayout body = (LinearLayout) layoutInflater.inflate(R.layout.checkin_recom, null,false) ;
        TextView tvObtainJifen = (TextView) body.findViewById(R.id.tvObtainJifen) ;
        tvObtainJifen.setText(tips) ; 
        //频道跳转点击事件
        LinearLayout llConmic = (LinearLayout) body.findViewById(R.id.llConmic) ;
        LinearLayout llAnimation = (LinearLayout) body.findViewById(R.id.llAnimation);
        llConmic.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openChannel(ChannelType.CARTOON.toInt());
                confirmDialog.dismiss();
                                if (activity != null)
                                {
                                        activity.finish();
                                }
            }
        });
        llAnimation.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openChannel(ChannelType.ANIMATION.toInt());
                confirmDialog.dismiss();
                if (activity != null)
                {
                      activity.finish();
                }
            }
        });        
        confirmDialog  = new ConfirmDialog(context, DialogType.NOTIFICATION, "", "", null, "", null) ; 
        confirmDialog.setContentView(body) ; 
        confirmDialog.show() ; 
    }

	/**
	 * Hands the channel id to MainActivity's module opener in a bundle under the key channelId,
	 * together with a fixed module name.
	 */
	private void openChannel(int channelId) {
		Bundle bundle = new Bundle();
		bundle.putInt("channelId", channelId);
		MainActivity.getInstance().openModule("频道", bundle);
	}

  
    /**
     * Styles a check-in summary when the text is longer than six characters. The whole text gets
     * 14 dip in the tip color. Then the part after the first 到, up to but not including the last
     * character, gets 16 dip in the day color. Example: a 7-character text with 到 at index 4
     * highlights only index 5, leaving the final character in base style. Without 到, indexOf gives
     * -1, so the highlight runs from index 0 to length-1. Texts of six characters or fewer come
     * back with no spans.
     */
    public SpannableString  getCheckInfoSpan(Context context,String checkinfo){
        SpannableString spinfo = new SpannableString(checkinfo);
        if(checkinfo!=null && checkinfo.length()>6 ){
            int daysIndex = checkinfo.indexOf("到") ; //“到”之后的部分高亮显示
            spinfo.setSpan(new AbsoluteSizeSpan(14,true), 0, spinfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) ; 
            spinfo.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.checkin_tip)), 0, spinfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) ;
            // Skips the highlight when 到 is the last character, because the range would then start
            // past length-1.
            if(daysIndex < spinfo.length()-1){
            spinfo.setSpan(new AbsoluteSizeSpan(16,true), daysIndex+1, spinfo.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) ; 
            spinfo.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.checkin_day)), daysIndex+1, spinfo.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) ;
            }
        }
        return spinfo ; 
    }
    
    /**
     * Applies the same styling as getCheckInfoSpan to the monthly summary, except that the length
     * test is made on the spannable. The highlight rules and the example there hold unchanged.
     */
    public SpannableString  getMonthCheckInfo(Context context,String checkinfo){
        SpannableString spinfo = new SpannableString(checkinfo);
        if(spinfo!=null && spinfo.length()>6 ){
            int daysIndex = checkinfo.indexOf("到") ; //“到”之后的部分高亮显示
            spinfo.setSpan(new AbsoluteSizeSpan(14,true), 0, spinfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) ; 
            spinfo.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.checkin_tip)), 0, spinfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) ;
            if(daysIndex < spinfo.length()-1){
            spinfo.setSpan(new AbsoluteSizeSpan(16,true), daysIndex+1, spinfo.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) ; 
            spinfo.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.checkin_day)), daysIndex+1, spinfo.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) ;
            }
        }
        return spinfo ; 
    }
    
    /**
     * 先渐变消失一个视图，再渐变显示另一个视图
     * @param disappearView 渐变消失的视图
     * @param appearView 随后渐变显示的视图
     */
    public void setGradientSwitchWitchDoubleView(View disappearView,View appearView){
        // Does nothing unless the first view is visible and the second is gone. Otherwise neither
        // fade starts and pendingAppear stays as it was.
        if(disappearView!=null && appearView!=null){
            if(disappearView.getVisibility()==View.VISIBLE && appearView.getVisibility()==View.GONE){
                // Stored before the fade starts, so that the disappear handler knows to fade in
                // appearingView when it reaches alpha 0.
                pendingAppear = true ;
                disappearingView = disappearView ;
                appearingView = appearView ;
                setGradientDisappearanceWitchView(disappearView);
            }
        }
    }
    
    
    /**
     * 设置渐变消失视图指向
     * @param view
     */
    public void setGradientDisappearanceWitchView(View view){
        // Only visible views are faded, and the view's background must be non-null. The background
        // is reset to full opacity, then a thread posts 256 values from 255 down to 0.
        if(view!=null && view.getVisibility()==View.VISIBLE){
            this.disappearingView = view ; 
            view.getBackground().setAlpha(255) ;
            GradientDisappearanceThread thread = new GradientDisappearanceThread() ; 
            thread.running = true ; 
            thread.start() ; 
        }
    }
    
    /**
     * 设置渐变显示视图指向
     * @param view
     */
    public void setGradientAppearanceWitchView(View view){
        // Only gone views qualify. The view is made visible with a fully transparent background
        // before the thread starts, so it fades in from nothing rather than showing at full
        // opacity first.
        if(view!=null && view.getVisibility()==View.GONE){
            this.appearingView = view ; 
            view.getBackground().setAlpha(0) ;
            view.setVisibility(View.VISIBLE) ;
            GradientAppearanceThread thread = new GradientAppearanceThread() ; 
            thread.running = true ; 
            thread.start();
        }
    }
    
    /**
     * 视图渐变出现的控制线程
     * 
     */
    private class GradientAppearanceThread extends Thread{
        /**
         * Set by the starter before start(); the loop runs until the alpha leaves the 0..255
         * range.
         */
        private boolean running = false ;
        private  int alpha = 0 ; 
        @Override
        public void run() {
            super.run();
            try {
                while(running){
                    Thread.sleep(4) ; 
                    Message message = new Message() ; 
                    message.what = appearMsgWhat ; 
                    // The alpha is boxed as an Integer in obj and the handlers unbox it, so
                    // nothing of another type may be sent with these what codes.
                    message.obj = alpha ; 
                    handler.sendMessage(message) ; 
                    alpha++ ;
                    // Stops once the value passes 255, so 255 is the last value posted: 256
                    // messages at least 4 ms apart, about a second in all.
                    if(alpha>255){
                        running = false ; 
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
    }
    
    /**
     * 视图渐变消失的控制线程
     * 
     */
    private class GradientDisappearanceThread extends Thread{
        private boolean running = false ;
        /**
         * Mirrors the appear thread from the other end: it posts 255 down to 0 and stops when the
         * value drops below 0, so the last value sent is 0, the one that hides the view.
         */
        private  int alpha = 255 ; 
        @Override
        public void run() {
            super.run();
            try {
                while(running){
                    Thread.sleep(4) ; 
                    Message message = new Message() ; 
                    message.what = disappearMsgWhat ; 
                    message.obj = alpha ; 
                    handler.sendMessage(message) ; 
                    alpha-- ;
                    if(alpha<0){
                        running = false ; 
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    
    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that created
     * the singleton; every view change made by the fades happens there.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case  disappearMsgWhat: //子线程发送到主线程的消息 : 设置当前视图的渐变消失
                handleDisappearMessage(msg);
                break;
            case appearMsgWhat : //子线程发送到主线程的消息 ：设置当前视图的渐变显示
                handleAppearMessage(msg) ;
                break ; 
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };
    
    /**
     * Messages carry only the alpha, so each one is applied to whatever view disappearingView
     * holds when it arrives. Values above 0 set the background alpha. At 0 the view is hidden and
     * its alpha restored to 255 for its next display; if a switch is pending, the flag is cleared
     * and the fade-in of appearingView starts.
     */
    private void handleDisappearMessage(Message msg){
        if(msg.obj!=null && disappearingView!=null){
            int alpha = (Integer) msg.obj ; 
            if(alpha >0){ //渐变消失
                disappearingView.getBackground().setAlpha(alpha);
            }else if(alpha ==0){ //消失
                disappearingView.setVisibility(View.GONE);
                disappearingView.getBackground().setAlpha(255);
                //如果需要显示另外一个视图，则处理显示
                if(pendingAppear){
                    pendingAppear = false ; 
                    setGradientAppearanceWitchView(appearingView);
                }
            }
        }
    }
    
    /**
     * Applies only values below 255 to appearingView's background. Visibility was already set when
     * the fade started, so nothing else changes here.
     */
    private void handleAppearMessage(Message msg){
        if(msg.obj!=null && appearingView!=null){
            int alpha = (Integer) msg.obj ; 
            if(alpha <255){ //渐变显示
                appearingView.getBackground().setAlpha(alpha);
            }
        }
    }
    
}
