/*
 * Application subclass that, once created, records itself as the singleton and turns logging off.
 * It then resolves the distribution channel id into AppInfo.channelId and hands module setup to
 * ModuleInitializer. The channel id comes from the asset MG/Channels.xml when that file names an
 * apk_model_type, otherwise from the hdm_channelid manifest meta-data; in both cases its first
 * eight characters are dropped. The class also caps how many instances of six screens can be open.
 * activityController appends each new instance to a per-screen list and finishes the oldest past
 * the limit, and removeActivity2 takes ended ones back out.
 */
package com.brinevik.cmdm;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.brinevik.cmdm.config.AppInfo;
import com.melvenia.android.model.bean.ChannelInfoBean;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.find.search.SearchActivity;
import com.brinevik.cmdm.ui.groups.GroupDetailActivity;
import com.brinevik.cmdm.ui.groups.TopicDetailActivity;
import com.brinevik.cmdm.ui.main.MainActivity;
import com.brinevik.cmdm.ui.my.space.SpaceActivity;
import com.brinevik.cmdm.ui.player.cartoon.animation.AnimationFlowTipsLayout;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.component.uikit.dialog.LoadingDialogManager;
import com.brinevik.core.App;
import com.brinevik.core.log.PrintLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 漫画应用App
 */
public class MgdmApplication extends com.melvenia.app.CmdmApplication {
    /**
     * Null until afterCreate runs, so getInstance returns null before that.
     */
    private static MgdmApplication sInstance;
    /**
     * activity堆栈 activity瀑布限制 防止内存溢出
     */
    private final List<Activity> cartoonDetailActivities = new LinkedList<>();
    /**
     * Each of these lists holds live instances of one screen type, oldest first;
     * limitActivityStack trims from the front.
     */
    private final List<Activity> comicsDetailActivities = new LinkedList<>();
    private final List<Activity> searchActivities = new LinkedList<>();
    private final List<Activity> spaceActivities = new LinkedList<>();
    private final List<Activity> groupDetailActivities = new LinkedList<Activity>();
    private final List<Activity> topicDetailActivities = new LinkedList<Activity>();
    private String currentClassName;
    /**
     * Set through setMainActivity and cleared in beforeExit, so the application does not keep
     * holding the activity after exit.
     */
    private MainActivity mainActivity;

    /**
     * A plain flag exposed through setStateFlag and getStateFlag, reset to false on every
     * afterCreate.
     */
    private boolean stateFlag = false;

    public static MgdmApplication getInstance() {
        return sInstance;
    }

    @Override
    public void afterCreate() {
        sInstance = this;
        PrintLog.setPrintLogEnabled(false);
        stateFlag = false;
        // Resolved before ModuleInitializer starts on the next line, so module setup already sees
        // it. When no source yields a value, the previous AppInfo.channelId is kept.
        AppInfo.channelId = getChannelId(getApplicationContext());

        new ModuleInitializer().init(this);
    }

    public void setStateFlag(boolean flag) {
        this.stateFlag = flag;
    }

    public boolean getStateFlag() {
        return stateFlag;
    }

    public static Context getAppContext() {
        return MgdmApplication.getApplication().getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initExtras();
    }

    private void initExtras() {
    }

