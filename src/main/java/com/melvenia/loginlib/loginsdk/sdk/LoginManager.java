/*
 * Static facade for the login SDK. Format checks and SIM queries pass to Utils, and stored phone
 * number, password, SIM and anonymous id pass to UserData. Each server operation builds a new
 * LoginBiz from the caller's context and returns its ResponseBean directly, so the caller waits
 * for the result. Visitor login links the two sides by reading the stored anonymous id. Network
 * type comes from NetworkHelp.
 */
package com.melvenia.loginlib.loginsdk.sdk;

import android.content.Context;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.loginlib.loginsdk.bean.LoginBean;
import com.melvenia.loginlib.loginsdk.bean.MiguUpgradeInfo;
import com.melvenia.loginlib.loginsdk.bean.NetworkTypeEnum;
import com.melvenia.loginlib.loginsdk.bean.RegisterBean;
import com.melvenia.loginlib.loginsdk.bean.ResponseBean;
import com.melvenia.loginlib.loginsdk.bean.TipsResponse;
import com.melvenia.loginlib.loginsdk.bean.VertifyCodeInfoBean;
import com.melvenia.loginlib.loginsdk.bean.slideVerify.SlideVerifyDataBean;
import com.melvenia.loginlib.loginsdk.bean.slideVerify.SlideVerifyResultBean;
import com.melvenia.loginlib.loginsdk.net.LoginBiz;
import com.melvenia.loginlib.loginsdk.net.NetworkHelp;
import com.melvenia.loginlib.loginsdk.util.UserData;
import com.melvenia.loginlib.loginsdk.util.Utils;

public class LoginManager {
	/**
	 * The validation rules live in Utils; these methods add nothing to them.
	 */
	public static boolean checkPhoneNumber(String phoneNumber) {
		return Utils.checkPhoneNumber(phoneNumber);
	}

	public static boolean checkMobileNumer(String mobileNumer) {
		return Utils.checkMobileNumer(mobileNumer);
	}

	public static boolean checkEmailAddress(String Emailaddress) {
		return Utils.checkEmailAddress(Emailaddress);
	}

	public static boolean checkCustomAccount(String Emailaddress) {
		return Utils.checkCustomAccount(Emailaddress);
	}

	public static boolean checkPhoneOrEmail(String userName) {
		return Utils.checkPhoneOrEmail(userName);
	}

	public static boolean checkPassWordIsEffective(String passWord) {
		return Utils.checkPassWordIsEffective(passWord);
	}

	public static boolean checkPassWordIsNumber(String passWord) {
		return Utils.checkPassWordIsNumber(passWord);
	}

	public static boolean haveSIMCard(Context context) {
		return Utils.haveSIMCard(context);
	}

	public static boolean isSIMChange(Context context) {
		return Utils.isSIMChange(context);
	}

	/**
	 * Each setter here has a matching getter, and both go through UserData with the given context.
	 */
	public static void setPhoneNumber(Context context, String phoneNumber) {
		UserData.setPhoneNumber(context, phoneNumber);
	}

	public static String getPhoneNumber(Context context) {
		return UserData.getPhoneNumber(context);
	}

	public static void setPassword(Context context, String password) {
		UserData.setPassword(context, password);
	}

	public static String getPassword(Context context) {
		return UserData.getPassword(context);
	}

	public static void setSIM(Context context, String sim) {
		UserData.setSIM(context, sim);
	}

	public static String getSIM(Context context) {
		return UserData.getSIM(context);
	}

	public static void setAnonymousId(Context context, String anonymousId) {
		UserData.setAnonymousId(context, anonymousId);
	}

	public static String getAnonymousId(Context context) {
		return UserData.getAnonymousId(context);
	}

	/**
	 * 使用账号登陆咪咕
	 * 
	 * @param context
	 * @param userName
	 * @param password
	 * @return ResponseBean<LoginBean>
	 */
	public static ResponseBean<LoginBean> loginByAccount(Context context, String userName, String password) {
		// No LoginBiz instance is kept by this class; each call makes its own from the given
		// context.
		LoginBiz loginbiz = new LoginBiz(context);

		return loginbiz.loginByAccount(userName, password);
	}

