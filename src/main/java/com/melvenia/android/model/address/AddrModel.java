package com.melvenia.android.model.address;

import com.melvenia.android.model.bean.space.MyAddrInfoList;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.ActionResult;

/**
 * 收货地址的编辑：取地址列表、保存（新增或修改）一个地址
 */
public class AddrModel extends BaseDao {

    /** 取当前用户的收货地址列表 */
    public static final String ACTION_ADDRESS_LIST = "query_address_list";
    /** 保存收货地址（address_id为空时新增） */
    public static final String ACTION_SAVE_ADDRESS = "save_address";

    public AddrModel() {
    }

    /**
     * 当前用户的收货地址列表
     */
    public ActionResult<MyAddrInfoList> getAddrList() {
        return getBean(ACTION_ADDRESS_LIST, MyAddrInfoList.class);
    }

    /**
     * 保存地址
     *
     * @param addrId    地址id，新增时为空串
     * @param site      详细地址
     * @param name      联系人
     * @param postcode  邮编
     * @param phone     联系人电话
     * @param isDefault 是否默认地址，"1"是 "0"否
     */
    public ActionResult<BaseBean> saveAddr(String addrId, String site, String name, String postcode,
            String phone, String isDefault) {
        return postBean(ACTION_SAVE_ADDRESS, BaseBean.class, "address_id", addrId, "address", site,
                "name", name, "postcode", postcode, "mobile", phone, "is_default", isDefault);
    }
}
