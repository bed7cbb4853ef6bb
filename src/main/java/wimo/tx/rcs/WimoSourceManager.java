/*
 * Routes every source-side call to one of two back ends, chosen by the type given to
 * registerDevice and kept in mDeviceType. The WiMo back end is built once in the constructor and
 * stays for the manager's lifetime. The Miracast back end is built by registerDevice and is
 * released and dropped by disconnectDevice or unregisterDevice. Listeners given to the setters are
 * stored and passed on at once if a type is registered, and again at registration, so setters and
 * registerDevice may be called in either order. Most operations switch on the registered type
 * rather than on their own type argument, and types without a case do nothing.
 */
package wimo.tx.rcs;

import android.content.Context;
import android.view.Display;

import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import wimo.tx.miracast.rcs.MiracastSource;
import wimo.tx.upnp.util.affair.UpnpActionRequest;
import wimo.tx.wimo.impl.WimoSource;
import wimo.tx.wimo.util.ResponseActionListener;
import wimo.tx.wimo.util.ScanDeviceListener;
import wimo.tx.wimo.util.StatusEventListener;

/**
 * Source发送端类的控制器，控制着所有Source发送端类的生命周期。
 * 提供整个SDK对外的接口位点。
 *
 */

public class WimoSourceManager {

    /**
     * Source发送端的类型
     */
    public final class DeviceType {
        /**
         * These values pick the back end in registerDevice; only WIMOSRC and MIRACASTSRC have
         * cases in this class, so DLNASRC is stored as the current type but routes nowhere.
         */
        public static final int WIMOSRC = 1;
        public static final int DLNASRC = 2;    //DLNA
        public static final int MIRACASTSRC = 3;//Miracast
    }

    /**
     * Sink接收端的类型
     */
    public final class TargetType {
        public static final int WIMOSINK = 1;
        public static final int DLNASINK = 2;
        public static final int MIRACASTSINK = 3;
    }

    /**
     * 需要发送数据的类型，音视频数据，命令数据
     */
    public final class DataType {
        public static final int VEDIO = 1001;
        public static final int AUDIO = 1002;
        public static final int CMD = 1003;
    }

    /**
     * 视频数据类型
     */
    public final class VideoDataType {
        public static final int SYSTEM = 0;
        public static final int RAWDATA = 1;
        public static final int SHAREMEMORY = 2;
        public static final int STREAM = 3;
    }

    /**
     * 编码方式，不编码，软编码
     */
    public final class EncodeType {
        public static final int DONT_ENCODE = 0;
        public static final int SOFT_ENCODE = 1;
    }

    /**
     * 视频编码格式
     */
    public final class VideoFormat {
        public static final int MEDIA_FORMAT_MJPEG = 0;
        public static final int MEDIA_FORMAT_H264 = 1;
    }

    /**
     * 音频编码格式
     */
    public final class AudioFormat {

        public static final int MEDIA_FORMAT_LPCM = 0;
        public static final int MEDIA_FORMAT_AAC = 1;

    }

    /**
     * 输出打包格式
     */
    public final class PacketizerFormat {
        public static final int PACKETIZER_RAW = 0; //Raw类型数据
        public static final int PACKETIZER_TS = 1;  //TS类型数据
    }

    private Context mContext;
    /**
     * -1 means nothing is registered yet; the listener setters test for it, and the switch-based
     * operations do nothing while it holds because no case matches.
     */
    private int mDeviceType = -1;//判断是哪一个设备类

    /**
     * Built in the constructor and never set to null here, so WiMo calls need no null check,
     * unlike mMiracastSource.
     */
    private WimoSource mWimoSource = null;
    /**
     * Null until registerDevice runs with MIRACASTSRC, and null again after disconnectDevice or
     * unregisterDevice, which is why every use checks it first.
     */
    private MiracastSource mMiracastSource = null;

    private Display[] mDisplays = null;

    private ScanDeviceListener mScanDeviceListener = null;
    private StatusEventListener mStatusEventListener = null;
    private ResponseActionListener mResponseActionListener = null;

    public WimoSourceManager(Context context) {

        mContext = context;
        mWimoSource = new WimoSource(mContext);
    }

