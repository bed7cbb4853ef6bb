/*
 * Holds a user's login settings, bookmarks, site list, user id, device id and AES-encrypted
 * password, and converts them to and from a JSON login response, a Parcel and a HashMap. The JSON
 * constructor uses empty strings, false or empty arrays for null or missing keys, while the
 * HashMap constructor leaves fields unset for absent keys. Each constructor creates the shared
 * static key on first use; setPassword stores only ciphertext of the UTF-8 bytes and getPassword
 * decrypts it. writeToParcel and the Parcel constructor must keep the same field order, and toMap
 * writes the keys the HashMap constructor reads.
 */
package com.peldato.login;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PeldaTo ログイン情報格納クラス
 * ユーザ毎の情報を格納されたクラス
 * - PeldaTo サーバのURL
 * - ユーザが使用できるサイトのリスト
 * - ユーザのブックマーク
 */
public class AmiLoginData implements Parcelable {

    /**
     * AES暗号化のキー
     */
    private static Key cipherKey = null;
    /**
     * Raw bytes behind cipherKey; 16 bytes give an AES-128 key, and changing them makes passwords
     * encrypted before, including those stored in maps, fail to decrypt.
     */
    static final byte[] aesKeyBytes = {
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00
    };

	/** メインURL */
	public String homepage;
	public String dsr1;
	public String dsr2;
	public String proxy1;
	public String proxy2;
	/** 認識エンジンのリソース */
	public String engineResource;
	public String engineResource8k;
	/** 暗号化接続の利用可否 */
	public boolean encryption;
	/** ブックマーク群 */
	public AmiBookmark[] bookmarks;
	/** 接続できるサイト名 */
	public String[] validSites;

	/**
	 * Reached only through the setters and getters; encryptedPassword stays null after the JSON
	 * constructor until setPassword is called.
	 */
	private String userId;
	private byte[] encryptedPassword;
	private String deviceId;
	public String searchLm;
	public boolean sendFeedback;
	public String feedback;

	public int describeContents() {
		return 0;
	}
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(homepage);
		out.writeString(dsr1);
		out.writeString(dsr2);
		out.writeString(proxy1);
		out.writeString(proxy2);
		out.writeString(engineResource);
		out.writeString(engineResource8k);
		out.writeByte((byte)(encryption ? 1 : 0));
        // Each count precedes its array so the reader can size it; an empty array writes only its
        // 0 count, matching the reader's > 0 checks. bookmarks and validSites must be non-null
        // here.
        out.writeInt(bookmarks.length);
        if (bookmarks.length > 0) out.writeTypedArray(bookmarks, flags);
        out.writeInt(validSites.length);
        if (validSites.length > 0) out.writeStringArray(validSites);

