package com.brinevik.cmdm.ui.detail.anthology;

/**
 * Chapter state is queried by string id; getChapterIndex maps such an id to an int index.
 */
public interface ChapterStateChecker {

    boolean isPayable(String chapterId, int size, int delay);

    void onChapterSelected(int id);

    boolean isChapterCached(String chapterId);

    int getChapterIndex(String chapterId);

    int initTopBar();

}
