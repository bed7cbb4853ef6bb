/*
 * Wraps a list of recommendation groups. Each group is a nested RecommendList carrying a class id,
 * a title and its own list of app entries, which gives a two-level structure of groups and then
 * apps.
 */
package com.brinevik.cmdm.entity.find.apphall;

import java.io.Serializable;
import java.util.List;

public class AppRecommendListBean {
    private List<RecommendList> recomList;

    public List<RecommendList> getRecomList() {
        return recomList;
    }

    public void setRecomList(List<RecommendList> recomList) {
        this.recomList = recomList;
    }

    /**
     * Only this static nested class implements Serializable; the outer wrapper does not.
     */
    public static class RecommendList implements Serializable {
        private int classId;
        private String title;
        private List<AppItem> appList;

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<AppItem> getAppList() {
            return appList;
        }

        public void setAppList(List<AppItem> appList) {
            this.appList = appList;
        }
    }
}
