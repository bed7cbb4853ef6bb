/*
 * Generic serializable holder for one group of history entries: an int group key, an int icon
 * reference, a title and a list of child items of type T. Values come in through the four-argument
 * constructor or the setters and go out unchanged through the getters. The no-argument constructor
 * leaves both ints at 0 and the title and list null.
 */
package com.brinevik.cmdm.entity.bookshelf;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 历史Group
 */
public class HistoryGroupInfo<T> implements Serializable{

    /**
     * Fixed stream version; changing it makes streams written with the old value fail to
     * deserialize into this class.
     */
    private static final long serialVersionUID = 1L;

    private int groupId; // 用于Group分类的标识
    private int groupIconImageView; // 某个Group有一个图标，通过它的ID与资源文件指定
    private String groupTitle; // groupTItle
    /**
     * T is not bounded to Serializable, so serializing a group only succeeds when this list and
     * every element in it are serializable.
     */
    private List<T> childInfos; // 某个Group都要有一个对应的儿子数据集合

    public HistoryGroupInfo() {

    }

    public HistoryGroupInfo(final int groupId, final int groupIconImageView,
                             final String groupTitle, final List<T> childInfos){
        super();
        this.groupId = groupId;
        this.groupIconImageView = groupIconImageView;
        this.groupTitle = groupTitle;
        // The list reference is stored as given, not copied, so later changes to the caller's list
        // show through getChildInfos.
        this.childInfos = childInfos;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupIconImageView() {
        return groupIconImageView;
    }

    public void setGroupIconImageView(int groupIconImageView) {
        this.groupIconImageView = groupIconImageView;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public List<T> getChildInfos() {
        return childInfos;
    }

    public void setChildInfos(List<T> childInfos) {
        this.childInfos = childInfos;
    }
}
