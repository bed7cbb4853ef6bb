/*
 * Keeps the device's known accounts in one encrypted config entry, username, holding a JSON array
 * of objects with username, passid and isMasterPhone. Readers reparse that string on every call,
 * and saveAccount and removeAccount rewrite it whole; entries are found by username, by passid, or
 * as the first one flagged master. Per-account values live in separate entries keyed by passid:
 * the sqn under the passid itself and the btid under BTID_ plus passid, which GetRequest writes
 * and reads. JSON errors are logged and leave the lookups returning null.
 */
package com.cmcc.migusso.auth.store;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cmcc.util.Base64Util;
import com.cmcc.util.ConfigStore;
import com.cmcc.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountStore {

    /**
     * 得到所有的用户名
     */
    private static List<String> getUsernames(final Context context) {
        // Stays null when nothing is stored or parsing fails, unlike a stored array with no named
        // entries, which gives an empty list.
        List<String> usernames = null;
        List<String> names = new ArrayList<String>();
        try {
            String userInfo = ConfigStore.getEncryptedString(context, "username", null);
            if (!TextUtils.isEmpty(userInfo)) {
                JSONArray array = new JSONArray(userInfo);
                for (int index = 0; index < array.length(); index++) {
                    JSONObject object = array.getJSONObject(index);
                    String name = object.optString("username");
                    if (!TextUtils.isEmpty(name)) {
                        names.add(name);
                    }
                }
                usernames = names;
            }
        } catch (JSONException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        }
        return usernames;
    }

    /**
     * 获取主号的信息
     */
    public static JSONObject getMasterAccount(final Context context) {
        JSONObject object = null;
        try {
            String userInfo = ConfigStore.getEncryptedString(context, "username", null);
            if (!TextUtils.isEmpty(userInfo)) {
                JSONArray array = new JSONArray(userInfo);
                for (int index = 0; index < array.length(); index++) {
                    JSONObject temp = array.getJSONObject(index);
                    // The first flagged entry wins; saveAccount never clears the flag on other
                    // entries, so several may carry it.
                    boolean isMaster = temp.optBoolean("isMasterPhone", false);
                    if (isMaster) {
                        object = temp;
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        }
        return object;
    }

    /**
     * 根据usename获取passid
     */
    public static String getPassidByUsername(final Context context, final String userName) {
        JSONObject object = getAccountByUsername(context, userName);
        if (object == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("get passid by user , USER INFO: ").append(object.toString());
        // optString gives an empty string, not null, when passid is absent, as happens after
        // saveAccount stores a null passid, because JSONObject.put with null removes the key.
        return object.optString("passid");
    }

    /**
     * 得到主号的pssaid
     */
    public static String getMasterPassid(final Context context) {
        JSONObject object = getMasterAccount(context);
        if (object == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("Master User INFO: ").append(object.toString());
        return object.optString("passid");
    }

    /**
     * 根据用户名得到用户信息
     */
    public static JSONObject getAccountByUsername(final Context context, final String username) {
        JSONObject object = null;
        try {
            String userInfo = ConfigStore.getEncryptedString(context, "username", null);
            if (!TextUtils.isEmpty(userInfo)) {
                JSONArray array = new JSONArray(userInfo);
                for (int index = 0; index < array.length(); index++) {
                    JSONObject temp = array.getJSONObject(index);
                    String name = temp.optString("username");
                    // optString never returns null, so a null username matches nothing.
                    if (name.equals(username)) {
                        object = temp;
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        }
        return object;
    }

    /**
     * 存储用户名到本地配置中
     */
    public static void saveAccount(final Context context, String username, String passid,
            boolean isMasterPhone) {
        // An empty username is ignored and nothing is written.
        if (TextUtils.isEmpty(username)) {
            return;
        }

        try {
            String userInfo = ConfigStore.getEncryptedString(context, "username", null);
            // Read alongside the raw string to choose between creating, appending and updating.
            List<String> usernames = getUsernames(context);
            if (TextUtils.isEmpty(userInfo)) {
                JSONObject object = new JSONObject();
                object.put("username", username);
                object.put("passid", passid);
                object.put("isMasterPhone", isMasterPhone);

                JSONArray array = new JSONArray();
                array.put(object);
                new StringBuilder().append("USER INFO: ").append(array.toString());
                ConfigStore.saveEncryptedString(context, "username", array.toString());
            } else if (usernames != null && !usernames.contains(username)) {
                JSONArray array = new JSONArray(userInfo);
                JSONObject object = new JSONObject();
                object.put("username", username);
                object.put("passid", passid);
                object.put("isMasterPhone", isMasterPhone);
                array.put(object);
                new StringBuilder().append("USER INFO: ").append(array.toString());
                ConfigStore.saveEncryptedString(context, "username", array.toString());
            } else {
                // Also reached when the stored text does not parse; this constructor then throws,
                // the exception is logged and nothing is saved.
                JSONArray array = new JSONArray(userInfo);
                new StringBuilder().append("BEFORE UPDATE USER INFO: ")
                        .append(array.toString());

                for (int index = 0; index < array.length(); index++) {
                    JSONObject object = array.getJSONObject(index);
                    String name = object.optString("username");
                    // Every entry with this username is updated in place, so duplicates stay in
                    // step.
                    if (username.equals(name)) {
                        object.put("username", username);
                        object.put("passid", passid);
                        object.put("isMasterPhone", isMasterPhone);
                    }
                }

                new StringBuilder().append("AFTER UPDATE USER INFO: ")
                        .append(array.toString());

                ConfigStore.saveEncryptedString(context, "username", array.toString());
            }
        } catch (JSONException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * 删除用户
     */
    public static String removeAccount(final Context context, final String passid) {
        String username = null;
        try {
            String userInfo = ConfigStore.getEncryptedString(context, "username", null);
            // The raw-text check skips parsing and writing when the passid appears nowhere; if it
            // appears only inside another value, the array is rewritten unchanged.
            if (!TextUtils.isEmpty(userInfo) && userInfo.contains(passid)) {
                JSONArray newArray = new JSONArray();

                JSONArray array = new JSONArray(userInfo);
                for (int index = 0; index < array.length(); index++) {
                    JSONObject object = array.getJSONObject(index);
                    String id = object.optString("passid");
                    // All entries with this passid are dropped; the username of the last one
                    // removed is returned, or null if none matched.
                    if (passid.equals(id)) {
                        username = object.optString("username");
                    } else {
                        newArray.put(object);
                    }
                }
                String temp = "";
                // When no entries remain, an empty string is written, which every reader's isEmpty
                // check treats as no stored accounts.
                if (newArray.length() > 0) {
                    temp = newArray.toString();
                }
                ConfigStore.saveEncryptedString(context, "username", temp);
            }
        } catch (JSONException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
        }
        return username;
    }

    /**
     * 得到sqn
     */
    public static long getSqn(final Context context, final String username) {
        // The sqn is keyed by the account's passid, the same key saveSqn writes; an unknown
        // username passes null as the key.
        String passid = getPassidByUsername(context, username);
        return ConfigStore.getLong2(context, passid);
    }

    /**
     * 保存sqn
     */
    public static void saveSqn(final Context context, final String username,
            final long sqn) {
        String passid = getPassidByUsername(context, username);
        // Unknown usernames are skipped, so no sqn is written under a null or empty key.
        if (TextUtils.isEmpty(passid)) {
            return;
        }
        ConfigStore.saveLong(context, passid, sqn);
    }

    public static String readBtid(final Context context, final String passid) {
        // Only warns; the lookup still runs, with the key built from the passid text, e.g.
        // BTID_null for a null passid.
        if (TextUtils.isEmpty(passid)) {
            Log.w("AUTH_PAY_SDK", "readBtidByPassid passid is null");
        }
        String key = "BTID_" + passid;
        String data = ConfigStore.getEncryptedString(context, key, "");
        // Stored Base64-encoded by parseAuthResponse, so it is decoded before returning.
        data = Base64Util.decodeToString(data);
        return data;
    }
}
