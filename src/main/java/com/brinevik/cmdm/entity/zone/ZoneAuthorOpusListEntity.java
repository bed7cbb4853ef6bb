/*
 * Pairs an integer total with a list of ranked author work entries.
 */
package com.brinevik.cmdm.entity.zone;

import java.util.List;

public class ZoneAuthorOpusListEntity {
    public int total;
    public List<ZoneAuthorOpusEntity> opusList;

}
