/*
 * Persists push state in two ways. Flags, connection parameters, the fallback client id and the
 * connection time go through SharedPreferencesUtils under "app_settings". Topic names and topic
 * types are stored as arrays, each in a preference file named after its key, holding a size entry
 * plus one entry per index. The isOld flag picks the "_old" file or the plain file. Readers
 * rebuild an array from its stored size, so the size and the elements are always written in the
 * same commit.
 */
package com.brinevik.component.push.client;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinevik.core.utils.SharedPreferencesUtils;

public class PushPrefs {

    public static void setShutDown(boolean isShutDown){
        SharedPreferencesUtils.WriteSharedPreferences("app_settings", "is_shut_down", isShutDown);
    }

    public static boolean isShutDown(){
        return SharedPreferencesUtils.ReadSharedPreferencesBoolean("app_settings", "is_shut_down", false);
    }

    /**
     * Holds the time-based client id that PushManager falls back to, so the id stays the same once
     * it has been generated.
     */
    public static void setNoClientIdTime(String noClientIdTime){
        SharedPreferencesUtils.WriteSharedPreferences("app_settings", "no_client_id_time", noClientIdTime);
    }

    public static String getNoClientIdTime(){
        return SharedPreferencesUtils.ReadSharedPreferencesString("app_settings", "no_client_id_time");
    }

    public static String getPushUserId(){
        return SharedPreferencesUtils.ReadSharedPreferencesString("app_settings", "push_user_id");
    }

    public static void setMqttConnected(boolean isMqttConnceted){
        SharedPreferencesUtils.WriteSharedPreferences("app_settings", "is_mqtt_conn", isMqttConnceted);
    }

    public static boolean isMqttConnected() {
        return SharedPreferencesUtils.ReadSharedPreferencesBoolean("app_settings", "is_mqtt_conn");
    }

    public static void setPushConnectParams(String pushJson) {
        SharedPreferencesUtils.WriteSharedPreferences("app_settings", "push_connect_params", pushJson);
    }

    public static String getPushConnectParams() {
        return SharedPreferencesUtils.ReadSharedPreferencesString("app_settings", "push_connect_params");
    }

    public static long getConnTime(){
        return SharedPreferencesUtils.ReadSharedPreferencesLong("app_settings", "get_conn_time");
    }

    public static void setConnTime(long time){
        SharedPreferencesUtils.WriteSharedPreferencesLong("app_settings", "get_conn_time", time);
    }

    /**
     * isOld true writes to the "topics_old" file and false writes to "topics". The result is
     * whether the commit succeeded.
     */
    public static boolean saveTopics(Context context, String[] topics, boolean isOld) {

        if (isOld) {
            return writeStrings(context, topics, "topics_old");
        } else {
            return writeStrings(context, topics, "topics");
        }
    }

    public static boolean saveTopicTypes(Context context, int[] topicTypes, boolean isOld) {

        if (isOld) {
            return writeInts(context, topicTypes, "topic_types_old");
        } else {
            return writeInts(context, topicTypes, "topic_types");
        }
    }

    public static String[] loadTopics(Context context, boolean isOld) {

        if (isOld) {
            return readStrings(context, "topics_old");
        } else {
            return readStrings(context, "topics");
        }
    }

    public static int[] loadTopicTypes(Context context, boolean isOld) {

        if (isOld) {
            return readInts(context, "topic_types_old");
        } else {
            return readInts(context, "topic_types");
        }
    }

    /**
     * Writes the size and all indexed entries through one editor and commits synchronously, so
     * either they all land or the call returns false. Example: writing ["a","b"] under "topics"
     * stores topics_size=2, topics_0="a" and topics_1="b". Entries beyond the new size, left from
     * an earlier longer list, stay in the file but are never read back, because readers stop at
     * the stored size. A null array throws at values.length before anything is written.
     */
    private static boolean writeStrings(Context context, String[] values, String prefsKey) {
        SharedPreferences prefs = context.getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();

        int length = values.length;

        e.putInt(prefsKey + "_size", length);

        for (int i = 0; i < length; ++i) {
            e.remove(prefsKey + "_" + i);
            e.putString(prefsKey + "_" + i, values[i]);
        }

        return e.commit();
    }

    /**
     * Same layout and commit behaviour as writeStrings, but each element is stored as an int
     * entry.
     */
    private static boolean writeInts(Context context, int[] values, String prefsKey) {
        SharedPreferences prefs = context.getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();

        int length = values.length;

        e.putInt(prefsKey + "_size", length);

        for (int i = 0; i < length; ++i) {
            e.remove(prefsKey + "_" + i);
            e.putInt(prefsKey + "_" + i, values[i]);
        }

        return e.commit();
    }

    /**
     * Returns an empty array when nothing was stored, because the size defaults to 0. An index
     * within the size that has no entry comes back as null.
     */
    private static String[] readStrings(Context context, String prefsKey) {
        SharedPreferences prefs = context.getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
        int length = prefs.getInt(prefsKey + "_size", 0);
        String strs[] = new String[length];

        for (int i = 0; i < length; ++i) {
            strs[i] = prefs.getString(prefsKey + "_" + i, null);
        }

        return strs;
    }

    /**
     * A missing size gives an empty array. A missing element within the size reads as -1, so a
     * real stored -1 cannot be told apart from an absent one.
     */
    private static int[] readInts(Context context, String prefsKey) {
        SharedPreferences prefs = context.getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
        int length = prefs.getInt(prefsKey + "_size", 0);
        int[] ints = new int[length];

        for (int i = 0; i < length; ++i) {
            ints[i] = prefs.getInt(prefsKey + "_" + i, -1);
        }

        return ints;
    }
}
