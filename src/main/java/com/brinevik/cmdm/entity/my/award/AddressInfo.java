/*
 * Holds one delivery address: six String fields as received, a default-address flag, and six
 * public fields for plain-text copies of those Strings.
 */
package com.brinevik.cmdm.entity.my.award;

import java.io.Serializable;

/**
 * 收货地址；各字段由服务端加密下发（AES），*Decrypt 为界面解密后的缓存，不参与序列化
 */
public class AddressInfo implements Serializable {
    private String addressId;
    private String name;
    private String address;
    private String postcode;
    private String mobile;
    private String idCard;
    /**
     * isDefault is an int with no helper method, so callers compare the raw value themselves.
     */
    private int isDefault;
    /**
     * The transient keyword keeps these six fields out of Java serialization, so after
     * deserializing they are null until set again; they are public and have no getters or setters.
     */
    public transient String addressIdDecrypt;
    public transient String nameDecrypt;
    public transient String addressDecrypt;
    public transient String postcodeDecrypt;
    public transient String mobileDecrypt;
    public transient String idCardDecrypt;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
