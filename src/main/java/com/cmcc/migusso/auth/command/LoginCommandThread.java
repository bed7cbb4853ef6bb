/*
 * Runs one worker thread that serves account commands: execute queues each request Bundle with its
 * callback, and run takes them one at a time, switches on the integer under "commandid" and
 * answers through sendResult, finishLogin or notifyCaller, which all write into the request's own
 * Bundle and hand it back to the callback. The current request lives in the shared params and
 * callback fields, and the network listeners read those fields when they run. Logins reuse a
 * stored account when a positive sequence number lets KeyHandlerNative derive a token. Otherwise
 * they pick a channel (wap, datasms or mannal) from network state and the caller's "logintype",
 * and LoginResultCallback falls back one channel at a time. attach must be called first, since it
 * initialises the key store and starts the thread.
 */
package com.cmcc.migusso.auth.command;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cmcc.migusso.auth.http.AppSignQuery;
import com.cmcc.migusso.auth.http.DeviceInfoRequest;
import com.cmcc.migusso.auth.http.GetAccountRequest;
import com.cmcc.migusso.auth.http.GetRequest;
import com.cmcc.migusso.auth.http.KeyHandlerNative;
import com.cmcc.migusso.auth.http.LoginTokenRequest;
import com.cmcc.migusso.auth.http.MsisdnChangeRequest;
import com.cmcc.migusso.auth.http.NicknameRequest;
import com.cmcc.migusso.auth.http.PasswordChangeRequest;
import com.cmcc.migusso.auth.http.PasswordLoginRequest;
import com.cmcc.migusso.auth.http.PostRequest;
import com.cmcc.migusso.auth.http.QueryUserRequest;
import com.cmcc.migusso.auth.http.RegisterRequest;
import com.cmcc.migusso.auth.http.ResetPasswordRequest;
import com.cmcc.migusso.auth.http.SmsHandshakeRequest;
import com.cmcc.migusso.auth.http.ThirdPartyLoginRequest;
import com.cmcc.migusso.auth.http.UnbindMobileRequest;
import com.cmcc.migusso.auth.http.UploadAvatarRequest;
import com.cmcc.migusso.auth.http.UserLoginRequest;
import com.cmcc.migusso.auth.http.UsernameVerifyRequest;
import com.cmcc.migusso.auth.http.VerifyCodeRequest;
import com.cmcc.migusso.auth.store.AccountStore;
import com.cmcc.migusso.auth.store.AppInfoStore;
import com.cmcc.migusso.auth.store.ServerConfig;
import com.cmcc.migusso.auth.values.ResString;
import com.cmcc.migusso.service.AuthServiceCallback;
import com.cmcc.util.CipherUtil;
import com.cmcc.util.ConfigStore;
import com.cmcc.util.DeviceUtil;
import com.cmcc.util.KeyNameHelper;
import com.cmcc.util.LogUtil;
import com.cmcc.util.NetworkUtil;
import com.cmcc.util.SignUtils;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance owns one worker thread and one queue. attach starts the thread, so an instance is
 * attached once; Thread.start throws IllegalThreadStateException on a second call.
 */
public final class LoginCommandThread extends Thread implements AuthWorker {
   
   /**
    * Set only by attach. Every command and listener uses it for stores, key derivation and system
    * services; requests queued before attach wait in the queue until the thread starts.
    */
   Context context;
   
   /**
    * Holds at most 30 pending requests. Callers on other threads block in put until space frees. A
    * request queued from the worker thread itself is refused at once and answered with 102299.
    */
   private BlockingQueue<CommandRequest> commandQueue = new LinkedBlockingQueue<CommandRequest>(30);
   
   private HashMap<Long, Bundle> pendingBundles = new HashMap<Long, Bundle>();
   
   /**
    * Tested only at the top of each loop pass, so clearing it never cuts a command short.
    */
   private boolean running = true;
   
   /**
    * Bundle of the request being handled, which doubles as the reply: sendResult and finishLogin
    * write into it before handing it to the callback. It is replaced on every take, so code that
    * runs later sees whichever request is current then.
    */
   Bundle params;
   
   /**
    * Callback paired with params. It is replaced together with params on every take and is the
    * only target notifyCaller uses.
    */
   AuthServiceCallback callback;
   
   
   public LoginCommandThread() {
   }
   
   @Override
   public final void execute(Bundle params, AuthServiceCallback callback) {
      // Wraps the bundle and callback together so run can restore both as the current request.
      CommandRequest commandRequest = new CommandRequest(params, callback);
      try {
         // The worker is the only reader of the queue, so it must never wait for space in it.
         // Other threads use the blocking put. The worker, for example when case 2 re-dispatches a
         // chained command, uses offer and answers 102299 if the queue is full.
         if (Thread.currentThread() != this) {
            this.commandQueue.put(commandRequest);
         } else if (!this.commandQueue.offer(commandRequest)) {
            this.sendResult(102299, null);
         }
      } catch (InterruptedException e) {
         // An interrupted put loses the request. The 102299 goes out through the params and
         // callback fields, which belong to the request the worker last took.
         LogUtil.error(e.getLocalizedMessage(), e);
         this.sendResult(102299, null);
      }
   }

   @Override
   public final void attach(Context context) {
      this.context = context;
      // Points the native key store at a "ks" path under the app's private files directory. This
      // runs before start, so initialisation is done before the worker handles any command.
      KeyHandlerNative.init(context.getFilesDir().getPath() + "/ks");
      this.start();
   }

   @Override
   public final void shutdown() {
      // Only clears the flag; it neither interrupts the thread nor drains the queue. Requests
      // still queued stay unanswered, and a thread blocked in take handles one more request before
      // it sees the flag.
      this.running = false;
   }

