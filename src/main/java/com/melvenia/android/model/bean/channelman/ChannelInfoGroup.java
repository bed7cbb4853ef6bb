/*
 * Titled group of channel entries; the list is final, so callers fill it in place.
 */
package com.melvenia.android.model.bean.channelman;

import java.util.ArrayList;
import java.util.List;

public class ChannelInfoGroup {
	public String title;
	public final List<ChannelInfo> channelInfos=new ArrayList<ChannelInfo>();

}
