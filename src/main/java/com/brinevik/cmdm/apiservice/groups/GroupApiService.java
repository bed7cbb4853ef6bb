/*
 * Declares the group-module calls as RxJava Observables, one method per remote API. Each method
 * carries an @ApiName naming the endpoint and tags each argument with a @JsonField key. Each
 * result arrives as a ResponseBean wrapping the typed payload, except circleJoinQuit, whose bean
 * is raw with no payload type. The calls cover the home feed, praise, circle categories and lists,
 * join/quit, topic lists, second-level comments and comment submission. Some endpoints back more
 * than one method: circleAll, topicList and commentSubmit each have two, differing only in method
 * name or in which fields they send. Paging calls always take pageNo and pageSize together.
 */
package com.brinevik.cmdm.apiservice.groups;

import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.common.CategoryList;
import com.brinevik.cmdm.entity.common.PraiseBean;
import com.brinevik.cmdm.entity.detail.topic.TopicList;
import com.brinevik.cmdm.entity.groups.GroupAttentionEntity;
import com.brinevik.cmdm.entity.groups.GroupHotEntity;
import com.brinevik.cmdm.entity.groups.GroupList;
import com.brinevik.cmdm.entity.groups.RecommendUserListEntity;
import com.brinevik.cmdm.entity.groups.topic.CommentRespon;
import com.brinevik.cmdm.entity.groups.topic.SecondLevelCommentList;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

/**
 * The JsonField keys used here match the map keys GroupParams builds for the same API names
 * (circleAll, circleJoinQuit, topicList, commentSubmit). This keeps the map-based GroupRequester
 * path and this interface sending identical field names, so renaming a key in one place needs the
 * same change in the other.
 */
public interface GroupApiService {

    /*********************************************************************
     * <p>首页¬</p>
     *********************************************************************/

    /**
     * 主页-最新话题:apiName/circleNews
     */
    @ApiName("circleNews")
    Observable<ResponseBean<TopicList>> circleNews(@JsonField("pageNo") int pageNo, @JsonField("pageSize") int pageSize);

    /**
     * 主页-推荐用户列表:apiName/circleMainRecomm
     */
    @ApiName("circleMainRecomm")
    Observable<ResponseBean<RecommendUserListEntity>> circleMainRecomm();

    /**
     * 主页-热门话题列表:apiName/circleMainHot
     */
    @ApiName("circleMainHot")
    Observable<ResponseBean<GroupHotEntity>> circleMainHot();

    /**
     * 主页-更多话题列表:apiName/circleMainAttention
     */
    @ApiName("circleMainAttention")
    Observable<ResponseBean<GroupAttentionEntity>> circleMainAttention(@JsonField("pageNo") int pageNo, @JsonField("pageSize") int pageSize);


    /*********************************************************************
     * <p>通用</p>
     *********************************************************************/
    /**
     * 话题评论点赞:commentPraiseSubmit
     */
    @ApiName("commentPraiseSubmit")
    Observable<ResponseBean<PraiseBean>> commentPraiseSubmit(@JsonField("commentId") int commentId);


    /**
     * Praises a topic by id. It mirrors commentPraiseSubmit above: both return a PraiseBean, but
     * this one is keyed by topicId instead of commentId.
     */
    @ApiName("topicPraiseSubmit")
    Observable<ResponseBean<PraiseBean>> topicPraiseSubmit(@JsonField("topicId") int topicId);


    /*********************************************************************
     * <p>圈子列表¬</p>
     *********************************************************************/
    /**
     * 获取分类列表:/circleCategory
     */
    @ApiName("circleCategory")
    Observable<ResponseBean<CategoryList>> getGroupCatagory();

    /**
     * 获取圈子列表:/circleAll
     */
    @ApiName("circleAll")
    Observable<ResponseBean<GroupList>> getGroupList(@JsonField("categoryId") int categoryId,
                                                     @JsonField("pageNo") int pageNo,
                                                     @JsonField("pageSize") int pageSize);

    /**
     * 获取全部圈子:/circleAll
     */
    @ApiName("circleAll")
    Observable<ResponseBean<GroupList>> circleAll(@JsonField("categoryId") int categoryId,
                                                  @JsonField("pageNo") int pageNo,
                                                  @JsonField("pageSize") int pageSize);



    /*********************************************************************
     * <p>圈子主页¬</p>
     *********************************************************************/
    /**
     * 圈子主页点击关注:/circleJoinQuit
     */
    @ApiName("circleJoinQuit")
    Observable<ResponseBean> circleJoinQuit(@JsonField("circleId") int circleId,
                                            @JsonField("operation") int operation);

    /**
     * 获取话题主页数据;/topicList
     */
    @ApiName("topicList")
    Observable<ResponseBean<TopicList>> topicList(@JsonField("circleId") Integer circleId,
                                                  @JsonField("type") int type,
                                                  @JsonField("pageNo") int pageNo,
                                                  @JsonField("pageSize") int pageSize);

    /**
     * Overload of topicList without circleId: same API, but the request carries only type, pageNo
     * and pageSize. The overload above takes circleId as a boxed Integer, so that one also accepts
     * null for it.
     */
    @ApiName("topicList")
    Observable<ResponseBean<TopicList>> topicList(@JsonField("type") int type,
                                                  @JsonField("pageNo") int pageNo,
                                                  @JsonField("pageSize") int pageSize);


    /*********************************************************************
     * <p>圈子新鲜话题¬</p>
     *********************************************************************/
    /**
     * 获取话题动态:/topicDynamic
     */
    @ApiName("topicDynamic")
    Observable<ResponseBean<TopicList>> topicDynamic(@JsonField("pageNo") int pageNo,
                                                     @JsonField("pageSize") int pageSize);



    /*********************************************************************
     * <p>二级评论列表¬</p>
     *********************************************************************/
    /**
     * 评论详情:comment2ndLevelList
     */
    @ApiName("comment2ndLevelList")
    Observable<ResponseBean<SecondLevelCommentList>> getSecondLevelCommentDetail(
            @JsonField("firstLevelCommentId") int firstLevelCommentId,
            @JsonField("pageNo") int pageNo,
            @JsonField("pageSize") int pageSize);



    /*********************************************************************
     * <p>发表评论</p>
     *********************************************************************/
    /**
     * 发表评论:/commentSubmit
     */
    @ApiName("commentSubmit")
    Observable<ResponseBean<CommentRespon>> commentSubmitTopic(@JsonField("circleId") int circleId,
                                                               @JsonField("topicId") int topicId,
                                                               @JsonField("comment") String comment,
                                                               @JsonField("picsUploadBatchCode") String picsUploadBatchCode);

    /**
     * Reply form of commentSubmit: it sends parentCommentId to place the comment under an existing
     * comment and sends no picsUploadBatchCode. commentSubmitTopic above does the reverse, sending
     * the batch code and no parent. GroupParams.buildCommentSubmitParams builds the same fields as
     * a map, adding each optional one only when it is set.
     */
    @ApiName("commentSubmit")
    Observable<ResponseBean<CommentRespon>> commentSubmitReply(@JsonField("circleId") int circleId,
                                                               @JsonField("topicId") int topicId,
                                                               @JsonField("parentCommentId") int parentCommentId,
                                                               @JsonField("comment") String comment);

}