   @Override
   public final void run() {
      while (this.running) {
         try {
            // Blocks without a timeout until a request arrives, so an idle worker sleeps here.
            final CommandRequest commandRequest = this.commandQueue.take();
            
            // From here on, every helper and every listener created below works through these two
            // fields rather than through locals. When a listener runs after a later take, it reads
            // and answers that later request.
            this.params = commandRequest.getParams();
            this.callback = commandRequest.getCallback();
            
            // Bundle.getInt yields 0 when the key is missing. That falls to the default branch and
            // gets no reply.
            final int commandid = this.params.getInt("commandid");
            // Only case 2 reads this. It decides whether a passed signature check ends with a
            // reply or continues with the next command.
            final String sdkVersion = this.params.getString("sdkVersion");
            
            switch (commandid) {
            case 2: { // check the calling app's signature
               
               final String appid_appsign = this.params.getString("appid");
               // Looks up stored app info by appid; entries [2] and [3] are the encrypted package
               // and signature. When the lookup is null, or those entries fail verifySign, the app
               // is checked again against the server.
               String[] appInfo = AppInfoStore.getAppInfo(this.context, appid_appsign);
               if (appInfo != null && this.verifySign(appInfo[2], appInfo[3])) {
                  // With no SDK version the check is the whole request, and 102000 is returned.
                  // Otherwise the same bundle goes back on the queue under its next command.
                  if (sdkVersion == null || sdkVersion.length() <= 0) {
                     this.sendResult(102000, null);
                  } else {
                     // Example: a bundle with commandid 2 and nextcommandid 5 is queued again as
                     // command 5. Once the current pass ends, it runs as a password login with the
                     // same appid, appkey and packagename.
                     this.params.putInt("commandid", this.params.getInt("nextcommandid"));
                     this.execute(this.params, this.callback);
                  }
               } else {
                  
                  // The server check needs a network, so without one 102101 is returned at once.
                  if (!DeviceUtil.isNetworkAvailable(this.context)) {
                     this.sendResult(102101, null);
                     break;
                  }
                  
                  // The query is keyed by appid. Its listener reads params and callback as they
                  // stand when it runs, like every listener in this switch.
                  AppSignQuery appSignQuery = new AppSignQuery(this.context, appid_appsign);
                  appSignQuery.execute(new GetRequest.GetResultListener() {

                     @Override
                     public void onResult(Bundle resultBundle) {
                        final int resultCode = resultBundle.getInt("resultCode");
                        // Only 103000 carries the encrypted package and signature. Any other code,
                        // including 102 codes from the request layer, is passed on unchanged.
                        if (103000 == resultCode) {
                           String epackage = resultBundle.getString("epackage");
                           String esign = resultBundle.getString("esign");
                           // Verifies the server's copy with the request's appkey and packagename,
                           // which verifySign reads from params.
                           if (verifySign(epackage, esign)) {
                              // sourceid and issipapp are not checked here; they are only saved
                              // together with the verified package and signature.
                              String sourceid = resultBundle.getString("sourceid");
                              String issipapp = resultBundle.getString("issipapp");
                              // app info is cached once as "sourceid,issipapp,epackage,esign"
                              if (ConfigStore.getEncryptedString(context, appid_appsign, null) == null) {
                                 StringBuilder builder = new StringBuilder();
                                 builder.append(sourceid);
                                 builder.append(",");
                                 builder.append(issipapp);
                                 builder.append(",");
                                 builder.append(epackage);
                                 builder.append(",");
                                 builder.append(esign);
                                 ConfigStore.saveEncryptedString(context, appid_appsign, builder.toString());
                              }
                              
                              // Reads the version again from params rather than from the outer
                              // local, so the chaining decision uses the bundle that is current
                              // when the reply arrives.
                              String sdkVersion = params.getString("sdkVersion");
                              if (sdkVersion == null || sdkVersion.length() <= 0) {
                                 sendResult(102000, null);
                              } else {
                                 params.putInt("commandid", params.getInt("nextcommandid"));
                                 execute(params, callback);
                              }
                           } else {
                              // A server record that does not match the installed app yields
                              // 102202.
                              sendResult(102202, null);
                           }
                        } else {
                           sendResult(resultCode, null);
                        }
                     }
                  });
               }
               
               break;
            }
            case 3: { // automatic login
               
               // Reads the current SIM subscriber id so it can be compared with the one stored
               // encrypted under "IMSI" before logging in.
               String imsi = DeviceUtil.getSubscriberId(this.context);
               String pref_ims = ConfigStore.getEncryptedString(this.context, "IMSI", null);
               
               // When no id is stored, the current one is saved and nothing is removed, so the
               // first run never drops an account.
               if (!TextUtils.isEmpty(pref_ims)) {
                  if (!imsi.equals(pref_ims)) {
                     // the SIM card changed: drop the stored master account
                     Context mContext = this.context;
                     // Only the master account is removed, together with the native key of the
                     // name removeAccount returns; other stored accounts stay.
                     String masterPassid = AccountStore.getMasterPassid(mContext);
                     if (!TextUtils.isEmpty(masterPassid)) {
                        String removedUsername = AccountStore.removeAccount(mContext, masterPassid);
                        if (!TextUtils.isEmpty(removedUsername)) {
                           KeyHandlerNative.clearKey(removedUsername);
                        }
                        String lastUsername = ConfigStore.getEncryptedString(mContext, "lastusername", "");
                        // lastusername is blanked only when it names the removed account, so a
                        // different last user stays selected.
                        if (!TextUtils.isEmpty(removedUsername) && !TextUtils.isEmpty(lastUsername)
                                 && removedUsername.equals(lastUsername)) {
                           ConfigStore.saveEncryptedString(mContext, "lastusername", "");
                        }
                     }
                     // Saving the new id means the removal happens once per change of id, not on
                     // every later auto login.
                     ConfigStore.saveEncryptedString(this.context, "IMSI", imsi);
                  }
               } else {
                  ConfigStore.saveEncryptedString(this.context, "IMSI", imsi);
               }
               
               final String appid_autologin = this.params.getString("appid");
               String[] appInfo = AppInfoStore.getAppInfo(this.context, appid_autologin);
               // Without app info there is no key for token derivation, so the request ends with
               // 102299.
               if (appInfo == null) {
                  this.sendResult(102299, null);
                  break;
               }
               // May be empty; autoLogin then works from the master account instead.
               final String username = this.params.getString("username");
               String isSipApp_autologin = this.params.getString("issipapp");
               // Auto login runs if the stored app info has "1" at index 1, or else if the request
               // itself carries issipapp "1". In every other case the answer is 102207.
               if ("1".equals(appInfo[1])) {
                  this.autoLogin(appInfo, username);
               } else if ("1".equals(isSipApp_autologin)) {
                  this.autoLogin(appInfo, username);
               } else {
                  this.sendResult(102207, null);
               }
               
               break;
            }
            case 4: { // automatic login with a stored user
               String appid_autologinnp = this.params.getString("appid");
               final String username = this.params.getString("username");
               String[] appInfo = AppInfoStore.getAppInfo(this.context, appid_autologinnp);
               // This path needs all three: app info for the key, a stored account for the passid,
               // and a non-zero sequence number. Any one missing gives 102299.
               JSONObject account = AccountStore.getAccountByUsername(this.context, username);
               long sqn = AccountStore.getSqn(this.context, username);
               if (appInfo == null || account == null || sqn == 0L) {
                  this.sendResult(102299, null);
                  break;
               }
               // The sequence number advances once per login. A stored 7 derives the token with 8,
               // and 8 is saved only if a token came back, so a failed derivation leaves 7 for the
               // next try.
               sqn++;
               String authToken = KeyHandlerNative.deriveKey(this.context, username, appInfo[0], sqn);
               if (authToken != null) {
                  AccountStore.saveSqn(this.context, username, sqn);
                  ConfigStore.saveEncryptedString(this.context, 
                           "lastusername", username);
                  // finishLogin gets null in its second slot, so the reply's "password" entry is
                  // set to null and the derived value goes out under "token".
                  this.finishLogin(username, null, account.optString("passid"), authToken);
               } else {
                  // A null token from the native key store gives 102206.
                  this.sendResult(102206, null);
               }
               break;
            }
            case 5: { // manual login with password
               String appid_mannallogin = this.params.getString("appid");
               String username_mannallogin = this.params.getString("username");
               String password = this.params.getString("password");
               String isSipApp_mannal = this.params.getString("issipapp");
               String[] appInfo = AppInfoStore.getAppInfo(this.context, appid_mannallogin);
               if (appInfo == null) {
                  this.sendResult(102299, null);
                  break;
               }
               // Password login goes through the server. LoginResultCallback gets channel
               // "mannal", so a failure is answered with the server code and no other channel is
               // tried; on success the account is saved with userMode false.
               UserLoginRequest loginRequest = new UserLoginRequest(this.context, 
                        username_mannallogin, password, appInfo[1], this.params.getString("appid"));
               loginRequest.execute(new LoginResultCallback(appInfo[0], 
                        isSipApp_mannal, username_mannallogin, "mannal"));
               break;
            }
            case 6: { // manual login with a verification code
               String app_id = this.params.getString("appid");
               String sso_username_mannal = this.params.getString("username");
               String authcode = this.params.getString("password");
               String sipapp_isSipApp_mannal = this.params.getString("issipapp");
               String[] app_info = AppInfoStore.getAppInfo(this.context, app_id);
               if (app_info == null) {
                  this.sendResult(102299, null);
                  break;
               }
               // Same flow as the password login, except the "password" entry carries the code
               // sent to the user and a different request class is used.
               UsernameVerifyRequest logingRequest = new UsernameVerifyRequest(this.context, 
                     sso_username_mannal, authcode, app_info[1], this.params.getString("appid"));
               logingRequest.execute(new LoginResultCallback(app_info[0], 
                        sipapp_isSipApp_mannal, sso_username_mannal, "mannal"));
               break;
            }
            case 7: { // stored user list
               // The list is returned as the stored string; sendResult adds it as "userlist" only
               // when it is non-empty.
               String usersEcrypted = ConfigStore.getEncryptedString(this.context, 
                        "username", null);
               this.sendResult(102000, usersEcrypted);
               break;
            }
            case 8: {
               this.removeStoredUser();
               break;
            }
            case 9: { // logout
               final String appid_logout = this.params.getString("appid");
               final String passid_logout = this.params.getString("passid");
               // An empty passid needs no server call. It is answered with 102000 straight away
               // and nothing local is removed.
               if (TextUtils.isEmpty(passid_logout)) {
                  this.sendResult(102000, null);
                  break;
               }
               
               LoginTokenRequest loginRequest_logout = new LoginTokenRequest(this.context, 
                        passid_logout, appid_logout);
               loginRequest_logout.execute(new GetRequest.GetResultListener() {

                  @Override
                  public void onResult(Bundle resultBundle) {
                     final int resultCode = resultBundle.getInt("resultCode");
                     // Codes whose decimal text starts with 102 are passed on without touching
                     // local data.
                     if (String.valueOf(resultCode).startsWith("102")) {
                        sendResult(resultCode, null);
                     } else {
                        // Any other code except 103000 clears local state for the passid before
                        // the reply, while 103000 leaves local data as it is. Both paths end in
                        // 102000.
                        if (resultCode != 103000) {
                           String lastUsername = ConfigStore.getEncryptedString(context, "lastusername", "");
                           String removedUsername;
                           if (!TextUtils.isEmpty(passid_logout)) {
                              removedUsername = AccountStore.removeAccount(context, passid_logout);
                              // If no account matched, or the removed one was the last user,
                              // lastusername is blanked and that last user becomes the name to
                              // clean up. Example: with lastusername "a", removing the passid of
                              // "b" cleans "b" and keeps "a". A passid with no account cleans "a"
                              // and blanks it.
                              if (TextUtils.isEmpty(removedUsername) || removedUsername.equals(lastUsername)) {
                                 ConfigStore.saveEncryptedString(context, "lastusername", "");
                                 removedUsername = lastUsername;
                              }
                           } else {
                              removedUsername = lastUsername;
                           }
                           if (!TextUtils.isEmpty(removedUsername)) {
                              // Stores 0 under the cleaned-up name and drops that name's native
                              // key.
                              ConfigStore.saveLong(context, removedUsername, 0L);
                              KeyHandlerNative.clearKey(removedUsername);
                           }
                        }
                        
                        sendResult(102000, null);
                     }
                  }
                  
               });
               
               break;
            }
            case 10: { // register
               final String username_register = this.params.getString("username");
               final String password_register = this.params.getString("password");
               final String authcode_register = this.params.getString("validcode");
               // A number failing isValidNumber is refused locally with 103106 before any request
               // is built.
               if (!KeyNameHelper.isValidNumber(username_register)) {
                  this.sendResult(103106, null);
                  break;
               }
               RegisterRequest registerRequest = new RegisterRequest(this.context, 
                        username_register, password_register, authcode_register, this.params.getString("appid"));
               registerRequest.execute(new GetRequest.GetResultListener() {
                  
                  @Override
                  public void onResult(Bundle resultBundle) {
                     final int resultCode = resultBundle.getInt("resultCode");
                     // The server's 103000 becomes the local 102000. Every other code, network
                     // failures included, is forwarded unchanged, and sendResult maps it to text.
                     final int code = 103000 == resultCode ? 102000
                              : resultCode;
                     sendResult(code, null);
                  }
               });
               
               
               break;
            }
            case 11: { // reset password
               final String username_resetpwd = this.params.getString("username");
               final String password_resetpwd = this.params.getString("password");
               final String authcode_resetpwd = this.params.getString("validcode");
               if (!KeyNameHelper.isValidNumber(username_resetpwd)) {
                  this.sendResult(103106, null);
                  break;
               }
               ResetPasswordRequest resetPasswordRequest = new ResetPasswordRequest(this.context, 
                        username_resetpwd, password_resetpwd, authcode_resetpwd, this.params.getString("appid"));
               resetPasswordRequest.execute(new GetRequest.GetResultListener() {
                  
                  @Override
                  public void onResult(Bundle resultBundle) {
                     int resultCode = resultBundle.getInt("resultCode");
                     // Same mapping as register: only 103000 is rewritten, to 102000.
                     int code = 103000 == resultCode ? 102000
                              : resultCode;
                     sendResult(code, null);
                  }
               });
               break;
            }
            case 12: { // change password
               final String username_changepwd = this.params.getString("username");
               final String oldpwd_changepwd = this.params.getString("password");
               final String newpwd_changepwd = this.params.getString("newpassword");
               
               // Only emptiness is tested here, not the number format that register and reset
               // check.
               if (TextUtils.isEmpty(username_changepwd)) {
                  this.sendResult(103106, null);
                  break;
               }
               
               PasswordChangeRequest passwordChangeRequest = new PasswordChangeRequest(this.context, 
                        username_changepwd, oldpwd_changepwd, newpwd_changepwd, this.params.getString("appid"));
               passwordChangeRequest.execute(new GetRequest.GetResultListener() {
                  
                  @Override
                  public void onResult(Bundle resultBundle) {
                     int resultCode = resultBundle.getInt("resultCode");
                     int code = 103000 == resultCode ? 102000
                              : resultCode;
                     sendResult(code, null);
                  }
               });
               
               break;
            }
            case 13: { // request a verification code
               final String username_getauthcode = this.params.getString("username");
               final String busitype_getauthcode = this.params.getString("busitype");
               // busitype is passed through unchecked; only the number is validated.
               if (!KeyNameHelper.isValidNumber(username_getauthcode)) {
                  this.sendResult(103106, null);
                  break;
               }
               VerifyCodeRequest verifyCodeRequest = new VerifyCodeRequest(this.context, 
                        username_getauthcode, busitype_getauthcode, this.params.getString("appid"));
               verifyCodeRequest.execute(new GetRequest.GetResultListener() {
                  
                  @Override
                  public void onResult(Bundle resultBundle) {
                     int resultCode = resultBundle.getInt("resultCode");
                     int code = 103000 == resultCode ? 102000
                              : resultCode;
                     sendResult(code, null);
                  }
               });
               
               break;
            }
            case 14: {
               // Answers immediately with 102301 and does nothing else.
               this.sendResult(102301, null);
               break;
            }
            case 17: { // query user info
               final String username_userexist = this.params.getString("username");
               // From here on the commands test with isInvalidNumber rather than isValidNumber,
               // and answer 103106 when it returns true.
               if (KeyNameHelper.isInvalidNumber(username_userexist)) {
                  this.sendResult(103106, null);
                  break;
               }
               QueryUserRequest queryUserRequest = new QueryUserRequest(this.context, username_userexist, 
                        this.params.getString("appid"));
               queryUserRequest.execute(new GetRequest.GetResultListener() {
                  
                  @Override
                  public void onResult(Bundle resultBundle) {
                     int resultCode = resultBundle.getInt("resultCode");
                     // On 103000 the profile fields are copied into the reply and sent straight
                     // through notifyCaller, so no resultString is added. Fields missing from the
                     // server bundle come through as null.
                     if (103000 == resultCode) {
                        if (params != null) {
                           params.putInt("resultCode", 102000);
                           params.putString("avatar", resultBundle.getString("avatar"));
                           params.putString("nickname", resultBundle.getString("nickname"));
                           params.putString("msisdn", resultBundle.getString("msisdn"));
                           params.putString("email", resultBundle.getString("email"));
                           params.putString("implicit", resultBundle.getString("implicit"));
                           notifyCaller(params);
                        }
                     } else {
                        if (params != null) {
                           sendResult(resultCode, null);
                        }
                     }
                  }
               });
               break;
            }
            case 18: { // set nickname
               final String username_setnickname = this.params.getString("username");
               final String nickname_setnickname = this.params.getString("nickname");
               if (KeyNameHelper.isInvalidNumber(username_setnickname)) {
                  this.sendResult(103106, null);
                  break;
               }
               NicknameRequest nicknameRequest = new NicknameRequest(this.context, 
                        username_setnickname, nickname_setnickname, this.params.getString("appid"));
               nicknameRequest.execute(new GetRequest.GetResultListener() {

                  @Override
                  public void onResult(Bundle resultBundle) {
                     final int resultCode = resultBundle.getInt("resultCode");
                     // Only 103000 becomes 102000; the params test only guards the reply, so with
                     // no current bundle nothing is sent. The next two commands follow the same
                     // pattern.
                     final int code = 103000 == resultCode
                              && params != null ? 102000 : resultCode;
                     if (params != null) {
                        sendResult(code, null);
                     }
                  }
                  
               });
               
               
               break;
            }
            case 19: { // unbind mobile number
               final String oldmobilenum_unbind = this.params.getString("oldmsisdn");
               final String authcode_unbind = this.params.getString("validcode");
               // Only the old number is tested; the code is sent as given.
               if (KeyNameHelper.isInvalidNumber(oldmobilenum_unbind)) {
                  this.sendResult(103106, null);
                  break;
               }
               UnbindMobileRequest unbindMobileRequest = new UnbindMobileRequest(this.context, 
                        oldmobilenum_unbind, authcode_unbind, this.params.getString("appid"));
               unbindMobileRequest.execute(new GetRequest.GetResultListener() {

                  @Override
                  public void onResult(Bundle resultBundle) {
                     final int resultCode = resultBundle.getInt("resultCode");
                     final int code = 103000 == resultCode
                              && params != null ? 102000 : resultCode;
                     if (params != null) {
                        sendResult(code, null);
                     }
                  }
                  
               });
               break;
            }
            case 20: { // bind a new mobile number
               final String username_setmobilenum = this.params.getString("username");
               final String newmobilenum_setmobilenum = this.params.getString("newmsisdn");
               final String authcode_setmobilenum = this.params.getString("validcode");
               // Both the account name and the new number must pass the check; otherwise the
               // answer is 103106.
               if (KeyNameHelper.isInvalidNumber(username_setmobilenum) || 
                        KeyNameHelper.isInvalidNumber(newmobilenum_setmobilenum)) {
                  this.sendResult(103106, null);
                  break;
               }
               MsisdnChangeRequest msisdnChangeRequest = new MsisdnChangeRequest(this.context, 
                        username_setmobilenum, newmobilenum_setmobilenum, authcode_setmobilenum, 
                        this.params.getString("appid"));
               msisdnChangeRequest.execute(new GetRequest.GetResultListener() {

                  @Override
                  public void onResult(Bundle resultBundle) {
                     final int resultCode = resultBundle.getInt("resultCode");
                     final int code = 103000 == resultCode
                              && params != null ? 102000 : resultCode;
                     if (params != null) {
                        sendResult(code, null);
                     }
                  }
                  
               });
               break;
            }
            case 21: { // upload avatar
               final String username_uploadavatar = this.params.getString("username");
               final String avatarpath = this.params.getString("avatarfilepath");
               
               if (KeyNameHelper.isInvalidNumber(username_uploadavatar)) {
                  this.sendResult(103106, null);
                  break;
               }
               
               // The file path goes through the same number check, and failing it gives 102401
               // rather than 103106.
               if (KeyNameHelper.isInvalidNumber(avatarpath)) {
                  this.sendResult(102401, null);
                  break;
               }
               
               UploadAvatarRequest uploadAvatarRequest = new UploadAvatarRequest(this.context, 
                        username_uploadavatar, avatarpath, this.params.getString("appid"));
               uploadAvatarRequest.execute(new PostRequest.PostResultListener() {
                  
                  @Override
                  public void onResult(Bundle resultBundle) {
                     int resultCode = resultBundle.getInt("resultCode");
                     // On 103000 the new avatar value is written into params. sendResult(102000)
                     // then sends that same bundle, so the caller receives the avatar with the
                     // code.
                     if (103000 == resultCode && params != null) {
                        String avatar = resultBundle.getString("avatar");
                        resultCode = 102000;
                        params.putInt("resultCode", resultCode);
                        params.putString("avatar", avatar);
                        resultBundle = params;
                     }
                     
                     if (params != null) {
                        sendResult(resultCode, null);
                     }
                  }
                  
               });
               
               break;
            }
            case 22: { // third-party login
               final String appid_thirdparty = this.params.getString("appid");
               final String openid = this.params.getString("openID");
               final String openidtype = this.params.getString("openIDType");
               final String nickname_thirdparty = this.params.getString("nickname");
               final String headImageURL = this.params.getString("headImageUrl");
               String isSipApp_thirdparty = this.params.getString("issipapp");
               
               // Third-party login also needs stored app info; entry [0] is the key
               // LoginResultCallback uses for token derivation.
               String[] appinfo_thirdparty = AppInfoStore.getAppInfo(this.context, appid_thirdparty);
               if (appinfo_thirdparty == null) {
                  this.sendResult(102299, null);
                  break;
               }
               String key_thirdparty = appinfo_thirdparty[0];
               
               ThirdPartyLoginRequest thirdPartyLoginRequest = new ThirdPartyLoginRequest(this.context, 
                        openid, openidtype, nickname_thirdparty, headImageURL, this.params.getString("appid"));
               // The openID is passed as the expected user name, but with channel "mannal"
               // LoginResultCallback skips the name comparison and the channel fallback.
               thirdPartyLoginRequest.execute(new LoginResultCallback(key_thirdparty, isSipApp_thirdparty, 
                        openid, "mannal"));
               break;
            }
            case 23: { // device info
               DeviceInfoRequest deviceInfoRequest = new DeviceInfoRequest(this.context, 
                        this.params.getString("appid"));
               deviceInfoRequest.execute(new GetRequest.GetResultListener() {
                  
                  @Override
                  public void onResult(Bundle resultBundle) {
                     final int resultCode = resultBundle.getInt("resultCode");
                     // As with the user query, success copies the device fields into the reply and
                     // bypasses sendResult, so no resultString is attached.
                     if (103000 == resultCode && params != null) {
                        String customerid = resultBundle.getString("customerid");
                        String deviceid = resultBundle.getString("deviceid");
                        String deviceidtype = resultBundle.getString("deviceidtype");
                        
                        params.putInt("resultCode", 102000);
                        params.putString("customerid", customerid);
                        params.putString("deviceid", deviceid);
                        params.putString("deviceidtype", deviceidtype);
                        
                        notifyCaller(params);
                     } else {
                        if (params != null) {
                           sendResult(resultCode, null);
                        }
                     }
                     
                  }
                  
               });
               break;
            }
            case 26: { // account by phone number and password
               final String mobilenum_getaccount = this.params.getString("username");
               final String password_getaccount = this.params.getString("password");
               // The phone number must pass the check; the password is sent unchecked.
               if (KeyNameHelper.isInvalidNumber(mobilenum_getaccount)) {
                  this.sendResult(103106, null);
                  break;
               }
               
               GetAccountRequest getAccountRequest = new GetAccountRequest(this.context, 
                        mobilenum_getaccount, password_getaccount, this.params.getString("appid"));
               getAccountRequest.execute(new GetRequest.GetResultListener() {

                  @Override
                  public void onResult(Bundle resultBundle) {
                     final int resultCode = resultBundle.getInt("resultCode");
                     // Only the mapped result code reaches the caller; nothing else from the
                     // response bundle is forwarded.
                     final int code = 103000 == resultCode ? 102000 : resultCode;
                     sendResult(code, null);
                  }
                  
               });
               
               break;
            }
            case 33: { // set the SSO server
               // Hands the two values to ServerConfig and sends no reply, so the callback is never
               // called for this command.
               String server = this.params.getString("connectUrl");
               String serverIp = this.params.getString("connectSmsPort");
               ServerConfig.configure(server, serverIp);
               break;
            }
            // Unknown ids, and the 0 that a missing commandid gives, are ignored without a reply.
            default:
               break;
            }
         } catch (Exception ex) {
            // Any exception in a command is logged and the loop continues. The caller of that
            // command gets no reply unless one had already been sent.
            LogUtil.error(ex.getLocalizedMessage(), ex);
         }
      }
   }
   
