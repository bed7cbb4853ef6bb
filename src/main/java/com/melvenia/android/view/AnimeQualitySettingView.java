/*
 * Builds one radio group of quality choices, checks the stored one and saves each new pick through
 * ChannelUtil.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melvenia.android.base.presenter.SimplePagePresenter;
import com.melvenia.common.ChannelUtil;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;

/**
 * 动画画质设置页面（AnimeQualitySettingActivity）的视图：自动（按网络）、标清、高清三选一，
 * 选中即保存（ChannelUtil.setDefaultQuality，自动为0）。
 */
public class AnimeQualitySettingView extends SimplePagePresenter {

    /**
     * Parallel to NAMES: index i is shown as the radio button with id i + 1.
     */
    private static final int[] QUALITIES = {0, ChannelUtil.QUALITY_STANDARD, ChannelUtil.QUALITY_HIGH};
    private static final int[] NAMES = {R.string.anime_quality_auto, R.string.anime_quality_standard,
            R.string.anime_quality_high};

    public AnimeQualitySettingView(Context context, ActionDispatcher dispatcher) {
        super(context, dispatcher, 0);
    }

    @Override
    protected String getPageTitle() {
        return context.getString(R.string.anime_quality_title);
    }

    @Override
    protected void initData() {
        // Old rows are cleared first so repeated initData calls don't stack groups.
        clearRows();
        RadioGroup group = new RadioGroup(context);
        int saved = ChannelUtil.getDefaultQuality();
        // Only a stored value above 0 counts as a user choice; otherwise auto is checked whatever
        // getDefaultQuality returns.
        boolean userChosen = com.brinevik.framwork.util.ThemeManager.getInt("anime_default_quality", 0) > 0;
        for (int i = 0; i < QUALITIES.length; i++) {
            RadioButton button = new RadioButton(context);
            button.setId(i + 1);
            button.setText(NAMES[i]);
            group.addView(button);
            if ((userChosen && QUALITIES[i] == saved) || (!userChosen && QUALITIES[i] == 0)) {
                button.setChecked(true);
            }
        }
        // The listener is attached after the initial check so building the page saves nothing;
        // picking id 3, for example, saves QUALITIES[2], the high setting.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Ignores ids outside 1..3, such as the -1 a cleared group reports.
                if (checkedId >= 1 && checkedId <= QUALITIES.length) {
                    ChannelUtil.setDefaultQuality(QUALITIES[checkedId - 1]);
                }
            }
        });
        rows.addRow(group);
    }
}
