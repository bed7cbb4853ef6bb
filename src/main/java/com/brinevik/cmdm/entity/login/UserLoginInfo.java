/*
 * Holds an account's login data: a UserInfo profile, personality pictures, the single sign-on
 * token fields and post-login ExtendInfo. UserInfo and PersonalityPicMap are inner classes, so the
 * create methods build instances bound to this object without storing them; callers attach them
 * through the setters. getPersonalityPicList fills in default pictures numbered 1 to 3 and
 * renumbers a three-entry list, changing the stored list in place, and getPersonalityPicByType
 * reads through it so lookups see those defaults. UserInfo turns its own accountType and vipFlg
 * codes into login-kind and VIP checks.
 */
package com.brinevik.cmdm.entity.login;

import android.text.TextUtils;

import com.brinevik.android.R;
import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.core.security.AESUtils;
import com.brinevik.core.utils.StringHelp;
import com.brinevik.encryptlib.EncryptManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 账户信息数据
 */
public class UserLoginInfo implements Serializable {

    /**
     * Null until setUserInfo is called; createUserInfo does not fill it.
     */
    private UserInfo userInfo;
    /**
     * May be null or partial as set; getPersonalityPicList repairs it on read.
     */
    private List<PersonalityPicMap> personalityPicList;
    // 单点登录成功时返回的 token
    private String token = "";
    private String passId = "";
    private String tokenAccount = "";
    // 0-移动手机登录,1-邮箱账号登录,2-电信手机登录,3-联通手机登录,4-虚拟手机登录,11-第三方QQ登录,12-第三方新浪登录,13-第三方微信登录
    private int accountType = -1;

	/**
	 * Null until setExtendInfo is called.
	 */
	private ExtendInfo extendInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Builds a UserInfo bound to this object but leaves userInfo unchanged.
     */
    public UserInfo createUserInfo() {
        return new UserInfo();
    }

    /**
     * Creates the list when it is null, so the result is never null. With fewer than three
     * entries, it marks which of the numbers 1, 2 and 3 occur and appends a default entry, worded
     * from a string resource, for each missing number, sorting after each add. For example, a list
     * holding only number 2 gains entries 1 and 3 and comes back as 1, 2, 3. The stored list
     * itself is changed, including a list passed to setPersonalityPicList.
     */
    public List<PersonalityPicMap> getPersonalityPicList() {
		if(personalityPicList==null){
			personalityPicList=new ArrayList<PersonalityPicMap>();
		}
		// Lists of three or more skip the filling. A list of two entries numbered 5 and 7 gains 1,
		// 2 and 3, ends with five entries, and so skips the renumbering below.
		if(personalityPicList.size()<3){
			boolean has1=false,has2=false,has3=false;
			for(int i=0;i<personalityPicList.size();i++){
				if(personalityPicList.get(i).personalityPicNo ==1){
					has1=true;
				}
				if(personalityPicList.get(i).personalityPicNo==2){
					has2=true;
				}
				if(personalityPicList.get(i).personalityPicNo==3){
					has3=true;
				}
			}
			if(!has1){
				PersonalityPicMap temp=new PersonalityPicMap();
				temp.personalityPicNo=1;
				temp.personalityWord= StringHelp.getResourcesString(R.string.photo_description_desc_love);
				personalityPicList.add(temp);
				Collections.sort(personalityPicList);
			}
			if(!has2){
				PersonalityPicMap temp=new PersonalityPicMap();
				temp.personalityPicNo=2;
				temp.personalityWord=StringHelp.getResourcesString(R.string.photo_description_desc_honmei);
				personalityPicList.add(temp);
				Collections.sort(personalityPicList);
			}
			if(!has3){
				PersonalityPicMap temp=new PersonalityPicMap();
				temp.personalityPicNo=3;
				temp.personalityWord=StringHelp.getResourcesString(R.string.photo_description_desc_lifetime);
				personalityPicList.add(temp);
				Collections.sort(personalityPicList);
			}
		}
		// With exactly three entries, they are sorted by personalityPicNo and positions 0, 1, 2
		// then get numbers 1, 2, 3.
		if(personalityPicList.size()==3){
			// Sorting first lets a list such as 1, 3, 4 become 1, 2, 3.
			Collections.sort(personalityPicList);
			if(personalityPicList.get(0).personalityPicNo!=1){
				personalityPicList.get(0).personalityPicNo=1;
			}
			if(personalityPicList.get(1).personalityPicNo!=2){
				personalityPicList.get(1).personalityPicNo=2;
			}
			if(personalityPicList.get(2).personalityPicNo!=3){
				personalityPicList.get(2).personalityPicNo=3;
			}
		}
        return personalityPicList;
    }

