/*
 * Public-field holder for a zone's works section: search-package OpusDetail items, a string total,
 * a visibility flag and tip text.
 */
package com.brinevik.cmdm.entity.zone;

import com.brinevik.cmdm.entity.find.search.OpusDetail;

import java.util.ArrayList;

public class OpusZoneList{
	public ArrayList<OpusDetail> collList;
	public String total;
	public boolean isVisible;
	public String showTip;
}
