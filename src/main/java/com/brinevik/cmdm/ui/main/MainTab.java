/*
 * Lists the five main tabs in index order 0 to 4, each paired with a normal and a selected icon
 * file name.
 */
package com.brinevik.cmdm.ui.main;

public enum MainTab {
    RECOMD(0, "ic_main_remd@2x.png", "ic_main_remd_sel@2x.png"),
    BOOKSHELF(1, "ic_main_bookshelf@2x.png", "ic_main_bookshelf_sel@2x.png"),
    FIND(2, "ic_main_find@2x.png", "ic_main_find_sel@2x.png"),
    GROUPS(3, "ic_main_groups@2x.png", "ic_main_groups_sel@2x.png"),
    MY(4, "ic_main_my@2x.png", "ic_main_my_sel@2x.png");

    private int index;

    private String resIconName;

    private String resSelIconName;

    MainTab(int index, String resIconName, String resSelIconName) {
        this.index = index;
        this.resIconName = resIconName;
        this.resSelIconName = resSelIconName;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Enum constants are single shared instances, so these setters change the value for every user
     * of the constant in the process.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public String getResIconName() {
        return resIconName;
    }

    public void setResIconName(String resIconName) {
        this.resIconName = resIconName;
    }

    public String getResSelIconName() {
        return resSelIconName;
    }

    public void setResSelIconName(String resSelIconName) {
        this.resSelIconName = resSelIconName;
    }
}
