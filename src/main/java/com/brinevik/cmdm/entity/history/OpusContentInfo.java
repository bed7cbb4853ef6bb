/*
 * Holds a content record with an add date; isSuccess is true only when the opusId inherited from
 * DatabaseItem is non-empty.
 */
package com.brinevik.cmdm.entity.history;

import android.text.TextUtils;

import com.brinevik.cmdm.entity.appupdate.DatabaseItem;

import java.io.Serializable;
import java.util.Date;

public class OpusContentInfo extends DatabaseItem implements Serializable {

	public Date add_date;


	public boolean isSuccess() {
		return !TextUtils.isEmpty(opusId);
	}
}
