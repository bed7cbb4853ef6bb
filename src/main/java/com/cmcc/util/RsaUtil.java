/*
 * Holds RSA keys in one process-wide instance. The constructor loads a server public key and a
 * client public key from PEM files in assets, and builds a private key from text pieces returned
 * by KeyHandlerNative. encrypt uses the server public key, while decrypt and sign use the private
 * key; all three exchange data as hex strings and return null on any error. Each key is loaded in
 * its own try, so a failure leaves only that key null. The static verify does not use the instance
 * and takes Base64 inputs with SHA1WithRSA.
 */
package com.cmcc.util;

import android.content.Context;
import android.util.Log;

import com.cmcc.migusso.auth.http.KeyHandlerNative;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil
{
	private PublicKey serverPublicKey;

	private PrivateKey privateKey;
	
	private PublicKey clientPublicKey;
	
	private static final String logTag = RsaUtil.class.getSimpleName();
	
	// 单例
	private static RsaUtil instance = null;
	/**
	 * Creates the instance on the first call; later calls return that instance and ignore the
	 * context.
	 */
	public static RsaUtil getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new RsaUtil(context);
		}
		return instance;
	}
	
	// 由上下文初始化获得公钥、私钥，并存放在内存中
	private RsaUtil(Context context)
	{
		// The keys start as null, so each null check below is always true here and every loader
		// runs once.
		serverPublicKey = null;
		clientPublicKey = null;
		privateKey = null;
		try
		{
			if (serverPublicKey == null)
			{
				loadServerPublicKey(context);
			}
		} catch (Exception e)
		{
			Log.e(logTag, e.getLocalizedMessage(), e);
		}
		try
		{
			if (clientPublicKey == null)
			{
				loadClientPublicKey(context);
			}
		} catch (Exception e)
		{
			Log.e(logTag, e.getLocalizedMessage(), e);
		}
		try
		{
			if (privateKey == null)
			{
				loadPrivateKey();
			}
		} catch (Exception e)
		{
			Log.e(logTag, e.getLocalizedMessage(), e);
		}
	}
	
	/**
	 * 使用服务器公钥加密
	 */
	public final String encrypt(String input)
	{
		String cipherHex = null;
		if (serverPublicKey == null)
		{
			Log.e("CMCC_AUTH_PAY_SDK", "mServerPublicKey == null");
		} else
		{
			try
			{
				Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				cipher.init(Cipher.ENCRYPT_MODE, serverPublicKey);
				// PKCS#1 padding limits the input to the key length in bytes minus 11, e.g. 117
				// bytes for a 1024-bit key; longer input throws and null is returned.
				cipherHex= HexUtil.encode(cipher.doFinal(input.getBytes("UTF-8")));
			} catch (Exception e)
			{
				Log.e(logTag, "RSAUtil-Exception", e);
			}
		}
		return cipherHex;
	}
	
	/**
	 * 使用本地私钥解密
	 */
	public final String decrypt(String encrypted)
	{
		String result = null;
		if (privateKey == null)
		{
			Log.e("CMCC_AUTH_PAY_SDK", "mServerPublicKey == null");
		} else
		{
			try
			{
				Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
				cipher.init(Cipher.DECRYPT_MODE, privateKey);
				// Expects the ciphertext as hex, as encrypt produces with the matching public key;
				// bad hex or bad padding gives null.
				result = new String(cipher.doFinal(HexUtil.decode(encrypted)), "UTF-8");
			} catch (Exception e)
			{
				Log.e(logTag, "RSAUtil-Exception", e);
			}
		}
		return result;
	}
	
	/**
	 * 使用本地私钥签名
	 */
	public final String sign(byte[] plainText)
	{
		String signature = null;
		try
		{
			Signature signet = Signature.getInstance("SHA256withRSA");
			// There is no null check here; if the private key failed to load, initSign throws and
			// null is returned.
			signet.initSign(privateKey);
			signet.update(plainText);
			signature = HexUtil.encode(signet.sign());
		} catch (Exception e)
		{
			Log.e(logTag, "RSAUtil-Exception", e);
		}
		return signature;
	}

	/// 从assets/server_public_key.pem中获取公钥
	private void loadServerPublicKey(Context context)
			throws Exception
	{
		try
		{
			InputStream inputStream = context.getAssets().open("server_public_key.pem");
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			String line = null;
			StringBuilder line64 = new StringBuilder();
			try
			{
				while ((line = bufferedReader.readLine()) != null)
				{
					// Blank lines and the dash-prefixed BEGIN/END armor are skipped, and the
					// remaining Base64 body lines are joined with '\r' before decoding.
					if (line.length() == 0 || line.charAt(0) == '-')
					{
						continue;
					}
					line64.append(line).append('\r');
				}
			} finally
			{
				bufferedReader.close();
			}
			byte[] decoded = Base64Util.decode(line64.toString());
			// Asks for the "BC" provider by name; if it is not available, the exception propagates
			// to the constructor, which logs it.
			KeyFactory kf = KeyFactory.getInstance("RSA", "BC");
			X509EncodedKeySpec keySpc = new X509EncodedKeySpec(decoded);
			serverPublicKey = (PublicKey) kf.generatePublic(keySpc);
		} catch (IOException e)
		{
			throw new Exception("公钥数据流读取错误");
		} catch (NullPointerException e)
		{
			throw new Exception("公钥输入流为空");
		}
	}
	// 从assets/client_public_key.pem中获取公钥
	private void loadClientPublicKey(Context context)
			throws Exception
	{
		try
		{
			// Parsed the same way as the server key, but the result goes into clientPublicKey.
			InputStream inputStream = context.getAssets().open("client_public_key.pem");
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			String line = null;
			StringBuilder line64 = new StringBuilder();
			try
			{
				while ((line = bufferedReader.readLine()) != null)
				{
					if (line.length() == 0 || line.charAt(0) == '-')
					{
						continue;
					}
					line64.append(line).append('\r');
				}
			} finally
			{
				bufferedReader.close();
			}
			byte[] decoded = Base64Util.decode(line64.toString());
			KeyFactory kf = KeyFactory.getInstance("RSA", "BC");
			X509EncodedKeySpec keySpc = new X509EncodedKeySpec(decoded);
			clientPublicKey = (PublicKey) kf.generatePublic(keySpc);
		}
		catch(IOException e) {
			throw new Exception("公钥数据流读取错误");
		}
		catch(NullPointerException e) {
			throw new Exception("公钥输入流为空");
		}
	}
	
	// 从KeyHandlerNative中获取私钥
	private void loadPrivateKey()
			throws Exception
	{
		try
		{
			StringBuilder line64 = new StringBuilder();
			// Calls KeyHandlerNative.a with 1 through 13 and joins the thirteen results with '\r'
			// into one Base64 text, which is decoded as a PKCS#8 private key.
			for(int i = 1; i < 14; i++) {
				line64.append(KeyHandlerNative.a(i)).append('\r');
			}
			byte[] decoded = Base64Util.decode(line64.toString());
			PKCS8EncodedKeySpec keySpc = new PKCS8EncodedKeySpec(decoded);
			KeyFactory kf = KeyFactory.getInstance("RSA", "BC");
			privateKey = kf.generatePrivate(keySpc);
		}
		catch(NullPointerException e) {
			throw new Exception("公钥输入流为空");
		}
	}
	
	/**
     * 验签
     */
    public static boolean verify(String plainText, String signature, String public_key)
    {
        // Always overwritten, either by the verify result or by false when anything throws, such
        // as bad Base64 or a malformed key.
        boolean result = true;
        try
        {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] publicKeyBytes = Base64Util.decode(public_key);

            X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicKeyBytes);
            PublicKey publicKeyObj = keyFactory.generatePublic(publicKeySpec);
            // This method uses SHA1 with Base64 signatures, while sign uses SHA256 with hex
            // output, so signatures from sign cannot be checked here.
            Signature sig = Signature.getInstance("SHA1WithRSA");
            sig.initVerify(publicKeyObj);
            sig.update(plainText.getBytes("utf-8"));
            result = sig.verify(Base64Util.decode(signature));
        } catch (Exception e)
        {
        	Log.e(logTag, e.getLocalizedMessage(), e);
            result = false;
        }
        return result;
    }
}
