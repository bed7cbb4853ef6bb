/*
 * Handles section switches inside the older channel screen. Each constant is bound to one
 * first-level section action id, 1 to 5, and action receives the section fragment that was flipped
 * to. All state sits in BaseChannelActivity's static fields: the previous currentFragment is told
 * it was unselected, the new one becomes current and is cached under the current context's class,
 * and then it is told it is selected. The log annotations tie each id to a first-page log
 * category.
 */
package com.melvenia.android.controller.base;

import com.melvenia.app.activity.AbsFragementBase;
import com.melvenia.log.LogChannelFirstEnum;
import com.melvenia.log.LogMoveAction;
import com.melvenia.log.OperatorLogActionEnum;
import com.brinevik.framwork.Action;
import com.brinevik.framwork.ActionResult;

/**
 * 频道页面切换栏目：id为一级栏目（FirstNodeDto）的action id，参数为翻到的栏目页面。
 * 上一个栏目页面取消选中，新的选中并记为当前频道页面的当前栏目（BaseChannelActivity的静态字段）
 */
@OperatorLogActionEnum
public enum ChannelAction implements Action<AbsFragementBase, Object> {
    @LogMoveAction(FirstPage = LogChannelFirstEnum.HOME)
    FragementOneSelectAction(1),
    @LogMoveAction(FirstPage = LogChannelFirstEnum.NEW)
    FragementTwoSelectAction(2),
    @LogMoveAction(FirstPage = LogChannelFirstEnum.RANK)
    FragementThreeSelectAction(3),
    @LogMoveAction(FirstPage = LogChannelFirstEnum.CATEGORY)
    FragementFourSelectAction(4),
    @LogMoveAction(FirstPage = LogChannelFirstEnum.STORY)
    FragementFiveSelectAction(5);

    private final int actionId;

    ChannelAction(int actionId) {
        this.actionId = actionId;
    }

    @Override
    public int getActionId() {
        return actionId;
    }

    @Override
    public void action(AbsFragementBase fragment) {
        // A null fragment, or one that is already current, changes nothing. Selecting the same tab
        // twice therefore does not call onFragmentSelected again.
        if (fragment == null || fragment == BaseChannelActivity.currentFragment) {
            return;
        }
        if (BaseChannelActivity.currentFragment != null) {
            BaseChannelActivity.currentFragment.onFragmentUnSelected();
        }
        BaseChannelActivity.currentFragment = fragment;
        // Without a current context the fragment still becomes current and is still selected, but
        // it is not cached.
        if (BaseChannelActivity.currentContext != null) {
            BaseChannelActivity.fragmentCache.put(BaseChannelActivity.currentContext.getClass(), fragment);
        }
        fragment.onFragmentSelected();
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
    }
}
