/*
 * Enum of four tab-selection actions with ids 10021 to 10024, each tagged as a View move for
 * logging. Every constant stores the selected position in BaseTabMenuActivity.currentTabIndex and
 * returns no result.
 */
package com.brinevik.framwork;

import com.melvenia.log.LogMoveAction;
import com.melvenia.log.LogMoveActionEnum;
import com.melvenia.log.OperatorLogActionEnum;

/**
 * 分页菜单页面的标签切换（节点actionId 10021起）：只记浏览日志，翻页由容器完成
 */
@OperatorLogActionEnum
public enum TabType implements ActionCallback<Object, Object> {

	@LogMoveAction(moveAction = LogMoveActionEnum.View)
	TabOneSelectAction(10021),
	@LogMoveAction(moveAction = LogMoveActionEnum.View)
	TabTwoSelectAction(10022),
	@LogMoveAction(moveAction = LogMoveActionEnum.View)
	TabThreeSelectAction(10023),
	@LogMoveAction(moveAction = LogMoveActionEnum.View)
	TabFourSelectAction(10024);

	private final int actionId;

	TabType(int actionId) {
		this.actionId = actionId;
	}

	@Override
	public int getActionId() {
		return actionId;
	}

	@Override
	public void action(Object position) {
		// A missing or non-Integer position is recorded as 0, e.g. a null param records index 0.
		BaseTabMenuActivity.currentTabIndex = position instanceof Integer ? (Integer) position : 0;
	}

	@Override
	public void actionBack(ActionResult<Object> result) {
	}
}
