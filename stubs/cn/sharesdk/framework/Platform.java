// Stand-in for ShareSDK's Platform (cn.sharesdk.framework.Platform), a vendor SDK that no registry
// serves. Sign-in is a plain stand-in: no account is ever authorised, so showUser() reports an error
// to the listener.
package cn.sharesdk.framework;

import android.content.Context;

public class Platform {

    /** Action code reported for a user-information request. */
    public static final int ACTION_USER_INFOR = 8;

    private final Context context;
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Context getContext() {
        return context;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** True while an authorised account is held. */
    public boolean isValid() {
        return db.isValid();
    }

    public void removeAccount() {
        db.removeAccount();
    }

    public void SSOSetting(boolean disable) {
        this.ssoDisabled = disable;
    }

    public boolean isSSODisabled() {
        return ssoDisabled;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Asks for a user's information; the stand-in has no service to ask, so it reports an error. */
    public void showUser(String account) {
        if (listener != null) {
            listener.onError(this, ACTION_USER_INFOR,
                    new IllegalStateException(name + " sign-in is not available"));
        }
    }
}
