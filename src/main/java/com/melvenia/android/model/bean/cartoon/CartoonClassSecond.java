/*
 * A genre or series class bound by Jackson, with a local check flag and tag. Equality and hashing
 * use classId alone, so sets and lists treat two entries with the same classId as one.
 * getQueryString renders the class as a query pair with a lowercase key.
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 描述：系列 【爱情，科幻，魔幻】
 * 
 */
public class CartoonClassSecond {

    public CartoonClassSecond() {
        super();
    }

    public CartoonClassSecond(final String cId, final String cName, final String pId) {

        this.classId = cId;
        this.className = cName;
        this.parentId = pId;
    }

    @JsonProperty("class_id")
    public String classId = "";

    @JsonProperty("class_name")
    public String className = "";

    @JsonProperty("parent_id")
    public String parentId = "";

    /** 1 false 0 true */
    @JsonIgnore
    private int check = 1;

    /**
     * The code is inverted: 0 means checked and the default 1 means unchecked. setCheck stores the
     * code as given.
     */
    @JsonIgnore
    public boolean isCheck() {
        return check==0;
    }
    @JsonIgnore
    public void setCheck(int check) {
        this.check = check;
    }

    @JsonIgnore
    public String tag = "";

    /**
     * Uses only classId; a null classId hashes to 31.
     */
    @Override
    public int hashCode() {

        final int prime = 31;
        int result = 1;
        result = prime * result + ((classId == null) ? 0 : classId.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {

        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        CartoonClassSecond other = (CartoonClassSecond) obj;
        if (classId == null) {
            if (other.classId != null) {
                return false;
            }
        } else if (!classId.equals(other.classId)) {
            return false;
        }
        return true;
    }

    @JsonIgnore
    public String getParentId() {
        return parentId;
    }

    @JsonIgnore
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Lowercases parentId and joins it to classId, so "Genre" and "7" give "genre=7"; a null
     * parentId gives "".
     */
    public String getQueryString() {
        return parentId != null ? (parentId.toLowerCase() + "=" + classId) : "";
    }
}
