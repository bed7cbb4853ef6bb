/*
 * Encrypts and decrypts strings with AES under a string key, in several independent schemes that
 * share only the hex helpers. cipherSSO and decipher2 use CBC mode with the key bytes serving as
 * both key and IV. cipher and decipher first derive the key with PBKDF2 and then use ECB mode, and
 * encrypt and decrypt wrap them so that they return null instead of throwing. Encrypt uses a
 * 16-character UTF-8 key directly. Ciphertext travels as hex text and is read back by toByte,
 * except in decipher2, which Base64-decodes its input.
 */
package com.brinevik.core.security;

import com.brinevik.core.security.pbe.PBKDF2WithHmacSHA1Provider;
import com.brinevik.core.utils.StringHelp;

import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 
 * <p>
 * Description: AES加密算法主逻辑
 * </p>
 *
 */
public class AESUtils {
	
	private final static String ALGORITHM = "PBKDF2WithHmacSHA1";
	private final static String HEX = "0123456789ABCDEF"; 
	private final static String HEX2 = "0123456789abcdef"; 
    private final static String TRANSFORMATION = "AES/ECB/PKCS5Padding";	
	
    /**
     * AES
     * 
     * @param sKey
     * @param data
     * @return
     * @throws Exception
     */
	public static String cipherSSO(String sKey,String data) throws Exception{
		String tid = "";
		// The IV must be 16 bytes and the key 16, 24 or 32 bytes, so sKey must encode to exactly
		// 16 bytes in the platform charset for init to succeed.
		IvParameterSpec zeroIv = new IvParameterSpec(sKey.getBytes());
		SecretKeySpec keySpec = new SecretKeySpec(sKey.getBytes(), "AES");
		Cipher clipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		clipher.init(Cipher.ENCRYPT_MODE, keySpec, zeroIv);
		byte[] encrypted = clipher.doFinal(data.getBytes());
		// Output is uppercase hex, two characters per byte; a 5-byte plaintext pads to one 16-byte
		// block and yields 32 characters.
		tid = toHex(encrypted);
		return tid;
	}
	
	/**
	 * AES解密
	 * @param sKey
	 * @param encryptedData
	 * @return
	 * @throws Exception
	 */
	public static String decipher2(String sKey,String encryptedData) throws Exception{
		// Input here is Base64 text, not the hex that toHex produces.
		byte[] encrypted1 = Base64.decode(encryptedData);

		IvParameterSpec zeroIv = new IvParameterSpec(sKey.getBytes());
		SecretKeySpec keySpec = new SecretKeySpec(sKey.getBytes(), "AES");
		Cipher clipher  =  Cipher.getInstance("AES/CBC/PKCS5Padding"); 
		clipher.init(Cipher.DECRYPT_MODE, keySpec, zeroIv);
		byte[] original =  clipher.doFinal(encrypted1);
		return new String(original);
	}	
	
	
	/**
	 * Description: 加密
	 * 
	 * @param sKey  密钥
	 * @param data  源数据
	 * @return
	 * @throws Exception
	 */
	public static String cipher(String sKey,String data)throws Exception{
		String tid = null;
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM,
				new PBKDF2WithHmacSHA1Provider());
		// decipher uses the same parameters; a change here must be mirrored there, or decipher
		// derives a different key.
		KeySpec keySpec = new PBEKeySpec(sKey.toCharArray(), sKey.getBytes(),128,128);// 以sKey字节作为盐，迭代128次，生成128位密钥
		SecretKey tmpKey = keyFactory.generateSecret(keySpec);
		
		SecretKeySpec keyspec = new SecretKeySpec(tmpKey.getEncoded(), "AES/ECB/PKCS5Padding");
		
