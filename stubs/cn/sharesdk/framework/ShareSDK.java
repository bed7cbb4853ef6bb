// Stand-in for MobTech's ShareSDK entry point (cn.sharesdk.framework.ShareSDK), a vendor SDK that no
// registry serves. It keeps one Platform per name while started; no network, no real sign-in.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();
    private static boolean started;

    public static synchronized void initSDK(Context context) {
        started = true;
    }

    public static synchronized void stopSDK(Context context) {
        started = false;
        platforms.clear();
    }

    public static synchronized boolean isStarted() {
        return started;
    }

    /** The platform of this name, made on first use (the SDK also answers before initSDK). */
    public static synchronized Platform getPlatform(Context context, String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(context, name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
