/*
 * Public-field wrapper for a list of RecommendUserEntity records.
 */
package com.brinevik.cmdm.entity.groups;

import java.util.List;

public class RecommendUserListEntity {
    public List<RecommendUserEntity> recommUser;
}
