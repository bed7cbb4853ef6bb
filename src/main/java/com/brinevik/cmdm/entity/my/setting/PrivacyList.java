/*
 * Wraps one Privacy object, stored in the field privacyList, which holds three int visibility
 * settings.
 */
package com.brinevik.cmdm.entity.my.setting;

public class PrivacyList {
    private Privacy privacyList;


    public Privacy getPrivacyList() {
        return privacyList;
    }

    public void setPrivacyList(Privacy privacyList) {
        this.privacyList = privacyList;
    }

    /**
     * Non-static inner class tied to an enclosing PrivacyList; circleVisible, topicVisible and
     * collectionVisible are plain ints that default to 0, and no code here maps their values to a
     * meaning.
     */
    public class Privacy {
        private int circleVisible;
        private int topicVisible;
        private int collectionVisible;

        public int getCircleVisible() {
            return circleVisible;
        }

        public void setCircleVisible(int circleVisible) {
            this.circleVisible = circleVisible;
        }

        public int getTopicVisible() {
            return topicVisible;
        }

        public void setTopicVisible(int topicVisible) {
            this.topicVisible = topicVisible;
        }

        public int getCollectionVisible() {
            return collectionVisible;
        }

        public void setCollectionVisible(int collectionVisible) {
            this.collectionVisible = collectionVisible;
        }
    }
}
