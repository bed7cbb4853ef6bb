/*
 * Declares the personal-space calls. They update profile fields (nick name, sex, birth, address),
 * read marks by locatId, and read comments, collections and subscriptions page by page. They also
 * read the space summary and the order info, and delete marks, collections or subscriptions, each
 * delete taking its ids in one String. getMyClt and getMySubscription take only a page index,
 * while getMyComment also takes a page size.
 */
package com.melvenia.android.model.dao;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.model.bean.cartoon.FavorCartoonItem;
import com.melvenia.android.model.bean.cartoon.SubscriptionCartoonItem;
import com.melvenia.android.model.bean.purchase.PersonOrder;
import com.melvenia.android.model.bean.space.MyCommentItem;
import com.melvenia.android.model.bean.space.MyMark;
import com.melvenia.android.model.bean.space.MyZone;
import com.melvenia.common.cache.UserInfoCache;
import java.io.IOException;
import org.codehaus.jackson.type.TypeReference;

/**
 * MySpaceService 的数据接口（http实现见 {@link com.melvenia.android.model.dao.httpImpl.MySpaceDao}）
 */
public interface MySpaceService {

    BaseBean updateUserInfo(String nickName, String sex, String birth, String address) throws IOException;

    MyMark getMyMark(int locatId) throws IOException;

    BaseListBean<MyCommentItem> getMyComment(int PageIndex,int PageSize) throws IOException;

    BaseListBean<FavorCartoonItem> getMyClt(int PageIndex) throws IOException;

    BaseListBean<SubscriptionCartoonItem> getMySubscription(int PageIndex) throws IOException;

    MyZone getMySpaceInfo() throws IOException;

    BaseBean deldteMyMark(String locatIds) throws IOException;

    BaseBean deldteMyClt(String clts) throws IOException;

    BaseBean deldteMySubscription(String cids) throws IOException;

    PersonOrder getPersonOrder() throws IOException;

}
