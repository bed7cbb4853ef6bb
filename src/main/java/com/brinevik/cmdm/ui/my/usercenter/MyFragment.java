/*
 * Shows the user center screen: the generated binder fills the view fields and click handlers,
 * bindContentView maps numeric bar ids to the nine UserCenterBar views, and initView injects the
 * presenter and router and fills the bars with default labels. The presenter reports back through
 * the UserCenterView2 methods, where showUserCenterState updates bars by id through barMap. Bar
 * taps go through one shared listener that picks a router call by the same ids. bindContentView
 * must run before initView and initData, which use the bound fields, the map and the injected
 * members.
 */
package com.brinevik.cmdm.ui.my.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinevik.android.R;
import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.di.component.UserCenterComponent;
import com.brinevik.cmdm.di.module.UserCenterModule;
import com.brinevik.cmdm.entity.login.UserLoginInfo;
import com.brinevik.cmdm.entity.my.usercenter.BarStateBean;
import com.brinevik.cmdm.entity.my.usercenter.UserCenterStateInfo;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.navigation.UserCenterNavigator;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.groups.photogallery.widget.PhotoPicker;
import com.brinevik.cmdm.ui.main.MainActivity;
import com.brinevik.core.log.PrintLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MyFragment extends BaseLazyFragment implements UserCenterView2 {

    /**
     * Fields bound here are package-private so the generated binder can assign them, and its
     * unbind sets them back to null.
     */
    @BindView(R.id.scalingScrollView)
    ScalingScrollView mScalingScrollView;

    @BindView(R.id.makeFriendBar)
    UserCenterBar mMakeFriendBar;
    @BindView(R.id.situationBar)
    UserCenterBar mSituationBar;
    @BindView(R.id.taskBar)
    UserCenterBar mTaskBar;
    @BindView(R.id.medalWall)
    UserCenterBar mMedalWall;
    @BindView(R.id.awardsBar)
    UserCenterBar mAwardsBar;
    @BindView(R.id.topicBar)
    UserCenterBar mTopicBar;
    @BindView(R.id.fansBar)
    UserCenterBar mFansBar;
    @BindView(R.id.kefuBar)
    UserCenterBar mKefuBar;
    @BindView(R.id.settingBar)
    UserCenterBar mSettingBar;


    @OnClick({R.id.personalisePictureLeft, R.id.personalisePictureCenter, R.id.personalisePictureRight})
    void clickPersonalisePicture(View view) {
        // Maps the tapped slot to a picture type: left 1, centre 2, right 3; an unmatched id keeps
        // the default 1.
        int type = 1;
        switch (view.getId()) {
            case R.id.personalisePictureLeft:
                type = 1;
                break;
            case R.id.personalisePictureCenter:
                type = 2;
                break;
            case R.id.personalisePictureRight:
                type = 3;
                break;
        }


        // If the login info has no entry for this type nothing happens, and the stored type is not
        // changed either.
        UserLoginInfo.PersonalityPicMap personalityPicMap = UserInfoManager.getUserLoginInfo().getPersonalityPicByType(type);

        if (personalityPicMap != null) {
            // Stored before the picker opens because onActivityResult only gets the chosen path
            // back and reads the type from this field.
            personalisePictureType = type;
            // An empty slot opens the photo picker with cropping; a filled slot opens the picture
            // screen with the current picture.
            if (TextUtils.isEmpty(personalityPicMap.personalityPic)) {
                PhotoPicker.PhotoPickerBuilder builder = new PhotoPicker.PhotoPickerBuilder(getActivity());
                builder.setMultiSelect(false)
                        .setCrop(true)
                        .setMaxCount(FILES_COUNT)
                        .setMode(PhotoPicker.DEFAULT_MODE)
                        .show();
            } else {
                router.openPersonalisePicture(getActivity(), type, personalityPicMap.personalityPic);
            }
        }
    }

    @OnClick(R.id.userPictureImg)
    void clickUserPictureImg() {
        router.showUserAvatar(getActivity());
    }

    @OnClick(R.id.ll_vip_center)
    void clickVipCenter() {
        router.openVipCenter(getActivity());
    }

    @OnClick(R.id.ll_my_wallet)
    void clickMyWallet() {
        router.openWallet(getActivity());
    }

    @OnClick(R.id.ll_my_level)
    void clickMyLevel() {
        router.openGrowth(getActivity());
    }


    private static final int FILES_COUNT = 3;

    @OnClick(R.id.editImg)
    void clickEdit() {
        router.openUserInformation(getActivity());
    }

    /**
     * Both are assigned by the inject call in initView; any click or presenter callback before
     * then finds them null.
     */
    UserCenterView presenter;
    UserCenterNavigator router;


    @OnClick(com.melvenia.loginlib.R.id.headerLayout)
    void clickLogin() {
        router.openLogin(getActivity());
    }

    /**
     * Keys are the bar ids used by BarStateBean.partFlg, by the bar click listener and by the
     * default bars; for example a state entry with partFlg 7 updates mTopicBar, while an id with
     * no entry, such as 1, is skipped by updateBar.
     */
    private HashMap<Integer, UserCenterBar> barMap = new HashMap<>();


    private int personalisePictureType;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void bindContentView(View contentView) {
        // Binding comes first because the map entries below read the newly bound bar fields;
        // filling the map earlier would store nulls.
        ButterKnife.bind(this, contentView);
        barMap.put(3, mMakeFriendBar);
        barMap.put(4, mSituationBar);
        barMap.put(11, mTaskBar);
        barMap.put(5, mMedalWall);
        barMap.put(6, mAwardsBar);
        barMap.put(7, mTopicBar);
        barMap.put(8, mFansBar);
        barMap.put(9, mSettingBar);
        barMap.put(10, mKefuBar);
    }


    @Override
    public void initView() {
        // Injection has to come before presenter.onStart2, since presenter is null until inject
        // assigns it.
        UserCenterComponent.builder()
                .setModule(new UserCenterModule(this))
                .build()
                .inject(this);
        presenter.onStart2();
        // A null state takes the default-bar branch, so every bar shows its label before real
        // state arrives.
        showUserCenterState((UserCenterStateInfo) null);
    }

    /**
     * One listener serves all nine bars and switches on the same ids as barMap; an id with no
     * case, such as 1, does nothing beyond the log line.
     */
    private UserCenterBar.OnUserCenterBarClickListener barClickListener = new UserCenterBar.OnUserCenterBarClickListener() {
        @Override
        public void onItemClick(View v, int itemId, String itemName) {
            PrintLog.d("lodz", "barId: " + itemId + " ---> " + itemName);
            switch (itemId) {
                case 3:
                    router.openAccost(getActivity());
                    break;
                case 4:
                    router.openDynamicList(getActivity());
                    break;
                case 5:
                    router.openMedalWall(getActivity());
                    break;
                case 6:
                    router.openMyAward(getActivity());
                    break;
                case 7:
                    // The topic screen also gets the presenter's current user center state.
                    router.openGroupTopic(getActivity(), presenter.getUserCenterState());
                    break;
                case 8:
                    router.openFanFocus(getActivity());
                    break;
                case 9:
                    router.openSettings(getActivity());
                    break;
                case 10:
                    router.openCustomerService(getActivity());
                    break;
                case 11:
                    router.openMyTask(getActivity());
                    break;
            }
        }
    };


    @Override
    public void initData() {
        mMakeFriendBar.setOnUserCenterBarClickListener(barClickListener);
        mSituationBar.setOnUserCenterBarClickListener(barClickListener);
        mTaskBar.setOnUserCenterBarClickListener(barClickListener);
        mMedalWall.setOnUserCenterBarClickListener(barClickListener);
        mAwardsBar.setOnUserCenterBarClickListener(barClickListener);
        mTopicBar.setOnUserCenterBarClickListener(barClickListener);
        mFansBar.setOnUserCenterBarClickListener(barClickListener);
        mKefuBar.setOnUserCenterBarClickListener(barClickListener);
        mSettingBar.setOnUserCenterBarClickListener(barClickListener);
    }


    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        presenter.onStop();
    }

    @Override
    protected void onFragmentStartLazy() {
        // Refreshes bar data on each lazy start, not only on the first load.
        presenter.refreshUserCenter();
    }


    @Override
    public void updateMyTip() {
        // Only these seven bars decide the tip; the medal wall and customer-service bars never
        // turn it on.
        if (mMakeFriendBar.hasNotice()
                || mSituationBar.hasNotice()
                || mTaskBar.hasNotice()
                || mAwardsBar.hasNotice()
                || mTopicBar.hasNotice()
                || mFansBar.hasNotice()
                || mSettingBar.hasNotice()
                ) {
            // Prefers the main activity held by the application; the fallback casts the host
            // activity, so it assumes the fragment sits in MainActivity.
            if (MgdmApplication.getAppContext() != null
                    && ((MgdmApplication) MgdmApplication.getAppContext()).getMainActivity() != null) {
                ((MgdmApplication) MgdmApplication.getAppContext()).getMainActivity().showMyTip();

            } else if (getActivity() != null) {
                ((MainActivity) getActivity()).showMyTip();
            }
        } else {
            if (MgdmApplication.getAppContext() != null
                    && ((MgdmApplication) MgdmApplication.getAppContext()).getMainActivity() != null) {
                ((MgdmApplication) MgdmApplication.getAppContext()).getMainActivity().hideMyTip();

            } else if (getActivity() != null) {
                ((MainActivity) getActivity()).hideMyTip();
            }
        }
    }

    private void updateBar(int barId, String imgUrl, String text, int showModel, boolean isShow, int num) {
        // An id missing from barMap, or one arriving before bindContentView fills it, leaves every
        // bar unchanged.
        UserCenterBar bar = barMap.get(barId);
        if (bar != null) {
            bar.bind(barId, imgUrl, text, showModel, isShow, num);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // 10607: 选图返回
        if (resultCode == activity.RESULT_OK && (requestCode == 10607)) {
            // Only the first returned path is used, and personalisePictureType still holds the
            // slot tapped before the picker opened; a result after tapping the centre slot opens
            // the picture screen with type 2 and that path.
            final ArrayList<String> images = data.getStringArrayListExtra("data");
            String path = new File(images.get(0)).getPath();
            router.openPersonalisePicture(getActivity(), personalisePictureType, path);
        }
    }


    @Override
    public void showUserCenterState(UserCenterStateInfo stateInfo) {
        // A null state or a null list falls back to the default bars, while an empty list updates
        // nothing and leaves the bars as they were.
        if (stateInfo != null && stateInfo.getStateList() != null) {
            for (int i = 0; i < stateInfo.getStateList().size(); i++) {
                BarStateBean barStateBean = stateInfo.getStateList().get(i);
                updateBar(barStateBean.partFlg, barStateBean.iconUrl, barStateBean.partName, barStateBean.partShowModel, barStateBean.isShowRedPoint(), barStateBean.partValue);
            }
        } else {
            //没有状态数据时，显示默认的bar
            updateBar(3, "", getString(R.string.user_center_make_friend), -1, false, 0);
            // These calls, like the one above, give each bar an empty icon URL, show model -1, no
            // red point and a value of 0, with only the label taken from resources.
            updateBar(4, "", getString(R.string.user_center_situation), -1, false, 0);
            updateBar(11, "", getString(R.string.user_center_task), -1, false, 0);
            updateBar(5, "", getString(R.string.user_center_medal), -1, false, 0);
            updateBar(6, "", getString(R.string.user_center_awards), -1, false, 0);
            updateBar(7, "", getString(R.string.user_center_topic), -1, false, 0);
            updateBar(8, "", getString(R.string.user_center_fans), -1, false, 0);
            updateBar(10, "", getString(R.string.user_center_kefu), -1, false, 0);
            updateBar(9, "", getString(R.string.user_center_setting), -1, false, 0);
        }
    }

    @Override
    public void showLoginView(boolean visible) {
        mScalingScrollView.setLoginView(visible);
    }

    @Override
    public void setMakeFriendNum(int count) {
        mMakeFriendBar.setNumValue(count);
    }

    @Override
    public void showGuideVipDialog() {
        new GuideVipDialog(getHostActivity()).show();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Each lazy load also records a channel click for statistics.
        reportChannelClick();

    }


    /**
     * 记录点击事件
     */
    private void reportChannelClick() {
        // Sets the channel and column ids on LogIdManager, then stamps the click time and sends
        // the channel click event with this fragment's context.
        LogIdManager.getInstance().setChannelId(4);
        LogIdManager.getInstance().setColumnId(-1, 0);
        StaticsticsManager.getInstance().setLastDateForChannelClickEvent();
        StaticsticsManager.getInstance().channelClickEvent(getContext());
    }

}