   /**
    * Checks a package/signature pair against the calling app. epackage, decrypted with the
    * request's "appkey", must equal the request's "packagename". The installed signature of that
    * package, hex-encoded and run through decryptSign with the same key, must then equal esign,
    * ignoring case. A decryption exception, a missing packagename or signature, or any mismatch
    * gives false.
    */
   private boolean verifySign(String epackage, String esign) {
      boolean valid = false;
      String key = this.params.getString("appkey");
      String packageName = this.params.getString("packagename");
      String decMessage = null;
      try {
         decMessage = CipherUtil.decryptPackage(epackage, key);
      } catch (Exception e) {
         LogUtil.error(e.getLocalizedMessage(), e);
         return valid;
      }
      if (packageName != null && packageName.equals(decMessage)) {
         // Reads the signature bytes of the package named by the decrypted text; null ends the
         // check with false.
         byte[] in = SignUtils.getSignature(this.context, decMessage);
         if (in != null) {
            String ucmessage;
            try {
               ucmessage = CipherUtil.decryptSign(KeyNameHelper.toHexString(in), key);
            } catch (Exception e) {
               LogUtil.error(e.getLocalizedMessage(), e);
               return valid;
            }
            // Compared without regard to case, so hex text differing only in letter case still
            // matches.
            if (ucmessage != null && ucmessage.equalsIgnoreCase(esign)) {
               valid = true;
            }
         }
      }
      
      return valid;
   }
   
