/*
 * Serializable holder with public fields for an adServiceKey, a token and two long values, time
 * and invalidTime.
 */
package com.brinevik.cmdm.entity.security;

import java.io.Serializable;

/**
 * Description:系统配置 Token
 */

public class SettingConfigBean implements Serializable {
    public String adServiceKey;
    public String token;
    public long time;
    public long invalidTime;
}