		//设置为ECB模式，PKCS5Padding填充方式
		Cipher clipher  =  Cipher.getInstance("AES/ECB/PKCS5Padding"); 
		clipher.init(Cipher.ENCRYPT_MODE, keyspec);
		// A null data returns null, but only after the key has been derived.
		if(null != data){
			byte[] encrypted = clipher.doFinal(data.getBytes());   
			tid = toHex(encrypted);
		}
		return tid;
	}
	/**
	 * Desription: 解密
	 * 
	 * @param sKey  密钥 
	 * @param data  加密后内容
	 * @return
	 * @throws Exception
	 */
	public static String decipher(String sKey,String data)throws Exception{
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM,
				new PBKDF2WithHmacSHA1Provider());
		KeySpec keySpec = new PBEKeySpec(sKey.toCharArray(), sKey.getBytes(),128,128); // 以sKey字节作为盐，迭代128次，生成128位密钥
		SecretKey tmpKey = keyFactory.generateSecret(keySpec);
		
		SecretKeySpec keyspec = new SecretKeySpec(tmpKey.getEncoded(), "AES/ECB/PKCS5Padding");
		//设置为ECB模式，PKCS5Padding填充方式
		Cipher clipher  =  Cipher.getInstance("AES/ECB/PKCS5Padding");
		clipher.init(Cipher.DECRYPT_MODE, keyspec);
		byte[] original =  clipher.doFinal(toByte(data));
		return new String(original);
	}
	
	/**
	 * 取AES加密串
	 * @param sKey
	 * @param data
	 * @return
	 */
	public static String encrypt(String sKey,String data){
		String rtnStr=null;
		// A null or empty key or data skips encryption and returns null; any exception from cipher
		// is printed and also gives null.
		if(!StringHelp.isEmpty(sKey) && !StringHelp.isEmpty(data))
			try{
				rtnStr=cipher(sKey,data);
			}catch(Exception e){
				e.printStackTrace();
			}
		return rtnStr;
	}
	
	/**
	 * 取AES解密串
	 * @param sKey
	 * @param data
	 * @return
	 */
	public static String decrypt(String sKey,String data){
		String rtnStr=null;
		// Same contract as encrypt: empty input or a failed decipher, such as a wrong key or bad
		// padding, yields null.
		if(!StringHelp.isEmpty(sKey) && !StringHelp.isEmpty(data))
			try{
				rtnStr=decipher(sKey,data);
			}catch(Exception e){
				e.printStackTrace();
			}
		return rtnStr;
	}

	
	/**
	 * 将字符串转为字节数组
	 * @param str
	 * @return
	 */
	public static byte[] toByte(String str)
	{
		// Each pair of hex digits becomes one byte, and an odd trailing character is ignored; "AB"
		// parses to 171, which the cast turns into byte -85.
		byte[] bytes = new byte[str.length()/2];
		for(int i=0;i<bytes.length;i++)
		{
		bytes[i] = (byte)Integer.valueOf(str.substring(2*i,2*i+2),16).intValue();
		}
		return bytes;
	}
	
	/**
	 * 将字节数组转为十六进制字符串
	 * @param bytes
	 * @return
	 */
	public static String toHex(byte[] bytes)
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
	private static void byte2hex(StringBuffer sb,byte b)
	{
		// For b = -85 (0xAB), b>>4 sign-extends to -6 and masking with 0x0f gives 10, 'A'; b&0x0f
		// gives 11, 'B'.
		sb.append(HEX.charAt((b>>4)&0x0f)).append(HEX.charAt(b&0x0f));
	}
	

    /**
     * AES加密
     * @param sKey
     * @param sSrc
     * @return
     * @throws Exception
     */
	public static String Encrypt(String sKey, String sSrc) throws Exception {
        String tid=null;
        if (sKey == null) {     
            // A null or wrong-length key prints a message without a newline and returns null
            // instead of throwing.
            System.out.print("Key为空null");     
            return tid;
        }
        // 判断Key是否为16位     
        if (sKey.length() != 16) {     
            System.out.print("Key长度不是16位");     
            return tid;     
        }     
        
        byte[] raw = sKey.getBytes("utf-8");     
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");     
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");//"算法/模式/补码方式" 
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);     
        byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));   
        
        final String hex="0123456789abcdef";
        
        if(encrypted==null)
        {
            tid="";
        }else{
	        StringBuffer sb = new StringBuffer(encrypted.length * 2); 
	        for(int i=0;i<encrypted.length;i++)
	        {
	        	// Same nibble split as byte2hex but with lowercase digits, so for the same bytes
	        	// this output differs in case from toHex.
	        	sb.append(hex.charAt((encrypted[i]>>4)&0x0f)).append(hex.charAt(encrypted[i]&0x0f));
	        }
			tid=sb.toString();
        }        
        
        return tid;   
    }  	
	
    public static final String VIPARA = "0102030405060708";   

    /**
     * GBK字符集名称
     */
    public static final String bm = "GBK";

}
