/*
 * Builds one POST request per address-book operation through PostRequestBuild. Each request uses a
 * string-keyed parameter map, its own response class, no progress indicator and the caller's
 * RequestListener. pageNo, pageSize and isDefault are turned into strings before being put in the
 * map. The other fields pass through from AddressInfo as its getters return them.
 */
package com.brinevik.cmdm.apiservice.my;

import android.content.Context;

import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.my.award.AddressInfo;
import com.brinevik.cmdm.entity.my.award.MyAdressInfo;
import com.brinevik.cmdm.entity.my.award.NewAddrInfo;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;

import java.util.HashMap;

/**
 * 地址请求
 */

public class AddressRequester {

    /**
     * This Context is kept for the requester's lifetime and passed to every
     * PostRequestBuild.create call.
     */
    private Context context;

    public AddressRequester(Context context) {
        this.context = context;
    }

    /**
     * 获取地址列表
     */
    public void loadAddressList(int pageNo, int pageSize, RequestListener requestListener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Concatenating with "" stores the number as a string, so page 2 is sent as "2".
        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize + "");

        // The list response is parsed into MyAdressInfo.
        PostRequestBuild.create(context)
                .setApiName("addressList")
                .setParamMap(map)
                .setParamClass(MyAdressInfo.class)
                .setNeedProgress(false)
                .build(requestListener);
    }

    /**
     * 添加地址
     */
    public void addAddress(AddressInfo addressInfo, RequestListener requestListener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("name", addressInfo.getName());
        map.put("address", addressInfo.getAddress());
        map.put("postcode", addressInfo.getPostcode());
        // isDefault is sent as its string form, in the same way as the paging values.
        map.put("isDefault", addressInfo.getIsDefault() + "");
        map.put("mobile", addressInfo.getMobile());
        map.put("idCard", addressInfo.getIdCard());
        // A successful add is parsed into NewAddrInfo rather than BaseBean.
        PostRequestBuild.create(context)
                .setApiName("addAddress")
                .setParamMap(map)
                .setParamClass(NewAddrInfo.class)
                .setNeedProgress(false)
                .build(requestListener);
    }

    /**
     * 更新地址
     */
    public void updateAddress(AddressInfo addressInfo, RequestListener requestListener) {
        // Holds the same fields as addAddress plus addressId, which identifies the record to
        // change.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("addressId", addressInfo.getAddressId());
        map.put("name", addressInfo.getName());
        map.put("address", addressInfo.getAddress());
        map.put("postcode", addressInfo.getPostcode());
        map.put("isDefault", addressInfo.getIsDefault() + "");
        map.put("mobile", addressInfo.getMobile());
        map.put("idCard", addressInfo.getIdCard());
        // The update result is parsed only as BaseBean, so no address data comes back.
        PostRequestBuild.create(context)
                .setApiName("updAddress")
                .setParamMap(map)
                .setParamClass(BaseBean.class)
                .setNeedProgress(false)
                .build(requestListener);
    }

    /**
     * 删除地址
     *
     * @param ids 地址id
     */
    public void deleteAddress(String ids, RequestListener requestListener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // All ids go in one string under "addressIds", and the caller builds that string.
        map.put("addressIds", ids);
        PostRequestBuild.create(context)
                .setApiName("delAddress")
                .setParamMap(map)
                .setParamClass(BaseBean.class)
                .setNeedProgress(false)
                .build(requestListener);
    }
}