    /**
     * 退出应用前导事件
     */
    @Override
    protected void beforeExit() {
        // Clears the main activity reference, sets both download-dialog preferences back to true,
        // logs the user out, releases the shared loading dialog and resets the animation tips
        // first-time flag.
        mainActivity = null;
        AppPreferences.setDownloadDialog3(true);
        AppPreferences.setDownloadDialog4(true);
        // 退出登录
        UserInfoManager.logout(false);
        LoadingDialogManager.getInstance().release();
        AnimationFlowTipsLayout.setIsFirst(true);
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * 获取当前apk的渠道id
     */
    public static String getChannelId(Context context) {
        // Channels.xml is parsed once here and, when a model type is present, parsed again in
        // getChannelIdFromXml. An absent or empty apk_model_type selects the manifest source.
        String apkModelType = getApkModelType(context);
        return apkModelType == null || apkModelType.equals("") ?
                getChannelIdFromManifest(context) : getChannelIdFromXml(context);
    }

    /**
     * 从AndroidManifest中获取当前的渠道号
     */
    public static String getChannelIdFromManifest(Context context) {
        String channel = null;
        channel = getMetaDataString(context, "hdm_channelid");

        // The stored value must be at least eight characters, since substring(8) throws otherwise;
        // a twelve-character value keeps its last four. Without the meta-data, the current
        // AppInfo.channelId is returned unchanged.
        return channel != null ? channel.substring(8) : AppInfo.channelId;
    }

    /**
     * 用于通过配置文件方式 获取渠道号
     */
    public static String getChannelIdFromXml(Context context) {
        String channel = null;
        try {
            channel = MgdmApplication.getValueFromChannelXml(context, "MG/Channels.xml", "hdm_channelid");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Uses the same eight-character trim and fallback as the manifest path.
        return channel != null ? channel.substring(8) : AppInfo.channelId;
    }

    /**
     * 获取META_DATA
     */
    public static String getMetaDataString(Context context, String key) {
        String value = null;
        ApplicationInfo applicationInfo;
        try {
            // An unknown package leaves applicationInfo null, which gives a null result.
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0x80);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
            e.printStackTrace();
        }

        if (applicationInfo != null) {
            try {
                // A missing metaData bundle raises NullPointerException, which is caught and
                // turned into null; an absent key also gives null.
                value = applicationInfo.metaData.getString(key);
            } catch (Exception e) {
                return null;
            }
        }

        return value;
    }

    public static String getApkModelType(Context context) {
        PrintLog.d("", "..getApkModelTypeFromAsset.");

        String modelType = null;
        try {
            modelType = MgdmApplication.getValueFromChannelXml(context, "MG/Channels.xml", "apk_model_type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never returns null: a missing key or a parse failure becomes an empty string, which
        // getChannelId treats as no model type.
        if (modelType == null) {
            modelType = "";
        }
        return modelType;
    }

    /**
     * 通过key值从XML中获取对应的value值
     */
    public static String getValueFromChannelXml(Context context, String path, String key) {
        try {
            Map<String, String> map = MgdmApplication.parseChannelXml(context, path);
            // Linear search over the parsed map; a missing key, or a file that produced an empty
            // map, returns null.
            for (String keyName : map.keySet()) {
                String valueName = map.get(keyName);
                if (keyName.equals(key)) {
                    return valueName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 解析xml配置文件中的数据 主要用于对渠道配置文件的解析
     */
    public static Map<String, String> parseChannelXml(Context context, String path) {
        // Every call reopens and reparses the asset; nothing is cached.
        Map<String, String> map = new HashMap<String, String>();

        InputStream inputStream = null;
        DocumentBuilder builder;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        try {
            builder = factory.newDocumentBuilder();
            inputStream = context.getResources().getAssets().open(path);
            Document doc = builder.parse(inputStream);
            Element element = doc.getDocumentElement();
            // getElementsByTagName matches ChannelInfo elements at any depth under the root, in
            // document order.
            NodeList nodeList = element.getElementsByTagName("ChannelInfo");

            for (int i = 0; i < nodeList.getLength(); i++) {
                ChannelInfoBean bean = new ChannelInfoBean();
                Element Element = (Element) nodeList.item(i);
                bean.setName(Element.getAttribute("name"));
                bean.setValues(Element.getAttribute("value"));
                // A later entry with the same name overwrites an earlier one, so the last one in
                // the file wins; two hdm_channelid entries resolve to the second value.
                map.put(bean.getName(), bean.getValues());
            }

        } catch (IOException e) {
            // I/O and parse errors are only logged, and the method then returns an empty map.
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } finally {
            // 打开资源失败时流为空
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    @Override
    protected void activityController(Activity activity) {
        // Only the six screen classes below are tracked, and any other activity falls through
        // untouched. Search allows one instance; the others allow three.
        currentClassName = activity.getComponentName().getClassName();
        if (currentClassName.equals(CartoonDetailActivity.class.getName()))// 动画
        {
            // For example, opening a fourth CartoonDetailActivity finishes the oldest one still in
            // the list.
            limitActivityStack(
                    cartoonDetailActivities,
                    activity,
                    3);
        } else if (currentClassName.equals(ComicsDetailActivity.class.getName()))// 漫画
        {
            limitActivityStack(
                    comicsDetailActivities,
                    activity,
                    3);
        } else if (currentClassName.equals(SearchActivity.class.getName()))// 搜索
        {
            // With a limit of one, each new search screen finishes the previous one.
            limitActivityStack(
                    searchActivities,
                    activity,
                    1);
        } else if (currentClassName.equals(SpaceActivity.class.getName())) {
            limitActivityStack(
                    spaceActivities,
                    activity,
                    3);
        } else if (currentClassName.equals(GroupDetailActivity.class.getName())) {
            limitActivityStack(
                    groupDetailActivities,
                    activity,
                    3);
        } else if (currentClassName.equals(TopicDetailActivity.class.getName())) {
            limitActivityStack(
                    topicDetailActivities,
                    activity,
                    3);
        }
    }

    /**
     * 控制activity最大值(防止瀑布情况)
     *
     * @param list
     * @param activity
     * @param maxLimit
     */
    private void limitActivityStack(List<Activity> list, Activity activity,
                                    int maxLimit) {
        // The activity is added before the size check, so the list briefly holds maxLimit + 1
        // entries. Only one entry is removed per call, so the cap holds only while every new
        // instance passes through here.
        list.add(activity);

        if (list.size() > maxLimit) {
            Activity stackActivity = list.remove(0);
            if (stackActivity != null) {
                activities.remove(stackActivity);
                stackActivity.finish();
            }
        }
    }

    /**
     * 移除activity
     *
     * @param activity
     */
    public void removeActivity2(Activity activity) {
        // Should be called when a tracked activity ends. Otherwise its list keeps the reference,
        // the activity still counts toward the limit, and a later trim may call finish on an
        // activity that has already finished.
        currentClassName = activity.getComponentName().getClassName();
        if (currentClassName.equals(CartoonDetailActivity.class.getName()))// 动画
        {
            removeFromList(cartoonDetailActivities, activity);
        } else if (currentClassName.equals(ComicsDetailActivity.class.getName()))// 漫画
        {
            removeFromList(comicsDetailActivities, activity);
        } else if (currentClassName.equals("")) {
            return;
        } else if (currentClassName.equals(SearchActivity.class.getName()))// 搜索
        {
            removeFromList(searchActivities, activity);
        } else if (currentClassName.equals(SpaceActivity.class.getName()))// 空间
        {
            removeFromList(spaceActivities, activity);
        } else if (currentClassName.equals(GroupDetailActivity.class.getName()))// 群组详情
        {
            removeFromList(groupDetailActivities, activity);
        } else if (currentClassName.equals(TopicDetailActivity.class.getName()))// 话题详情
        {
            removeFromList(topicDetailActivities, activity);
        }
    }

    /**
     * 从列表中移除activity
     */
    private void removeFromList(List<Activity> list, Activity activity) {
        if (list.contains(activity)) {
            list.remove(activity);
        }
    }
}
