/*
 * Runs the app's startup in two phases. init first runs initCommon on the calling thread, then
 * hands initAsync to ExecutorServiceHelp.executeDisplay. The image loader, Retrofit and
 * NetworkUtils are therefore ready when init returns, while the database, login service, sharing,
 * file cache settings and statistics may not be yet. Most modules start only in the main process.
 * Image loading, networking, the time-tick receiver and crash handling are set up in every
 * process.
 */
package com.brinevik.cmdm;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.android.zkyc.constant.ComicConfig;
import com.android.zkyc.constant.FileManager;
import com.android.zkyc.utils.F;
import com.melvenia.loginlib.LoginService;
import com.brinevik.android.R;
import com.brinevik.cmdm.config.AppInfo;
import com.brinevik.cmdm.config.UserConfig;
import com.brinevik.cmdm.db.manager.DatabaseManager;
import com.brinevik.cmdm.db.manager.RecommendManager;
import com.brinevik.cmdm.module.download.DownloadConnectReceiver;
import com.brinevik.cmdm.module.download.DownloadService;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.push.receiver.PushBroadcastReceiver;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.RetrofitManager;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.cmdm.util.CrashHandler;
import com.brinevik.cmdm.util.StoragePaths;
import com.brinevik.cmdm.util.VersionChecker;
import com.brinevik.component.social.PlatformConfigs;
import com.melnevo.miguqingonglib.SdkInitializer;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.thread.ExecutorServiceHelp;
import com.brinevik.core.utils.AppUtils;
import com.brinevik.core.utils.ContextUtils;
import com.brinevik.core.utils.NetworkUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

/**
 * 模块初始化
 */

public class ModuleInitializer {
    public void init(final Application application) {
        // 启动服务
        initCommon(application);

        // 异步初始化
        ExecutorServiceHelp.executeDisplay(new Runnable() {
            @Override
            public void run() {
                initAsync(application);
            }
        });
    }

    /**
     * 前台必须初始化的模块
     */
    private void initCommon(Context context) {
        // Login state, the download service and the connectivity receiver start only in the main
        // process; other processes skip them.
        if (AppUtils.isMainProcess(context)) {
            //关于登录模块的初始化
            UserInfoManager.init();
            //下载系统服务
            startDownloadService(context);
            //注册网络变化的广播
            registerConnectivityReceiver(context);
        }
        //初始化图片框架
        ImageLoader.init(context, R.drawable.default_img);
        //初始网络框架
        RetrofitManager.getInstance().initRetrofitManager();
        //初始化网络判断工具类
        NetworkUtils.init(context);
    }

    /**
     * 异步初始化的模块
     */
    private void initAsync(Application application) {
        // Registered in every process, before the main-process check.
        registerTimeTickReceiver(application);//时间改变时触发的广播

        if (AppUtils.isMainProcess(application)) {
            //数据库
            initDatabase(application);

            //登录
            LoginService.init(application,
                    "",
                    "",
                    UserConfig.getChannelId(),
                    AppInfo.appVersion);

            //分享初始化
            initSocialConfig();

            //缓存文件配置信息
            initFileConfig();

            // The extra SDK is initialised only when UserConfig reports a test user.
            if (UserConfig.isTestUser()) {
                SdkInitializer.initSdk("", "", "");
            }
            StaticsticsManager.getInstance().initStaticstics(application);
        }

        //初始化崩溃日志处理器
        CrashHandler.getInstance().init(application);
        //Bugly崩溃上报
        CrashReport.initCrashReport(application, "", false);
    }

    /**
     * 注册时间变化的接收器
     */
    private void registerTimeTickReceiver(Context context) {
        // The system sends this broadcast once a minute, and PushBroadcastReceiver receives it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        // 控制广播接收者生命周期
        ContextUtils.registerReceiver(context, new PushBroadcastReceiver(), filter);
    }

    /**
     * 启动可下载服务
     */
    private void startDownloadService(Context context) {
        ContextUtils.startService(context, new Intent(context, DownloadService.class));
    }

    /**
     * 初始化数据库DB
     */
    private void initDatabase(Application application) {
        PrintLog.startTimeTrack("ModuleInitializer-initDB");
        // Must finish before loadDefaultRecommends runs below.
        DatabaseManager.getInstance().init(application);
        // When the check reports OPEN_APP as outdated, default recommendations are loaded. The
        // current package version name is then saved under OPEN_APP, the same key the check takes.
        if (VersionChecker.isVersionOutdated("OPEN_APP")) {
            PrintLog.i("", "第一次打开客户端进行的本地数据库初始化");
            RecommendManager.getInstance().loadDefaultRecommends();
            AppPreferences.savePreference("OPEN_APP", AppUtils.getPkgVersionName(application.getPackageName()));
        }
        PrintLog.endTimeTrack("ModuleInitializer-initDB");
    }

    /**
     * 注册网络变化监听
     */
    private void registerConnectivityReceiver(Context context) {
        // 注册广播接收者
        // 控制广播接收者生命周期
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered only from initCommon's main-process branch; DownloadConnectReceiver receives
        // each connectivity change.
        ContextUtils.registerReceiver(context, new DownloadConnectReceiver(), filter);
    }

    //初始化缓存文件配置信息
    private void initFileConfig() {
        try {
            F.isDebug = false;
            F.isOpen = false;
            // The inner try lets FileNum still be set when the storage path lookup fails; in that
            // case ROOT1, and possibly ROOT, keep their previous values.
            try {
                // ROOT is the Ab_cache subfolder under the comic cache path, and ROOT1 is the
                // cache path itself.
                FileManager.ROOT = StoragePaths.getComicCachePath() + "Ab_cache" + File.separator;
                FileManager.ROOT1 = StoragePaths.getComicCachePath();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Comic文件管理
            ComicConfig.FileNum = 5;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册分享相关配置
     */
    private void initSocialConfig() {
        // QQ第三方分享配置
        PlatformConfigs.registerQqConfig("", null, "get_simple_userinfo");

        // 微信第三方分享配置
        PlatformConfigs.registerWeChatConfig("", "", "snsapi_userinfo", "exampleapp");

        // 微博第三方分享配置
        PlatformConfigs.registerWeiboConfig("", null, "http://203.0.113.10:17776/oauth2/authorizeResponse", "");
    }
}