	/**
	 * 咪咕短信登录功能，无需获取验证码
	 * 
	 * @param context
	 * @return ResponseBean<LoginBean>
	 */
	public static ResponseBean<LoginBean> loginBySms(Context context) {
		LoginBiz loginbiz = new LoginBiz(context);
		// Takes no phone number or code, so whatever the SMS login needs is resolved inside
		// LoginBiz.
		return loginbiz.loginBySms();
	}

	/**
	 * 登录游客
	 * 
	 * @param context
	 * @return ResponseBean<LoginBean>
	 */
	public static ResponseBean<LoginBean> loginByVisitor(Context context) {
		LoginBiz loginbiz = new LoginBiz(context);
		// Reuses the id saved earlier through setAnonymousId, passing on whatever UserData returns
		// if none was stored.
		return loginbiz.loginByVisitor(getAnonymousId(context));
	}

	/**
	 * 获取图片验证码
	 * 
	 * @param context
	 * @return ResponseBean<BaseBean>
	 */
	public static ResponseBean<BaseBean> getImgCAPTCHA(Context context) {
		LoginBiz loginbiz = new LoginBiz(context);
		return loginbiz.getImageVerification();
	}

	/**
	 * 获取手机验证码
	 * 
	 * @param context
	 * @param phoneNumber
	 * @param type
	 * @return ResponseBean<VertifyCodeInfoBean>
	 */
	public static ResponseBean<VertifyCodeInfoBean> getCAPTCHA(Context context, String phoneNumber, int type) {
		LoginBiz loginbiz = new LoginBiz(context);
		// type is passed through unchanged, and its meaning is defined by LoginBiz.getCAPTCHA.
		return loginbiz.getCAPTCHA(phoneNumber, type);
	}

	/**
	 * 效验验证码(用于修改密码验证码的验证)
	 * 
	 * @param context
	 * @param account
	 * @param CAPTCHA
	 * @return ResponseBean<BaseBean>
	 */
	public static ResponseBean<BaseBean> checkCAPTCHA(Context context, String account, String CAPTCHA) {
		LoginBiz loginbiz = new LoginBiz(context);
		// Takes an account and calls checkCAPTCHA, while checkMobileCAPTCHA below takes a phone
		// number and calls a separate LoginBiz method.
		return loginbiz.checkCAPTCHA(account, CAPTCHA);
	}

	/**
	 * 效验手机验证码（用于注册）
	 * 
	 * @param context
	 * @param phoneNumber
	 * @param CAPTCHA
	 * @return ResponseBean<BaseBean>
	 */
	public static ResponseBean<BaseBean> checkMobileCAPTCHA(Context context, String phoneNumber, String CAPTCHA) {
		LoginBiz loginbiz = new LoginBiz(context);
		return loginbiz.checkMobileCAPTCHA(phoneNumber, CAPTCHA);
	}

	/**
	 * 修改密码
	 * 
	 * @param context
	 * @param account
	 * @param oldPassWord
	 * @param newPassword
	 * @return
	 */
	public static ResponseBean<BaseBean> changePassword(Context context, String account, String oldPassWord,
			String newPassword) {
		LoginBiz loginbiz = new LoginBiz(context);
		// No local password check runs here, so callers wanting checkPassWordIsEffective must call
		// it first.
		return loginbiz.changePassword(account, oldPassWord, newPassword);
	}

	/**
	 * 根据手机号码注册咪咕
	 * 
	 * @param context
	 * @param account
	 * @param password
	 * @param phoneNumber
	 * @param CAPTCHA
	 * @return
	 */
	public static ResponseBean<RegisterBean> register(Context context, String account, String password,
			String phoneNumber, String CAPTCHA) {
		LoginBiz loginbiz = new LoginBiz(context);
		// The code obtained through getCAPTCHA goes in as CAPTCHA, alongside account, password and
		// phone number.
		return loginbiz.register(account, password, phoneNumber, CAPTCHA);
	}

