/*
 * Enumerates the content channels, each with a numeric id and a display name. Lookups by int or by
 * string fall back to ALL, so callers of getChannelById never get null.
 */
package com.melvenia.common;

/**
 * 内容频道（值为频道id）
 */
public enum ChannelType {
    ALL(0, "全部"),
    CARTOON(2, "漫画"),
    ANIMATION(4, "动画"),
    STORY(5, "故事"),
    THEME(6, "主题"),
    QBOOK(7, "Q版书"),
    CAIYIN(9, "彩印"),
    COLOREDCOMIC(13, "彩漫"),
    TOPIC(121, "专题");

    private final int value;
    private final String channelName;

    ChannelType(int value, String channelName) {
        this.value = value;
        this.channelName = channelName;
    }

    /**
     * toInt, getId and getValue all return the same id.
     */
    public int toInt() {
        return value;
    }

    public int getId() {
        return value;
    }

    public int getValue() {
        return value;
    }

    public String getStringValue() {
        return String.valueOf(value);
    }

    public String getChannelName() {
        return channelName;
    }

    /**
     * 按频道id查找，未知id返回ALL
     */
    public static ChannelType getChannelById(int id) {
        for (ChannelType type : values()) {
            if (type.value == id) {
                return type;
            }
        }
        // An unknown id such as 3 yields ALL (id 0), unlike ChannelHelper.getChannel, which
        // returns null.
        return ALL;
    }

    /**
     * Parses the trimmed string. A null, non-numeric or out-of-range value is caught and yields
     * ALL; for example, " 4 " gives ANIMATION.
     */
    public static ChannelType getChannelById(String id) {
        try {
            return getChannelById(Integer.parseInt(id.trim()));
        } catch (Exception e) {
            return ALL;
        }
    }

    public static String getChannelName(int id) {
        return getChannelById(id).channelName;
    }
}
