/*
 * Drives a native UPnP control point service reached through TXServiceControl. register builds an
 * XML config from the app's files directory, IP, port and device type, opens the service, stores
 * the returned index in the static TXManager.UPNP_CONTROLPOINT_TX_INDEX and starts it; unRegedit
 * stops and closes it. Scans and actions are pushed on background tasks with command codes 7001
 * and 7000, and their results arrive through listeners on the TransformAction, which exists only
 * between register and unRegedit, so the listener setters need register first. register clears mIp
 * and mPort, and onEvent refills them with the address the service reports, which addShareFile
 * needs to build HTTP links for local files.
 */
package wimo.tx.upnp.impl;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.util.List;

import wimo.tx.TXManager;
import wimo.tx.TXServiceControl;
import wimo.tx.upnp.util.NetUtil;
import wimo.tx.upnp.util.affair.UpnpActionRequest;
import wimo.tx.upnp.util.dao.TransformAction;
import wimo.tx.upnp.util.datamodel.UpnpConfig;
import wimo.tx.upnp.util.task.BackgroundWork;
import wimo.tx.upnp.util.task.Completion;
import wimo.tx.upnp.util.task.Tasks;
import wimo.tx.upnp.util.xml.UpnpSourceGenerater;
import wimo.tx.upnp.util.xml.UpnpXmlUtil;

/**
 * UPnP Api类 <br>
 * 提供UPnPControlPoint  register等接口方法
 */
public class ControlPoint implements TransformAction.onGetServerInfoListener {

    private Context mContext;
    private static final String TAG = "ControlPoint";

    /**
     * Used as the device type whenever a constructor receives null.
     */
    private String devType = "urn:schemas-upnp-org:device:MediaRenderer:1";


    private String mIp;
    /**
     * Each instance keeps its own port. A port that is not positive is stored as 0.
     */
    private int mPort = 49430;
    private String mDeviceType;
    /**
     * Returned when no XML could be built and nothing was pushed; the list variant also returns it
     * for an empty list, since its loop never runs.
     */
    private static final int PUSHDATA2JNI_DEFAULT_ERROR_CODE = -2;

    /**
     * Created by register and set back to null by unRegedit.
     */
    private TransformAction mTransformAction;

    public ControlPoint(Context context) {
        this(context, null, 0, null);
    }

    public ControlPoint(Context context, String deviceType) {
        this(context, null, 0, deviceType);
    }

    public ControlPoint(String ip, Context context) {
        this(context, ip, 0, null);
    }

    public ControlPoint(Context context, String ip, int port, String deviceType) {
        mContext = context;
        // A null IP falls back to the address NetUtil reports; the value is only used in the
        // register config and is cleared right after.
        if (ip == null) {
            mIp = NetUtil.getIpAddr(context);
        } else {
            mIp = ip;
        }
        // Every other constructor passes 0 here, so they always store 0; only the four-argument
        // form keeps a port, e.g. 8080 stays 8080.
        if (port > 0) {
            mPort = port;
        } else {
            mPort = 0;
        }

        if (deviceType != null) {
            mDeviceType = deviceType;
        } else {
            mDeviceType = devType;
        }
    }

    /**
     * 获取IP地址
     *
     * @return 指定IP地址，返回null表示默认取系统的IP
     */
    public String getIp() {
        return mIp;
    }

    /**
     * 获取端口号
     *
     * @return 指定端口号，返回0表示默认取系统端口
     */
    public int getPort() {
        return mPort;
    }

    /**
     * 初始化UPnP功能，取得IP地址、监听端口号<br>
     * 启动UPnP服务
     *
     * @return 成功返回true,失败返回false
     */
    public boolean register() {

        if (null == mContext || mDeviceType == null) {
            return false;
        }

        /* if already register  */
        if (mTransformAction != null) {
            mTransformAction.setNewDeviceListener(null);
            mTransformAction.setDelDeviceListener(null);
            mTransformAction.setResponseActionListener(null);
            mTransformAction.setEventReceiveListener(null);
        } else {
            mTransformAction = new TransformAction(mContext);
        }

        // The app's private files directory becomes RootDir; mkdir covers the case where it does
        // not exist yet.
        String tmpCacheDir = mContext.getFilesDir().getAbsolutePath();
        File dir = new File(tmpCacheDir);
        if (!dir.exists()) {
            dir.mkdir();
        }

        UpnpConfig upnpConfig = new UpnpConfig();
        upnpConfig.addConfig("RootDir", tmpCacheDir);
        upnpConfig.addConfig("Ip", mIp);
        upnpConfig.addConfig("Port", String.valueOf(mPort));
        upnpConfig.addConfig("DeviceType", mDeviceType);
        String strConfig = UpnpXmlUtil.createConfigXml(upnpConfig);


        Log.i(TAG, "strConfig:" + strConfig);
        int ret = -1;
        boolean success = false;

        // open returns the service index on success and a negative value on failure; that index is
        // what start, stop, close and pushData take.
        ret = TXServiceControl.getInstance(mContext).open(6, strConfig, null);

        // reset this ip ,port to default ,let data from upnpserver return to set
        mIp = null;
        mPort = 0;

        Log.i(TAG, "open :" + ret);
        // The index goes into a static field, so every ControlPoint instance pushes to and stops
        // whichever service was opened last.
        if (ret >= 0) {
            TXManager.UPNP_CONTROLPOINT_TX_INDEX = ret;
            // onEvent is hooked up only after a successful open, since only then can the service
            // report its real address.
            mTransformAction.setGetServerInfoListener(this);
            Log.i(TAG, "ret >= 0");
            success = TXServiceControl.getInstance(mContext).start(TXManager.UPNP_CONTROLPOINT_TX_INDEX, "UpnpCtrlPt");
        }
        Log.i(TAG, "start :" + success);


        return success;
    }