   /**
    * Starts one login attempt on the given channel. wap and datasms go to the server and report
    * back through a new LoginResultCallback, which may call here again with a later channel.
    * mannal ends the chain by returning 102201 with the stored user list. Any other value,
    * "disabled" included, does nothing; the shown callers filter it out first.
    */
   private void startHandshake(String appkey, String issipapp, String username, String loginChannel) {
      if ("wap".equals(loginChannel)) {
         PasswordLoginRequest loginRequest = new PasswordLoginRequest(this.context, issipapp, 
                 this.params.getString("appid"));
         loginRequest.execute(new LoginResultCallback(appkey, issipapp, username, loginChannel));
      } else if ("datasms".equals(loginChannel)) {
         SmsHandshakeRequest smsHandshakeRequest = new SmsHandshakeRequest(this.context, 
                  issipapp, this.params.getString("appid"));
         smsHandshakeRequest.execute(new LoginResultCallback(appkey, issipapp, username, loginChannel));
      } else if ("mannal".equals(loginChannel)) {
         String local_username = ConfigStore.getEncryptedString(this.context, 
                  "username", null);
         this.sendResult(102201, local_username);
      }
   }
   
   /**
    * Handles the server reply of one login attempt. It keeps the app key, the issipapp value, the
    * expected user name and the channel, so a failure can move on to the next channel with the
    * same data.
    */
   private final class LoginResultCallback implements GetRequest.GetResultListener {
      
