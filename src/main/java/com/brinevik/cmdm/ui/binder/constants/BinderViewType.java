/*
 * Fourteen binder view types, each returning its ordinal, so VIEW_TYPE_X is 0, VIEW_TYPE_Y 1,
 * VIEW_TYPE_0 2; reordering changes ids.
 */
package com.brinevik.cmdm.ui.binder.constants;

import jp.satorufujiwara.binder.ViewType;

public enum BinderViewType implements ViewType {
    VIEW_TYPE_X,
    VIEW_TYPE_Y,
    VIEW_TYPE_0,
    VIEW_TYPE_1,
    VIEW_TYPE_2,
    VIEW_TYPE_3,
    VIEW_TYPE_4,
    VIEW_TYPE_5,
    VIEW_TYPE_6,
    VIEW_TYPE_7,
    VIEW_TYPE_8,
    VIEW_TYPE_9,
    VIEW_TYPE_10,
    VIEW_TYPE_11;

    @Override public int viewType() {
        return ordinal();
    }
}
