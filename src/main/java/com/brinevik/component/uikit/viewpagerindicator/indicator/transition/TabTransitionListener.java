/*
 * Marks a tab view as selected once its selection percent reaches 0.5, so during a swipe the
 * selected look switches over at the halfway point.
 */
package com.brinevik.component.uikit.viewpagerindicator.indicator.transition;

import android.view.View;

import com.brinevik.component.uikit.viewpagerindicator.indicator.Indicator;

/**
 * tab过渡: 选中程度过半的tab设为selected, 由tab布局中的selector显示选中的文字颜色与图标
 */
public class TabTransitionListener implements Indicator.OnTransitionListener {

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        view.setSelected(selectPercent >= 0.5f);
    }
}
