/*
 * Category page for the animation channel: it passes the action-bar flag and the animation channel
 * type, converted to an int, to BaseCategoryFragment, and the annotation files it under the
 * animation channel's category page for logging.
 */
package com.melvenia.android.channel.animation;

import android.annotation.SuppressLint;

import com.melvenia.android.base.BaseCategoryFragment;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.common.ChannelType;

@LogPage(Channel = LogChannelEnum.ANIMATION, FirstPage = LogChannelFirstEnum.CATEGORY)
public class AnimationCategoryFragment extends BaseCategoryFragment {
    @SuppressLint("ValidFragment")
    public AnimationCategoryFragment(Boolean showActionBar) {
        super(showActionBar, ChannelType.ANIMATION.toInt());
    }

    public AnimationCategoryFragment() {

    }
}
