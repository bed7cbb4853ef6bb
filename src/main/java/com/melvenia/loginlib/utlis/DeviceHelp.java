package com.melvenia.loginlib.utlis;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备信息
 */
public class DeviceHelp {

    public static final int OPERATOR_UNKNOWN = 0;
    /** 中国移动 */
    public static final int OPERATOR_CMCC = 1;
    /** 中国联通 */
    public static final int OPERATOR_UNICOM = 2;
    /** 中国电信 */
    public static final int OPERATOR_TELECOM = 3;

    /**
     * 按SIM卡的运营商编码（MCC+MNC）判断运营商类型
     */
    public static int getMobileOperatorType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return OPERATOR_UNKNOWN;
        }
        String operator = tm.getSimOperator();
        if (TextUtils.isEmpty(operator)) {
            return OPERATOR_UNKNOWN;
        }
        if (operator.equals("46000") || operator.equals("46002") || operator.equals("46004")
                || operator.equals("46007") || operator.equals("46008")) {
            return OPERATOR_CMCC;
        }
        if (operator.equals("46001") || operator.equals("46006") || operator.equals("46009")) {
            return OPERATOR_UNICOM;
        }
        if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
            return OPERATOR_TELECOM;
        }
        return OPERATOR_UNKNOWN;
    }
}
