package com.melvenia.android.model.bean;

import java.io.Serializable;

/**
 * Neither field has a default; both stay null until set.
 */
public class ChannelInfoBean implements Serializable{

    private static final long serialVersionUID = 1L;

    private String name;

    /**
     * A single String, not a collection.
     */
    private String values;

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the values
     */
    public String getValues() {
        return values;
    }

    /**
     * @param values the values to set
     */
    public void setValues(String values) {
        this.values = values;
    }
}
