/*
 * Extends the detail-package OpusDetail and adds an integer rank to what it inherits.
 */
package com.brinevik.cmdm.entity.zone;

import com.brinevik.cmdm.entity.detail.OpusDetail;

public class ZoneAuthorOpusEntity extends OpusDetail {
    public int rank;
}
