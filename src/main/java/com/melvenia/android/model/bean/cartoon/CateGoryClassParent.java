/*
 * A parent category with its child class list and the index of the chosen child, where -1 means no
 * child is chosen.
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonProperty;

import java.util.ArrayList;

public class CateGoryClassParent {

    /**
     * 父类ID
     */
    @JsonProperty("parent_id")
    public String parentId;

    /**
     * 子类中选中项
     */
    public int selectedIndex = -1;

    @JsonProperty("value")
    public String value;

    @JsonProperty("input")
    public String input;

    @JsonProperty("class_list")
    public ArrayList<CartoonClassSecond> mCateGoryClassChild;

    public String getSelectedClassId() {
        // Returns an empty string when nothing is chosen or the list is null. Otherwise
        // selectedIndex must be below the list size.
        return (this.selectedIndex >=0 && mCateGoryClassChild != null)?mCateGoryClassChild.get(selectedIndex).classId:"";
    }

}
