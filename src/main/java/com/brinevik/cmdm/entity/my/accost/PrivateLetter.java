package com.brinevik.cmdm.entity.my.accost;

import android.text.TextUtils;

/**
 * 私信
 */
public class PrivateLetter {
	public String privId = "";//私信id
	public int userId = 0;//对方用户id
	public String userName = "";//对方用户昵称
	public String userAvatar = "";//对方头像URL路径
	/**
	 * The field comment gives only 0=no, but 2 marks the top VIP tier.
	 */
	public int vipFlg = 0;//是否VIP 0=否
	public int officialFlg = 0;//是否官号 0=否
	public String newestLetter = "";//最新一封私信
	public int unReadNum = 0;//未读消息数
	public String lastSendTime = "";//最后发送时间

	public boolean isVIP() {//有权限
		return vipFlg != 0;
	}

	public boolean isSVIP() {//至尊VIP
		return vipFlg == 2;
	}


	public boolean isOfficial() {//官号
		// Only exactly 1 counts as official.
		return officialFlg == 1;
	}

	public boolean hasUnReadNum() {//有未读消息
		return unReadNum > 0;
	}

	/**
	 * A fresh object has an empty privId and userId 0, so it counts as a notice item until filled.
	 */
	public boolean isNote() {//是否通知Item
		return TextUtils.isEmpty(privId) && userId == 0;
	}
}
