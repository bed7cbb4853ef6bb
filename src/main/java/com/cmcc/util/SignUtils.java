/*
 * Builds and checks MD5 request signatures and parses flat XML replies into maps. filterParams
 * drops empty values and the sign and digestAlg keys, buildSignSource joins what is left in sorted
 * key order with the secret appended, and md5Hex turns that string into lowercase hex. verifySign
 * compares the result with the sign parameter. buildQuery produces the same joined form without
 * the secret, and getSignature reads an installed package's first signing certificate.
 */
package com.cmcc.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 签名工具
 *
 */
public final class SignUtils {
	
	public static boolean verifySign(Map<String, String> params,String aeskey){
		String source_sign_string = buildSignSource(filterParams(params), aeskey);
		String originSign = params.get( "sign" );
		
		// A missing or empty sign fails before any hashing.
		if (originSign == null || originSign.isEmpty()) {
			return false;
		}
		String newSign = md5Hex( source_sign_string );
		Charset utf8 = Charset.forName( "UTF-8" );
		// Compares bytes exactly, so a sign sent in uppercase hex does not match the lowercase
		// output of md5Hex.
		return MessageDigest.isEqual( originSign.getBytes( utf8 ), newSign.getBytes( utf8 ) );
	}
	
	public static String signParams(Map<String, ?> params,String aeskey){
		String source_sign_string = buildSignSource(filterParams(params), aeskey);
		String newSign = md5Hex( source_sign_string );
		return newSign;
	}
	
	// 已拼好的待签名串（BeanMapper.toSignString）：末尾加密钥后取 MD5
	public static String signParams(String signSource,String aeskey){
		return md5Hex( signSource + aeskey );
	}
	
	/**
	 * Example with key K: {b=2, a=1} becomes "a=1&b=2K", with the key following the last value and
	 * no separator; an empty map gives "" with no key appended.
	 */
	private static String buildSignSource(Map<String, String> params,String aeskey){
		List<String> keys = new ArrayList<String>( params.keySet() );
		Collections.sort( keys );
		String source_sign_string = "";
		for (int i = 0; i < keys.size (); i++)
		{
			String key = keys.get( i );
			String value = params.get( key );
			if( i==(keys.size() - 1) ){
				source_sign_string = source_sign_string + key + "=" + value + aeskey;
			}else{
				source_sign_string = source_sign_string + key + "=" + value + "&";
			}
		}
		return source_sign_string;
	}
	
	public static String buildQuery(Map<String, String> params){
		List<String> keys = new ArrayList<String>( params.keySet() );
		Collections.sort( keys );
		String source_sign_string = "";
		for (int i = 0; i < keys.size (); i++)
		{
			String key = keys.get( i );
			// Values are not URL-encoded, and a null value is written as the text null.
			String value = params.get( key );
			if( i==(keys.size() - 1) ){
				source_sign_string = source_sign_string + key + "=" + value;
			}else{
				source_sign_string = source_sign_string + key + "=" + value + "&";
			}
		}
		return source_sign_string;
	}
	public static String md5Hex(String str) {
        
		byte digest[] = null;
        
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            digest = md5.digest(str.getBytes("UTF-8"));
        }catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
       
        StringBuilder hexString = new StringBuilder( digest.length * 2 );
        
        for (byte b : digest) {
            // Pads bytes below 0x10 so each byte gives two hex digits, e.g. 0x0a gives "0a" rather
            // than "a", which keeps the result at 32 characters.
            if ((b & 0xFF) < 0x10) {
            	
            	hexString.append("0");
            }   
            hexString.append(Integer.toHexString(b & 0xFF));
        }
        return hexString.toString();
    }
	
	private static Map<String, String> filterParams( Map<String, ?> params )
	{
		Map<String, String> result = new HashMap<>();
		if( params != null && params.size() > 0 )
		{
			
			for( String key : params.keySet() )
			{
				// Non-string values become text through String.valueOf, so the signature covers
				// their toString form.
				String value = params.get( key ) == null ? null : String.valueOf( params.get( key ) );
				
				if (value == null || "".equals( value )) continue;
				// The sign and digestAlg keys are skipped in any letter case, so a sign is never
				// part of its own source string.
				if ("sign".equalsIgnoreCase( key )) continue;
				if ("digestAlg".equalsIgnoreCase( key )) continue;
				
				result.put( key, value );
				
			}
			
		}
		
		return result;
	}

	public static Map<String,String> parseXmlResponse(String xmlString) throws XmlPullParserException, IOException
	{
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = pullParserFactory.newPullParser();
		parser.setInput( new StringReader( xmlString ));
		
		Map<String, String> params = new HashMap<>();
		int event = parser.getEventType();
		
		while( event != XmlPullParser.END_DOCUMENT )
		{
			switch( event )
			{
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				// Wrapper elements are stepped into without reading their text, so their children
				// become top-level entries.
				if ("response".equalsIgnoreCase( name ) || "request".equalsIgnoreCase( name ))
				{
					event = parser.next();
					continue;
				}
				// nextText leaves the parser on the matching end tag, whose name equals the start
				// tag's, so getName still gives this element's name. An element with child
				// elements makes nextText throw XmlPullParserException, and when a name repeats,
				// the last value wins.
				String value = parser.nextText();
				params.put( parser.getName(), value );
				break;
			}
			event = parser.next();
		}
		
		String.valueOf( params.size() );
		return params;
	}
	public static byte [] getSignature(Context context,String pkgName)
			
		{
			byte [] signature=null;
			try {
				android.content.pm.Signature[] appSignature = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES).signatures;
				// Returns the first certificate's bytes, or null when the package is not installed
				// or the lookup fails in any other way.
				signature = appSignature[0].toByteArray();
			} catch (Exception e) {   
				LogUtil.error(e.getLocalizedMessage(),e);
			}
			
			return signature;
		}
	
}
