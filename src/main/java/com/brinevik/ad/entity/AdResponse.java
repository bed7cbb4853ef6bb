/*
 * Holds a parsed ad response: its status fields and the list of AdItem entries. isSuccess compares
 * the code with AdResultCode.success. A private cursor lets callers take the items one at a time.
 */
package com.brinevik.ad.entity;

import android.text.TextUtils;

import org.codehaus.jackson.annotate.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class AdResponse implements Serializable
{
	private static final long serialVersionUID = -6987574405697940139L;
	@JsonProperty("code")
	public String result_code = "";// 返回码
	@JsonProperty("message")
	public String result_msg = "";// 返回结果描述
	@JsonProperty("sequence")
	public String sequence = "";// 流水号
	@JsonProperty("CID")
	public String ad_cid = "";
	@JsonProperty("ad_index")
	public String res_id = "";
	@JsonProperty("ad_list")
	public List<AdItem> adverts;

	/**
	 * Starts at -1, so the first getNextAdItem pre-increments it to 0.
	 */
	private int currentIndex = -1;

	public boolean isSuccessForAdList()
	{
		return isSuccess() && adverts != null && adverts.size() > 0;
	}

	public boolean isSuccess()
	{
		return !TextUtils.isEmpty(result_code) && TextUtils.equals(AdResultCode.success, result_code);
	}

	public AdItem getNextAdItem()
	{
		// With two items, calls return item 0, item 1, then null forever, because the cursor keeps
		// growing. adverts is dereferenced unguarded here.
		return adverts.size() > (++currentIndex) ? adverts.get(currentIndex) : null;
	}

	public List<AdItem> getAdList()
	{
		return adverts;
	}

	public boolean isLastAd(AdItem ad)
	{
		// indexOf matches through AdItem.equals. An item not in the list gives -1, which equals
		// size - 1 only for an empty list.
		return adverts.indexOf(ad) == adverts.size() - 1;
	}

	public int getTotalDuration()
	{
		int total = 0;
		if (adverts != null)
		{
			int time = 0;
			for (AdItem ad : adverts)
			{
				time += ad.duration;
			}
			// Durations 5 and 10 give 15000. A null list gives 0.
			total = time * 1000;
		}

		return total;
	}
}
