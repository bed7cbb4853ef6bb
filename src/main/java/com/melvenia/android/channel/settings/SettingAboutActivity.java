/*
 * About screen built on a plain Activity, not the framework BaseActivity. It appends the version
 * name to the label text from the layout, closes when the back image is tapped, and reports page
 * start and end to PageStatHelper on resume and pause. Taps on the about icon are timed so that
 * quick repeats show build details in a toast, and touch-up events on the activity are reported as
 * well.
 */
package com.melvenia.android.channel.settings;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenia.app.CmdmApplication;
import com.melvenia.common.UrlConfig;
import com.melvenia.common.VersionConfig;
import com.melvenia.common.util.ToastUtil;
import com.brinevik.android.R;
import com.brinevik.framwork.util.AppInfoUtil;
import com.brinevik.framwork.util.NumberFormatter;
import com.brinevik.framwork.util.PageStatHelper;

public class SettingAboutActivity extends Activity {

    private TextView clientVersionView;
    
    private ImageView backButton;
    
    private ImageView aboutIconView;
    /**
     * Time of the last counted icon tap, in milliseconds. It starts at 0, so the first tap after
     * the screen opens only records the time.
     */
    private long lastClickTime;
    private ImageView downloadUrlView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        setContentView(R.layout.setting_about);
        clientVersionView = (TextView) findViewById(R.id.client_version);
        String versionName = NumberFormatter.getVersionName(CmdmApplication.getInstance().getBaseContext());
        // Appends to the text the layout already defines, so that text stays as the prefix before
        // the version name.
        clientVersionView.setText(clientVersionView.getText()+versionName);
        backButton = (ImageView) findViewById(R.id.setting_about_back);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        backButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        aboutIconView = (ImageView) findViewById(R.id.about_icon);
        aboutIconView.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if((event.getAction()) == MotionEvent.ACTION_DOWN) {
                    // a second tap within one second shows the build details
                    if(System.currentTimeMillis()-lastClickTime>1000) {
                        // The stored time is reset only by a tap more than 1000 ms after it. For
                        // example, taps at t, t+600 and t+900 store t once and show the details
                        // twice, because the else branch never updates the time.
                        lastClickTime= System.currentTimeMillis();
                    } else {
                        String detailInfo = "内置版本号："+VersionConfig.innerVersion+"\n" +
                        		"渠道："+AppInfoUtil.getChannel() + "\n"+
                        		"地址："+UrlConfig.serverUrl;
                        // The text lists the inner version, channel and server URL on three lines,
                        // and 5 is passed to the toast helper as its second argument.
                        ToastUtil.showToast(detailInfo, 5);
                    }
                }
                // Returning true consumes every touch, including the down event, so the icon keeps
                // receiving the rest of each gesture.
                return true;
            }
        });
        
        downloadUrlView = (ImageView) findViewById(R.id.client_download_url);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        PageStatHelper.onPageStart(this, "about");
    }
    
    @Override
    protected void onPause() {
        // The end is reported before super.onPause, mirroring onResume, where the start is
        // reported after super.onResume.
        PageStatHelper.onPageEnd(this, "about");
        super.onPause();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touch-up events are reported; every event is still passed to the base handler.
        if(event.getAction()==MotionEvent.ACTION_UP) {
            PageStatHelper.onTouchUp();
        }
        return super.onTouchEvent(event);
    }

}
