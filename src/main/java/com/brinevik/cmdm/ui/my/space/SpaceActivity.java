/*
 * Shows a user's profile space: it reads the target user id from the launch intent, loads that
 * user's zone data through ZoneRequester, fills the header views, and builds a tabbed pager whose
 * tabs depend on whether the user has any comic or cartoon works. The follow, report and chat
 * controls are hidden when the shown user is the signed-in account, and that check is repeated
 * after every load. Follow and unfollow change the button, the fan count and zoneData at once,
 * send the request, and undo all three if the request fails. Successful changes are broadcast as
 * an AttentionEvent on EventBus. The follow and chat buttons go through the login proxy; when its
 * callback reports false, the data is reloaded with a type code, and the requested action is
 * replayed once fresh data has arrived.
 */
package com.brinevik.cmdm.ui.my.space;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.zone.ZoneRequester;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.zone.PersonalityPicInfo;
import com.brinevik.cmdm.entity.zone.ZoneData;
import com.brinevik.cmdm.event.AttentionEvent;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.groups.ActivityReleaser;
import com.brinevik.cmdm.ui.groups.ImagePageActivity;
import com.brinevik.cmdm.ui.my.accost.ChatActivity;
import com.brinevik.cmdm.ui.my.usergrowth.dialog.UserGrowthDialogActivity;
import com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity;
import com.brinevik.cmdm.ui.report.ReportActivity;
import com.brinevik.component.uikit.dialog.DialogBuilder;
import com.brinevik.component.uikit.viewpagerindicator.viewpager.SViewPager;
import com.brinevik.component.uikit.widgets.CircleImageView;
import com.brinevik.component.uikit.widgets.fab.FloatingActionButton;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.ListUtil;
import com.brinevik.core.utils.NumberUtil;
import com.brinevik.core.utils.ScreenUtils;
import com.brinevik.core.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SpaceActivity extends BaseFragmentActivity {

    CircleImageView avatarView;//用户头像
    ImageView authenticationView;
    TextView nickNameText;//用户昵称
    ImageView vipView;
    TextView levelText;//用户等级
    ImageView loveSelfView;
    TextView loveSelfText;
    TextView fansNumText;
    ImageView loveView;
    TextView loveText;
    ImageView lifePushView;
    TextView lifePushText;
    Button attentionButton;//关注Button,会根据是否关注用户显示不同背景色
    Button reportButton;//举报button
    ImageView backButton;//返回上级按钮
    TextView toolbarTitle;//工具条标题
    FloatingActionButton hookupButton;//私聊button
    TextView attentionNumText;//关注数
    ImageView crownView;//vip标识

    /**
     * Set by SpacePagerAdapter.getItem when the pager creates page 0; null until then, so
     * loadSpaceData only pushes the signature into it when it already exists.
     */
    public SpaceInformationFragment informationFragment;//个人资料fragment
    /**
     * Set by SpacePagerAdapter.getItem at position 1 or 2, depending on whether the works tab is
     * present; loadSpaceData skips it while it is still null.
     */
    public SpaceTopicFragment topicFragment;//话题fragment

    private String userId;//用户id
    /**
     * Written in onPrepare and again after each successful load, and only ever set to true. It
     * drives the visibility of the follow, report and chat buttons and blocks replayed follow or
     * chat actions on one's own page.
     */
    private boolean isSelf = false;//是否是自己
    private AppBarLayout appBarLayout;
    /**
     * Pixel height of the theme's actionBarSize attribute. The app bar fade subtracts it, so the
     * header reaches zero alpha exactly when only a toolbar-high strip is left.
     */
    private float toolbarHeight;
    private int gridItemWidth;
    private final int followRequestCode = 1;

    private TabLayout tabLayout;
    private SViewPager viewPager;

    private RelativeLayout topLayout;
    private LinearLayout bottomLayout;

    /**
     * Starts as an empty instance and is replaced wholesale by each successful fetch. The follow
     * paths, the unfollow dialog and onActivityResult all read and mutate this shared object, so
     * their optimistic updates act on whichever fetch result is current.
     */
    ZoneData zoneData = new ZoneData();
    /**
     * Created in initContent and shared by the fetch, follow and unfollow requests; the view
     * context passed in is this activity.
     */
    ZoneRequester zoneService;

    /**
     * The extra key "userId" must match the key onPrepare reads back.
     */
    public static void launch(Context context, String userId) {
        Intent intent = new Intent(context, SpaceActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        // initContent reads isSelf to set the first visibility of the follow, report and chat
        // buttons, so it relies on this value being set first.
        if (getIntent().getExtras() != null) {
            userId = getIntent().getExtras().getString("userId");
            PrintLog.i("userId","userId===="+userId);
            // Compared with the signed-in account's id; an equal id means the page shows the
            // viewer's own space.
            String userIdstr = UserInfoManager.getUserLoginInfo().getUserInfo().getUserId();
            if(userId.equals(userIdstr)) isSelf = true;
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_space;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

        zoneService = new ZoneRequester(this);

        setTitleText("");
        setTopBarVisible(false);

        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.btm_layout);
        gridItemWidth = (ScreenUtils.getScreenWidth(activity) - DensityUtils.dp2px(activity,30)) / 3;
        // Resolves the theme's action bar height in pixels. recycle() returns the TypedArray to
        // the framework once the single value has been read.
        TypedArray actionbarSizeTypedArray = obtainStyledAttributes(new int[]{
                android.R.attr.actionBarSize
        });
        this.toolbarHeight = actionbarSizeTypedArray.getDimension(0, 0);
        actionbarSizeTypedArray.recycle();
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);

        // appbar alpha anim
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // Worked example at density 3: layoutHeight is 828px and the toolbar is 168px, so the
            // range is 660. A verticalOffset of 0 gives alpha 1, -330 gives 0.5, and -660
            // (collapsed down to the toolbar) gives 0. The same alpha fades both the top and the
            // bottom header blocks.
            float layoutHeight = DensityUtils.dp2px(this.activity, 276);
            float alpha = (layoutHeight - this.toolbarHeight + verticalOffset) / (layoutHeight - this.toolbarHeight);
            PrintLog.i("APPBAR", "verticalOffset:"+verticalOffset + " alpha:"+alpha);
            topLayout.setAlpha(alpha);
            bottomLayout.setAlpha(alpha);
        });

        // From Lollipop on, the app bar height is the 276dp header plus the status bar height, so
        // the 276dp used in the fade formula still matches the visible header area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup.LayoutParams appBarLayoutParams = appBarLayout.getLayoutParams();
            appBarLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            appBarLayoutParams.height = DensityUtils.dp2px(this.activity, 276) + ScreenUtils.getStatusHeight(this.activity);
        }

        tabLayout = (TabLayout) findViewById(R.id.space_tabLayout);
        viewPager = (SViewPager) findViewById(R.id.space_viewPager);
        attentionNumText = (TextView) findViewById(R.id.attention_id);
        nickNameText = (TextView) findViewById(R.id.space_nick);
        avatarView = (CircleImageView) findViewById(R.id.space_avatar);
        crownView = (ImageView) findViewById(R.id.space_crown);
        sexView = (ImageView) findViewById(R.id.space_sex);
        authenticationView = (ImageView) findViewById(R.id.authentication_imgv);
        vipView = (ImageView) findViewById(R.id.space_vip);
        levelText = (TextView) findViewById(R.id.space_level);
        loveSelfView = (ImageView) findViewById(R.id.space_loveSelf);
        loveSelfText = (TextView) findViewById(R.id.space_loveSelf_text_id);
        fansNumText = (TextView) findViewById(R.id.space_fan_id);
        loveView = (ImageView) findViewById(R.id.space_love);
        loveText = (TextView) findViewById(R.id.space_love_text_id);
        lifePushView = (ImageView) findViewById(R.id.space_lifePush);
        lifePushText = (TextView) findViewById(R.id.space_lifePush_text_id);
        attentionButton = (Button) findViewById(R.id.space_attention_id);
        reportButton = (Button) findViewById(R.id.space_report_btn);

        // Initial visibility only; loadSpaceData applies it again after it rechecks the login.
        attentionButton.setVisibility(isSelf?View.GONE:View.VISIBLE);
        reportButton.setVisibility(isSelf?View.GONE:View.VISIBLE);

        backButton = (ImageView) findViewById(R.id.space_back_id);//返回button
        Toolbar toolbar = (Toolbar) findViewById(R.id.group_detail_toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.group_toolbar_title);//标题
        hookupButton = (FloatingActionButton) findViewById(R.id.space_hookup_id);//私聊button
        hookupButton.setVisibility(isSelf?View.GONE:View.VISIBLE);
        // The toolbar becomes the support action bar; the default title is turned off below so the
        // layout's own title view is used instead.
        setSupportActionBar(toolbar);

        backButton.setOnClickListener(v -> {
            finish();
        });
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Called on every successful load, so a reload installs a new adapter. An offscreen limit of 3
     * lets the pager keep up to four pages alive around the current one, which covers every tab.
     */
    private void setupViewPager(int comicTotal,int cartoonTotal) {
        viewPager.setCanScroll(true);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new SpacePagerAdapter(getSupportFragmentManager(),comicTotal,cartoonTotal));
        tabLayout.setupWithViewPager(viewPager);
    }
    @Override
    public void onViewsReady() {
        loadSpaceData(0);
    }

    /**
     * Attaches the click handlers; each one acts on whatever zoneData the latest load left behind.
     */
    @Override
    public void onLoadData() {

        // Opens the report screen for this user, passing the user id as the content id.
        reportButton.setOnClickListener(v->{
            Intent intent = new Intent();
            intent.setClass(activity, ReportActivity.class);
            intent.putExtra("contentType","0");
            intent.putExtra("contentId",userId);
            activity.startActivity(intent);
        });


        // A true callback toggles the follow state at once. A false one reloads with type 1, and
        // loadSpaceData then calls toggleFollow only after fresh data has arrived and only if the
        // page is not the viewer's own.
        attentionButton.setOnClickListener(v -> {
            LoginProxyAction.create(SpaceActivity.this).setLoginCall(new LoginCallback() {
                @Override
                public void doAction(boolean isOk) {
                    if(!isOk) {
                        loadSpaceData(1);
                    }else {
                        toggleFollow();
                    }
                }
            }).execute();
        });


        // Same login gate as the follow button; type 2 makes the reload open the chat afterwards,
        // unless this is the viewer's own page.
        hookupButton.setOnClickListener(v -> {
            LoginProxyAction.create(SpaceActivity.this).setLoginCall(new LoginCallback() {
                @Override
                public void doAction(boolean isOk) {
                    if(!isOk) {
                        loadSpaceData(2);
                    }else {
                        openChat();
                    }
                }
            }).execute();
        });

        vipView.setOnClickListener(v-> {
            openVipCenter();
        });
    }

    /**
     * Request code 1 is the same value onActivityResult checks. userId is parsed as an int here,
     * so it must be a numeric string, or parseInt throws NumberFormatException.
     */
    private void openChat() {
        ChatActivity.startForResult(this, 1, "", Integer.parseInt(userId),"",true);
    }

    /**
     * Does nothing until a load has filled zoneData and its userInfo. A followed user goes through
     * the confirmation dialog. Otherwise the button, isAttention and the fan count change before
     * the request is sent; for example a fan count of 9 shows 10 at once and drops back to 9 if
     * the request fails.
     */
    private void toggleFollow(){
        if(zoneData!=null && zoneData.userInfo!=null){
            if(zoneData.userInfo.isFollow()) {
                showUnfollowDialog();
            }else {
                zoneData.userInfo.isAttention = 1;
                attentionButton.setBackgroundResource(R.drawable.attention_already);
                zoneData.fansNum++;
                fansNumText.setText(NumberUtil.formatNumber(zoneData.fansNum));
                zoneService.follow(zoneData.userInfo.userId, new RequestListener() {
                    @Override
                    public void onSuccess(ResponseBean bean) {
                        // On success the follow is recorded for statistics and broadcast, any
                        // server message is shown as a toast, and a non-empty growth list opens
                        // the prize dialogs.
                        StaticsticsManager.getInstance().userFollowEvent(SpaceActivity.this,"02","03",zoneData.userInfo.userId);
                        postFollowEvent(zoneData.userInfo.userId,true);

                        List item = bean.getUgResponseList();
                        if (bean != null && bean.getShowUserMsg() != null) {
                            ToastUtils.showShort(bean.getShowUserMsg());
                        }
                        if (!ListUtil.isEmpty(item) && activity != null) {
                            UserGrowthDialogActivity.showPrizeDialogs(item);
                        }
                    }

                    @Override
                    public void onFailure(int status, String message) {
                        // Undoes each of the three optimistic changes made before the request,
                        // then shows the server's failure message.
                        zoneData.userInfo.isAttention = 0;
                        attentionButton.setBackgroundResource(R.drawable.attention);
                        zoneData.fansNum--;
                        fansNumText.setText(NumberUtil.formatNumber(zoneData.fansNum));
                        ToastUtils.showShort(message);
                    }
                });
            }
        }
    }
    /**
     * Unfollowing needs confirmation. The negative button only closes the dialog; the positive
     * button applies the unfollow locally, sends the request and closes the dialog without waiting
     * for the reply.
     */
    private void showUnfollowDialog() {
        DialogBuilder.create(this)
                .setMessage(R.string.my_friends_cancel_fouse)
                .setNegativeButton(R.string.cancel, ((v, dialog) -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }))
                .setPositiveButton(R.string.my_friends_cancel_fouse_sure, (v, dialog) -> {

                    // Optimistic unfollow: the button, isAttention and the fan count change before
                    // the network call; onFailure below puts all three back.
                    zoneData.userInfo.isAttention = 0;
                    attentionButton.setBackgroundResource(R.drawable.attention);
                    zoneData.fansNum--;
                    fansNumText.setText(NumberUtil.formatNumber(zoneData.fansNum));

                    zoneService.unfollow(zoneData.userInfo.userId, new RequestListener() {
                        @Override
                        public void onSuccess(ResponseBean bean) {
                            // The unfollow is broadcast before it is recorded for statistics; a
                            // server message, if present, is shown afterwards.
                            postFollowEvent(zoneData.userInfo.userId,false);
                            StaticsticsManager.getInstance().userFollowEvent(SpaceActivity.this,"02","04",zoneData.userInfo.userId);

                            if (bean != null && bean.getShowUserMsg() != null) {
                                ToastUtils.showShort(bean.getShowUserMsg());
                            }
                        }

                        @Override
                        public void onFailure(int status, String message) {
                            zoneData.userInfo.isAttention = 1;
                            attentionButton.setBackgroundResource(R.drawable.attention_already);
                            zoneData.fansNum++;
                            fansNumText.setText(NumberUtil.formatNumber(zoneData.fansNum));
                            ToastUtils.showShort(message);
                        }
                    });

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false, true)
                .show();
    }

    ImageView sexView;
    /**
     * type selects the follow-up once data is bound: 0 does nothing extra, 1 replays the follow
     * toggle and 2 opens the chat. The response is unwrapped twice, first to a BaseBean and then
     * to the ZoneData it carries. Nothing is touched unless both the bean and its success flag
     * check out.
     */
    private void loadSpaceData(int type){
        zoneService.fetchZoneData(userId, new RequestListener() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                BaseBean bean = (BaseBean) responseBean.getResult();
                if(bean!=null && bean.isSuccess()) {
                    zoneData = (ZoneData) bean.getResult();
                    if(zoneData != null) {

                        // The pager is rebuilt before user info is pushed to the fragments, so
                        // only fragments that already exist at this point receive it.
                        setupViewPager(zoneData.comicTotal,zoneData.cartoonTotal);
                        attentionNumText.setText(NumberUtil.formatNumber(zoneData.attetionNum));
                        fansNumText.setText(NumberUtil.formatNumber(zoneData.fansNum));
                        if(zoneData.userInfo != null) {
                            if(topicFragment!=null) {
                                topicFragment.setUserInfo(zoneData.userInfo);
                            }
                            if(informationFragment!=null) {
                                informationFragment.setDeclaration(zoneData.userInfo.signature);
                            }
                            nickNameText.setText(zoneData.userInfo.nickName);
                            ImageLoader.with(avatarView)
                                    .load(zoneData.userInfo.userThumUrl)
                                    .placeholder(R.drawable.bg_user_default)
                                    .useMemoryCache(true)
                                    .into();

                            // The avatar click is attached only when a thumbnail URL exists. It
                            // opens the image viewer on a one-element array starting at index 0.
                            if(!TextUtils.isEmpty(zoneData.userInfo.userThumUrl)){
                                avatarView.setOnClickListener(v->{
                                    String[] urls = new String[]{zoneData.userInfo.userThumUrl};
                                    ImagePageActivity.startWithUrls(SpaceActivity.this, 0, urls);
                                });
                            }

                            // Any sex value other than "1" or "2" falls through to the secrecy
                            // icon.
                            sexView.setVisibility(View.VISIBLE);
                            if(zoneData.userInfo.sex.equals("2")) { //女
                                sexView.setImageResource(R.drawable.ic_woman);
                            }else if(zoneData.userInfo.sex.equals("1")) { // 男
                                sexView.setImageResource(R.drawable.ic_man);
                            }else {
                                sexView.setImageResource(R.drawable.ic_secrecy);  // 保密
                            }

                            // Only flag values 1 and 2 show a badge; every other value hides the
                            // view.
                            if(zoneData.userInfo.officialFlg == 1) {//官方认证
                                authenticationView.setVisibility(View.VISIBLE);
                                authenticationView.setImageResource(R.drawable.ic_authen_office_big);
                            }else if(zoneData.userInfo.officialFlg == 2) {//作者认证
                                authenticationView.setVisibility(View.VISIBLE);
                                authenticationView.setImageResource(R.drawable.ic_authen_author_big);
                            }else {//普通用户
                                authenticationView.setVisibility(View.GONE);
                            }
                            // The level name and honour are joined with a single space; an empty
                            // name hides the whole label, whatever the honour is.
                            if(TextUtils.isEmpty(zoneData.userInfo.ugLevelName)) {
                                levelText.setVisibility(View.GONE);
                            }else {
                                levelText.setVisibility(View.VISIBLE);
                                levelText.setText(zoneData.userInfo.ugLevelName+" "+zoneData.userInfo.ugLevelHonor);
                            }

                            // Values 1 and 2 pick the VIP and SVIP images. For any other value
                            // only the crown is reset, and vipView keeps the image it already had.
                            if(zoneData.userInfo.vipFlg ==1){
                                crownView.setImageResource(R.drawable.my_user_crown_vip );
                                vipView.setImageResource(R.drawable.ic_vip);
                            }else if(zoneData.userInfo.vipFlg ==2){
                                crownView.setImageResource(R.drawable.my_user_crown_svip );
                                vipView.setImageResource(R.drawable.ic_svip);
                            }else{
                                crownView.setImageResource(R.drawable.my_user_crown );
                            }


                            //设置关注按钮
                            if(zoneData.userInfo.isFollow()) {
                                attentionButton.setBackgroundResource(R.drawable.attention_already);
                            } else {
                                attentionButton.setBackgroundResource(R.drawable.attention);
                            }

                            //判断是否是自己
                            String loginUserId = UserInfoManager.getUserLoginInfo().getUserInfo().getUserId();
                            if(userId.equals(loginUserId)) isSelf = true;
                            attentionButton.setVisibility(isSelf?View.GONE:View.VISIBLE);
                            reportButton.setVisibility(isSelf?View.GONE:View.VISIBLE);

                            hookupButton.setVisibility(isSelf?View.GONE:View.VISIBLE);

                            // The replay runs only after the button state and visibility above
                            // have been refreshed from the new data.
                            if(type == 1) {//关注逻辑
                                if (!isSelf) toggleFollow();
                            }
                            if(type == 2) {//私聊逻辑
                                if (!isSelf) openChat();
                            }
                        }

                        // rankId 1 fills the love slot, 2 the self-love slot and 3 the life-push
                        // slot; other ids are ignored. When two entries share a rankId, the later
                        // one in the list wins, because it binds last.
                        if(zoneData.personalityPicList!=null
                                && zoneData.personalityPicList.size()>0){
                            for (int i=0;i<zoneData.personalityPicList.size();i++){
                                if(zoneData.personalityPicList.get(i).rankId == 1){
                                    PersonalityPicInfo info = zoneData.personalityPicList.get(i);
                                    bindPersonalityPic(info,loveView,loveText);
                                }
                                if(zoneData.personalityPicList.get(i).rankId == 2){
                                    PersonalityPicInfo info = zoneData.personalityPicList.get(i);
                                    bindPersonalityPic(info,loveSelfView,loveSelfText);
                                }
                                if(zoneData.personalityPicList.get(i).rankId == 3){
                                    PersonalityPicInfo info = zoneData.personalityPicList.get(i);
                                    bindPersonalityPic(info,lifePushView,lifePushText);
                                }
                            }
                        }

                    }
                }

            }

            // Failures are ignored: the views keep their previous content, and a pending follow or
            // chat from a type 1 or 2 reload is not run.
            @Override
            public void onFailure(int status, String message) {

            }
        });
    }
    /**
     * 进入vip中心
     */
    private void openVipCenter() {
        Intent intent = new Intent();
        intent.setClass(activity, VipCenterActivity.class);
        startActivity(intent);
    }
    /**
     * Loads the picture center-cropped with rounded corners and the memory cache turned off, and
     * shows its caption. Each bind replaces the click listener, so a tap always opens the viewer
     * on the most recently bound URL.
     */
    private void bindPersonalityPic(PersonalityPicInfo info, ImageView photoView, TextView textView) {
        ImageLoader.with(photoView)
                .load(info.viewUrl)
                .useMemoryCache(false)
                .centerCrop()
                .roundedCorners()
                .into();
        textView.setText(info.personalityWord);
        photoView.setOnClickListener(v->{
            String[] urls = new String[]{info.viewUrl};
            ImagePageActivity.startWithUrls(SpaceActivity.this, 0, urls);
        });
    }

    /**
     * Request code 1 comes from openChat. A RESULT_OK from the chat screen marks the user as
     * followed here: the button, isAttention and the fan count change and the event is broadcast,
     * with no follow request sent from this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1){
            if(resultCode == Activity.RESULT_OK){
                attentionButton.setBackgroundResource(R.drawable.attention_already);
                zoneData.userInfo.isAttention = 1;
                zoneData.fansNum ++;
                fansNumText.setText(NumberUtil.formatNumber(zoneData.fansNum));
                postFollowEvent(zoneData.userInfo.userId,true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityReleaser.release(this);
    }

    /**
     * The title array fixes the page count: four tabs when either works total is positive, three
     * otherwise. For example comicTotal 0 and cartoonTotal 2 give four tabs with the works page at
     * position 1. Two zero totals give three tabs, and the topic and collection pages shift down
     * to positions 1 and 2.
     */
    private class SpacePagerAdapter extends FragmentPagerAdapter {

        private int comicCount;
        private int cartoonCount;
        private String[] titles;

        public SpacePagerAdapter(FragmentManager fm,int comicTotal,int cartoonTotal) {
            super(fm);
            this.comicCount = comicTotal;
            this.cartoonCount = cartoonTotal;
            initTitles();
        }

        private void initTitles(){

            if(hasWorks()) {
                titles = new String[]{"资料", "作品", "话题", "收藏"};
            } else {
                titles = new String[]{"资料", "话题", "收藏"};
            }
        }
        private boolean hasWorks(){
            return comicCount > 0 || cartoonCount > 0;
        }

        /**
         * Each created page is also stored in the outer fields so loadSpaceData can push user info
         * into it. getCount is at most four, so positions stay within 0 to 3 and the default
         * branch is only a fallback.
         */
        @Override
        public Fragment getItem(int position) {
            BaseLazyFragment fragment = null;
            switch (position){
                case 0:
                    //资料
                    informationFragment = SpaceInformationFragment.newInstance(userId);
                    fragment = informationFragment;
                    break;
                case 1:
                    //作品
                    if(hasWorks()){
                        fragment = SpaceOpusFragment.newInstance(userId,comicCount,cartoonCount);
                    } else {
                        topicFragment = SpaceTopicFragment.newInstance(userId);
                        fragment = topicFragment;
                    }
                    break;
                case 2:
                    //话题
                    if(hasWorks()) {
                        topicFragment = SpaceTopicFragment.newInstance(userId);
                        fragment = topicFragment;
                    } else {
                        //收藏
                        fragment = SpaceCollectionFragment.newInstance(userId);
                    }
                    break;
                case 3:
                    //收藏
                    fragment = SpaceCollectionFragment.newInstance(userId);
                    break;
                default:
                    fragment = SpaceInformationFragment.newInstance(userId);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo wraps the position into the title array's range.
            return titles[position % titles.length];
        }
    }


    /**
     * Broadcasts the user id and the new follow state on the default EventBus. It is sent after a
     * successful follow, after a successful unfollow, and after a RESULT_OK from the chat screen.
     */
    private void postFollowEvent(String userId, boolean isFollow) {
        AttentionEvent followEvent = new AttentionEvent();
        followEvent.setUserId(userId);
        followEvent.setAttention(isFollow);
        EventBus.getDefault().post(followEvent);
    }
}