        out.writeString(userId);
        // The explicit length lets the reader allocate a matching array before readByteArray;
        // encryptedPassword must be non-null.
        out.writeInt(encryptedPassword.length);
        out.writeByteArray(encryptedPassword);
        out.writeString(deviceId);
        out.writeString(searchLm);
        out.writeByte((byte)(sendFeedback ? 1 : 0));
        out.writeString(feedback);
	}

    AmiLoginData(Parcel in) {
        // Without the key, setPassword and getPassword would hand a null key to the cipher.
        if (cipherKey == null) {
            cipherKey =  new SecretKeySpec(aesKeyBytes, "AES");
        }
        homepage = in.readString();
        dsr1 = in.readString();
        dsr2 = in.readString();
        proxy1 = in.readString();
        proxy2 = in.readString();
        engineResource = in.readString();
        engineResource8k = in.readString();
        // Any non-zero byte reads as true, the counterpart of the 1/0 written.
        encryption = (in.readByte() == 0) ? false : true;

        int bookmarkCount = in.readInt();
        if (bookmarkCount > 0) {
            // newArray only allocates; readTypedArray fills each slot through AmiBookmark.CREATOR
            // and needs the array length to equal the written count.
            bookmarks = AmiBookmark.CREATOR.newArray(bookmarkCount);
            in.readTypedArray(bookmarks, AmiBookmark.CREATOR);
        } else {
            bookmarks = AmiBookmark.CREATOR.newArray(0);
        }

        int validSiteCount = in.readInt();
        if (validSiteCount > 0) {
            validSites = new String[validSiteCount];
            // readStringArray likewise needs the array length to match the count written.
            in.readStringArray(validSites);
        } else {
        	validSites = new String[0];
        }

        userId = in.readString();
        int passwordLength = in.readInt();
        if (passwordLength > 0) {
            encryptedPassword = new byte[passwordLength];
            in.readByteArray(encryptedPassword);
        } else {
            encryptedPassword = new byte[0];
        }
        deviceId = in.readString();
        searchLm = in.readString();
        sendFeedback = (in.readByte() == 0) ? false : true;
        feedback = in.readString();
    }

    /**
     * Used by Intent.getParcelableExtra in AmiLoginActivity to rebuild instances.
     */
    public static final Parcelable.Creator<AmiLoginData> CREATOR
    = new LoginDataCreator();

    public AmiLoginData(JSONObject result) {
        if (cipherKey == null) {
            cipherKey =  new SecretKeySpec(aesKeyBytes, "AES");
        }
		try {
			// isNull is true for a missing key and for JSON null alike, so {"Homepage":null} and
			// {} both give "".
			if (result.isNull("Homepage")) {
				homepage = "";
			} else {
				homepage = result.getString("Homepage");
			}
			if (result.isNull("Dsr1")) {
				dsr1 = "";
			} else {
				dsr1 = result.getString("Dsr1");
			}
			if (result.isNull("Dsr2")) {
				dsr2 = "";
			} else {
				dsr2 = result.getString("Dsr2");
			}
			if (result.isNull("Proxy1")) {
				proxy1 = "";
			} else {
				proxy1 = result.getString("Proxy1");
			}
			if (result.isNull("Proxy2")) {
				proxy2 = "";
			} else {
				proxy2 = result.getString("Proxy2");
			}
			if (result.isNull("EngineResource")) {
				engineResource = "";
			} else {
				engineResource = result.getString("EngineResource");
			}
			if (result.isNull("EngineResource8k")) {
				engineResource8k = "";
			} else {
				engineResource8k = result.getString("EngineResource8k");
			}
			if (result.isNull("Encryption")) {
				encryption = false;
			} else {
				// getBoolean accepts a JSON boolean or the strings "true"/"false"; anything else
				// throws and ends parsing.
				encryption = result.getBoolean("Encryption");
			}

			if (result.isNull("Bookmarks")) {
				bookmarks = AmiBookmark.CREATOR.newArray(0);
			} else {
				// Each element must be a JSON object; AmiBookmark catches its own missing Title or
				// Url, so such an entry keeps null fields instead of aborting the loop.
				JSONArray jsonBookmarks = result.getJSONArray("Bookmarks");

				final int BOOKMARK_NUM = jsonBookmarks.length();
				bookmarks = AmiBookmark.CREATOR.newArray(BOOKMARK_NUM);

				for (int i = 0; i < BOOKMARK_NUM; i++) {
					bookmarks[i] = new AmiBookmark(jsonBookmarks.getJSONObject(i));
				}
			}

			// The key is spelled VaildSites here, in the HashMap constructor and in toMap;
			// changing one spelling alone breaks the match.
			if (result.isNull("VaildSites")) {
				validSites = new String[0];
			} else {
				JSONArray jsonSites = result.getJSONArray("VaildSites");

				final int SITE_NUM = jsonSites.length();
				validSites = new String[SITE_NUM];

				for (int i = 0; i < SITE_NUM; i++) {
					validSites[i] = jsonSites.getString(i);
				}
			}

			if (result.isNull("SearchLM")) {
				searchLm = "";
			} else {
				searchLm = result.getString("SearchLM");
			}

			if (result.isNull("SendFeedback")) {
				sendFeedback = false;
			} else {
				sendFeedback = result.getBoolean("SendFeedback");
			}

			if (result.isNull("Feedback")) {
				feedback = "";
			} else {
				feedback = result.getString("Feedback");
			}

		} catch (JSONException e) {
			// An exception stops parsing here, leaving the failing field and all later ones at
			// their defaults; for example "Encryption":"yes" leaves bookmarks, validSites and
			// searchLm null and sendFeedback false.
			e.printStackTrace();
		}
	}

    public AmiLoginData(HashMap<String, Object> storedAttributes) {
        if (cipherKey == null) {
            cipherKey =  new SecretKeySpec(aesKeyBytes, "AES");
        }
        if (storedAttributes.containsKey("Homepage")) homepage = (String) storedAttributes.get("Homepage");
        if (storedAttributes.containsKey("Homepage")) dsr1 = (String) storedAttributes.get("Dsr1");
        if (storedAttributes.containsKey("Dsr2")) dsr2 = (String) storedAttributes.get("Dsr2");
        if (storedAttributes.containsKey("Proxy1")) proxy1 = (String) storedAttributes.get("Proxy1");
        if (storedAttributes.containsKey("Proxy2")) proxy2 = (String) storedAttributes.get("Proxy2");
        if (storedAttributes.containsKey("EngineResource")) engineResource = (String) storedAttributes.get("EngineResource");
        if (storedAttributes.containsKey("EngineResource8k")) engineResource8k = (String) storedAttributes.get("EngineResource8k");
        if (storedAttributes.containsKey("Encryption")) encryption = (Boolean) storedAttributes.get("Encryption");

        // BookmarkCount, not the list size, decides how many entries are read, so it must not
        // exceed the list's length; without a Bookmarks key, bookmarks stays null and the count is
        // ignored.
        int bookmarkCount = 0;
        if (storedAttributes.containsKey("BookmarkCount")) bookmarkCount = (Integer) storedAttributes.get("BookmarkCount");
        if (storedAttributes.containsKey("Bookmarks")) {
            ArrayList<HashMap<String, Object>> storedBookmarks = (ArrayList<HashMap<String, Object>>) storedAttributes.get("Bookmarks");
            bookmarks = AmiBookmark.CREATOR.newArray(bookmarkCount);
            for (int i = 0; i < bookmarkCount; i++) {
                bookmarks[i] = new AmiBookmark((HashMap<String, Object>) storedBookmarks.get(i));
            }
        }

        if (storedAttributes.containsKey("VaildSites")) validSites = (String[]) storedAttributes.get("VaildSites");

        if (storedAttributes.containsKey("UserId")) userId = (String)storedAttributes.get("UserId");
        // Password holds ciphertext as written by toMap, and only getPassword with the same key
        // turns it back into text.
        if (storedAttributes.containsKey("Password")) encryptedPassword = (byte[])storedAttributes.get("Password");
        if (storedAttributes.containsKey("DeviceId")) deviceId = (String) storedAttributes.get("DeviceId");
        if (storedAttributes.containsKey("SearchLM")) searchLm = (String)storedAttributes.get("SearchLM");
        if (storedAttributes.containsKey("SendFeedback")) sendFeedback = (Boolean)storedAttributes.get("SendFeedback");
        if (storedAttributes.containsKey("Feedback")) feedback = (String)storedAttributes.get("Feedback");
    }
    final public void setUserId(String id) {
    	this.userId = id;
    }
    final public String getUserId() {
        return userId;
    }

    final public void setPassword(String plainText) {
        try {
            // Java guarantees UTF-8, so the empty catch is not reached; a null plainText throws
            // NullPointerException.
            encryptedPassword = encrypt(plainText.getBytes("UTF-8"), cipherKey);
        } catch (UnsupportedEncodingException e) {
        }
    }
    final public String getPassword() {
        // Needs a password set or restored; any cipher failure surfaces from decrypt as a
        // RuntimeException.
        byte[] tmpBytes = decrypt(encryptedPassword, cipherKey);
        String result = null;
        try {
            result = new String(tmpBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return result;
    }
    final public void setDeviceId(String id) {
        deviceId = id;
    }
    final public String getDeviceId() {
        return deviceId;
    }

    // 暗号化
    private static byte[] encrypt(byte[] b, Key k) {
        try {
            // "AES" with no mode or padding takes the provider's default transformation, and
            // encrypt and decrypt must request the same one for the round trip to work.
            final Cipher cip = Cipher.getInstance("AES");
            cip.init(Cipher.ENCRYPT_MODE, k);
            return cip.doFinal(b);
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }
    // 復号化
    private static byte[] decrypt(byte[] b, Key k) {
        try {
            final Cipher cip = Cipher.getInstance("AES");
            cip.init(Cipher.DECRYPT_MODE, k);
            return cip.doFinal(b);
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

	public final HashMap<String, Object> toMap() {
		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("Homepage", homepage);
		map.put("Dsr1", dsr1);
		map.put("Dsr2", dsr2);
		map.put("Proxy1", proxy1);
		map.put("Proxy2", proxy2);
		map.put("EngineResource", engineResource);
		map.put("EngineResource8k", engineResource8k);
		map.put("Encryption", encryption);

        // Bookmarks are stored as a list of per-bookmark maps plus a separate BookmarkCount;
        // bookmarks must be non-null here.
        map.put("BookmarkCount", this.bookmarks.length);
        ArrayList<HashMap<String, Object>> bookmarkArray = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < this.bookmarks.length; i++) {
            bookmarkArray.add(this.bookmarks[i].toMap());
        }
        map.put("Bookmarks", bookmarkArray);

        map.put("VaildSites", this.validSites);

        map.put("UserId", userId);
        map.put("Password", encryptedPassword);
        map.put("DeviceId", deviceId);
        map.put("SearchLM", searchLm);

        map.put("SendFeedback", sendFeedback);
        map.put("Feedback", feedback);

		return map;
	}
}
