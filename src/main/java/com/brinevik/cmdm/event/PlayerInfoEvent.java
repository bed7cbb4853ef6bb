/*
 * Collects player details through setters: name, avatar, experience and level, plus opus ids,
 * channel id and item index. Only experience, avatar, hwOpusId and itemIndex have getters here.
 * Name, level, opusId and channelId can only be written through this class.
 */
package com.brinevik.cmdm.event;

public class PlayerInfoEvent {
    private String name;
    private String avatar;
    private int experience;

    public void setName(String name) {
        this.name = name;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    private int level;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * opusId and hwOpusId are independent strings, each assigned through its own setter.
     */
    private String opusId;
    private String hwOpusId;
    private int channelId;
    private int itemIndex;

    public void setOpusId(String opusId) {
        this.opusId = opusId;
    }

    public String getHwOpusId() {
        return hwOpusId;
    }

    public void setHwOpusId(String hwOpusId) {
        this.hwOpusId = hwOpusId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
    }
}
