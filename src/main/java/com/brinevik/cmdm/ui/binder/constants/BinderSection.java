/*
 * Six binder sections, each reporting its ordinal, 0 to 5, as position; reordering changes
 * positions.
 */
package com.brinevik.cmdm.ui.binder.constants;

import jp.satorufujiwara.binder.Section;

public enum BinderSection implements Section {
    SECTION_1,
    SECTION_2,
    SECTION_3,
    SECTION_4,
    SECTION_5,
    SECTION_6;

    @Override public int position() {
        return ordinal();
    }
}
