/*
 * Presenter contract for the medal wall: lifecycle calls plus one call that loads the wall.
 */
package com.brinevik.cmdm.ui.my.medal;

import com.brinevik.component.presenter.PresenterLifecycle;

public interface MedalWallPresenter extends PresenterLifecycle {
	void requestMedalWall();
}
