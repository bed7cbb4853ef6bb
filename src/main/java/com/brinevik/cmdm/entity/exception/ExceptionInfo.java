/*
 * Holds one crash report as five Strings: a version name, a version, an SDK version, a log time
 * and the exception text. All values, including the time and the version numbers, are kept as
 * text, so no formatting or parsing happens here, and an unset field reads back as null.
 */
package com.brinevik.cmdm.entity.exception;

import java.io.Serializable;

/**
 * 崩溃信息（上报服务端）
 */
public class ExceptionInfo implements Serializable {
    private String versionName;
    private String version;
    private String sdkVersion;
    private String logTime;
    private String exceptionInfo;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getLogTime() {
        return logTime;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public String getExceptionInfo() {
        return exceptionInfo;
    }

    public void setExceptionInfo(String exceptionInfo) {
        this.exceptionInfo = exceptionInfo;
    }
}
