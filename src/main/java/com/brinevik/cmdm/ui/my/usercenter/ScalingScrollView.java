/*
 * Renders the personal-center header inside a scroll view and lets the user stretch it by pulling
 * down while the content is at the top. The constructor inflates the layout into this view,
 * records the screen width and the header's starting height, and then shows the logged-out state.
 * Callers switch states through setLoginView, which reads the current user from UserInfoManager on
 * every call. During a pull, onTouchEvent grows the background image and the header layout
 * together. On release, resetHeaderWithAnimation shrinks both back to the recorded sizes, so
 * touchStartY, isPulling, screenWidth and headerHeight are shared between the two.
 */
package com.brinevik.cmdm.ui.my.usercenter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.login.UserLoginInfo;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.ui.main.startup.ThemeHelper;
import com.brinevik.cmdm.ui.main.startup.ThemeManager;
import com.brinevik.cmdm.ui.my.space.SpaceActivity;
import com.brinevik.component.uikit.widgets.CircleImageView;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.ScreenUtils;

/**
 * 个人中心滑动ScrollView
 */
public class ScalingScrollView extends ScrollView {

    /**
     * Stretched during a pull; its width and height track screenWidth and headerHeight plus the
     * pull distance.
     */
    private ImageView headerBgImageView;
    /**
     * Assigned only in setLoginView, which the constructor already calls, so it is set before
     * loadLevelIcon or the logged-out branch use it.
     */
    private ImageView levelIconView;
    /**
     * Its height is kept equal to the background image's height both while pulling and while
     * animating back.
     */
    private RelativeLayout headerLayout;
    /**
     * Set at the first move event that arrives while not pulling and scrolled to the top, not on
     * the down event.
     */
    private float touchStartY = 0;//手指触屏的起始位置
    /**
     * Becomes true on the first move at the top and false only on ACTION_UP; while true,
     * touchStartY is not reset and the scroll position is not checked again.
     */
    private Boolean isPulling = false;//是否正在下拉处理,
    private int screenWidth = 0;//屏幕宽度
    /**
     * Read once from the header layout's params and used as a pixel height, both as the base for
     * growth and as the animation target.
     */
    private int headerHeight = 0;//头部原始高度
    private Context context;

