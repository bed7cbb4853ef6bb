/*
 * Lazily creates one shared SQLite helper for feedback, events, opt-out flags, crash records and
 * the request header. Message text, event data and crash JSON are encrypted with StorageUtil and
 * the Common store key before insert, and decrypted on read. Crash rows move through SendState
 * values stored as ordinals: loadUnsentCrashInfo moves NotSend rows to Sending, getPendingCrash
 * moves the newest ToShow row to UserNotDecide, and deleteUndecidedCrashInfo removes those rows.
 * Most methods lock on the database object, and several also lock on the helper itself.
 */
package com.zenvira.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.zenvira.android.util.Common;
import com.zenvira.android.util.MobileAgentLog;
import com.zenvira.android.util.StorageUtil;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileAgentDBHelper extends SQLiteOpenHelper {

	public static int refCount = 0;
	private static MobileAgentDBHelper instance = null;
	private SQLiteDatabase database = null;

	/**
	 * Only the first caller's context is used. The writable database is opened once here and kept
	 * in the database field for every later call.
	 */
	public synchronized static MobileAgentDBHelper getInstance(Context context){
		if (instance == null) {
			instance = new MobileAgentDBHelper(context, "MobileAgent.db", null, 1);
			instance.database = instance.getWritableDatabase();
		}
		return instance;
	}

	private MobileAgentDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		// The factory and version arguments are not passed on: the factory is always null and the
		// schema version is fixed at 1.
		super(context, name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL("CREATE TABLE feedback_info (" +
				"feedback_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"feedback_time INTEGER NOT NULL," +
				"feedback_sender  INTEGER NOT NULL," +
				"feedback_message  TEXT NOT NULL," +
				"feedback_age  INTEGER DEFAULT 0," +
				"feedback_sex   INTEGER DEFAULT 0," +
				"feedback_has_upload INTEGER DEFAULT 0)");

		db.execSQL("CREATE TABLE events (" +
				"event_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"event_type INTEGER, " +
				"blob_string TEXT NOT NULL," +
				"insert_time INTEGER NOT NULL," +
				"upload_flag INTEGER DEFAULT 0)");

		db.execSQL("CREATE TABLE mobileagent_info (" +
				"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"opt_out BOOLEAN, " +
				"opt_beakdown_out BOOLEAN, " +
				"opt_upgrade_out BOOLEAN " +
				")");

		db.execSQL("CREATE TABLE crash_info (" +
				"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"blob_string TEXT NOT NULL, " +
				"send_state INTEGER DEFAULT 0 " +
				")");

		db.execSQL("CREATE TABLE header_info (" +
				"header_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"appkey  TEXT DEFAULT ''," +
				"device_id  TEXT DEFAULT ''," +
				"sdk_version  TEXT DEFAULT ''," +
				"app_version  TEXT DEFAULT ''," +
				"os  TEXT DEFAULT ''," +
				"resolution  TEXT DEFAULT ''," +
				"access  TEXT DEFAULT ''," +
				"os_version  TEXT DEFAULT ''," +
				"device_model  TEXT DEFAULT ''," +
				"sdk_type  TEXT DEFAULT ''," +
				"carrier  TEXT DEFAULT ''," +
				"language  TEXT DEFAULT ''" +
				")");

		// Seeds the single row that the opt-out setters update and the getters read without a
		// WHERE clause. Each flag stores 1 for opted out, so a fresh install reports every
		// is…OptIn as false.
		db.execSQL("INSERT INTO mobileagent_info (" +
				" opt_out,opt_beakdown_out,opt_upgrade_out) " +
				"VALUES (1, 1, 1)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// =========================================== 以下是数据库的内部操作 ===============================================

	//删除崩溃记录
	public final synchronized void deleteCrashInfo(long[] ids){
		if(database != null){
			synchronized (database) {
				// A null or empty array does nothing. For ids {3,7}, the builder gives "3,7," and
				// the trailing comma is cut to "3,7".
				if(ids != null && ids.length > 0){
					StringBuilder idsStr = new StringBuilder();
					for(long id: ids){
						idsStr.append(id).append(",");
					}
					String idsStr_ = idsStr.toString().substring(0, idsStr.toString().length() - 1);
					database.execSQL("DELETE FROM crash_info WHERE id in (" + idsStr_ + ")");
				}
			}
		}
	}

	//获取崩溃记录不发送
	public final synchronized long[] loadUnsentCrashInfo(JSONArray array){
		if(database != null){
			synchronized (database) {
				long[] ids = null;
				Cursor c = database.query("crash_info", new String[]{"id", "blob_string"},
						"send_state = " + SendState.NotSend.ordinal(), null, null, null, null);
				int n = c.getCount();
				if(n > 0){
					ids = new long[n];
				}
				int i = 0;
				// Objects are appended to the caller's array in cursor order, so array entries
				// line up with ids by index. A row that fails to decrypt or parse is still
				// appended, as null.
				for(c.moveToFirst(); !c.isAfterLast(); c.moveToNext(), i++){
					long id = c.getLong(0);
					JSONObject obj = null;
					try {
						String BlobStr = c.getString(1);
						String BlobStr_ = StorageUtil.decrypt(BlobStr, Common.getStoreKey());
						obj = new JSONObject(BlobStr_);
					} catch (Exception e) {
						e.printStackTrace();
					}
					array.put(obj);
					ids[i] = id;
				}
				c.close();
				if(ids != null){
					// Marking the rows Sending keeps a later call from returning them again until
					// their state changes.
					this.updateSendState(ids, SendState.Sending);
				}
				// Returns null when no NotSend rows exist, and the array is left unchanged.
				return ids;
			}
		}
		return null;
	}

	//删除特定的事件
	public final void deleteEventsBefore(long ts){
		if(database != null){
			synchronized (database) {
				// The bound is inclusive, so an event stamped exactly at ts is deleted.
				database.execSQL("DELETE FROM events WHERE insert_time <= " + ts);
			}
		}
	}

	//获取所有事件数据
	public final ArrayList<EventInfo> getEvents(){
		if(database != null){
			synchronized (database) {
				ArrayList<EventInfo> list = new ArrayList<EventInfo>();
				Cursor c = database.query("events",
						new String[]{"blob_string", "insert_time", "event_type"}, null, null, null, null, "insert_time");
				for(c.moveToFirst(); !c.isAfterLast(); c.moveToNext()){
					JSONObject data = null;
					try {
						String blobStr = StorageUtil.decrypt(c.getString(0), Common.getStoreKey());
						data = new JSONObject(blobStr);
					} catch (Exception e) {
						e.printStackTrace();
					}
					long insertTime = c.getLong(1);
					EventType eventType = null;
					int eventType_int = c.getInt(2);
					// Maps the stored ordinal back by hand, so 0/1/2 must stay in step with
					// insertEvent's ordinal. Any other value yields a null type.
					switch (eventType_int) {
					case 0:
						eventType = EventType.CommonEvent;
						break;
					case 1:
						eventType = EventType.LaunchEvent;
						break;
					case 2:
						eventType = EventType.CloseEvent;
						break;
					}
					EventInfo event = new EventInfo(eventType, insertTime, data);
					list.add(event);
				}
				c.close();
				return  list;
			}
		}
		return null;
	}

	/**
	 * 插入一条事件数据
	 */
	public final void insertEvent(JSONObject event, EventType eventType){
		if(database != null){
			synchronized (database) {
				ContentValues values = new ContentValues();
				values.put("event_type", eventType.ordinal());
				values.put("insert_time", System.currentTimeMillis());
				try {
					// If encryption throws, blob_string is never set, and the NOT NULL column
					// makes the insert fail, so no row is stored.
					String blobStr = StorageUtil.encrypt(event.toString(), Common.getStoreKey());
					values.put("blob_string", blobStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
				database.insert("events", null, values);
			}
		}
	}

	/*
	 * 获取所有反馈数据
	 */
	public final ArrayList<FeedbackInfo> getFeedbacks(){
		if(database != null){
			synchronized (database) {
				ArrayList<FeedbackInfo> list = new ArrayList<FeedbackInfo>();
				Cursor c = database.query("feedback_info",
						new String[]{"feedback_time", "feedback_message", "feedback_sender"}, null, null, null, null, "feedback_time");
				for(c.moveToFirst(); !c.isAfterLast(); c.moveToNext()){
					long ts = c.getLong(0);
					int sender = c.getInt(2);
					// A message that fails to decrypt is returned as an empty string, not dropped.
					String content = "";
					try {
						content = StorageUtil.decrypt(c.getString(1), Common.getStoreKey());
					} catch (Exception e) {
						e.printStackTrace();
					}
					FeedbackInfo info = new FeedbackInfo(ts, sender, content);
					list.add(info);
				}
				c.close();
				// An empty table returns null, not an empty list, which getFeedbackJson relies on.
				if(list.size() > 0){
					return list;
				}else{
					return null;
				}
			}
		}
		return null;
	}

	//获取反馈的字符串
	public final String getFeedbackJson() throws JSONException{
		ArrayList<FeedbackInfo> feedbacks = getFeedbacks();
		JSONArray jsonArray = new JSONArray();
		if(feedbacks != null){
			for(FeedbackInfo feedback: feedbacks){
				JSONObject json = new JSONObject();
				json.put("timestamp", feedback.getTimestamp());
				json.put("sender", feedback.getSender());
				json.put("content", feedback.getContent());
				jsonArray.put(json);
			}
			// Produces an array of objects with timestamp, sender and content keys, oldest first.
			// Null means no feedback is stored.
			return jsonArray.toString();
		}
		return null;
	}
	
	/*插入一条反馈数据*/
	public final void insertFeedback(String message, int sex, int age, long ts){
		if(database != null){
			synchronized (database) {
				try {
					String content = StorageUtil.encrypt(message, Common.getStoreKey());
					ContentValues values = new ContentValues();
					values.put("feedback_time", ts);
					// Sender 0 marks a message written locally, and feedback_has_upload stays at
					// its default of 0.
					values.put("feedback_sender", 0);//发送方
					values.put("feedback_message", content);
					values.put("feedback_age", age);
					values.put("feedback_sex", sex);
					database.insert("feedback_info", null, values);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	//插入公共请求头
	public final synchronized void insertHeader(JSONObject publicHeader){
		if(database != null){
			synchronized (database) {
				//先删除就信息
				database.execSQL("DELETE FROM header_info");
				//插入新信息
				ContentValues values = new ContentValues();
				try {
					values.put("appkey", publicHeader.getString("appkey"));
					values.put("device_id", publicHeader.getString("device_id"));
					values.put("sdk_version", publicHeader.getString("sdk_version"));
					values.put("app_version", publicHeader.getString("app_version"));
					values.put("os", publicHeader.getString("os"));
					values.put("resolution", publicHeader.getString("resolution"));
					values.put("access", publicHeader.getString("access"));
					values.put("os_version", publicHeader.getString("os_version"));
					values.put("device_model", publicHeader.getString("device_model"));
					values.put("sdk_type", publicHeader.getString("sdk_type"));
					values.put("carrier", publicHeader.getString("carrier"));
					values.put("language", publicHeader.getString("language"));
				} catch (JSONException e) {
					MobileAgentLog.e("MobileAgent", "inertPublicHeader Exception: " + e.toString());
					e.printStackTrace();
					return;
				}
				database.insert("header_info", null, values);
			}
		}
	}

	//新增段崩溃
	public final long insertCrashInfo(JSONObject crash){
		if(database != null){
			synchronized (database) {
				ContentValues values = new ContentValues();
				try {
					String crashStr = crash.toString();
					String crashStr_ = StorageUtil.encrypt(crashStr, Common.getStoreKey());
					values.put("blob_string", crashStr_);
					// Returns the new row id. It returns -1 when the database is missing or
					// encryption throws.
					return database.insert("crash_info", null, values);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return -1;
	}

	//获取公共头部数据
	public final synchronized JSONObject getHeader(){
		if(database != null){
			synchronized (database) {
				JSONObject table = null;
				Cursor c = this.database.query("header_info",
						null ,null, null, null, null, null);
				// Only the first row is read, and insertHeader keeps at most one. An empty table
				// returns null.
				c.moveToFirst();
				if(!c.isAfterLast()){
					try {
						table = new JSONObject();
						table.put("appkey", c.getString(c.getColumnIndex("appkey")));
						table.put("device_id", c.getString(c.getColumnIndex("device_id")));
						table.put("sdk_version", c.getString(c.getColumnIndex("sdk_version")));
						table.put("app_version", c.getString(c.getColumnIndex("app_version")));
						table.put("os", c.getString(c.getColumnIndex("os")));
						table.put("resolution", c.getString(c.getColumnIndex("resolution")));
						table.put("access", c.getString(c.getColumnIndex("access")));
						table.put("os_version", c.getString(c.getColumnIndex("os_version")));
						table.put("device_model", c.getString(c.getColumnIndex("device_model")));
						table.put("sdk_type", c.getString(c.getColumnIndex("sdk_type")));
						table.put("carrier", c.getString(c.getColumnIndex("carrier")));
						table.put("language", c.getString(c.getColumnIndex("language")));
					} catch (JSONException e) {
						e.printStackTrace();
						table = null;
					}
				}
				c.close();
				return table;
			}
		}
		return null;
	}
	
	/*删除本地的所有反馈数据*/
	public final void clearFeedbacks(){
		if(database != null){
			synchronized (database) {
				database.execSQL("DELETE FROM feedback_info");
			}
		}
	}

	//设置opt_out的值
	public final void setOptOut(boolean enabled){
		synchronized (this.database) {
			// The flag is inverted on storage: enabled writes 0, meaning opted in, and disabled
			// writes 1.
			int n = enabled ? 0 : 1;
			this.database.execSQL("UPDATE mobileagent_info SET opt_out =  " + n);
		}
	}

	//设置breakdown_out
	public final void setBreakdownOptOut(boolean enabled){
		synchronized (this.database) {
			int n = enabled ? 0 : 1;
			this.database.execSQL("UPDATE mobileagent_info SET opt_beakdown_out =  " + n);
		}
	}

	//设置升级optout
	public final void setUpgradeOptOut(boolean enabled){
		synchronized (this.database) {
			int n = enabled ? 0 : 1;
			this.database.execSQL("UPDATE mobileagent_info SET opt_upgrade_out =  " + n);
		}
	}

	//optout
	public final boolean isOptIn(){
		// Defaults to false when no row exists. A stored 0 reads as opted in.
		boolean enabled = false;
		if(database != null){
			synchronized (database) {
				Cursor c = database.query("mobileagent_info", new String[]{"opt_out"}, null, null, null, null, null);
				c.moveToFirst();
				if(!c.isAfterLast()){
					enabled = c.getInt(0) == 0 ? true : false;
				}
				c.close();
			}
		}
		return enabled;
	}

	//breakdownOptOut
	public final boolean isBreakdownOptIn(){
		boolean enabled = false;
		if(database != null){
			synchronized (database) {
				Cursor c = database.query("mobileagent_info", new String[]{"opt_beakdown_out"}, null, null, null, null, null);
				c.moveToFirst();
				if(!c.isAfterLast()){
					enabled =c.getInt(0) == 0 ? true : false;
				}
				c.close();
			}
		}
		return enabled;
	}
	public final boolean isUpgradeOptIn(){
		// Unlike the other two getters, this defaults to true when the table has no row.
		boolean enabled = true;
		if(database != null){
			synchronized (database) {
				Cursor c = database.query("mobileagent_info", new String[]{"opt_upgrade_out"}, null, null, null, null, null);
				c.moveToFirst();
				if(!c.isAfterLast()){
					enabled = c.getInt(0) == 0 ? true : false;
				}
				c.close();
			}
		}
		return enabled;
	}

	public final synchronized void updateSendState(long[] ids, SendState state){
		if(database != null){
			synchronized (database) {
				if(ids != null && ids.length > 0){
					StringBuilder idsStr = new StringBuilder();
					for(long id: ids){
						idsStr.append(id).append(",");
					}
					String idsStr_ = idsStr.toString().substring(0, idsStr.toString().length() - 1);
					// The state's ordinal is written, so the enum order is the on-disk format for
					// send_state.
					database.execSQL("UPDATE crash_info SET send_state = " 
							+ state.ordinal() 
							+ " WHERE id in ("+ idsStr_ +")");
				}
			}
		}
	}

	/*删除数据未决定的错误日志*/
	public final void deleteUndecidedCrashInfo(){
		synchronized (this.database) {
			if(database != null){
				// Removes crashes handed to the callback by getPendingCrash, which set them to
				// UserNotDecide.
				database.execSQL("DELETE FROM crash_info WHERE send_state = " 
						+ SendState.UserNotDecide.ordinal());
			}
		}
	}

	//获取一条待发送的错误数据
	public final synchronized String[] getPendingCrash(){
		String[] data = null;
		if(database != null){
			synchronized (database) {
				String sql = "SELECT MAX(id) FROM crash_info";
				Cursor c = database.rawQuery(sql, null);
				long max = -1;
				c.moveToFirst();
				if(!c.isAfterLast()){
					max = c.getInt(0);
				}
				c.close();
				// Only the row with the highest id is considered. If it is not in ToShow state,
				// nothing is returned, even if older ToShow rows exist.
				if(max >= 0){
					//查询id最大的一条
					c = database.query("crash_info", new String[]{"blob_string"}, 
							"send_state = " + SendState.ToShow.ordinal() 
							+ " AND id = " + max, null, null, null, null);
					String content = null;
					c.moveToFirst();
					if(!c.isAfterLast()){
						try {
							content = c.getString(c.getColumnIndex("blob_string"));
							content = StorageUtil.decrypt(content, Common.getStoreKey());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					c.close();
					if(content != null){
						// Marking the row before returning keeps the same crash from being offered
						// twice.
						this.updateSendState(new long[]{max}, SendState.UserNotDecide);
						data = new String[]{String.valueOf(max), content};
					}
				}
			}
		}
		return data;
	}

	//统计行数
	public final long countRows(String table){
		synchronized (this.database) {
			// The table name is concatenated into the SQL, so only fixed table names such as
			// "crash_info" should be passed.
			String sql = "SELECT COUNT(*) FROM " + table;
			SQLiteStatement statement = this.database.compileStatement(sql);
			try {
				return statement.simpleQueryForLong();
			} finally {
				// The compiled statement is closed even when the query throws.
				statement.close();
			}
		}
	}

	/*删除上个月的历史数据*/
	public final void deleteOldData(){
		if(database != null){
			synchronized (database) {
				MobileAgentLog.i("MobileAgent", "==deleteDataEarlyThanMonth");
				Calendar date = Calendar.getInstance();
				// The cutoff is one calendar month before now, inclusive. crash_info and
				// header_info are not touched.
				date.add(Calendar.MONTH, -1);
				long latestTime = date.getTimeInMillis();
				database.execSQL("DELETE FROM events WHERE insert_time <= " + latestTime);
				database.execSQL("DELETE FROM feedback_info WHERE feedback_time <= " + latestTime);
			}
		}
	}
}
