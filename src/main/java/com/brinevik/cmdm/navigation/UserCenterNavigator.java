/*
 * Launches the user-center screens and records which entry was tapped. Most methods first store a
 * numeric column id with LogIdManager.setColumnId and then call
 * StaticsticsManager.columnClickEvent, in that order, before starting the screen. Entries that
 * need an account are wrapped in a LoginProxyAction whose LoginCallback does the logging and
 * navigation inside doAction, so those steps run when LoginProxyAction calls back rather than
 * during the open call itself. shouldShowRedPoint works out the red-point flags for the group
 * topic screen from bar state.
 */
package com.brinevik.cmdm.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltetro.lib.interfaces.KFAPIs;
import com.brinevik.android.R;
import com.brinevik.cmdm.entity.my.usercenter.BarStateBean;
import com.brinevik.cmdm.entity.my.usercenter.UserCenterStateInfo;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.ui.groups.ImagePageActivity;
import com.brinevik.cmdm.ui.my.accost.AccostActivity;
import com.brinevik.cmdm.ui.my.award.MyAwardActivity;
import com.brinevik.cmdm.ui.my.dynamicList.DynamicListActivity;
import com.brinevik.cmdm.ui.my.group.MyFanFocusActivity;
import com.brinevik.cmdm.ui.my.group.MyGroupTopicActivity;
import com.brinevik.cmdm.ui.my.medal.MedalWallActivity;
import com.brinevik.cmdm.ui.my.mywallet.MyWalletActivity;
import com.brinevik.cmdm.ui.my.personalitypicture.PersonalisePictureActivity;
import com.brinevik.cmdm.ui.my.setting.SettingActivity;
import com.brinevik.cmdm.ui.my.usergrowth.MyTaskActivity;
import com.brinevik.cmdm.ui.my.usergrowth.UserGrowthMainActivity;
import com.brinevik.cmdm.ui.my.userinfomation.UserInformationActivity;
import com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity;
import com.brinevik.core.log.PrintLog;

public class UserCenterNavigator extends BaseNavigator {

    public void showUserAvatar(Context context) {
        String userThumUrl = UserInfoManager.getUserLoginInfo().getUserInfo().getUserThumUrl();
        // TextUtils.isEmpty treats both null and an empty string as missing, so either case shows
        // the bundled default avatar instead of a URL.
        if(!TextUtils.isEmpty(userThumUrl)){
            ImagePageActivity.startWithUrls(context,0,new String[]{userThumUrl});
        }else{
            ImagePageActivity.startWithResIds(context,0,new int[]{R.drawable.bg_user_default});
        }
    }

    public void openLogin(Context context) {
        // Only the statistics are recorded here; the login flow itself comes from
        // LoginProxyAction.execute, with no callback set.
        LogIdManager.getInstance().setColumnId(401, 0);
        StaticsticsManager.getInstance().columnClickEvent(context);
        LoginProxyAction.create(context).execute();
    }

    public void openMedalWall(final Context context) {
        // The callback is set before execute, so it is in place before the proxy runs.
        LoginProxyAction.create(context).setLoginCall(new LoginCallback() {
            @Override
            public void doAction(boolean success) {
                LogIdManager.getInstance().setColumnId(417, 0);
                StaticsticsManager.getInstance().columnClickEvent(context);
                startActivityWithIntent(context, new Intent(context, MedalWallActivity.class));
            }
        }).execute();
    }

    public void openUserInformation(Context context) {
        // Unlike the other entries, this one records no statistics and is not wrapped in
        // LoginProxyAction.
        startActivityOfClass(context, UserInformationActivity.class);
    }

    public void openVipCenter(Context context) {
        // Opens without a login gate, unlike openWallet and openGrowth, which wrap the same steps
        // in LoginProxyAction.
        LogIdManager.getInstance().setColumnId(403, 0);
        StaticsticsManager.getInstance().columnClickEvent(context);
        startActivityOfClass(context, VipCenterActivity.class);
    }

    public void openPersonalisePicture(Context context, int type, String url) {
        LogIdManager.getInstance().setColumnId(402, 0);
        StaticsticsManager.getInstance().columnClickEvent(context);
        PrintLog.d("navigator", "PersonalisePicture ---> url : " + url);
        Intent intent = new Intent();
        // type and url travel inside a nested Bundle stored under PersonalisePictureBundle, not as
        // top-level extras, so the receiving activity has to unpack that bundle first.
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("url", url);
        intent.putExtra("PersonalisePictureBundle", bundle);
        intent.setClass(context, PersonalisePictureActivity.class);
        startActivityWithIntent(context, intent);
    }

    public void openDynamicList(final Context context) {
        LoginProxyAction.create(context).setLoginCall(new LoginCallback() {
            @Override
            public void doAction(boolean success) {
                LogIdManager.getInstance().setColumnId(406, 0);
                StaticsticsManager.getInstance().columnClickEvent(context);
                startActivityOfClass(context, DynamicListActivity.class);
            }
        }).execute();
    }

