/*
 * Wraps a list of address entries; the list stays null until setAddressList assigns it.
 */
package com.brinevik.cmdm.entity.my.award;

import java.util.List;

public class MyAdressInfo {
    private List<AddressInfo> addressList;

    public List<AddressInfo> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<AddressInfo> addressList) {
        this.addressList = addressList;
    }
}
