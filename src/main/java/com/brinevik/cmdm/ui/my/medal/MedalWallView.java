/*
 * Callbacks the medal wall presenter uses to deliver a medal list or an error, plus a Context
 * through ContextProvider.
 */
package com.brinevik.cmdm.ui.my.medal;

import com.brinevik.cmdm.entity.my.medal.Medal;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.component.presenter.ContextProvider;

import java.util.List;

public interface MedalWallView extends ContextProvider {
    void showMedals(List<Medal> medalList);

    void showError(AppException error);

}
