// Stand-in for ShareSDK's per-platform account store (cn.sharesdk.framework.PlatformDb), a vendor SDK
// that no registry serves. Holds the token of the authorised account, if any.
package cn.sharesdk.framework;

public class PlatformDb {

    private String token;
    private String userId;

    public boolean isValid() {
        return token != null && token.length() > 0;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public void removeAccount() {
        token = null;
        userId = null;
    }
}
