package com.melvenia.android.model.bean.hotsport;

import common.json.parse.annotation.FieldName;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import java.util.ArrayList;

public class HotSport extends BaseBean {

	@FieldName(value = "img_url")
	public String imageUrl = "";
	
	/**
	 * area_id and area_name give the default province. areaList holds the choices and stays null
	 * if it is never filled.
	 */
	@FieldName(value = "area_id")
	public String defProvinceId = "";
	
	@FieldName(value = "area_name")
	public String defProvinceName = "";
	
	@FieldName(value = "flow_getting_num")
	public int flowGettingNum = 0;
	
	@FieldName(value = "flow_getting_desc")
	public String flowGettingDesc = "";
	
	@FieldName(value = "flow_getted_num")
	public int flowGettedNum = 0;
	
	@FieldName(value = "flow_getted_desc")
	public String flowGettedDesc = "";
	
	@FieldName(value = "area_list")
	public ArrayList<AreaItem> areaList = null;
	
}
