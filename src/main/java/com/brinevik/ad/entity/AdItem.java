/*
 * One ad entry mapped from JSON by Jackson, each field bound to the key in its @JsonProperty.
 * String fields start as "" and URL lists as empty lists, so keys missing from the JSON leave
 * these defaults instead of null. isSuccess decides whether the entry can be used, and equals and
 * hashCode identify an entry only by accessUrl, duration, id and type. AdResponse uses that
 * identity when it searches its list.
 */
package com.brinevik.ad.entity;

import android.text.TextUtils;

import org.codehaus.jackson.annotate.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdItem implements Serializable
{
	private static final long serialVersionUID = -7992876448917946146L;

	@JsonProperty("ad_link_type")
	public int ad_link_type;
	@JsonProperty("ad_index")
	public String ad_index = "";
	
	@JsonProperty("ad_id")
	public String id = "";
	@JsonProperty("ad_info_type")
	public String type = "";
	/**
	 * AdResponse.getTotalDuration sums this field over all items and multiplies by 1000.
	 */
	@JsonProperty("ad_time")
	public int duration;
	@JsonProperty("ad_material_url")
	public String accessUrl = "";
	@JsonProperty("ad_description")
	public String AD_DESCRIPT = "";
	@JsonProperty("ad_url")
	public String AD_URL = "";
	@JsonProperty("ad_insert_code")
	public String AD_INSERTCODE = "";
	@JsonProperty("ad_insert_url")
	public String AD_INSERTURL = "";
	@JsonProperty("ad_name")
	public String AD_NAME = "";
	@JsonProperty("ad_effect_time")
	public String AD_EFF_TIME = "";
	@JsonProperty("ad_expire_time")
	public String AD_EXP_TIME = "";
	/**
	 * Because the lists start empty, callers can loop over them without a null check when the key
	 * is absent.
	 */
	@JsonProperty("ad_impress_url")
	public List<String> adImpressUrlList = new ArrayList<String>();// 真实广告展现信息上报
	@JsonProperty("ad_click_url")
	public List<String> adClickUrlList = new ArrayList<String>();// 真实广告点击信息上报
	@JsonProperty("ad_start_url")
	public List<String> adStartUrlList = new ArrayList<String>();// 真实广告开始播放信息上报
	@JsonProperty("ad_over_url")
	public List<String> adOverUrlList = new ArrayList<String>();// 真实广告结束播放信息上报
	
	/**
	 * TextUtils.isEmpty counts null as empty, so a null or "" in any of the three fields makes
	 * this false.
	 */
	public boolean isSuccess()
	{
		return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(accessUrl) && !TextUtils.isEmpty(type);
	}
	
	@Override
	public String toString()
	{
		// Duration goes through %s, so it appears quoted, for example
		// {"id":"a","type":"b","duration":"15","url":"c"} with a trailing space.
		return String.format("{\"id\":\"%s\",\"type\":\"%s\",\"duration\":\"%s\",\"url\":\"%s\"} ", id, type, duration, accessUrl);
	}
	
	@Override
	public int hashCode()
	{
		// Hashes the same four fields that equals compares, so equal items get equal hashes, and a
		// null string adds 0.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((accessUrl == null) ? 0 : accessUrl.hashCode());
		result = prime * result + duration;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		// Fields outside accessUrl, duration, id and type are ignored, so two items with different
		// names or report URLs can still be equal. The getClass check stops a subclass instance
		// from ever equalling an AdItem.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AdItem other = (AdItem) obj;
		if (accessUrl == null)
		{
			if (other.accessUrl != null)
				return false;
		}
		else if (!accessUrl.equals(other.accessUrl))
			return false;
		if (duration != other.duration)
			return false;
		if (id == null)
		{
			if (other.id != null)
				return false;
		}
		else if (!id.equals(other.id))
			return false;
		if (type == null)
		{
			if (other.type != null)
				return false;
		}
		else if (!type.equals(other.type))
			return false;
		return true;
	}
}
