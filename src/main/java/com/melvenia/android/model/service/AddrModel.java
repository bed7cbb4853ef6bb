/*
 * Reads the user's delivery address list, and deletes addresses by joining their ids into one
 * comma-separated parameter.
 */
package com.melvenia.android.model.service;

import com.melvenia.android.model.bean.space.MyAddrInfoList;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.ActionResult;

/**
 * 收货地址管理：取地址列表、删除地址
 */
public class AddrModel extends BaseDao {

    /** 取当前用户的收货地址列表 */
    public static final String ACTION_ADDRESS_LIST = "query_address_list";
    /** 删除收货地址（address_ids以逗号分隔） */
    public static final String ACTION_DELETE_ADDRESS = "delete_address";

    public AddrModel() {
    }

    /**
     * 当前用户的收货地址列表
     */
    public ActionResult<MyAddrInfoList> getAddressList() {
        return getBean(ACTION_ADDRESS_LIST, MyAddrInfoList.class);
    }

    /**
     * 删除地址
     *
     * @param addressIds 要删除的地址id
     */
    public ActionResult<BaseBean> deleteAddresses(String[] addressIds) {
        // Skips null and empty ids and puts commas only between the ids kept, so {"7", "", null,
        // "9"} becomes "7,9".
        StringBuilder ids = new StringBuilder();
        if (addressIds != null) {
            for (String id : addressIds) {
                if (id == null || id.length() == 0) {
                    continue;
                }
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(id);
            }
        }
        // When nothing is left, including for a null array, returns code 1 locally and sends no
        // request.
        if (ids.length() == 0) {
            return new ActionResult<BaseBean>(1, "没有要删除的地址", null);
        }
        return postBean(ACTION_DELETE_ADDRESS, BaseBean.class, "address_ids", ids.toString());
    }
}
