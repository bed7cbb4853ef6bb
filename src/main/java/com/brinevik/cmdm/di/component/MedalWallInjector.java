/*
 * Contract through which a built medal wall component injects a MedalWallActivity.
 */
package com.brinevik.cmdm.di.component;

import com.brinevik.cmdm.ui.my.medal.MedalWallActivity;

public interface MedalWallInjector {
    void inject(MedalWallActivity activity);
}
