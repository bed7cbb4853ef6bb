/*
 * Startup screen that picks one of three layouts from the channel settings, then hands off to
 * either the newer-guide screen or the main screen. onCreate stores the instance in a static weak
 * reference and chooses a layout: the preset prompt, the Qg activation-code layout, or the default
 * splash. In every case it then runs the promotion-expiry flow. The default splash loads an ad
 * bitmap off the main thread, shows it and schedules the hand-off after a short delay. The preset
 * layout waits for its enter button, and the Qg layout waits for a successful activation-code
 * check. Promotion state lives in ThemeManager: a local check derives expired flags from stored
 * expire times, and a background fetch later overwrites flags and times with server values.
 */
package com.melvenia.android.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenia.async.BackgroundExecutor;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.controller.setting.NewerGuideActivity;
import com.melvenia.android.store.ChannelStore;
import com.melvenia.android.model.api.HomeAdApi;
import com.melvenia.android.model.api.IntentUtil;
import com.melvenia.android.model.api.MarketingActiveApi;
import com.melvenia.android.model.api.QgCheckApi;
import com.melvenia.android.model.bean.ad.AdInfoBean;
import com.melvenia.android.model.bean.marketingActive.MarketingActiveIsExpireInfo;
import com.melvenia.android.model.bean.qg.QgCheckInfo;
import com.melvenia.app.CmdmApplication;
import com.melvenia.app.util.ProgressDialogHelp;
import com.melvenia.common.AdReporter;
import com.melvenia.common.util.ActivityUtil;
import com.melvenia.common.util.PhoneValidator;
import com.melvenia.common.util.ToastUtil;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.util.AsyncTaskBase;
import com.brinevik.framwork.util.ChannelConfig;
import com.brinevik.framwork.util.Logger;
import com.brinevik.framwork.util.ThemeManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 启动页面
 */
public class InitActivity extends Activity {
    //qg
    private Button checkButton;
    private EditText activationInput;
    private TextView errorText;

    /**
     * True only when the preset channel flag and the stored prompt-shown preference both hold; it
     * selects the preset layout and is the only case in which back exits the whole app.
     */
    private boolean exitOnBack; // Android返回键行为
    /**
     * Read once in onCreate and forwarded to the main screen as the mIsMMLogin extra.
     */
    private boolean isMMLogin; // 启动Intent的登录标志

    /**
     * Created on the main thread; used only to delay the hand-off by 500 ms.
     */
    private Handler handler = new Handler();

    // 图片显示
    private ImageView fullImageView;
    private ImageView channelImageView;

    //preset
    private CheckBox noShowCheckBox;

    /**
     * Holds the latest created instance weakly, so finishPreviousInstance can finish it without
     * keeping the activity alive; set in onCreate, cleared in finish and in
     * finishPreviousInstance.
     */
    private static WeakReference<Activity> activityRef;

    /**
     * Finishes the remembered instance only if it is still reachable, then clears the reference in
     * every case, including when it was already gone.
     */
    public static synchronized void finishPreviousInstance() {
        Activity activity = null;
        if (activityRef != null) {
            activity = activityRef.get();
        }
        if (activity != null) {
            activity.finish();
        }
        activityRef = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The channel store hooks bracket creation: beforeCreate runs before registration and
        // super.onCreate, afterCreate after the layout and flows are set up.
        ChannelStore.getInstance().beforeCreate(this);
        activityRef = new WeakReference<Activity>(this);
        CmdmApplication.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        // 从启动Intent读取登录标志
        isMMLogin = IntentUtil.isMMLogin(getIntent());
        // 判断是否为预置版且需要显示提示框
        exitOnBack = ChannelConfig.isPresetChannel&ThemeManager.isPresetPromptShown();
        // Preset wins over Qg: when exitOnBack is true the Qg layout is never shown, even on a Qg
        // channel.
        if (exitOnBack) {
            // 预置版显示提示框
            showPresetLayout();
        } else if (ChannelConfig.isQgChannel()) {
            showQgLayout();
        }else {
            // 市场版，测试版
            showDefaultLayout();
        }
        // Runs after whichever layout was chosen, so the promotion flags are refreshed on all
        // three paths.
        initFlows();
        ChannelStore.getInstance().afterCreate(this);
    }

