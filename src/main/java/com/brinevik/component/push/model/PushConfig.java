/*
 * Holds push settings as they come from the server, and sync() copies them into the fields the
 * connection reads; the two enable checks read the server flags directly.
 */
package com.brinevik.component.push.model;

/**
 * push(MQTT)连接参数, 由服务端的推送配置转换而来.
 * 服务端字段(pushAddress, username, password, connectAble, pushQos, keepAlive, isSubscribe)
 * 与连接时读取的名字(host, userName, keepAliveInterval, qos, isMqttEnabled)是同一组值:
 * 读取名字的字段在赋值后由同步方法按服务端字段得出.
 */
public class PushConfig {

    /** 服务端字段 */
    public String pushAddress;
    public String username;
    public String password;
    /** 1 需要连接 */
    public int connectAble = 0;
    public int pushQos = 0;
    /** 心跳间隔(秒) */
    public int keepAlive = 0;
    /** 1 需要订阅 */
    public int isSubscribe = 0;

    /** 连接时读取的名字 */
    public String host;
    public String userName;
    public int keepAliveInterval;
    public int qos;

    /**
     * 按服务端字段同步连接用的字段(host等); 连接前调用
     */
    public PushConfig sync() {
        // Each copy happens only when the server value is set, meaning non-null or above zero.
        // Otherwise the connection field keeps its earlier value: keepAlive 0 leaves
        // keepAliveInterval at 0 on a new object.
        if (pushAddress != null) {
            host = pushAddress;
        }
        if (username != null) {
            userName = username;
        }
        if (keepAlive > 0) {
            keepAliveInterval = keepAlive;
        }
        if (pushQos > 0) {
            qos = pushQos;
        }
        return this;
    }

    /**
     * 是否需要建立MQTT连接
     */
    public boolean isMqttEnabled() {
        // Only the exact value 1 enables the connection, so 0 and 2 both read as off.
        return connectAble == 1;
    }

    /**
     * 是否需要订阅主题
     */
    public boolean isSubscribeEnabled() {
        return isSubscribe == 1;
    }
}