    public void openMyAward(final Context context) {
        LoginProxyAction.create(context).setLoginCall(new LoginCallback() {
            @Override
            public void doAction(boolean success) {
                LogIdManager.getInstance().setColumnId(408, 0);
                StaticsticsManager.getInstance().columnClickEvent(context);
                startActivityOfClass(context, MyAwardActivity.class);
            }
        }).execute();
    }

    public void openSettings(Context context) {
        // Settings opens directly, without going through LoginProxyAction.
        LogIdManager.getInstance().setColumnId(412, 0);
        StaticsticsManager.getInstance().columnClickEvent(context);
        startActivityOfClass(context, SettingActivity.class);
    }

    public void openCustomerService(Context context) {
        LogIdManager.getInstance().setColumnId(411, 0);
        StaticsticsManager.getInstance().columnClickEvent(context);
        // The account is read inside the try, so an exception from reading it or from starting the
        // chat is printed and not rethrown.
        try {
            KFAPIs.startMiguChat(context,"YOUR_WORKGROUP_ID","示例动漫客服",
                    null,false,5,null,null,  UserInfoManager.getUserLoginInfo().getUserInfo().getAccount(), "1506", "1506000001",null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openAccost(final Context context) {
        LoginProxyAction.create(context).setLoginCall(new LoginCallback() {
            @Override
            public void doAction(boolean success) {
                LogIdManager.getInstance().setColumnId(405, 0);
                StaticsticsManager.getInstance().columnClickEvent(context);
                // AccostActivity supplies its own start method, which is used here in place of
                // startActivityOfClass.
                AccostActivity.start(context);
            }
        }).execute();
    }

    /**
     * stateInfo and context are final because the anonymous callback reads them later, when
     * LoginProxyAction invokes it.
     */
    public void openGroupTopic(final Context context, final UserCenterStateInfo stateInfo) {
        LoginProxyAction.create(context).setLoginCall(new LoginCallback() {
            @Override
            public void doAction(boolean success) {
                // Both flags start false and stay false when stateInfo is null, so in that case
                // the topic screen opens with no red points.
                boolean topicRedPoint = false;
                boolean commentRedPoint = false;
                LogIdManager.getInstance().setColumnId(409, 0);
                StaticsticsManager.getInstance().columnClickEvent(context);
                if(stateInfo!=null){
                    // 71: topic bar, 72: comment bar
                    BarStateBean topicStateBean = stateInfo.getBarStateBean(71);
                    BarStateBean commentStateBean = stateInfo.getBarStateBean(72);
                    topicRedPoint = shouldShowRedPoint(topicStateBean);
                    commentRedPoint = shouldShowRedPoint(commentStateBean);
                }
                MyGroupTopicActivity.startWithRedPoints(context,topicRedPoint,commentRedPoint);
            }
        }).execute();
    }

    public void openMyTask(final Context context) {
        LogIdManager.getInstance().setColumnId(414, 0);
        StaticsticsManager.getInstance().columnClickEvent(context);
        // Opens without going through LoginProxyAction, so the task screen is reached with no
        // login step.
        MyTaskActivity.start(context);
    }

    public void openFanFocus(final Context context) {
        LoginProxyAction.create(context).setLoginCall(new LoginCallback() {
            @Override
            public void doAction(boolean success) {
                LogIdManager.getInstance().setColumnId(410, 0);
                StaticsticsManager.getInstance().columnClickEvent(context);
                startActivityOfClass(context, MyFanFocusActivity.class);
            }
        }).execute();
    }

    public void openWallet(final Context context) {
        LoginProxyAction.create(context).setLoginCall(new LoginCallback() {
            @Override
            public void doAction(boolean success) {
                LogIdManager.getInstance().setColumnId(404, 0);
                StaticsticsManager.getInstance().columnClickEvent(context);
                // Wallet and medal wall build the Intent themselves, which gives the same result
                // as startActivityOfClass with no extras.
                startActivityWithIntent(context, new Intent(context, MyWalletActivity.class));
            }
        }).execute();
    }

    public void openGrowth(final Context context) {
        LoginProxyAction.create(context).setLoginCall(new LoginCallback() {
            @Override
            public void doAction(boolean success) {
                LogIdManager.getInstance().setColumnId(413, 0);
                StaticsticsManager.getInstance().columnClickEvent(context);
                startActivityOfClass(context, UserGrowthMainActivity.class);
            }
        }).execute();
    }

    /**
     * Returns true only for a non-null bar whose partShowModel is 1 or 2 and whose isShowRedPoint
     * is true; for example, partShowModel 2 with the flag set gives true, while partShowModel 3 or
     * a null bar gives false.
     */
    public boolean shouldShowRedPoint(BarStateBean barStateBean){
        if(barStateBean!=null){
            return (barStateBean.partShowModel == 1 ||
                    barStateBean.partShowModel == 2)
                    && barStateBean.isShowRedPoint();
        }
        return false;
    }
}