    /**
     * initViews must run before initSizes, because initSizes reads headerLayout's params and its
     * setLoginView call looks up views in the inflated layout.
     */
    public ScalingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initSizes();
    }

    /**
     * 根据登录状态设置视图
     */
    public void setLoginView(boolean isLogin) {
        // Every call repeats the view lookups and reassigns levelIconView, so the method can be
        // called again whenever the login state changes.
        TextView userNickname = (TextView) findViewById(R.id.userNickname);
        TextView userDescription = (TextView) findViewById(R.id.userDescription);
        levelIconView = (ImageView) findViewById(R.id.img_my_level_icon);
        CircleImageView userPictureImg = (CircleImageView) findViewById(R.id.userPictureImg);
        //更新样式背景
        updateHeaderBg(isLogin);
        PrintLog.e("ScalingScrollView", "setLoginView进入");
        // Logged in: every field comes from UserInfoManager's current user info, read fresh on
        // each access rather than kept here.
        if (isLogin) {//已登录

            //加载用户相关信息
            setUserIcon(userPictureImg);

            //显示个性图片
            findViewById(R.id.personalisePictureLayout).setVisibility(View.VISIBLE);
            //显示编辑
            findViewById(R.id.editImg).setVisibility(View.VISIBLE);
            //显示性别
            findViewById(R.id.userSexImg).setVisibility(View.VISIBLE);
            //显示认证
            findViewById(R.id.authentication_imgv).setVisibility(View.VISIBLE);
            // Official flag 1 and 2 each pick a badge; any other value hides the badge that was
            // just made visible above.
            if (UserInfoManager.getUserLoginInfo().getUserInfo().getOfficialFlg() == 1) {
                ((ImageView) findViewById(R.id.authentication_imgv)).setImageResource(R.drawable.ic_authen_office_big);
            } else if (UserInfoManager.getUserLoginInfo().getUserInfo().getOfficialFlg() == 2) {
                ((ImageView) findViewById(R.id.authentication_imgv)).setImageResource(R.drawable.ic_authen_author_big);
            } else {
                findViewById(R.id.authentication_imgv).setVisibility(View.GONE);
            }

            userNickname.setVisibility(View.VISIBLE);
            userNickname.setText(UserInfoManager.getUserLoginInfo().getUserInfo().getNickName());
            userDescription.setVisibility(View.VISIBLE);
            // A null or empty signature falls back to the default signature string resource.
            final String signature = UserInfoManager.getUserLoginInfo().getUserInfo().getSignature();
            userDescription.setText(TextUtils.isEmpty(signature)
                    ? getContext().getString(R.string.user_center_default_signature) : signature);
            setSexIcon((ImageView) findViewById(R.id.userSexImg),
                    UserInfoManager.getUserLoginInfo().getUserInfo().getSex());
            setPersonalisePictureView(isLogin);
            // updateVipIcons makes the crown visible again, undoing the logged-out branch, which
            // hides it.
            updateVipIcons();
            loadLevelIcon();

            //SPACE跳转
            findViewById(R.id.userRightLayout).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The user id is read when the area is tapped, not when the listener is set,
                    // so it follows the user info at click time.
                    SpaceActivity.launch(getContext(), UserInfoManager.getUserLoginInfo().getUserInfo().getUserId());
                }
            });

        } else {//未登录
            // Logged out: hides every user-specific view, resets the level icon to its default and
            // removes the click listener, so the right-hand area no longer opens a space page.
            userPictureImg.setVisibility(View.GONE);
            findViewById(R.id.personalisePictureLayout).setVisibility(View.GONE);
            findViewById(R.id.editImg).setVisibility(View.GONE);
            findViewById(R.id.userPictureVipImg).setVisibility(View.GONE);
            findViewById(R.id.userSexImg).setVisibility(View.GONE);
            findViewById(R.id.authentication_imgv).setVisibility(View.GONE);
            findViewById(R.id.userNicknameVipImg).setVisibility(View.GONE);
            userNickname.setVisibility(View.GONE);
            userDescription.setVisibility(View.GONE);
            setPersonalisePictureView(isLogin);
            levelIconView.setImageResource(R.drawable.ic_my_level_default);
            findViewById(R.id.userRightLayout).setOnClickListener(null);
        }
    }

    /**
     * 更新HeaderBg背景，主题相关处理
     */
    private void updateHeaderBg(boolean isLogin) {

        // A theme drawable is used only when the theme has valid resources and gives a non-null
        // drawable for the current state; every other case falls back to the bundled login or
        // logout background.
        if (ThemeManager.getInstance(context).hasValidResources()) {
            final Drawable headerLoginBg = ThemeManager.getInstance(context)
                    .getDrawable(ThemeHelper.TabBackgroundType.BG_MY_HEADER_LOGIN);
            final Drawable headerLogout = ThemeManager.getInstance(context)
                    .getDrawable(ThemeHelper.TabBackgroundType.BG_MY_HEADER_LOGOUT);
            if (isLogin) {
                if (headerLoginBg != null) {
                    setHeaderBgDrawable(headerLoginBg);
                } else {
                    setDefaultHeadBgImage(isLogin);
                }
            } else {
                if (headerLogout != null) {
                    setHeaderBgDrawable(headerLogout);
                } else {
                    setDefaultHeadBgImage(isLogin);
                }
            }
        } else {
            setDefaultHeadBgImage(isLogin);
        }
    }

    private void setHeaderBgDrawable(Drawable sourceDrawable) {
        headerBgImageView.setImageDrawable(sourceDrawable);
    }

    private void setDefaultHeadBgImage(boolean isLogin) {
        if (isLogin) {
            headerBgImageView.setImageResource(R.drawable.bg_my_header_login);
        } else {
            headerBgImageView.setImageResource(R.drawable.bg_my_header);
        }
    }

    /**
     * 加载我的等级相关图标
     */
    private void loadLevelIcon() {
        // Loads only when user info and its icon URL are present and levelIconView is assigned;
        // otherwise the icon keeps whatever it showed before.
        final UserLoginInfo.UserInfo userInfo = UserInfoManager.getUserLoginInfo().getUserInfo();

        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUgLevelIconUrl())
                && levelIconView != null) {
            // Any exception thrown while starting the load is printed and swallowed, so the caller
            // carries on.
            try {
                ImageLoader.with(levelIconView)
                        .load(userInfo.getUgLevelIconUrl())
                        .into();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载用户头像
     */
    private void setUserIcon(CircleImageView userPictureImg) {
        // Made visible here because the logged-out branch hides it; an empty thumbnail URL shows
        // the default picture instead of starting a load.
        userPictureImg.setVisibility(View.VISIBLE);
        final String bgUrl = UserInfoManager.getUserLoginInfo().getUserInfo().getUserThumUrl();
        if (!TextUtils.isEmpty(bgUrl)) {
            ImageLoader.with(userPictureImg).load(bgUrl).into();
        } else {
            userPictureImg.setImageResource(R.drawable.bg_user_default);
        }
    }

    /**
     * 更新用户vip相关标识
     */
    private void updateVipIcons() {
        final ImageView memberLevelImageView = (ImageView) findViewById(R.id.userNicknameVipImg);
        final ImageView userCrown = (ImageView) findViewById(R.id.userPictureVipImg);
        // When logged in the crown is always shown and only its image changes: SVIP, plain VIP, or
        // the non-VIP crown.
        userCrown.setVisibility(View.VISIBLE);

        // isSVIP is checked only inside the VIP branch, so an SVIP flag without the VIP flag shows
        // the non-VIP state.
        if (UserInfoManager.getUserLoginInfo().getUserInfo().isVip()) {
            memberLevelImageView.setVisibility(View.VISIBLE);
            if (UserInfoManager.getUserLoginInfo().getUserInfo().isSVIP()) {//super vip
                memberLevelImageView.setImageResource(R.drawable.ic_svip);
                userCrown.setImageResource(R.drawable.my_user_crown_svip);
            } else {// vip
                memberLevelImageView.setImageResource(R.drawable.ic_vip);
                userCrown.setImageResource(R.drawable.my_user_crown_vip);
            }
        } else {
            memberLevelImageView.setVisibility(View.GONE);
            userCrown.setImageResource(R.drawable.my_user_crown);
        }
    }

    private void initViews() {
        // Inflating with this view as parent attaches the layout as the scroll view's child before
        // the two lookups below run.
        LayoutInflater.from(getContext()).inflate(R.layout.scrollview_scaling_my, this);

        headerLayout = (RelativeLayout) findViewById(com.melvenia.loginlib.R.id.headerLayout);
        headerBgImageView = (ImageView) findViewById(R.id.headerBgImageView);
    }

    private void initSizes() {

        screenWidth = ScreenUtils.getScreenWidth(getContext());//屏幕宽度
        // This is the height the header returns to after every pull; it is read only here, so
        // later changes to the layout height are not picked up.
        headerHeight = headerLayout.getLayoutParams().height;//头部的原始高度

        // Starts in the logged-out state until a caller reports a login.
        setLoginView(false);
    }

    /**
     * 重写onTouch事件，实现下拉缩放动画
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both params objects are changed in place and then re-applied with setLayoutParams so
        // that the views lay out again.
        final ViewGroup.LayoutParams layoutParams = headerBgImageView.getLayoutParams();
        final ViewGroup.LayoutParams headerBgLayoutParams = headerLayout.getLayoutParams();
        switch (event.getAction()) {
            // On release the header always animates back toward the recorded sizes, whether or not
            // a pull happened.
            case MotionEvent.ACTION_UP:
                isPulling = false;
                resetHeaderWithAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                // If the content is not at the top when the drag begins, the event goes to normal
                // scroll handling.
                if (!isPulling) {//手指刚接触到屏幕，正在移动时，判断当前ScrollY()是否为0
                    if (getScrollY() == 0) {
                        touchStartY = event.getY();
                    } else {
                        break;//！=0时判断为上滑不进行处理
                    }
                }
                //根据下划距离进行显示图片的处理
                final int distance = (int) ((event.getY() - touchStartY) * 0.6);
                // Only 60% of finger travel is used: dragging 100 px down gives distance 60,
                // making the image screenWidth + 60 wide and headerHeight + 60 tall. A negative
                // distance, from an upward drag, returns to normal scrolling with isPulling left
                // as is, so a later downward move is still measured from the same touchStartY.
                if (distance < 0) {//onTouch为上滑事件，交由系统处理
                    break;
                }
                isPulling = true;
                layoutParams.width = screenWidth + distance;
                layoutParams.height = headerHeight + distance;
                // The header layout's height follows the image height, so the header grows with
                // the image.
                headerBgLayoutParams.height = layoutParams.height;
                headerBgImageView.setLayoutParams(layoutParams);
                headerLayout.setLayoutParams(headerBgLayoutParams);
                // Consuming the move keeps the scroll view from scrolling while the header is
                // being stretched.
                return true;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 还原ImageView的Size，并使用属性动画
     */
    private void resetHeaderWithAnimation() {
        // The sizes at release are captured once, so each frame interpolates from them rather than
        // from the previous frame.
        final ViewGroup.LayoutParams lp = headerBgImageView.getLayoutParams();
        final ViewGroup.LayoutParams headerBgLayoutParams = headerLayout.getLayoutParams();
        //当前缩放的宽高
        final float currentWidth = lp.width;
        final float currentHeight = lp.height;
        //图片原始的大小
        final float originalWidth = screenWidth;
        final float originlHeight = headerHeight;
        //属性动画的处理
        final ValueAnimator va = ObjectAnimator.ofFloat(new float[]{0, 1}).setDuration(450);
        // t runs from 0 to 1 over 450 ms under the animator's default interpolator.
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                // Each frame moves linearly toward the recorded sizes: with currentWidth 1140 and
                // originalWidth 1080, t = 0.5 gives 1110 and t = 1 gives exactly 1080.
                lp.width = (int) (currentWidth - (currentWidth - originalWidth) * t);
                lp.height = (int) (currentHeight - t * (currentHeight - originlHeight));
                headerBgLayoutParams.height = lp.height;
                headerBgImageView.setLayoutParams(lp);
                headerLayout.setLayoutParams(headerBgLayoutParams);
            }
        });
        va.start();
    }

    /**
     * 1 and 2 each select their own icon; any other value, including 0, shows the secrecy icon.
     */
    private void setSexIcon(ImageView userSexImg, int userSex) {
        switch (userSex) {
            case 1://男
                userSexImg.setImageResource(R.drawable.ic_man);
                break;
            case 2://女
                userSexImg.setImageResource(R.drawable.ic_woman);
                break;
            default:
                userSexImg.setImageResource(R.drawable.ic_secrecy);
                break;
        }
    }

    /**
     * 设置个性图片
     */
    private void setPersonalisePictureView(boolean isLogin) {
        //设置Love左侧（背景图，文字）
        setLoveLayout(isLogin);
        //设置HONME中间（背景图，文字）
        setHonmeiLayout(isLogin);
        //设置人生右侧（背景图，文字）
        setLifetimeLayout(isLogin);
    }

    /**
     * 设置Love左侧（背景图，文字）
     */
    private void setLoveLayout(boolean isLogin) {
        // Left slot, personality type 1: when logged in, its picture and word each fall back on
        // their own, the picture to the bundled image and the word to hidden.
        final ImageView personalisePictureLeft =
                (ImageView) findViewById(R.id.personalisePictureLeft);
        final TextView textView =
                (TextView) findViewById(R.id.personalisePictureLeftTextView);
        // The logged-out path never reads user info.
        if (isLogin) {
            final UserLoginInfo.PersonalityPicMap personalityPic =
                    UserInfoManager.getUserLoginInfo()
                    .getPersonalityPicByType(1);
            //显示图片
            if (personalityPic != null
                    && !TextUtils.isEmpty(personalityPic.personalityPic)) {
                // The bundled image is also the placeholder while loading; the result is
                // center-cropped with a corner radius of 12.
                ImageLoader.with(personalisePictureLeft)
                        .load(personalityPic.personalityPic)
                        .placeholder(R.drawable.my_personalise_picture_left)
                        .centerCrop()
                        .roundedCorners(12)
                        .into();
            } else {
                personalisePictureLeft.setImageResource(R.drawable.my_personalise_picture_left);
            }

            //显示文字
            if (personalityPic != null
                    && !TextUtils.isEmpty(personalityPic.personalityWord)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(personalityPic.personalityWord);
            } else {
                textView.setVisibility(View.GONE);
            }
        } else {//未登录
            personalisePictureLeft.setImageResource(R.drawable.my_personalise_picture_left);
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置HONME中间（背景图，文字）
     */
    private void setHonmeiLayout(boolean isLogin) {
        // Same rules as setLoveLayout, applied to personality type 2 and the center picture.
        final ImageView personalisePictureCenter =
                (ImageView) findViewById(R.id.personalisePictureCenter);
        final TextView textView =
                (TextView) findViewById(R.id.personalisePictureCenterTextView);
        if (isLogin) {
            final UserLoginInfo.PersonalityPicMap personalityPic =
                    UserInfoManager.getUserLoginInfo()
                            .getPersonalityPicByType(2);
            //显示图片
            if (personalityPic != null
                    && !TextUtils.isEmpty(personalityPic.personalityPic)) {
                ImageLoader.with(personalisePictureCenter)
                        .load(personalityPic.personalityPic)
                        .placeholder(R.drawable.my_personalise_picture_center)
                        .centerCrop()
                        .roundedCorners(12)
                        .into();
            } else {
                personalisePictureCenter.setImageResource(R.drawable.my_personalise_picture_center);
            }
            //显示文字
            if (personalityPic != null
                    && !TextUtils.isEmpty(personalityPic.personalityWord)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(personalityPic.personalityWord);
            } else {
                textView.setVisibility(View.GONE);
            }
        } else {//未登录
            personalisePictureCenter.setImageResource(R.drawable.my_personalise_picture_center);
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置人生右侧（背景图，文字）
     */
    private void setLifetimeLayout(boolean isLogin) {
        // Same rules as setLoveLayout, applied to personality type 3 and the right picture.
        final ImageView personalisePictureRight =
                (ImageView) findViewById(R.id.personalisePictureRight);
        final TextView textView =
                (TextView) findViewById(R.id.personalisePictureRightTextView);
        if (isLogin) {
            final UserLoginInfo.PersonalityPicMap personalityPic =
                    UserInfoManager.getUserLoginInfo()
                            .getPersonalityPicByType(3);
            //显示图片
            if (personalityPic != null
                    && !TextUtils.isEmpty(personalityPic.personalityPic)) {
                ImageLoader.with(personalisePictureRight)
                        .load(personalityPic.personalityPic)
                        .placeholder(R.drawable.my_personalise_picture_right)
                        .centerCrop()
                        .roundedCorners(12)
                        .into();
            } else {
                personalisePictureRight.setImageResource(R.drawable.my_personalise_picture_right);
            }

            //显示文字
            if (personalityPic != null
                    && !TextUtils.isEmpty(personalityPic.personalityWord)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(personalityPic.personalityWord);
            } else {
                textView.setVisibility(View.GONE);
            }
        } else {//未登录
            personalisePictureRight.setImageResource(R.drawable.my_personalise_picture_right);
            textView.setVisibility(View.GONE);
        }
    }

}
