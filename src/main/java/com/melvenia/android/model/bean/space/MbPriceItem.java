/*
 * One top-up option: a coin count and a price string parsed from JSON, plus a local checked flag.
 * priceDecimal() prepares the price for display and getPrice() turns yuan into cents; both fall
 * back when NumberUtil.parseNumber yields -1.
 */
package com.melvenia.android.model.bean.space;

import android.annotation.TargetApi;
import android.os.Build;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.android.model.util.NumberUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * @Description:美眸充值方式信息
 */
public class MbPriceItem {
	@JsonProperty("mb_num")
	public String mbNum = "0"; // 充值美眸数量
	@JsonProperty("price")
	public String price = "0"; // 充值方式价格
	//扩展字段
	public int checked = 0; // 是否选中充值方式

	public boolean isChecked() {
		return checked == 1;
	}

	/*
    价格保留一位小数
     */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public String priceDecimal() {
		// Formats with "#.0" and HALF_UP, so a parsed 1.25 gives "1.3", 3 gives "3.0", and 0.5
		// gives ".5", because '#' drops a leading zero.
		String temp;
		double price1 = NumberUtil.parseNumber(price);
		if(price1 != -1){
			DecimalFormat df = new DecimalFormat("#.0");
			df.setRoundingMode(RoundingMode.HALF_UP); //先四舍五入
			temp=df.format(price1);
		}else{
			// When parsing yields -1, the raw price string is shown unchanged.
			temp=price;
		}
       	return temp;
	}


	/**
	 * 价格(元)转换为分
	 */
	public String getPrice() {
		// Multiplies by 100 and rounds, so 6.5 gives "650" and 0.01 gives "1"; rounding absorbs
		// binary errors such as 19.99*100.
		String temp = "";
		double price1 = NumberUtil.parseNumber(price);
		if(price1 != -1){
			long result = Math.round(price1 * 100);
			temp = ""+result;
		} else {
			// Fallback parses the raw string as an int, which throws NumberFormatException for
			// text that is not a whole number.
			temp = ""+ (Integer.parseInt(price) * 100);
		}
		return temp;
	}

}
