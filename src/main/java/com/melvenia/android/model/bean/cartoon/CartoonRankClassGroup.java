/*
 * Holds one ranking class group and the index of its selected class, and builds the request
 * parameter for that selection. Every reader checks isValid() first and returns null or an empty
 * string when classItems is null or too short for currentIndex.
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonProperty;

import java.util.List;

/**
 * 排行榜 分类数据Model
 */
public class CartoonRankClassGroup {
    @JsonProperty("groupId")
    public String groupId;      // 所属分类组ID
    @JsonProperty("groupName")
    public String groupName;    // 分类组名称
    @JsonProperty("classItems")
    public List<CartoonRankClassItem> classItems; //该分类组下所有分类
    @JsonProperty("currentIndex")
    public int currentIndex;    // 当前选中

    @JsonProperty("param")
    public String param;        // 点击获取数据需要添加的参数

    /**
     * Returns false and keeps the old index when the list is null, the index is past the end, or
     * it is already selected.
     */
    public boolean setCurrentItem(int itemIndex) {
        if (classItems == null
                || itemIndex >= classItems.size()
                || itemIndex == currentIndex) {
            return false;
        } else {
            currentIndex = itemIndex;
        }
        return true;
    }

    public CartoonRankClassItem getCurrentItem() {
        return isValid() ? classItems.get(currentIndex) : null;
    }

    public boolean isValid(){
        return classItems != null && classItems.size() > currentIndex;
    }

    public String getParam(){
        // With param cid and a selected classId of 12, the result is cid=12.
        return isValid() ? param + "=" + getCurrentItem().classId : null;
    }
    
    public String getCurrentClassId(){
    	return isValid() ? classItems.get(currentIndex).classId : "";
    }
}
