/*
 * Plain holder for an OAuth token set, built from a Weibo SDK Oauth2AccessToken and round-tripped
 * through a flat JSON string for storage. toJson and fromJson share the keys access_token,
 * open_id, uid, refresh_token and expires_in, so renaming one side breaks reading back saved
 * credentials. Both JSON helpers print failures and return null rather than throw.
 */
package com.brinevik.component.social.internal;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.json.JSONObject;

public class AccessCredential {

    public String accessToken;
    public String openId;
    public String uid;
    public String refreshToken;
    /**
     * Holds the value of getExpiresTime exactly as the SDK returns it; nothing here converts it.
     */
    public long expiresIn;

    @Override
    public String toString() {
        return "AccessToken{" +
                "accessToken='" + accessToken + '\'' +
                ", openId='" + openId + '\'' +
                ", uid='" + uid + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", expiresIn=" + expiresIn +
                '}';
    }

    /**
     * 由微博SDK的授权结果生成凭证; openId取授权返回的id, 没有时取uid
     */
    public static AccessCredential from(Oauth2AccessToken token, String openId) {
        AccessCredential credential = new AccessCredential();
        credential.accessToken = token.getToken();
        credential.refreshToken = token.getRefreshToken();
        credential.uid = token.getUid();
        // A null openId falls back to the uid; fromOauth2 below keeps a null openId instead.
        credential.openId = openId != null ? openId : token.getUid();
        credential.expiresIn = token.getExpiresTime();
        return credential;
    }

    public static String toJson(AccessCredential credential) {
        try {
            JSONObject json = new JSONObject();
            json.put("access_token", credential.accessToken);
            json.put("open_id", credential.openId);
            json.put("uid", credential.uid);
            json.put("refresh_token", credential.refreshToken);
            json.put("expires_in", credential.expiresIn);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building the JSON throws; CredentialStore.save then writes nothing.
        return null;
    }

    public static AccessCredential fromJson(String content) {
        if (content != null) {
            try {
                JSONObject json = new JSONObject(content);
                AccessCredential token = new AccessCredential();
                // optString gives an empty string for a missing key, and org.json drops keys put
                // with null, so a field saved as null loads back as an empty string.
                token.accessToken = json.optString("access_token");
                token.openId = json.optString("open_id");
                token.uid = json.optString("uid");
                token.refreshToken = json.optString("refresh_token");
                token.expiresIn = json.optLong("expires_in");
                return token;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returned for null input or text that does not parse as a JSON object.
        return null;
    }

    /**
     * Same mapping as from, except openId is stored exactly as passed, null included.
     */
    public static AccessCredential fromOauth2(Oauth2AccessToken accessToken, String openId) {
        AccessCredential token = new AccessCredential();
        token.accessToken = accessToken.getToken();
        token.expiresIn = accessToken.getExpiresTime();
        token.refreshToken = accessToken.getRefreshToken();
        token.uid = accessToken.getUid();
        token.openId = openId;
        return token;
    }
}
