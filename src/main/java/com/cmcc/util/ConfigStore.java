/*
 * Keeps values in the private "config" SharedPreferences file under names passed through
 * KeyNameHelper.toKey. String values are encrypted and decrypted by CipherUtil with KeyProvider's
 * key, while long values are stored as they are. Every method is static synchronized, so calls
 * through this class run one at a time.
 */
package com.cmcc.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharePreference存取模块
 */
public final class ConfigStore
{


	public static synchronized void saveEncryptedString(Context context, String name, String value)
	{
		SharedPreferences sp = context.getSharedPreferences( "config", Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = sp.edit();
		try
		{
			String encryptedName = KeyNameHelper.toKey( name );
			value = CipherUtil.encrypt( value, KeyProvider.getKey() );
			editor.putString( encryptedName, value );
		}
		catch ( Exception e )
		{
			LogUtil.error(e.getLocalizedMessage(),e);
		}
		// Runs whether or not encryption succeeded; after a caught exception the editor holds no
		// entry for this name, so the value stored before stays in place.
		editor.commit();
	}

	public static synchronized void saveLong(Context context, String name, long value)
	{
		SharedPreferences sp = context.getSharedPreferences( "config", Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = sp.edit();

		String encryptedName = KeyNameHelper.toKey( name );
		editor.putLong( encryptedName, value );
		editor.commit();
	}

	public static synchronized String getEncryptedString(Context context, String name, String defaultValue)
	{
		SharedPreferences sp = context.getSharedPreferences( "config", Context.MODE_PRIVATE );
		String encryptedName = KeyNameHelper.toKey( name );
		String value = (String)sp.getString( encryptedName, defaultValue );

		try
		{
			// A stored value equal to defaultValue, including the default returned for a missing
			// entry, comes back without decryption; a value that fails to decrypt also yields
			// defaultValue.
			if ( value != null && ! value.equals( defaultValue ) )
			{
				value = CipherUtil.decrypt( value, KeyProvider.getKey() );
			}
		}
		catch ( Exception e )
		{
			LogUtil.error(e.getLocalizedMessage(),e);
			value = defaultValue;
		}
		return value;
	}

	public static synchronized long getLong2(Context context, String name)
	{
		SharedPreferences sp = context.getSharedPreferences( "config", Context.MODE_PRIVATE );
		String encryptedName = KeyNameHelper.toKey( name );
		// A missing entry reads as 0.
		long value = sp.getLong( encryptedName, 0 );

		return value;
	}
}