    /**
     * 停止UPnP服务
     */
    public void unRegedit() {

        // Stop comes before close, both on the index register stored.
        TXServiceControl.getInstance(mContext).stop(TXManager.UPNP_CONTROLPOINT_TX_INDEX);
        TXServiceControl.getInstance(mContext).close(TXManager.UPNP_CONTROLPOINT_TX_INDEX);

        if (mTransformAction != null) {
            mTransformAction.setNewDeviceListener(null);
            mTransformAction.setDelDeviceListener(null);
            mTransformAction.setResponseActionListener(null);
            mTransformAction.setEventReceiveListener(null);
            mTransformAction.setUpnpEventExListener(null);
        } else {
            return;
        }

        mTransformAction = null;
    }

    /**
     * 扫描设备
     *
     */
    @Deprecated
    public void scanDevice() {
        scanDevice(null);
    }

    /**
     * 扫描设备
     *
     * @param callback 异步回调【 异步扫描，请通过setNewDeviceListener或setDelDeviceListener获取设备列表】
     */
    public void scanDevice(Completion<Integer> callback) {

        // Runs off the calling thread; the callback gets only the pushData return code, while
        // found devices arrive through the new and delete device listeners.
        Tasks.executeInBackground(mContext, new BackgroundWork<Integer>() {
            @Override
            public Integer doInBackground() throws Exception {
                // Scans use command code 7001 and carry no payload.
                return pushdataToJni(7001, null);
            }

        }, callback);
    }

    /**
     * 发送控制命令
     *
     * @param request 信息实体类
     */
    @Deprecated
    public void sendAction(UpnpActionRequest request) {
        sendAction(request, null);
    }

    /**
     * 发送控制命令<br>
     * 根据前台UpnpActionRequest 对象生成xml数据，通过PushDataTojni传送
     *
     * @param request  信息实体类
     * @param callback 异步回调【 异步回调，请通过setResponseActionListener获取执行结果】
     */
    public void sendAction(final UpnpActionRequest request, Completion<Integer> callback) {

        Tasks.executeInBackground(mContext, new BackgroundWork<Integer>() {
            @Override
            public Integer doInBackground() throws Exception {
                String xmlStr = UpnpSourceGenerater.createXml(request);

                // A null or empty XML skips the native call and yields the default error code
                // instead.
                if (xmlStr != null && !xmlStr.isEmpty()) {
                    return pushdataToJni(7000, xmlStr.getBytes());
                } else {
                    Log.e(TAG, "Request data must not be null or empty!");
                    return PUSHDATA2JNI_DEFAULT_ERROR_CODE;
                }
            }
        }, callback);
    }

    @Deprecated
    public void sendAction(List<UpnpActionRequest> list) {
        sendAction(list, null);
    }

