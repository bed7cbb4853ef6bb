/*
 * Network kinds with fixed int codes, converted both ways by toInt and toEnum.
 */
package com.melvenia.loginlib.loginsdk.bean;

public enum NetworkTypeEnum {
    NONE(0),
    CMWAP(1),
    CMNET(2),
    WIFI(3),
    OTHER(-1);

    private int value = 0;

    private NetworkTypeEnum(int value) {
        this.value = value;
    }

    public int toInt() {
        return this.value;
    }

    /**
     * Reverses toInt; any code other than 0 to 3 or -1 falls back to NONE, so 7 gives NONE, not
     * OTHER.
     */
    public static NetworkTypeEnum toEnum(int value) {
        switch (value) {
            case 0:
                return NONE;
            case 1:
                return CMWAP;
            case 2:
                return CMNET;
            case 3:
                return WIFI;
            case -1:
                return OTHER;
        }
        return NONE;
    }
}