	/**
	 * 根据邮箱注册咪咕
	 * 
	 * @param context
	 * @param email
	 * @param password
	 * @return
	 */
	public static ResponseBean<TipsResponse> registerWithEmail(Context context, String email, String password) {
		LoginBiz loginbiz = new LoginBiz(context);
		// Email registration returns a TipsResponse, not the RegisterBean that phone registration
		// returns.
		return loginbiz.registerByEmail(email, password);
	}

	/**
	 * 根据手机验证码找回密码
	 * 
	 * @param context
	 * @param account
	 * @param phoneNumber
	 * @param CAPTCHA
	 * @param newPassword
	 * @return
	 */
	public static ResponseBean<BaseBean> getBackPassword(Context context, String account, String phoneNumber,
			String CAPTCHA, String newPassword) {
		LoginBiz loginbiz = new LoginBiz(context);
		// Needs the account, the phone number, the SMS code and the new password together in one
		// call.
		return loginbiz.getBackPassword(account, phoneNumber, CAPTCHA, newPassword);
	}

	/**
	 * 根据邮箱验证码找回密码
	 * 
	 * @param context
	 * @param email
	 * @param code
	 * @return
	 */
	public static ResponseBean<BaseBean> getBackEmailPassword(Context context, String email, String code) {
		LoginBiz loginbiz = new LoginBiz(context);
		// This email variant sends a code with the address, while getBackEmailPswdBySendEmail
		// takes only the address.
		return loginbiz.getBackEmailPassword(email, code);
	}

	/**
	 * 根据邮箱验证码找回密码
	 * 
	 * @param context
	 * @param email
	 * @return
	 */
	public static ResponseBean<BaseBean> getBackEmailPswdBySendEmail(Context context, String email) {
		LoginBiz loginbiz = new LoginBiz(context);
		return loginbiz.getBackEmailPswdBySendEmail(email);
	}

	/**
	 * 邮箱升级咪咕
	 * 
	 * @param context
	 * @param name
	 * @param pwd
	 * @return
	 */
	public static ResponseBean<MiguUpgradeInfo> resetEmailUpgrade(Context context, String name, String pwd) {
		LoginBiz loginbiz = new LoginBiz(context);
		return loginbiz.resetEmailUpgrade(name, pwd);
	}

	/**
	 * 根据手机号升级咪咕
	 */
	public static ResponseBean<MiguUpgradeInfo> upgradeMiGuByPhoneNumber(Context context, String userName,
			String oldPWD, String newPWD, String ConPWD, String activateCode, String phoneNumber) {
		LoginBiz loginbiz = new LoginBiz(context);
		// All six values pass in the same order, and ConPWD is not compared with newPWD here.
		return loginbiz.upgradeMiGuByPhoneNumber(userName, oldPWD, newPWD, ConPWD, activateCode, phoneNumber);

	}
	
	public static ResponseBean<SlideVerifyResultBean> checkDrapimgCode(Context context, int scale, long timestamp, String data) {
		LoginBiz loginbiz = new LoginBiz(context);
		// scale, timestamp and data pass unchanged and return a SlideVerifyResultBean;
		// queryDrapimgCode returns the matching SlideVerifyDataBean.
		return loginbiz.checkDrapimgCode(scale, timestamp, data);
	}
	
	public static ResponseBean<SlideVerifyDataBean> queryDrapimgCode(Context context) {
		LoginBiz loginbiz = new LoginBiz(context);
		return loginbiz.queryDrapimgCode();
	}
	
	
	/**
	 * 获取协议内容URL
	 * 
	 * @return
	 */
	
	public static String getProtocolUrl(){
		// A fixed constant, so changing it needs a code change.
		String url = "http://203.0.113.20:1884/ClientOP/protocol5.0.html";
		return url;
	}
	/**
	 * 获取当前网络状态
	 * @param context
	 * @return
	 */
	public static NetworkTypeEnum getNetworkType(Context context){
		// Returns the value NetworkHelp computes without storing it in NetworkInfoDP.
		return NetworkHelp.getNetworkType(context);
	}
	
}