    /**
     * Order matters: the synchronous local check first derives flags from stored times, then the
     * background fetch may overwrite both flags and times once the server answers.
     */
    private void initFlows() {
    	 //判断营销活动是否到期
        checkActivityExpiry();
        //获取营销活动到期信息
        fetchMarketingActivities();
     }
     /**
      * Runs on the background executor and touches no views. For each entry, activeType 1, 2 or 3
      * selects the promotion slot that receives the expired flag and expire time; types 2 and 3
      * also store an icon URL, and any other type is skipped.
      */
     private void fetchMarketingActivities(){
    	 BackgroundExecutor.submit(new Runnable() {
 			
 			@Override
 			public void run() {
 				ActionResult<BaseListBean<MarketingActiveIsExpireInfo>> marketingActiveResult = null;
 		        MarketingActiveApi marketingActiveApi = new MarketingActiveApi();
		        marketingActiveResult = marketingActiveApi.fetchExpireInfo();

		        // A null or failed result, or a null list, leaves every stored promotion value
		        // untouched.
		        if (marketingActiveResult !=null && marketingActiveResult.isSuccess()){
		        	if (marketingActiveResult.data.list != null) {
		        		ArrayList< MarketingActiveIsExpireInfo> list = marketingActiveResult.data.list;
		        		for(int i=0;i<list.size();i++){
		        			if(list.get(i).activeType == 1){
		        				ThemeManager.setFirstPromoExpired(list.get(i).isExpire());
		        				
		        				// Starts from the stored time so that an expireDate that fails to
		        				// parse keeps the previous value, which is then written back
		        				// unchanged.
		        				long firstPromoExpireTime = ThemeManager.getFirstPromoExpireTime();
		        				try {
		        					// expireDate must be 14 digits: four for the year, then two
		        					// each for month, day, hour, minute and second, read in the
		        					// device's default time zone.
		        					firstPromoExpireTime = (new SimpleDateFormat("yyyyMMddHHmmss")).parse(list.get(i).expireDate).getTime();
									} catch (ParseException e) {
										e.printStackTrace();
									}
		        				ThemeManager.setFirstPromoExpireTime(firstPromoExpireTime);
		        			}else if(list.get(i).activeType == 2){
		        				ThemeManager.setSecondPromoExpired(list.get(i).isExpire());
		        				ThemeManager.setSecondPromoIconUrl(list.get(i).IconUrl);
		        				long secondPromoExpireTime = ThemeManager.getSecondPromoExpireTime();
		        				try {
		        					secondPromoExpireTime = (new SimpleDateFormat("yyyyMMddHHmmss")).parse(list.get(i).expireDate).getTime();
								} catch (ParseException e) {
									e.printStackTrace();
								}
		        				ThemeManager.setSecondPromoExpireTime(secondPromoExpireTime);
		        			}else if(list.get(i).activeType == 3){
		        				ThemeManager.setThirdPromoExpired(list.get(i).isExpire());
		        				ThemeManager.setThirdPromoIconUrl(list.get(i).IconUrl);
		        				Logger.d("resultValue", "isExpire = " +list.get(i).isExpire());
		        				long threePromoExpireTime = ThemeManager.getThirdPromoExpireTime();
		        				try {
		        					threePromoExpireTime = (new SimpleDateFormat("yyyyMMddHHmmss")).parse(list.get(i).expireDate).getTime();
								} catch (ParseException e) {
									e.printStackTrace();
								}
		        				ThemeManager.setThirdPromoExpireTime(threePromoExpireTime);
		        			}
		        		}
		 		}
 			   }
 			}
 		});
     }
    /**
     * 判断营销活动是否过期
     */
    private void checkActivityExpiry() {
    	// The three checks are independent; they only write the expired flags, never the stored
    	// times.
    	checkFirstPromoExpiry();
    	checkSecondPromoExpiry();
    	checkThirdPromoExpiry();
    }
    /**
     * 判断第一个营销活动是否过期
     */
    private void checkFirstPromoExpiry(){
    	//配表
    	Calendar calendar = Calendar.getInstance();
    	// Fixed start instant in local time; Calendar months are zero-based, and set() keeps the
    	// current milliseconds field, so the start can shift by under a second between runs.
    	calendar.set(2015, 6, 1, 0, 0, 0);
    	long firstPromoStartTime = calendar.getTimeInMillis();
    	
        long firstPromoExpireTime = ThemeManager.getFirstPromoExpireTime();
        long currentTime = System.currentTimeMillis();
        // Not expired only inside the closed range from start S to stored expire E: now equal to S
        // or E counts as active, E + 1 as expired, and if E is before S every moment counts as
        // expired.
        if (currentTime >= firstPromoStartTime && currentTime <= firstPromoExpireTime) {
            ThemeManager.setFirstPromoExpired(false);
        } else {
            ThemeManager.setFirstPromoExpired(true);
        }
    }
    