    /**
     * 发送控制命令<br>
     * 根据前台UpnpActionRequest 对象生成xml数据，通过PushDataTojni传送
     *
     * @param requestListTemp 信息实体类(list), 异步回调【 异步回调，请通过setResponseActionListener获取执行结果】
     */
    public void sendAction(final List<UpnpActionRequest> requestListTemp, Completion<Integer> callback) {
        // A null list starts no task, so the callback is never called.
        if (requestListTemp != null) {
            Tasks.executeInBackground(mContext, new BackgroundWork<Integer>() {
                @Override
                public Integer doInBackground() throws Exception {
                    int result = PUSHDATA2JNI_DEFAULT_ERROR_CODE;
                    // Requests go out in order, with a 100 ms sleep after each one that returns 0.
                    // The first failing push or unbuildable request ends the batch with its code.
                    // Example: for three requests where the second push returns -1, the first is
                    // sent, the thread pauses 100 ms, the second returns -1 and the third is never
                    // sent.
                    for (UpnpActionRequest request : requestListTemp) {
                        String xmlStr = UpnpSourceGenerater.createXml(request);

                        if (xmlStr != null && !xmlStr.isEmpty()) {
                            result = pushdataToJni(7000, xmlStr.getBytes());

                            if (result == 0) {
                                SystemClock.sleep(100);
                            } else {
                                Log.e(TAG, "Request data send failed! ==>" + request.getActionName());
                                return result;
                            }
                        } else {
                            Log.e(TAG, "Request data must not be null or empty!");
                            return result;
                        }
                    }
                    return result;
                }
            }, callback);
        }
    }

    /**
     * 将命令数据推送到JNI层
     */
    private int pushdataToJni(int type, byte[] data) {
        // The command code travels in the last argument, and the second argument is always 0.
        return TXServiceControl.getInstance(mContext).pushData(TXManager.UPNP_CONTROLPOINT_TX_INDEX, 0, data, type);
    }


    /**
     * 监听删除设备事件
     *
     * @param listener :监听器函数
     */
    public void setDelDeviceListener(TransformAction.onDelDeviceListener listener) {
        mTransformAction.setDelDeviceListener(listener);
    }

    /**
     * 监听新增设备事件
     *
     * @param listener :监听器函数
     */
    public void setNewDeviceListener(TransformAction.onNewDeviceListener listener) {
        mTransformAction.setNewDeviceListener(listener);
    }

    /**
     * 监听事件推送事件
     *
     * @param listener :监听器函数
     */
    public void setEventReceiveListener(TransformAction.onReceiveEventListener listener) {
        mTransformAction.setEventReceiveListener(listener);
    }

    /**
     * 监听事件推送事件
     *
     * @param listener :监听器函数
     */
    public void setUpnpEventExListener(TransformAction.onUpnpEventExListener listener) {
        mTransformAction.setUpnpEventExListener(listener);
    }

    /**
     * 响应设备事件
     *
     * @param listener :监听器函数
     */
    public void setResponseActionListener(TransformAction.onResponseActionListener listener) {
        mTransformAction.setResponseActionListener(listener);
    }

    /**
     * 为本地文件生成HTTP服务地址<br>
     * 支持远端设备直接播放本地文件
     *
     * @param localFilePathStr 本地文件的绝对路径名称
     * @return HTTP GET地址, 如果本地文件无效返回null
     */
    public String addShareFile(String localFilePathStr) {
        // Returns null until onEvent has supplied an IP and a positive port, because register
        // clears both.
        if (localFilePathStr == null || localFilePathStr == ""
                || mIp == null || mIp == "" || mPort <= 0) {
            return null;
        }
        String filePathLowerCase = localFilePathStr.toLowerCase();
        if (filePathLowerCase.startsWith("http://")
                || filePathLowerCase.startsWith("rtsp://")) {
            return localFilePathStr;
        } else {
            File file = new File(localFilePathStr);
            if (!file.exists() || !file.canRead()) {
                return null;
            }
            String fullName = getExtensionName(localFilePathStr);
            // 路径以Base64编码，避免特殊字符出现在URL中
            byte[] b = localFilePathStr.getBytes();
            String Result = Base64.encodeToString(b, Base64.NO_WRAP);

            return String.format("http://%s:%d/media/%s.%s", mIp, mPort, Result, fullName);
        }
    }

    /**
     * 获取文件扩展名
     *
     * @param filename : 文件名
     * @return 扩展名
     */
    public String getExtensionName(String filename) {
        // "movie.mp4" gives pos 5 and returns "mp4"; "name." has the dot as its last character and
        // returns "", as does a name with no dot.
        int pos = filename.lastIndexOf('.');
        if (pos >= 0 && pos < (filename.length() - 1)) {
            return filename.substring(pos + 1);
        }
        return "";
    }

    @Override
    public void onEvent(String data) {
        // data is either "error" or "ip:port", split at the first colon; e.g. "host:5000" sets mIp
        // to "host" and mPort to 5000.
        if (data.equals("error")) {
            Log.e(TAG, "upnp init port or addr fail !");
            mPort = 0;
            mIp = null;
        } else {
            mIp = data.substring(0, data.indexOf(":"));
            mPort = Integer.parseInt(data.substring(data.indexOf(":") + 1, data.length()));
            Log.e(TAG, " ==== onEvent ip:" + mIp + " ,port : " + mPort);
        }
    }
}
