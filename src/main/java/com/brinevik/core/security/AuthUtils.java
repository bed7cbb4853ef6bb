/*
 * Builds encrypted authentication tokens on one shared instance. Each doEncryptProcess variant
 * assembles a plaintext, takes the first 16 characters of MD5.getMD516 output as the key, encrypts
 * with the provider's default "AES" transformation and returns uppercase hex. The two
 * doEncryptProcess methods store their plaintext in tid before encrypting, so getTid returns
 * whatever the latest such call on the singleton built. Random digits come from a SecureRandom
 * through randXXXnumber.
 */
package com.brinevik.core.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 
 * <p>Description: 简单认证类</p>
 *
 */
public class AuthUtils {
	
	private final static String HEX = "0123456789ABCDEF"; 
	/**
	 * 7*24*60*60*1000 = 604,800,000 milliseconds; it is only returned by getExpireTime.
	 */
	private final static long expireTime = 7*24*60*60*1000L; //一个星期的有效期
	private final static String tag = "Authentication";
	
	private AuthUtils(){
		
	}
	
	public static AuthUtils getInstance(){
		return authUtils;
	}
	
	private static final AuthUtils authUtils = new AuthUtils();
	private String tid = "";
	private Random random = new SecureRandom();

	/**
	 * Description: 加密处理逻辑
	 * 
	 * @param id 业务标识
	 * @param key KEY
	 * @return
	 */
	public String doEncryptProcess(String id,String key){
		String result = "";
		if(id !=null){
			String sysTime  = String.valueOf(System.currentTimeMillis());
			String randm = randXXXnumber(10);        // 产生10位随机数
			String okey = key + id;                     // KEY+业务标识
			String md5Key = MD5.getInstance().getMD516(okey);
			String finalKey = md5Key.substring(0, 16);  // 最后的密钥
			tid = key + sysTime + randm;                // 组成value
			// tid already holds the new plaintext here, so if encryption fails the result stays ""
			// while getTid still returns that plaintext.
			try{
				String enc = encrypt(finalKey, tid);    // 加密请求信息
				result = enc + key;                     // 请求信息+ KEY
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		return result;
	}
	
	public String doEncryptProcesss(String id,String key){
		String result = "";
		if(id !=null){
			// Here the key is derived from key alone and id itself is the plaintext; tid is left
			// untouched, and exceptions silently give "".
			String md5Key = MD5.getInstance().getMD516(key);
			String finalKey = md5Key.substring(0, 16);  // 最后的密钥
			try{
				String enc = encrypt(finalKey, id);    // 加密请求信息
				result = enc;                     // 请求信息
			}catch(Exception ex){
			}
		}
		return result;
	}
	
	/**
	 * Description: 加密处理逻辑
	 * 
	 * @param id 业务标识
	 * @param time 时间戳
	 * @param key KEY
	 * @param other 其它附加信息
	 * @return
	 */
	public String doEncryptProcess(String id,long time,String key,String other){
		String result = "";
		if(id !=null){
			int lenth = id.length();
			String slen = "";
			// The length is written as two digits, so an id of length 3 gives "03"; an id of 100
			// or more characters gives three digits.
			if(lenth <10){
				slen = "0" + lenth;
			}else{
				slen = String.valueOf(lenth);
			}
			// Pads the id to 20 characters with random digits: an id of length 3 gets 17 digits
			// and a 22-character mindId, while 20 or more characters get none.
			String rnd = randXXXnumber(20-lenth); //随即位数
			String mindId= rnd +id+slen;
			
			String md5Key = MD5.getInstance().getMD516(key);
			String finalKey = md5Key.substring(0, 16);  // 最后的密钥
			// time comes from the caller, not the clock as in the first variant.
			tid = time + mindId+"@"+other;                // 组成value
			try{
				String enc = encrypt(finalKey, tid);    // 加密请求信息
				result = enc;                           // 请求信息
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		return result;
	}
	/*  
	 * 加密
	 */ 	
	
	private String encrypt(String key,String clear) throws Exception
	{
		 return toHex(encrypt(key.getBytes(),clear.getBytes()));
	}
	/*  
	 * 解密
	 */
	private String decrypt(String key,String encrypted) throws Exception
	{
		byte[] bykey = key.getBytes();
		byte[] byts = decrypt(bykey,toByte(encrypted));
		return new String(byts);
	}
	
	private byte[] encrypt(byte[] raw,byte[] clear) throws Exception
	{
		SecretKeySpec skeySpec=new SecretKeySpec(raw,"AES");
		Cipher cipher=Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE,skeySpec);
		byte[] encrypted=cipher.doFinal(clear);
		return encrypted;
	}
	
	private static byte[] decrypt(byte[] raw,byte[] encrypted) throws Exception
	{
		SecretKeySpec skeySpec=new SecretKeySpec(raw,"AES");
		Cipher cipher=Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE,skeySpec);
		byte[] decrypted=cipher.doFinal(encrypted);
		return decrypted;
	}
	/**
	 * Desription: 产生XXX位随机数
	 * 
	 * @param wei 位的次数
	 * @return
	 */
	private String randXXXnumber(int wei){
		StringBuffer stbf = new StringBuffer();
		    if(wei>0){
			for(int i=0;i<wei;i++){
				// rand(48,57) yields a code from '0' to '9', so the result is wei decimal digits,
				// or an empty string when wei is not positive.
				int rd = rand(48,57);
				char temp = (char)rd;
				stbf.append(temp);
			}
		  }
		return stbf.toString();
	}

	private int rand() //随机数
	{
		return random.nextInt();
	}
	private int rand(int a,int b){//制定到之间的整数
		if(a>b)
		{
			swap(a,b);
		}
		// nextInt()%(b-a+1) lies between -(b-a) and b-a, so abs then +a gives a..b; for a=48, b=57
		// this is 48..57.
		return Math.abs(rand()%(b-a+1))+a;
	}
	private void swap(int a,int b)
	{
	}


	public String md5(String str)
	{
		String mystr="";
		try
		{
			MessageDigest md = MessageDigest.getInstance("MD5");  
			md.update(str.getBytes());
			// Yields 32 uppercase hex characters from the 16-byte digest of the platform-charset
			// bytes, or "" if MD5 is unavailable.
			mystr=toHex(md.digest());

		}
		catch(NoSuchAlgorithmException ex)
		{
		ex.printStackTrace();
		}
		return mystr;
	}

	
	private byte[] toByte(String str)
	{
		// Inverse of toHex: two hex digits per byte, and an odd trailing character is ignored.
		byte[] bytes = new byte[str.length()/2];
		for(int i=0;i<bytes.length;i++)
		{
		bytes[i] = (byte)Integer.valueOf(str.substring(2*i,2*i+2),16).intValue();
		}
		return bytes;
	}
	
	private String toHex(String str)
	{
		return toHex(str.getBytes());
	}
	
	private String toHex(byte[] bytes)
	{
		if(bytes==null)
		{
			return "";
		}
		StringBuffer sb = new StringBuffer(bytes.length * 2); 
		for(int i=0;i<bytes.length;i++)
		{
		byte2hex(sb,bytes[i]);
		}
		return sb.toString();
	}
	private void byte2hex(StringBuffer sb,byte b)
	{
		sb.append(HEX.charAt((b>>4)&0x0f)).append(HEX.charAt(b&0x0f));
	}

	public String getTid() {
		return tid;
	}
	
	public long getExpireTime(){
		return expireTime;
	}


}
