/*
 * Groups atlas entries with a total count. Each AtlasItem ties one topic, by circle id, topic id
 * and title, to its list of pictures, so the structure is items and then pictures per item.
 */
package com.brinevik.cmdm.entity.groups.detail;

import com.brinevik.cmdm.entity.detail.topic.PicInfo;

import java.util.List;

/**
 * 圈子图集
 */
public class Atlas {
    private List<AtlasItem> list;
    /**
     * Set independently of the list, so it need not equal list.size().
     */
    private int total;

    public List<AtlasItem> getList() {
        return list;
    }

    public void setList(List<AtlasItem> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Static nested, so it can be created without an Atlas; unlike several other list entries in
     * this codebase, it does not implement Serializable.
     */
    public static class AtlasItem {
        private int circleId;
        private int topicId;
        private String topicTitle;
        private List<PicInfo> picList;

        public int getCircleId() {
            return circleId;
        }

        public void setCircleId(int circleId) {
            this.circleId = circleId;
        }

        public int getTopicId() {
            return topicId;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public String getTopicTitle() {
            return topicTitle;
        }

        public void setTopicTitle(String topicTitle) {
            this.topicTitle = topicTitle;
        }

        public List<PicInfo> getPicList() {
            return picList;
        }

        public void setPicList(List<PicInfo> picList) {
            this.picList = picList;
        }
    }
}