    /**
     * 根据时间，判断第二个营销活动是否过期
     */
    private void checkSecondPromoExpiry(){
    	//配表
    	Calendar secondCalendar = Calendar.getInstance();
    	// Same rule as the first promotion, with its own start instant and the second stored
    	// expire time.
    	secondCalendar.set(2015, 9, 1, 0, 0, 0);
    	long secondPromoStartTime = secondCalendar.getTimeInMillis();
    	
        long secondPromoExpireTime = ThemeManager.getSecondPromoExpireTime();
        long secondCurrentTime = System.currentTimeMillis();
        if (secondCurrentTime >= secondPromoStartTime && secondCurrentTime <= secondPromoExpireTime) {
            ThemeManager.setSecondPromoExpired(false);
        } else {
            ThemeManager.setSecondPromoExpired(true);
        }
    }

    /**
     * 根据时间，判断第三个营销活动是否过期
     */
    private void checkThirdPromoExpiry(){
    	//配表
    	Calendar thirdCalendar = Calendar.getInstance();
    	// Same rule again for the third promotion slot.
    	thirdCalendar.set(2016,0, 1, 0, 0, 0);
    	long thirdPromoStartTime = thirdCalendar.getTimeInMillis();
    	
        long thirdPromoExpireTime = ThemeManager.getThirdPromoExpireTime();
        long thirdCurrentTime = System.currentTimeMillis();
        if (thirdCurrentTime >= thirdPromoStartTime && thirdCurrentTime <= thirdPromoExpireTime) {
            ThemeManager.setThirdPromoExpired(false);
        } else {
            ThemeManager.setThirdPromoExpired(true);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen as the application's current context each time it returns to the
        // foreground.
        CmdmApplication.getInstance().setCurrentActivityContext(this);
    }

    @Override
    public void onBackPressed() {
        // With no super call, back is ignored on the default and Qg layouts; only the preset
        // layout exits the app.
        if (exitOnBack) {
            CmdmApplication.getInstance().exit();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Clears the static reference through the instance, so a later finishPreviousInstance
        // finds nothing to finish.
        this.activityRef = null;
    }

    /**
     * 显示默认APP启动页
     */
    private void showDefaultLayout() {
        setContentView(R.layout.init_xml);

        fullImageView = (ImageView)findViewById(R.id.viewfull);
        channelImageView = (ImageView)findViewById(R.id.init_channel);
        // The hand-off is scheduled only after the ad request completes and the image is shown;
        // see LoadHomeImageTask.
        new LoadHomeImageTask().execute();
    }

    /**
     * 独立封包启动页
     */
    private void showPresetLayout(){
        setContentView(R.layout.init_preset);

        noShowCheckBox = (CheckBox)findViewById(R.id.no_show);
        findViewById(R.id.enter).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Ticking "no show" stores false, so on the next launch exitOnBack is false and
                // this layout is skipped.
                ThemeManager.setPresetPromptShown(!noShowCheckBox.isChecked());
                // The guide opens at once; the main screen is reached only after the 500 ms delay.
                if(isGuideRequired()){
                    startGuideActivity();
                }else {
                    scheduleMainEntry();
                }
            }
        });
        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CmdmApplication.getInstance().exit();
            }
        });
    }

    /**
     * 独立封包激活码版本
     */
    private void showQgLayout() {
        setContentView(R.layout.init_preset_qg);
        activationInput = (EditText) findViewById(R.id.edt_check);
        checkButton = (Button) findViewById(R.id.check);
        errorText = (TextView) findViewById(R.id.txt_qingong_err);
        activationInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // The button is enabled only for input PhoneValidator accepts. The error text is
                // shown only for a rejected input of exactly 11 characters, so shorter partial
                // input shows no error.
                if(!PhoneValidator.isValid(str)) {
                    //输入满11位但校验未通过时，提示错误信息。
                    if(11 == str.length()) {
                        errorText.setVisibility(View.VISIBLE);
                    } else {
                        errorText.setVisibility(View.INVISIBLE);
                    }
                    checkButton.setEnabled(false);
                } else {
                    checkButton.setEnabled(true);
                }
            }
        });

        //校验激活码
        findViewById(R.id.check).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String activation_code =
                        activationInput.getText().toString().trim();
                // Trims first, so whitespace-only input shows the toast instead of starting a
                // check.
                if(TextUtils.isEmpty(activation_code)){
                    ToastUtil.show("请输入激活码");
                }else{
                    // A new task per tap; onPreExecute shows the progress dialog while the check
                    // runs.
                    new ActivationCodeTask().execute(activation_code);
                }
            }
        });

        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CmdmApplication.getInstance().exit();
            }
        });
    }

    private void scheduleMainEntry() {
        // Re-evaluates the guide condition when the delay ends. Only the guide path finishes this
        // screen; the main path leaves it in place.
        handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(isGuideRequired()){
                        startGuideActivity();
                    }else {
                        startMainActivity();

                    }
                }
            }, 500);
    }

    private void loadChannelImage() {
        try {
            String channel = ChannelConfig.getChannelId();
            // Looks up an asset named after the channel id; a missing asset throws IOException,
            // which is swallowed and leaves the channel view as it was.
            InputStream is = getAssets().open("channels/"+channel+".png");
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            // The channel view is made visible only when decoding produced a bitmap.
            if(bitmap != null) {
                channelImageView.setVisibility(View.VISIBLE);
                channelImageView.setImageBitmap(bitmap);
            }
        } catch (IOException e) {
        }
    }

    private void startMainActivity(){
        Intent oldIntent = getIntent();
        Intent newIntent = new Intent(this, MainActivity.class);
        // Copies the launch data URI and extras so whatever the launcher passed reaches the main
        // screen; the mIsMMLogin put afterwards replaces any extra of that name.
        if (oldIntent.getData() != null) {
            newIntent.setData(oldIntent.getData());
        }
        if (oldIntent.getExtras() != null) {
            newIntent.putExtras(oldIntent.getExtras());
        }
        newIntent.putExtra("mIsMMLogin", isMMLogin);
        startActivity(newIntent);
    }

        /**
         * True only when the launch is not an MM login and the stored guide version is missing or
         * differs from the installed version name. Because startGuideActivity stores the current
         * version, the guide shows once per version.
         */
        private boolean isGuideRequired() {
        // 判断是否展示新手引导
        if (!IntentUtil.isMMLogin(getIntent())) {
            // 根据版本号，判断是否展示新手引导
            String newerVersion = ThemeManager.getGuideVersion();
            String currentVersion = ActivityUtil.getVersionName(getPackageName());
            if(newerVersion == null || !newerVersion.equals(currentVersion)){
                return true;
            }
        }
        return false;
    }
    
    private void startGuideActivity() {
        // 保存当前版本号
        ThemeManager.setGuideVersion(ActivityUtil.getVersionName(getPackageName()));
        Intent intent = new Intent(this, NewerGuideActivity.class);
        intent.putExtra("init", "init");
        startActivity(intent);
        finish();
    }

    /**
     * Loads on a worker thread and displays on the main thread, so the delayed hand-off waits for
     * the ad request to finish.
     */
    private class LoadHomeImageTask extends AsyncTaskBase<Void, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Void... params) {
            return loadAdBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            displayBitmap(bitmap);
        }

        protected Bitmap loadAdBitmap(Void... params) {
            final HomeAdApi homeAdApi = new HomeAdApi();
            ActionResult<Bitmap> result = homeAdApi.loadHomeAd();
            // The refresh runs as a separate background job and has no effect on the bitmap
            // returned here.
            if (ChannelConfig.homeAdRefreshEnabled) {
                BackgroundExecutor.execute(new Runnable() {

                    @Override
                    public void run() {
                        homeAdApi.refreshHomeAd();
                    }
                });
            }

            Bitmap bitmap = null;
            // An impression is reported only when a bitmap was obtained and ad info is stored
            // under home_ad_info.
            if (result.isSuccess() && result.data != null) {
                bitmap = result.data;

                //广告展示统计
                AdInfoBean infoBean = ThemeManager.getAdInfo("home_ad_info");
                if (infoBean != null) {
                    AdReporter.reportImpression(infoBean.adInsertUrl, infoBean.adImpressUrlList, infoBean.plug_in_code, infoBean.res_id,
                            infoBean.adId, infoBean.adCId);
                }
            }
            // Falls back to the bundled loading drawable, so a failed or empty ad load still shows
            // an image.
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading);
            }

            return bitmap;
        }

        protected void displayBitmap(Bitmap bitmap) {
            fullImageView.setImageBitmap(bitmap);
            // Both run on the main thread after the image is set; scheduleMainEntry then starts
            // the 500 ms countdown.
            loadChannelImage();
            scheduleMainEntry();
        }

    }

    /***************************************************************************
     * INNER CLASS
     **************************************************************************/

    /**
     * 传版用户激活Task
     */
    private class ActivationCodeTask extends AsyncTaskBase<String, Void, ActionResult<QgCheckInfo>> {

        @Override
        protected ActionResult<QgCheckInfo> doInBackground(String... params) {
            return checkActivationCode(params);
        }

        @Override
        protected void onPostExecute(ActionResult<QgCheckInfo> result) {
            handleCheckResult(result);
        }

        @Override
        protected void onPreExecute() {
            // The dialog is dismissed first thing in handleCheckResult, whatever the outcome.
            ProgressDialogHelp.showProgressDialog(InitActivity.this);
        }

        protected ActionResult<QgCheckInfo> checkActivationCode(String... params) {
            // Only the first argument is used; the click handler always passes exactly one trimmed
            // code.
            String activation = params[0];
            return new QgCheckApi().check(activation);
        }

        protected void handleCheckResult(ActionResult<QgCheckInfo> result) {
            ProgressDialogHelp.dismissProgressDialog();
            // Success continues to the guide or the main screen. A failed result shows its server
            // message, and a null result only closes the dialog, so the user can try again.
            if (result != null && result.isSuccess()) {
                //判断是否满足引导图的条件
                if(isGuideRequired()){
                    startGuideActivity();
                }else {
                    scheduleMainEntry();
                }
            } else if (result != null) {
                ToastUtil.show(result.message);
            }
        }

    }
}
