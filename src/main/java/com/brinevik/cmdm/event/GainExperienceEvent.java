/*
 * Event carrying the level reached after the user gained experience: its name, honour title and
 * icon URL. It is a plain value holder; with the no-argument constructor all three fields stay
 * null until set.
 */
package com.brinevik.cmdm.event;

/**
 * 用户获得经验（升级）后发出
 */
public class GainExperienceEvent {
    private String levelName;
    private String levelHonor;
    private String levelIconUrl;

    public GainExperienceEvent() {
    }

    public GainExperienceEvent(String levelName, String levelHonor, String levelIconUrl) {
        this.levelName = levelName;
        this.levelHonor = levelHonor;
        this.levelIconUrl = levelIconUrl;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getLevelHonor() {
        return levelHonor;
    }

    public void setLevelHonor(String levelHonor) {
        this.levelHonor = levelHonor;
    }

    public String getLevelIconUrl() {
        return levelIconUrl;
    }

    public void setLevelIconUrl(String levelIconUrl) {
        this.levelIconUrl = levelIconUrl;
    }
}
