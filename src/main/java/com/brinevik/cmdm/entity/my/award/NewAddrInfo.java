/*
 * Holds a single address id String, null until setAddressId assigns it.
 */
package com.brinevik.cmdm.entity.my.award;

public class NewAddrInfo {
    private String addressId;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }
}