      /**
       * Key passed to KeyHandlerNative.deriveKey once the server accepts the login.
       */
      private String appKey;
      
      private String isSipApp;
      
      /**
       * Expected account name; when empty, any returned user is accepted.
       */
      private String userName;
      
      /**
       * Channel of this attempt. "mannal" turns off both the user-name comparison and the fallback
       * to another channel.
       */
      private String loginChannel;
      
      public LoginResultCallback(String appKey, String isSipApp, String userName, String loginChannel) {
         this.appKey = appKey;
         this.isSipApp = isSipApp;
         this.userName = userName;
         this.loginChannel = loginChannel;
      }
      
      @Override
      public void onResult(Bundle resultBundle) {
         final int resultCode = resultBundle.getInt("resultCode");
         params.getString("issipapp");
         // authType, msisdn and email are read before the code check but only used on 103000.
         String authType = resultBundle.getString("authType");
         String msisdn = resultBundle.getString("msisdn");
         String email = resultBundle.getString("email");
         if (103000 == resultCode) {
            String username = resultBundle.getString("username");
            // A 103000 reply without a username counts as a failure with code 102223 and goes
            // through the same fallback as a server error.
            if (TextUtils.isEmpty(username)) {
               this.retryFallback(this.loginChannel, 102223);
            } else if (!TextUtils.isEmpty(this.userName) && !username.equals(this.userName)
                     && !this.loginChannel.equals("mannal")) {
               // The server returned a different user than expected on an automatic channel, and
               // nothing is saved. Callers whose logintype allows "mannal" get 102201 with the
               // stored user list; others get 102210.
               if (params.getString("logintype").contains("mannal")) {
                  sendResult(102201, ConfigStore.getEncryptedString(context, "username", null));
               } else {
                  sendResult(102210, null);
               }
            } else {
               final String passid = resultBundle.getString("passid");
               // The server's sequence number is advanced by one before it is saved and used, as
               // in the stored-account paths: a reply with sqn 4 stores 5 and derives with 5.
               long sqn = resultBundle.getLong("sqn");
               sqn++;
               
               // Automatic channels save the account with userMode true; manual and third-party
               // logins save it with false.
               boolean userMode = !"mannal".equals(this.loginChannel);
               AccountStore.saveAccount(context, username, passid, userMode);
               ConfigStore.saveEncryptedString(context, "lastusername", username);
               AccountStore.saveSqn(context, username, sqn);
               String authToken = KeyHandlerNative.deriveKey(context, username, this.appKey, sqn);
               // For "ServicePassport" the account just saved is removed again, its sequence
               // number set to 0 and the key stored under the passid cleared. The token derived
               // above is still returned below.
               if ("ServicePassport".equals(authType)) {
                  KeyHandlerNative.clearKey(passid);
                  AccountStore.saveSqn(context, username, 0L);
                  AccountStore.removeAccount(context, passid);
               } else {
                  // A msisdn or email that differs from the username is saved as an extra name for
                  // the same passid and sequence number. Each save overwrites lastusername, so
                  // when both are present it ends as the email.
                  if (!TextUtils.isEmpty(msisdn) && !msisdn.equalsIgnoreCase("null")
                           && !msisdn.equals(username)) {
                     AccountStore.saveAccount(context, msisdn, passid, false);
                     ConfigStore.saveEncryptedString(context, "lastusername", msisdn);
                     AccountStore.saveSqn(context, msisdn, sqn);
                  }
                  
                  if (!TextUtils.isEmpty(email) && !email.equalsIgnoreCase("null")
                           && !email.equals(username)) {
                     AccountStore.saveAccount(context, email, passid, false);
                     ConfigStore.saveEncryptedString(context, "lastusername", email);
                     AccountStore.saveSqn(context, email, sqn);
                  }
               }
               
               // An empty token after a server success still ends the login with 102299, while the
               // saved account stays.
               if (TextUtils.isEmpty(authToken)) {
                  sendResult(102299, null);
               } else {
                  // The empty string puts "" under "password" in the reply, while the derived
                  // token goes under "token".
                  finishLogin(username, "", passid, authToken);
               }
            }
         } else {
            // 102101 ends the attempt at once; any other failure moves on to the next channel.
            if (102101 == resultCode) {
               sendResult(resultCode, null);
            } else {
               this.retryFallback(this.loginChannel, resultCode);
            }
         }
      }
      
      /**
       * Moves from a failed channel to the next one the caller allows: wap tries datasms and then
       * mannal, datasms tries mannal, and mannal replies with the failure. resolveChannel may
       * itself skip ahead. Example: with logintype "wap,mannal" and a wap failure,
       * resolveChannel("datasms") already returns "mannal", so startHandshake replies 102201 with
       * the user list instead of the failure code.
       */
      private void retryFallback(String loginChannel, int resultCode) {
         if ("wap".equals(loginChannel)) {
            loginChannel = resolveChannel("datasms");
            if (!"disabled".equals(loginChannel)) {
               startHandshake(this.appKey, this.isSipApp, this.userName, loginChannel);
               return;
            }
            
            loginChannel = resolveChannel("mannal");
            if (!"disabled".equals(loginChannel)) {
               startHandshake(this.appKey, this.isSipApp, this.userName, loginChannel);
               return;
            }
         } else if ("datasms".equals(loginChannel)) {
            loginChannel = resolveChannel("mannal");
            if (!"disabled".equals(loginChannel)) {
               startHandshake(this.appKey, this.isSipApp, this.userName, loginChannel);
               return;
            }
         } else if ("mannal".equals(loginChannel)) {
            sendResult(resultCode, null);
            return;
         }
         
         // A channel that could not advance, and any unknown channel, ends with the failure code.
         sendResult(resultCode, null);
      }
      
   }
   
