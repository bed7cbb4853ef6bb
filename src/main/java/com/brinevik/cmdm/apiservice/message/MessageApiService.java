/*
 * Declares the message-centre endpoints as annotated interface methods. @ApiName gives the API
 * name and each @JsonField names a request body field. The list calls page with pageNo and
 * pageSize. deleteMessage sends a messageType plus MessageDeleteBean entries under "idList" and
 * returns an untyped ResponseBean.
 */
package com.brinevik.cmdm.apiservice.message;

import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.accost.CommentMeListBean;
import com.brinevik.cmdm.entity.my.accost.MessageDeleteBean;
import com.brinevik.cmdm.entity.my.accost.PrivLetterPartList;
import com.brinevik.cmdm.entity.my.accost.PrivateLetterList;
import com.brinevik.cmdm.entity.my.accost.ReceivedPraiseListBean;
import com.brinevik.cmdm.entity.my.accost.ReplyMeListBean;

import java.util.List;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

/**
 * 我的消息接口
 */
public interface MessageApiService {

    /**
     * Fetches the private-letter summary parsed as PrivLetterPartList with no parameters, unlike
     * privLetterList, which also sends isFriend and paging fields.
     */
    @ApiName(value = "privLetterPartList")
    Observable<ResponseBean<PrivLetterPartList>> getPrivLetterPartList();

    /**
     * 获取私信列表
     */
    @ApiName(value = "privLetterList")
    Observable<ResponseBean<PrivateLetterList>> getPrivateLetterList(@JsonField("isFriend") int isFriend, @JsonField("pageNo") int pageNo, @JsonField("pageSize") int pageSize);

    /**
     * 我的评论-评论我的
     */
    @ApiName(value = "commentMeList")
    Observable<ResponseBean<CommentMeListBean>> getCommentMeListBean(@JsonField("pageNo") int pageNo, @JsonField("pageSize") int pageSize);

    /**
     * 收到赞
     */
    @ApiName(value = "praiseList")
    Observable<ResponseBean<ReceivedPraiseListBean>> getReceivedPraiseListBean(@JsonField("pageNo") int pageNo, @JsonField("pageSize") int pageSize);

    /**
     * 我的评论-回复我的
     */
    @ApiName(value = "replyMeList")
    Observable<ResponseBean<ReplyMeListBean>> getReplyMeListBean(@JsonField("pageNo") int pageNo, @JsonField("pageSize") int pageSize);

    /**
     * 删除消息
     */
    @ApiName("deleteMessage")
    Observable<ResponseBean> deleteMessage(@JsonField("messageType") int messageType, @JsonField("idList") List<MessageDeleteBean> deleteBeanList);
}
