/*
 * Lazily creates one shared WimoControlHelper on the first getInstance call. The second null check
 * inside the lock stops two racing threads from each creating an instance.
 */
package com.brinevik.cmdm.ui.player.wimo;

import com.brinevik.android.wimolib.control.WimoControl;

public class WimoControlHelper extends WimoControl{
    private static WimoControlHelper mInstance;

    public static WimoControlHelper getInstance() {
        if (mInstance == null) {
            synchronized (WimoControlHelper.class) {
                if (mInstance == null) {
                    mInstance = new WimoControlHelper();
                }
            }
        }
        return mInstance;
    }
}
