/*
 * Shows a round user avatar with an optional verification badge laid over it, both inflated from
 * view_avatar into this layout.
 */
package com.brinevik.cmdm.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinevik.android.R;
import com.brinevik.component.uikit.widgets.CircleImageView;
import com.brinevik.core.image.ImageLoader;

public class AvatarView extends RelativeLayout {

    private CircleImageView avatarImage;
    private ImageView authenticationImage;


    public AvatarView(Context context) {
        this(context, null, 0);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // In the layout editor inflation is skipped, which leaves both image fields null.
        if (isInEditMode()) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.view_avatar, this);
        avatarImage = (CircleImageView) findViewById(R.id.avatar_imgv);
        authenticationImage = (ImageView) findViewById(R.id.authentication_imgv);
    }

    /**
     * author 1 selects the office badge, 2 selects the author badge, and any other value hides the
     * badge. level 12 selects the small drawable and every other level the big one, so (2, 5)
     * shows the big author badge.
     */
    public void setAuthenticationBadge(int author, int level) {
        authenticationImage.setVisibility(View.VISIBLE);
        if (author == 1) {
            authenticationImage.setImageResource(level == 12 ? R.drawable.ic_authen_office_small : R.drawable.ic_authen_office_big);
        } else if (author == 2) {
            authenticationImage.setImageResource(level == 12 ? R.drawable.ic_authen_author_small : R.drawable.ic_authen_author_big);
        } else {
            authenticationImage.setVisibility(View.GONE);
        }
    }

    public void setOfficialFlag(int officialFlag){
        // The level is always 12 here, so only the small badge variants appear.
        setAuthenticationBadge(officialFlag,12);
    }

    public void setAvatar(String avatar) {
        // A null or empty avatar loads the default drawable instead. Its id is boxed as an Integer
        // so that both branches go to the same load call.
        ImageLoader.with(avatarImage).load(TextUtils.isEmpty(avatar) ? Integer.valueOf(R.drawable.bg_user_default) : avatar).into();
    }
}
