/*
 * A FamousEntity with an added public follower count.
 */
package com.brinevik.cmdm.entity.groups;

import com.brinevik.cmdm.entity.my.circle.FamousEntity;

/**
 * 推荐名人
 */
public class RecommendFamousEntity extends FamousEntity {
    public int fansNum; 			        // 粉丝数量
}