    /**
     * 注册功能，注册支持设备的config
     *
     * @param type      需要控制的Source发送端类型
     * @param configmap 该Source类所需要的option的键值对
     */
    public int registerDevice(int type, HashMap configmap) {

        // Stays -1 for the Miracast branch, for types without a case, and when WiMo registration
        // throws one of the caught parse or I/O exceptions, so the caller sees -1 in all these
        // cases.
        int ret = -1;
        // Stored before the switch, so even a type without a case, or one whose registration
        // fails, becomes the type that later calls route by.
        mDeviceType = type;

        switch (type) {
            case DeviceType.WIMOSRC:
                try {

                    // Listeners are attached before the back end's own registerDevice runs, so
                    // they are in place from the start of registration.
                    if (this.mScanDeviceListener != null) {
                        mWimoSource.setScanDeviceListener(mScanDeviceListener);
                    }

                    if (this.mStatusEventListener != null) {
                        mWimoSource.setStatusEventListener(mStatusEventListener);
                    }

                    if (this.mResponseActionListener != null) {
                        mWimoSource.setResponseActionListener(mResponseActionListener);
                    }

                    ret = mWimoSource.registerDevice(configmap);

                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case DeviceType.MIRACASTSRC:
                // Releasing the previous instance before building a new one keeps a second
                // registerDevice call from leaving two Miracast sources alive.
                if (mMiracastSource != null) {
                    mMiracastSource.unregisterDevice(); //release first
                }
                mMiracastSource = new MiracastSource(mContext);
                // Only the scan listener goes to the Miracast back end; the status and response
                // listeners are applied on the WiMo path only.
                if (this.mScanDeviceListener != null) {
                    mMiracastSource.setScanDeviceListener(mScanDeviceListener);
                }
                break;
        }

        return ret;
    }

    /**
     * 对选中的类型设置特定的模式。
     */
    public void setMode(int type, int mode) {

    }

    /**
     * 连接设备
     */
    public void connectDevice(int type) {

        // The switch uses the registered type, while the type argument is passed through unchanged
        // to the back end.
        switch (mDeviceType) {

            case DeviceType.WIMOSRC:
                mWimoSource.connectDevice(type);
                break;

            case DeviceType.MIRACASTSRC:
                if (mMiracastSource != null) {
                    mMiracastSource.connectDevice(type);
                }
                break;
        }
    }

    /**
     * 断开设备
     */
    public void disconnectDevice(int type) {

        switch (mDeviceType) {

            case DeviceType.WIMOSRC:
                mWimoSource.disconnectDevice(type);
                break;

            case DeviceType.MIRACASTSRC:
                // For Miracast, disconnecting releases the source entirely. The reference is
                // cleared, and registerDevice creates a new one.
                if (mMiracastSource != null) {
                    mMiracastSource.unregisterDevice(); //release first
                    mMiracastSource = null;
                }
                break;
        }
    }

    /**
     * 注销功能，还原到没有注册前的状态
     */
    public void unregisterDevice(int type) {

        // Unlike WiMo, whose source object stays and gets the type argument, Miracast drops its
        // object, so a new registerDevice is needed before Miracast calls do anything again.
        switch (mDeviceType) {
            case DeviceType.WIMOSRC:
                mWimoSource.unregisterDevice(type);
                break;

            case DeviceType.MIRACASTSRC:
                if (mMiracastSource != null) {
                    mMiracastSource.unregisterDevice(); //release first
                    mMiracastSource = null;
                }
                break;
        }
    }

    /**
     * 更新配置。
     */
    public void updateConfig(int type, HashMap configmap) {

        // Only the WiMo back end takes config updates; parse and I/O exceptions are printed and
        // swallowed, so the caller gets no sign that the update failed.
        switch (mDeviceType) {

            case DeviceType.WIMOSRC:
                try {
                    mWimoSource.updateConfig(type, configmap);
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 搜索设备
     *
     * @param type 设备类型
     */
    public void scanDevice(int type) {

        // Switches on the argument, not on mDeviceType, so a Miracast scan does nothing until
        // registerDevice with MIRACASTSRC has built mMiracastSource.
        switch (type) {
            case DeviceType.WIMOSRC:
                mWimoSource.scanDevice();
                break;

            case DeviceType.MIRACASTSRC:
                if (mMiracastSource != null) {
                    mMiracastSource.scanDevice();
                }
                break;
        }
    }

    /**
     * 推送数据接口
     */
    public void pushData(int targetID, int dataType, byte[] data, int leng) {

        // Only the WiMo back end accepts pushed data; all four arguments are forwarded unchanged,
        // and any other registered type drops the call.
        switch (mDeviceType) {
            case DeviceType.WIMOSRC:
                mWimoSource.pushData(targetID, dataType, data, leng);
                break;
        }
    }

    /**
     * 命令发送，暂未实现。
     */
    public void sendAction(UpnpActionRequest message) {

    }

    /**
     * Set Scan device listener to the corresponding source.
     */
    public void setScanDeviceListener(ScanDeviceListener mListener) {

        // Kept so a later registerDevice can apply it.
        this.mScanDeviceListener = mListener;

        // Before any type is registered, nothing is forwarded; registerDevice picks up the stored
        // listener instead.
        if (mDeviceType != -1) {

            switch (mDeviceType) {
                case DeviceType.WIMOSRC:
                    mWimoSource.setScanDeviceListener(mListener);
                    break;

                case DeviceType.MIRACASTSRC:
                    if (mMiracastSource != null) {
                        mMiracastSource.setScanDeviceListener(mListener);
                    }
                    break;
            }
        }

    }

    /**
     * Set Status Event listener to the corresponding source.
     */
    public void setStatusEventListener(StatusEventListener mListener) {

        this.mStatusEventListener = mListener;

        // Only the WiMo back end takes a status listener; with Miracast registered the listener is
        // just stored.
        if (mDeviceType != -1) {

            switch (mDeviceType) {
                case DeviceType.WIMOSRC:
                    mWimoSource.setStatusEventListener(mListener);
                    break;
            }
        }

    }

    /**
     * Set the Response Action Event listener to the corresponding source.
     */
    public void setResponseActionListener(ResponseActionListener mListener) {

        this.mResponseActionListener = mListener;

        if (mDeviceType != -1) {

            switch (mDeviceType) {
                case DeviceType.WIMOSRC:
                    mWimoSource.setResponseActionListener(mListener);
                    break;
            }
        }
    }

}
