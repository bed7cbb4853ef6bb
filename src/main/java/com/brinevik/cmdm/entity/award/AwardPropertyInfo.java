/*
 * Describes one tipping prop: its id, display name, icon and price, each stored and returned
 * unchanged.
 */
package com.brinevik.cmdm.entity.award;

import java.io.Serializable;

/**
 * 打赏道具
 */
public class AwardPropertyInfo implements Serializable {
    /**
     * Primitive, so it is 0 when unset.
     */
    private int propertyId;
    private String propertyName;
    /**
     * Kept as text; no format is checked here.
     */
    private String propertyIcon;
    /**
     * A plain int with no unit conversion done here; it is 0 when unset.
     */
    private int propertyPrice;

    public int getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(int propertyId) {
        this.propertyId = propertyId;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyIcon() {
        return propertyIcon;
    }

    public void setPropertyIcon(String propertyIcon) {
        this.propertyIcon = propertyIcon;
    }

    public int getPropertyPrice() {
        return propertyPrice;
    }

    public void setPropertyPrice(int propertyPrice) {
        this.propertyPrice = propertyPrice;
    }
}
