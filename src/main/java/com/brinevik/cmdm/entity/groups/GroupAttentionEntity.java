/*
 * Bundles the followed and recommended circles and users shown together, plus counts for today's
 * updates and recommended users. Followed users use BaseFamousEntity, while recommended users use
 * RecommendFamousEntity, which adds a follower count. Every list field stays null unless it is
 * assigned.
 */
package com.brinevik.cmdm.entity.groups;

import java.util.List;

public class GroupAttentionEntity {
    public int attentionCircleTodayTopicSum;                    // 关注圈子的今日更新总数
    public List<BaseFamousEntity> attentionFamousList;          // 关注的名人列表
    public List<GroupItem> attentionCircleList;          // 关注的圈子列表
    public List<GroupItem> recommCircleList;             // 推荐圈子列表
    public int recommFamousTotal;                               // 推荐名人总数
    public List<RecommendFamousEntity> recommFamousList;     // 推荐名人列表
}
