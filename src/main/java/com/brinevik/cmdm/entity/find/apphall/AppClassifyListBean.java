/*
 * Wraps a list of app categories, each held in the nested AppClassify class with an id, a name and
 * a picture URL.
 */
package com.brinevik.cmdm.entity.find.apphall;

import java.io.Serializable;
import java.util.List;

public class AppClassifyListBean {
    private List<AppClassify> classifyList;

    public List<AppClassify> getClassifyList() {
        return classifyList;
    }

    public void setClassifyList(List<AppClassify> classifyList) {
        this.classifyList = classifyList;
    }

    /**
     * Static nested, so instances need no outer object; only this nested class implements
     * Serializable, and the outer wrapper does not.
     */
    public static class AppClassify implements Serializable {
        /**
         * An int id; 0 is also what an instance reports when the id was never set.
         */
        private int classId;
        private String className;
        private String picUrl;

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }
}