   /**
    * Tries a local token first and otherwise chooses a network channel. With a username it uses
    * that stored account when its sequence number is positive; without one it uses the master
    * account. Only when no token was produced does it look at network, SIM and airplane mode. It
    * then picks wap, datasms or mannal, filters the choice through resolveChannel and starts the
    * handshake.
    */
   private void autoLogin(String[] appInfo_autologin, String username) {
      if (!TextUtils.isEmpty(username)) {
         JSONObject account = AccountStore.getAccountByUsername(this.context, username);
         long sqn = AccountStore.getSqn(this.context, username);
         String authToken;
         // Mirrors case 4 but tests sqn > 0, and an empty token falls through to the network path
         // instead of failing.
         if (account != null && sqn > 0) {
            sqn++;
            authToken = KeyHandlerNative.deriveKey(this.context, username, appInfo_autologin[0], sqn);
            if (!TextUtils.isEmpty(authToken)) {
               AccountStore.saveSqn(this.context, username, sqn);
               ConfigStore.saveEncryptedString(this.context, 
                        "lastusername", username);
               this.finishLogin(username, null, account.optString("passid"), authToken);
               return;
            }
         } else {
            // When no stored account can be used, a master account under another name blocks the
            // network login, provided the caller gave a logintype. That gives 102201 if logintype
            // allows mannal and 102210 if not. With no master account, or no logintype, the
            // network path follows.
            account = AccountStore.getMasterAccount(this.context);
            String _logintype_ = null;
            if (this.params != null) {
               _logintype_ = this.params.getString("logintype");
            }
            if (account != null && !username.equals(account.optString("username")) 
                     && this.params != null && _logintype_ != null) {
               if (this.params.getString("logintype").contains("mannal")) {
                  this.sendResult(102201, null);
               } else {
                  this.sendResult(102210, null);
               }
               return;
            }
         }
      } else {
         // Without a username the master account is used, and its name replaces username, so a
         // later handshake expects that user. With no master account, username stays empty and any
         // returned user is accepted.
         JSONObject account = AccountStore.getMasterAccount(this.context);
         if (account != null) {
            username = account.optString("username");
            String passid_local = account.optString("passid");
            long sqn = AccountStore.getSqn(this.context, username);
            if (sqn > 0) {
               sqn++;
               String authToken = KeyHandlerNative.deriveKey(this.context, username, 
                        appInfo_autologin[0], sqn);
               if (!TextUtils.isEmpty(authToken)) {
                  AccountStore.saveSqn(this.context, username, sqn);
                  ConfigStore.saveEncryptedString(this.context, "lastusername", 
                           username);
                  this.finishLogin(username, null, passid_local, authToken);
                  return;
               }
            }
         }
      }
      
      String client_loginType;
      String real_loginType;
      
      Context  mContext = this.context;
      // The active network gives the first guess. No network gives disabled, which is answered
      // 102101. A mobile connection with extra info and NetworkUtil.isWapReady gives wap, and any
      // other connection gives mannal.
      NetworkInfo info = ((ConnectivityManager) mContext.getSystemService(
               Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
      if (info != null && info.isAvailable()) {
         if (info.getType() == ConnectivityManager.TYPE_MOBILE
                  && !TextUtils.isEmpty(info.getExtraInfo())
                  && new NetworkUtil(mContext).isWapReady()) {
            client_loginType = "wap";
         } else {
            client_loginType = "mannal";
         }
      } else {
         client_loginType = "disabled";
      }
      
      if ("disabled".equals(client_loginType)) {
         real_loginType = "disabled";
      } else if ("wap".equals(client_loginType)) {
         real_loginType = "wap";
      } else {
         // no WAP connection: data SMS needs a ready SIM outside airplane mode
         TelephonyManager tm = (TelephonyManager) mContext.getSystemService(
                  Context.TELEPHONY_SERVICE);
         // Data SMS is considered only when wap was not chosen, and only with a ready SIM,
         // airplane mode off and a subscriber id accepted by the subscriber check in NetworkUtil;
         // otherwise mannal.
         boolean environmentable = tm.getSimState() == TelephonyManager.SIM_STATE_READY
                  && Settings.System.getInt(mContext.getContentResolver(), 
                           Settings.System.AIRPLANE_MODE_ON, 0) != 1;
         if (environmentable) {
            String imsi = DeviceUtil.getSubscriberId(mContext);
            new NetworkUtil(mContext);
            if (NetworkUtil.isCmccSubscriber(imsi)) {
               real_loginType = "datasms";
            } else {
               real_loginType = "mannal";
            }
         } else {
            real_loginType = "mannal";
         }
      }
      
      if ("disabled".equals(real_loginType)) {
         this.sendResult(102101, null);
      } else {
         // The caller's logintype can still change the choice: wap may become datasms or mannal. A
         // choice that resolves to disabled ends with 102205.
         real_loginType = resolveChannel(real_loginType);
         if ("disabled".equals(real_loginType)) {
            this.sendResult(102205, null);
         } else {
            // Entry [0] of the app info is the key and entry [1] is passed as the issipapp value.
            this.startHandshake(appInfo_autologin[0], appInfo_autologin[1], username, real_loginType);
         }
      }
   }
   
   /**
    * Maps a wanted channel onto the caller's "logintype". It returns the channel itself if
    * logintype contains it, else the next allowed one down the order wap, datasms, mannal, else
    * "disabled". A missing logintype disables every channel. Example: wanted "wap" with logintype
    * "datasms" gives "datasms"; wanted "mannal" with logintype "wap" gives "disabled".
    */
   private String resolveChannel(String loginChannel) {
      String loginType = this.params.getString("logintype");
      if (loginType == null) {
         loginChannel = "disabled";
         return loginChannel;
      }
      
      // A plain substring test, so any logintype text that contains the channel name allows it.
      if (loginType.contains(loginChannel)) {
         return loginChannel;
      }
      
      if ("wap".equals(loginChannel)) {
         if (loginType.contains("datasms")) {
            loginChannel = "datasms";
            return loginChannel;
         }
         
         if (loginType.contains("mannal")) {
            loginChannel = "mannal";
            return loginChannel;
         }
      } else if ("datasms".equals(loginChannel)) {
         if (loginType.contains("mannal")) {
            loginChannel = "mannal";
            return loginChannel;
         }
      }
      
      loginChannel = "disabled";
      
      return loginChannel;
   }
   
   /**
    * Drops every entry whose "username" equals the request's username from the stored JSON array,
    * then saves the rest. It replies 102000 with the list as now stored. The contains test on the
    * stored text only screens out clear misses; exact matching happens entry by entry.
    */
   private void removeStoredUser() {
      String usersEcrypted = ConfigStore.getEncryptedString(this.context, 
               "username", null);
      String username = this.params.getString("username");
      // If the list or the name is empty, or the text does not contain the name, nothing is saved
      // and the unchanged list is returned.
      if (!TextUtils.isEmpty(usersEcrypted) && !TextUtils.isEmpty(username) 
               && usersEcrypted.contains(username)) {
         try {
            JSONArray users = new JSONArray();
            JSONArray lastUsers = new JSONArray(usersEcrypted);
            for (int i = 0; i < lastUsers.length(); i++) {
               JSONObject user = lastUsers.getJSONObject(i);
               if (!user.optString("username", "").equals(username)) {
                  users.put(user);
               }
            }
            usersEcrypted = "";
            // An emptied list is saved as "", and sendResult then leaves "userlist" out of the
            // reply.
            if (users.length() > 0) {
               usersEcrypted = users.toString();
            }
            ConfigStore.saveEncryptedString(this.context, "username", usersEcrypted);
         } catch (JSONException ex) {
            // On a parse error nothing is saved and the list goes back as stored.
            LogUtil.error(ex.getLocalizedMessage(), ex);
         }
      }
      this.sendResult(102000, usersEcrypted);
   }
   
   /**
    * Fills in the reply of a completed login and sends it without a resultString. The argument
    * names do not match the keys: the fourth argument goes out as "token" and the second as
    * "password", where callers pass null or "".
    */
   private void finishLogin(String username, String authToken, String passid, String appToken) {
      this.params.putInt("resultCode", 102000);
      this.params.putString("username", username);
      this.params.putString("passid", passid);
      this.params.putString("token", appToken);
      this.params.putString("password", authToken);
      
      this.notifyCaller(params);
   }
   
   /**
    * Writes resultCode into the current bundle. For any code other than 102000 it adds a ResString
    * message, adds the user list when one is given, and sends the bundle to the current callback.
    */
   private void sendResult(int resultCode, String usersEcrypted) {
      this.params.putInt("resultCode", resultCode);
      
      if (102000 != resultCode) {
         String resultString = ResString.str_unknow_error_zh;
         // Each listed code selects its own ResString text, and a few codes share one. Any code
         // not listed, including codes from unknown servers, gets the generic unknown-error text.
         switch (resultCode) {
         case 102101: {
            resultString = ResString.str_network_disable_zh;
            break;
         }
         // These five codes share the network error text.
         case 102102:
         case 102220:
         case 102221:
         case 102222:
         case 102223: {
            resultString = ResString.str_network_error_zh;
            break;
         }
         case 102201: {
            resultString = ResString.str_autologin_failed_zh;
            break;
         }
         case 102202: {
            resultString = ResString.str_check_appsign_failed_zh;
            break;
         }
         case 102203: {
            resultString = ResString.str_input_param_error_zh;
            break;
         }
         case 102204: {
            resultString = ResString.str_gettoken_running_zh;
            break;
         }
         case 102205: {
            resultString = ResString.str_network_no_support_zh;
            break;
         }
         case 102206: {
            resultString = ResString.str_selected_user_no_exist_zh;
            break;
         }
         case 102207: {
            resultString = ResString.str_sipapp_no_support_zh;
            break;
         }
         case 102208: {
            resultString = ResString.str_data_sms_failed_zh;
            break;
         }
         case 102209: {
            resultString = ResString.str_app_password_isnull_zh;
            break;
         }
         case 102210: {
            resultString = ResString.str_not_master_phone_zh;
            break;
         }
         case 102224: {
            resultString = ResString.str_response_not_compat_zh;
            break;
         }
         case 102300: {
            resultString = ResString.str_result_double_sim_zh;
            break;
         }
         case 102301: {
            resultString = ResString.str_user_cancellogin_zh;
            break;
         }
         case 102401: {
            resultString = ResString.str_user_avatar_path_error_zh;
            break;
         }
         case 102402: {
            resultString = ResString.str_user_avatar_not_exist_zh;
            break;
         }
         case 102403: {
            resultString = ResString.str_user_avatar_read_error_zh;
            break;
         }
         case 103101: {
            resultString = ResString.str_result_string_sign_validate_fail_zh;
            break;
         }
         case 103102: {
            resultString = ResString.str_result_string_sign_auth_fail_zh;
            break;
         }
         // Both codes share one text.
         case 103103:
         case 103118: {
            resultString = ResString.str_result_string_user_no_exist_zh;
            break;
         }
         case 103104: {
            resultString = ResString.str_result_string_no_support_auth_zh;
            break;
         }
         case 103105: {
            resultString = ResString.str_result_string_error_password_zh;
            break;
         }
         case 103106: {
            resultString = ResString.str_result_string_error_username_zh;
            break;
         }
         case 103107: {
            resultString = ResString.str_result_string_random_exist_zh;
            break;
         }
         case 103108: {
            resultString = ResString.str_result_string_sms_password_error_zh;
            break;
         }
         case 103109: {
            resultString = ResString.str_result_string_sms_password_expire_error_zh;
            break;
         }
         case 103110: {
            resultString = ResString.str_result_string_rand_error_zh;
            break;
         }
         case 103111: {
            resultString = ResString.str_result_string_wapip_error_zh;
            break;
         }
         case 103112: {
            resultString = ResString.str_result_string_req_error_zh;
            break;
         }
         case 103113: {
            resultString = ResString.str_result_string_token_validate_error_zh;
            break;
         }
         case 103114: {
            resultString = ResString.str_result_string_ks_expire_error_zh;
            break;
         }
         case 103115: {
            resultString = ResString.str_result_string_ks_no_exist_zh;
            break;
         }
         case 103116: {
            resultString = ResString.str_result_string_tv_sqn_error_zh;
            break;
         }
         case 103117: {
            resultString = ResString.str_result_string_mac_error_zh;
            break;
         }
         case 103119: {
            resultString = ResString.str_result_string_appid_no_exist_zh;
            break;
         }
         case 103120: {
            resultString = ResString.str_result_string_clientauth_not_exist_zh;
            break;
         }
         case 103121: {
            resultString = ResString.str_result_string_passid_not_exist_zh;
            break;
         }
         case 103122: {
            resultString = ResString.str_result_string_btid_not_exist_zh;
            break;
         }
         case 103123: {
            resultString = ResString.str_result_string_redisinfo_noexist_code_zh;
            break;
         }
         case 103124: {
            resultString = ResString.str_result_string_ksnaf_calidate_fail_zh;
            break;
         }
         case 103125: {
            resultString = ResString.str_result_string_msisdn_format_zh;
            break;
         }
         case 103126: {
            resultString = ResString.str_result_string_mobilenumber_noexist_code_zh;
            break;
         }
         case 103127: {
            resultString = ResString.str_result_string_crt_check_timeout_zh;
            break;
         }
         case 103128: {
            resultString = ResString.str_result_string_btid_no_exist_zh;
            break;
         }
         case 103129: {
            resultString = ResString.str_result_string_msgtype_zh;
            break;
         }
         case 103130: {
            resultString = ResString.str_result_string_oldpwd_cannotbe_newpwd_zh;
            break;
         }
         case 103131: {
            resultString = ResString.str_result_string_password_too_simple_zh;
            break;
         }
         case 103132: {
            resultString = ResString.str_result_string_register_user_zh;
            break;
         }
         case 103133: {
            resultString = ResString.str_result_string_sourceid_ilegal_code_zh;
            break;
         }
         case 103134: {
            resultString = ResString.str_result_wap_number_null_zh;
            break;
         }
         case 103135: {
            resultString = ResString.str_result_string_nickname_ilegal_zh;
            break;
         }
         case 103136: {
            resultString = ResString.str_result_string_email_ilegal_zh;
            break;
         }
         case 103140: {
            resultString = ResString.str_result_string_nickname_set_error_zh;
            break;
         }
         case 103141: {
            resultString = ResString.str_result_string_avatar_set_error_zh;
            break;
         }
         case 103142: {
            resultString = ResString.str_result_string_bind_new_phone_error_zh;
            break;
         }
         case 103143: {
            resultString = ResString.str_result_string_nickname_error_zh;
            break;
         }
         case 103144: {
            resultString = ResString.str_result_string_bind_user_error_zh;
            break;
         }
         case 103145: {
            resultString = ResString.str_result_oper_time_tooshort_error_zh;
            break;
         }
         case 103201: {
            resultString = ResString.str_result_string_dm_error_zh;
            break;
         }
         case 103202: {
            resultString = ResString.str_result_string_sbdec_error_zh;
            break;
         }
         case 103203: {
            resultString = ResString.str_result_string_cache_userno_exist_zh;
            break;
         }
         case 103204: {
            resultString = ResString.str_result_string_cache_rand_no_exist_zh;
            break;
         }
         case 103205: {
            resultString = ResString.str_result_string_service_error_zh;
            break;
         }
         case 103206: {
            resultString = ResString.str_result_string_sec_error_zh;
            break;
         }
         case 103207: {
            resultString = ResString.str_result_string_sendmsg_error_zh;
            break;
         }
         case 103208: {
            resultString = ResString.str_result_string_interface_error_zh;
            break;
         }
         case 103209: {
            resultString = ResString.str_result_string_synpasswd_error_zh;
            break;
         }
         case 103210: {
            resultString = ResString.str_result_string_changepwd_error_zh;
            break;
         }
         case 103211: {
            resultString = ResString.str_result_string_other_error_zh;
            break;
         }
         case 103212: {
            resultString = ResString.str_result_string_validatauser_error_zh;
            break;
         }
         case 103213: {
            resultString = ResString.str_result_string_old_password_zh;
            break;
         }
         case 103265: {
            resultString = ResString.str_result_string_user_exist_error_zh;
            break;
         }
         case 103266: {
            resultString = ResString.str_result_string_userpwd_error_zh;
            break;
         }
         case 103300: {
            resultString = ResString.str_result_string_sip_success_code_zh;
            break;
         }
         case 103301: {
            resultString = ResString.str_result_string_sip_token_check_failed_zh;
            break;
         }
         case 103302: {
            resultString = ResString.str_result_string_sip_user_exist_zh;
            break;
         }
         case 103303: {
            resultString = ResString.str_result_string_sip_getpass_user_not_exist_zh;
            break;
         }
         case 103304: {
            resultString = ResString.str_result_string_sip_off_user_not_exist_zh;
            break;
         }
         case 103305: {
            resultString = ResString.str_result_string_sip_openaccount_username_zh;
            break;
         }
         case 103306: {
            resultString = ResString.str_result_string_sip_getpass_username_notnull_zh;
            break;
         }
         case 103307: {
            resultString = ResString.str_result_string_sip_off_username_notnull_zh;
            break;
         }
         case 103308: {
            resultString = ResString.str_result_string_sip_username_zh;
            break;
         }
         case 103309: {
            resultString = ResString.str_result_string_sip_opertype_null_zh;
            break;
         }
         case 103310: {
            resultString = ResString.str_result_string_sip_sourceid_not_exist_zh;
            break;
         }
         // Shares its text with 103133.
         case 103311: {
            resultString = ResString.str_result_string_sourceid_ilegal_code_zh;
            break;
         }
         case 103312: {
            resultString = ResString.str_result_string_sip_btid_not_exist_zh;
            break;
         }
         case 103313: {
            resultString = ResString.str_result_string_sip_ks_not_exist_zh;
            break;
         }
         case 103399: {
            resultString = ResString.str_result_string_sip_sys_error_zh;
            break;
         }
         case 103400: {
            resultString = ResString.str_result_string_authorization_null_zh;
            break;
         }
         case 103401: {
            resultString = ResString.str_result_string_signature_null_zh;
            break;
         }
         case 103402: {
            resultString = ResString.str_result_string_authway_invalid_zh;
            break;
         }
         case 103403: {
            resultString = ResString.str_result_string_default_register_user_zh;
            break;
         }
         case 103404: {
            resultString = ResString.str_result_string_encryption_zh;
            break;
         }
         case 103405: {
            resultString = ResString.str_result_string_msisdn_isnull_zh;
            break;
         }
         case 103406: {
            resultString = ResString.str_result_string_datamsg_isnull_zh;
            break;
         }
         case 103407: {
            resultString = ResString.str_result_string_exist_zh;
            break;
         }
         case 103408: {
            resultString = ResString.str_result_string_sourceid_upper_limit_zh;
            break;
         }
         case 103409: {
            resultString = ResString.str_result_string_query_null_zh;
            break;
         }
         case 103410: {
            resultString = ResString.str_result_string_mac_invalid_zh;
            break;
         }
         case 103411: {
            resultString = ResString.str_result_string_qurey_invalid_zh;
            break;
         }
         case 103412: {
            resultString = ResString.str_result_string_sys_reqest_null_zh;
            break;
         }
         case 103413: {
            resultString = ResString.str_result_string_sys_runtime_exception_zh;
            break;
         }
         case 103414: {
            resultString = ResString.str_result_string_sys_parameter_validate_failed_zh;
            break;
         }
         case 103500: {
            resultString = ResString.str_result_string_sec_register_user_in_blacklist_code_zh;
            break;
         }
         case 103501: {
            resultString = ResString.str_result_string_sec_changepass_user_in_blacklist_code_zh;
            break;
         }
         case 103502: {
            resultString = ResString.str_result_string_sec_resetpass_user_in_blacklist_code_zh;
            break;
         }
         case 103503: {
            resultString = ResString.str_result_string_sec_login_user_in_blacklist_code_zh;
            break;
         }
         case 103504: {
            resultString = ResString.str_result_msisdn_in_blacklist_error_zh;
            break;
         }
         case 103505: {
            resultString = ResString.str_result_sms_limited_error_zh;
            break;
         }
         case 103506: {
            resultString = ResString.str_result_valid_code_too_often_error_zh;
            break;
         }
         case 103601: {
            resultString = ResString.str_result_deviceid_not_found_error_zh;
            break;
         }
         case 103801: {
            resultString = ResString.str_result_string_at_mobile_number_error_zh;
            break;
         }
         case 103802: {
            resultString = ResString.str_result_string_at_mobile_number_not_register_zh;
            break;
         }
         case 103803: {
            resultString = ResString.str_result_string_at_request_timeout_zh;
            break;
         }
         case 103804: {
            resultString = ResString.str_result_string_at_user_affirm_zh;
            break;
         }
         case 103805: {
            resultString = ResString.str_result_string_at_user_cancel_zh;
            break;
         }
         case 103806: {
            resultString = ResString.str_result_string_at_sourceid_error_zh;
            break;
         }
         case 103807: {
            resultString = ResString.str_result_string_at_user_no_online_zh;
            break;
         }
         case 103808: {
            resultString = ResString.str_result_string_at_user_no_affirm_zh;
            break;
         }
         case 103809: {
            resultString = ResString.str_result_string_at_msg_send_fail_zh;
            break;
         }
         case 103899: {
            resultString = ResString.str_result_string_at_other_error_zh;
            break;
         }
         case 104101: {
            resultString = ResString.str_result_passid_error_zh;
            break;
         }
         case 104102: {
            resultString = ResString.str_result_msisdn_error_zh;
            break;
         }
         case 104103: {
            resultString = ResString.str_result_email_error_zh;
            break;
         }
         case 104104: {
            resultString = ResString.str_result_nicname_error_zh;
            break;
         }
         case 104105: {
            resultString = ResString.str_result_authtype_error_zh;
            break;
         }
         case 104106: {
            resultString = ResString.str_result_enc_algorithm_idendtify_error_zh;
            break;
         }
         case 104107: {
            resultString = ResString.str_result_sim_authtype_error_zh;
            break;
         }
         case 104108: {
            resultString = ResString.str_result_code_format_error_zh;
            break;
         }
         case 104109: {
            resultString = ResString.str_result_operattion_error_zh;
            break;
         }
         case 104110: {
            resultString = ResString.str_result_transaction_id_error_zh;
            break;
         }
         case 104111: {
            resultString = ResString.str_result_quick_auth_result_error_zh;
            break;
         }
         case 104112: {
            resultString = ResString.str_result_url_error_zh;
            break;
         }
         case 104113: {
            resultString = ResString.str_result_verification_type_error_zh;
            break;
         }
         case 104114: {
            resultString = ResString.str_result_reset_type_error_zh;
            break;
         }
         case 104115: {
            resultString = ResString.str_result_token_format_error_zh;
            break;
         }
         case 104120: {
            resultString = ResString.str_result_header_msg_error_zh;
            break;
         }
         case 104121: {
            resultString = ResString.str_result_sim_sms_length_error_zh;
            break;
         }
         case 104122: {
            resultString = ResString.str_result_sim_auth_unnormal_phonestatus_zh;
            break;
         }
         case 104199: {
            resultString = ResString.str_result_other_format_error_zh;
            break;
         }
         case 104201: {
            resultString = ResString.str_result_token_invalidate_no_exist_zh;
            break;
         }
         case 104202: {
            resultString = ResString.str_result_online_userinfo_no_exist_zh;
            break;
         }
         case 104203: {
            resultString = ResString.str_result_sim_no_ability_zh;
            break;
         }
         case 104204: {
            resultString = ResString.str_result_user_already_exist_zh;
            break;
         }
         case 104205: {
            resultString = ResString.str_result_no_setting_security_question_zh;
            break;
         }
         case 104206: {
            resultString = ResString.str_result_security_question_validate_fail_zh;
            break;
         }
         case 104207: {
            resultString = ResString.str_result_over_three_security_question_zh;
            break;
         }
         case 104208: {
            resultString = ResString.str_result_security_question_no_exist_zh;
            break;
         }
         case 104209: {
            resultString = ResString.str_result_passowrd_validate_fail_zh;
            break;
         }
         case 104210: {
            resultString = ResString.str_result_send_sms_fail_zh;
            break;
         }
         case 104211: {
            resultString = ResString.str_result_send_email_fail_zh;
            break;
         }
         case 104212: {
            resultString = ResString.str_result_auth_code_verification_fail_zh;
            break;
         }
         case 104213: {
            resultString = ResString.str_result_password_illegal_zh;
            break;
         }
         case 104214: {
            resultString = ResString.str_result_customer_password_validate_fail_zh;
            break;
         }
         case 104215: {
            resultString = ResString.str_result_is_implicit_ua_zh;
            break;
         }
         case 104216: {
            resultString = ResString.str_result_not_is_ua_zh;
            break;
         }
         default:
            resultString = ResString.str_unknow_error_zh;
            break;
         }
         this.params.putString("resultString", resultString);
      }
      
      // A null or empty list adds nothing, so any "userlist" already in the bundle is neither
      // replaced nor removed.
      if (!TextUtils.isEmpty(usersEcrypted)) {
         this.params.putString("userlist", usersEcrypted);
      }
      
      long randomsso = 0;
      if (randomsso > 0) {
         this.params.putLong("randomsso", randomsso);
      }
      
      this.notifyCaller(params);
   }
   
   /**
    * Delivers a finished reply. With no callback it is dropped, and a RemoteException from the
    * callback is only logged, so that reply is lost and not retried.
    */
   private void notifyCaller(Bundle resultBundle) {
      if (this.callback != null) {
         try {
            this.callback.onResult(resultBundle);
         } catch (RemoteException e) {
            LogUtil.error(e.getLocalizedMessage(), e);
         }
      }
   }
}
