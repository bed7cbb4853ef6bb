/*
 * Settings page whose behaviour lives in AnimeQualitySettingView, which is created as its
 * presenter with this activity passed as both arguments; the page name is reported as
 * animequalitysetting.
 */
package com.melvenia.android.channel.settings;

import com.melvenia.android.view.AnimeQualitySettingView;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;

public class AnimeQualitySettingActivity extends BaseActivity {

    @Override
    protected BasePresenter createPresenter() {
        return new AnimeQualitySettingView(this, this);
    }

    @Override
    protected String getPageName() {
        return "animequalitysetting";
    }
}
