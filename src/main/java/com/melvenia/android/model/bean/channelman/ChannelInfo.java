/*
 * Main menu item that also carries a free-text description of the channel.
 */
package com.melvenia.android.model.bean.channelman;

import com.melvenia.android.model.bean.main.MainMenuItem;

public class ChannelInfo extends MainMenuItem {
	private static final long serialVersionUID = 922770897205214595L;
	public String description;
}