    /**
     * Stores the reference as given; null is allowed and is replaced by an empty list on the next
     * read.
     */
    public void setPersonalityPicList(List<PersonalityPicMap> personalityPicList) {
        this.personalityPicList = personalityPicList;
    }

    /**
     * Builds a PersonalityPicMap bound to this object without adding it to the list.
     */
    public PersonalityPicMap createPersonalityPicMap() {
        return new PersonalityPicMap();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPassId() {
        return passId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public String getTokenAccount() {
        return tokenAccount;
    }

    public void setTokenAccount(String tokenAccount) {
        this.tokenAccount = tokenAccount;
    }

    /**
     * This field is separate from UserInfo's own accountType, and the UserInfo login checks read
     * only their own copy.
     */
    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public ExtendInfo getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(ExtendInfo extendInfo) {
        this.extendInfo = extendInfo;
    }

    /**
     * Profile data for the logged-in user. Its accountType starts at -1, which isUserLogin treats
     * as not logged in, and vipFlg starts at 0, which isVip treats as not VIP.
     */
    public class UserInfo {
        private String userId = "";
        private String mobile = "";
        private String email = "";
        private int sex = 0;
        private String nickName = "";
        private String userThumUrl = "";
        private String signature = "";
        private int officialFlg;
        private String account = "";
        private int accountType = -1;
        private String thirdId = "";
		private String experienceValue = "";
		private int ugLevel;
		private String ugLevelName = "";
		private String ugLevelHonor = "";
		private String ugLevelIconUrl = "";
		private int vipFlg = 0;
		private boolean hasMedal;

		/**
		 * Checks QQ, then WeChat, then Sina Weibo, and returns the matching app string. Any other
		 * account type, including phone and email logins, gives an empty string. Needs the
		 * application context from MgdmApplication.
		 */
		public String getThirdName(){
			String thirdName = "";
			if(isQQLogin()){
				thirdName = MgdmApplication.getAppContext().getString(R.string.third_qq_name);
			}else if(isWeChatLogin()){
				thirdName = MgdmApplication.getAppContext().getString(R.string.third_wechat_name);
			}else if(isSinaWeiboLogin()){
				thirdName = MgdmApplication.getAppContext().getString(R.string.third_sina_weibo_name);
			}
			return thirdName;
		}

        public String getUserId() {
			// Null or empty becomes "", so callers never get null. Mobile, email and account
			// follow the same rule, while the other string getters return the raw field, which a
			// setter may have made null.
			if(TextUtils.isEmpty(userId)){
				return "";
			}
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getMobile() {
			if(TextUtils.isEmpty(mobile)){
				return "";
			}
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getEmail() {
			if(TextUtils.isEmpty(email)){
				return "";
			}
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getUserThumUrl() {
            return userThumUrl;
        }

        public void setUserThumUrl(String userThumUrl) {
            this.userThumUrl = userThumUrl;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public int getOfficialFlg() {
			return officialFlg;
		}

		public void setOfficialFlg(int officialFlg) {
			this.officialFlg = officialFlg;
		}

		public String getAccount() {

			if(TextUtils.isEmpty(account)){
				return "";
			}

			return account;
		}

        public void setAccount(String account) {
            this.account = account;
        }

		public int getAccountType() {
			return accountType;
		}

		public int getVipFlg() {
			return vipFlg;
		}

		public void setVipFlg(int vipFlg) {
			this.vipFlg = vipFlg;
		}

		public String getThirdId() {
			return thirdId;
		}

		public void setThirdId(String thirdId) {
			this.thirdId = thirdId;
		}
		public void setAccountType(int accountType) {
			this.accountType = accountType;
		}
		public String getExperienceValue() {
			return experienceValue;
		}

		public void setExperienceValue(String experienceValue) {
			this.experienceValue = experienceValue;
		}

		public int getUgLevel() {
			return ugLevel;
		}

		public void setUgLevel(int ugLevel) {
			this.ugLevel = ugLevel;
		}

		public String getUgLevelName() {
			return ugLevelName;
		}

		public void setUgLevelName(String ugLevelName) {
			this.ugLevelName = ugLevelName;
		}

		public String getUgLevelHonor() {
			return ugLevelHonor;
		}

		public void setUgLevelHonor(String ugLevelHonor) {
			this.ugLevelHonor = ugLevelHonor;
		}

		public String getUgLevelIconUrl() {
			return ugLevelIconUrl;
		}

		public void setUgLevelIconUrl(String ugLevelIconUrl) {
			this.ugLevelIconUrl = ugLevelIconUrl;
		}

		// 勋章信息
		public boolean isHasMedal() {
			return hasMedal;
		}

		public void setHasMedal(boolean hasMedal) {
			this.hasMedal = hasMedal;
		}

		/**
		 * viptype 付 费 vip 类型（0：非 vip，1：计费 vip，2：包月或包季 vip）
         */
		public boolean isVip(){
			return vipFlg != 0;
		}

		/**
		 * Only vipFlg 2 counts. A value of 1, or any other nonzero value, passes isVip but not
		 * this check.
		 */
		public boolean isSVIP(){
			return vipFlg == 2;
		}

		/**
		 * 已登陆账号
		 * 0-移动手机登录,1-邮箱账号登录,2-电信手机登录,3-联通手机登录,4-虚拟手机登录,11-第三方QQ登录,12-第三方新浪登录,13-第三方微信登录
		 */
		public boolean isUserLogin() {
			// Any value other than -1 counts, so an account type outside the listed codes still
			// counts as logged in.
			return getAccountType() != -1;
		}

		// 是否是移动手机登录
		public boolean isCMMobileLogin() {
			return getAccountType() == 0;
		}

		// 是否是邮箱登录
		public boolean isEmailLogin() {
			return getAccountType() == 1;
		}

		// 是否是电信手机登录
		public boolean isCTMobileLogin() {
			return getAccountType() == 2;
		}

		// 是否是联通手机登录
		public boolean isCUMobileLogin() {
			return getAccountType() == 3;
		}

		// 是否是虚拟手机登录
		public boolean isVMobileLogin() {
			return getAccountType() == 4;
		}

		// 是否是QQ登录
		public boolean isQQLogin() {
			return getAccountType() == 11;
		}

		// 是否是新浪微博登录
		public boolean isSinaWeiboLogin() {
			return getAccountType() == 12;
		}

		// 是否是微信登录
		public boolean isWeChatLogin() {
			return getAccountType() == 13;
		}

		// 是否是手机号码登录
		public boolean isMobileLogin() {
			// True for types 0, 2, 3 and 4; email login (1) and the third-party types are
			// excluded.
			return isCMMobileLogin() || isCTMobileLogin() || isCUMobileLogin() || isVMobileLogin();
		}

		// 判断是否是第三方登录
		public boolean isThirdPartyLogin() {
			// True for types 11, 12 and 13, the same three that give getThirdName a non-empty
			// result.
			return isQQLogin() || isWeChatLogin() || isSinaWeiboLogin();
		}

		// 判断是否绑定了手机号码
		public boolean isBindMobileUser() {
			// Only email accounts qualify, so a phone-login account with a mobile number returns
			// false.
			return isEmailLogin() && !TextUtils.isEmpty(getMobile());
		}

		/**
		 * 获取加密后的手机号
		 */
		public String getEncryptedPhone() {
			// Returns null, not an empty string, when no mobile is set; otherwise encrypts the
			// mobile with AESUtils using the key from EncryptManager.getUserKey().
			return !TextUtils.isEmpty(getMobile()) ? AESUtils.encrypt(EncryptManager.getUserKey(),
					getMobile()) : null;
		}
    }

    /**
     * One personality picture slot; instances sort by personalityPicNo, the number
     * getPersonalityPicList fills in and renumbers.
     */
    public class PersonalityPicMap implements Comparable<PersonalityPicMap>{
        // 1-初恋--0,2-本命--1,3-永远--2
        public int personalityPicNo = -1;
        public String personalityWord = "";
        public String personalityPic = "";
        public String batchCode = "";

		@Override
		public int compareTo(PersonalityPicMap picMap) {
			// Returns only -1 or 1, never 0, so two equal numbers each compare as greater than the
			// other.
			return (this.personalityPicNo < picMap.personalityPicNo) ? -1
					: 1;
		}

    }

    /**
     * According to personality pic num get personality pic
     */
    public PersonalityPicMap getPersonalityPicByType(int picNo) {
        PersonalityPicMap map = null;
        // Reads through getPersonalityPicList, so missing defaults are added first. For picNo 1 to
        // 3, a match always exists when the stored list held at most three entries. Returns the
        // first entry with that number, or null when none matches.
        List<PersonalityPicMap> list = getPersonalityPicList();
		if(list == null) return null;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).personalityPicNo == picNo) {
                map = list.get(i);
                break;
            }
        }
        return map;
    }

}
