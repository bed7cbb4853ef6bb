/*
 * Tab change on the my-zone channel screen. The action receives a tab position and switches the
 * currently open BaseMyZoneChannelActivity to that sub-channel. show does the work;
 * MyZoneChannelInitAction also calls it when the screen opens. It keeps the static currentFragment
 * and the per-class fragmentCache in step with the view, and tells the old and new fragments about
 * deselection and selection.
 */
package com.melvenia.android.controller.base;

import com.melvenia.android.view.MyZoneView;
import com.melvenia.app.activity.AbsFragementBase;
import com.melvenia.log.LogMoveAction;
import com.melvenia.log.LogMoveActionEnum;
import com.melvenia.log.OperatorLogActionEnum;
import com.brinevik.framwork.Action;
import com.brinevik.framwork.ActionResult;

/**
 * 我的空间频道页面的标签业务：点标签（MyZoneView.ACTION_CHANGE，参数为位置）换到该子频道。
 * 作用于当前的我的空间频道页面（BaseMyZoneChannelActivity的静态字段）
 */
@OperatorLogActionEnum
public enum MyZoneAction implements Action<Integer, Object> {
    @LogMoveAction(moveAction = LogMoveActionEnum.JUMPTOPAGE)
    TabChangeAction(MyZoneView.ACTION_CHANGE);

    private final int actionId;

    MyZoneAction(int actionId) {
        this.actionId = actionId;
    }

    @Override
    public int getActionId() {
        return actionId;
    }

    @Override
    public void action(Integer position) {
        // A null position, or a current context that is not a my-zone screen, is ignored.
        if (position != null && BaseMyZoneChannelActivity.currentContext instanceof BaseMyZoneChannelActivity) {
            show((BaseMyZoneChannelActivity) BaseMyZoneChannelActivity.currentContext, position);
        }
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
    }

    /**
     * 显示页面的第position个子频道：上一个取消选中，新的选中并记为当前子频道
     */
    static void show(BaseMyZoneChannelActivity activity, int position) {
        // Out-of-range positions are ignored, and so is every position when the list is empty.
        if (position < 0 || position >= activity.fragments.size()) {
            return;
        }
        AbsFragementBase fragment = activity.fragments.get(position);
        // Reselecting the current fragment skips onFragmentUnSelected but still calls
        // onFragmentSelected.
        if (BaseMyZoneChannelActivity.currentFragment != null && BaseMyZoneChannelActivity.currentFragment != fragment) {
            BaseMyZoneChannelActivity.currentFragment.onFragmentUnSelected();
        }
        BaseMyZoneChannelActivity.currentFragment = fragment;
        BaseMyZoneChannelActivity.fragmentCache.put(activity.getClass(), fragment);
        // Without a zone view the state is still updated and the fragment is still selected.
        if (activity.zoneView != null) {
            activity.zoneView.showFragment(position, fragment);
        }
        fragment.onFragmentSelected();
    }
}
