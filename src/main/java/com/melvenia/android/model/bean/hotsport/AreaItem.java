package com.melvenia.android.model.bean.hotsport;

import common.json.parse.annotation.FieldName;

/**
 * Id and name start null, unlike most beans here, so callers must null-check them.
 */
public class AreaItem{

	@FieldName(value = "area_id")
	public String areaId = null;
	@FieldName(value = "area_name")
	public String areaName = null;
	
}
