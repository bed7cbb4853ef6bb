/*
 * Bridges messages from TXServiceControl to application listeners for a UPnP device role and a
 * control-point role. Each setter stores a listener and, depending on the role, attaches this
 * object's single Handler to UPNP_DEVICE_TX_INDEX or UPNP_CONTROLPOINT_TX_INDEX, or detaches it.
 * Incoming messages are dispatched on msg.what: string payloads are parsed into request, response,
 * event or device objects and passed to whichever listener is set. An action request is answered
 * by pushing the listener's response XML back through TXServiceControl.
 */
package wimo.tx.upnp.util.dao;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import wimo.tx.TXManager;
import wimo.tx.TXServiceControl;
import wimo.tx.upnp.util.affair.UpnpActionRequest;
import wimo.tx.upnp.util.affair.UpnpActionResponse;
import wimo.tx.upnp.util.affair.UpnpEventReceived;
import wimo.tx.upnp.util.datamodel.UpnpDevice;
import wimo.tx.upnp.util.datamodel.UpnpEventEx;
import wimo.tx.upnp.util.xml.UpnpXmlUtil;

public class TransformAction {

    /**
     * Used on every registration and reply to look up TXServiceControl.getInstance.
     */
    private Context context;

    private static final String TAG = "TransformAction";

    /** Action Received Listener, using on device server. 
     * 此监听器用来提供给设备使用，用以接收控制点发来的action，并把结果以此返回到控制点。
     * */
    private onActionReceivedListener mActionReceivedListener;

    /** Resonpse Action Listener, using on control point transform. 
     * 此监听器用来提供给控制点使用。当控制点注册了此监听器， 它将可以收到控制的设备返回的数据。但是设备上下线将不会有任何触发。*/
    private onResponseActionListener mResponseActionListener;

    /** New Device Listener,  using on control point transform.
     * 此监听器用来控制点侦听上线设备。（注册了监听后，使用完毕一定要解除监听）*/
    private onNewDeviceListener mNewDeviceListener;

    /** Del Device Listener, using on control point transform. 
     * 此监听器用来控制点侦听下线设备。（注册了监听后，使用完毕一定要解除监听）*/
    private onDelDeviceListener mDelDeviceListener;
    /** get server info listener */
    private onGetServerInfoListener mGetServerInfoListener;
    /**
     * 当本连接设备或本上线的远程设备，有服务发生变化的时候
     */
    private onReceiveEventListener mReceiveEventListener;

    /**
     * Receives the same 2004 payload as mReceiveEventListener, parsed separately as an
     * UpnpEventEx.
     */
    private onUpnpEventExListener mUpnpEventExListener;
    /** get net info, using on device transform */
    private onGetDeviceNetInfoListener mGetDeviceNetInfoListener;

    /**
     * The setters hand this object to TXServiceControl, so it must exist before any setter runs.
     */
    private Handler mHandler = null;

    public interface onGetDeviceNetInfoListener {
        public void onEvent(String _info);
    }

    /**
     * The returned object becomes the reply; returning null produces a default success reply with
     * no extra arguments.
     */
    public interface onActionReceivedListener {
        public UpnpActionResponse onEvent(UpnpActionRequest _request);
    }

    public interface onGetServerInfoListener {
        public void onEvent(String info);
    }

    public interface onResponseActionListener {
        public void onEvent(UpnpActionResponse _response);
    }

    public interface onNewDeviceListener {
        public void onEvent(UpnpDevice _device);
    }

    public interface onDelDeviceListener {
        public void onEvent(String uuid);
    }

    public interface onReceiveEventListener {
        public void onEvent(UpnpEventReceived event);
    }

    public interface onReceiveEventLister {
        public void onEvent(UpnpEventReceived event);
    }

    public interface onUpnpEventExListener {
        public void onEvent(UpnpEventEx event);
    }

    /**
     * Constractor to do initialization. Create a new instance begin with an
     * initialization of member values.
     */
    public TransformAction(Context context) {
        this.context = context;
        mActionReceivedListener = null;
        mResponseActionListener = null;
        mNewDeviceListener = null;
        mDelDeviceListener = null;
        mGetServerInfoListener = null;
        mReceiveEventListener = null;
        mGetDeviceNetInfoListener = null;

        // Handler() binds to the Looper of the thread that constructs this object, so construction
        // needs a thread with a Looper, and every listener callback then runs on that thread.
        createHandler();
    }

    /**
     * Calling this again replaces mHandler. A handler already given to TXServiceControl keeps
     * delivering because it reads this instance's listener fields, while later setter calls pass
     * the new one.
     */
    public void createHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1000: // 收到action事件
                        if (mActionReceivedListener != null) {
                            // msg.obj must be the request XML; a null, empty or unparseable string
                            // yields null, and the message is dropped without a reply.
                            UpnpActionRequest request = UpnpActionRequest.fromString((String) msg.obj);
                            if (request == null) break;

                            // 通过监听器接收内容
                            UpnpActionResponse response = mActionReceivedListener.onEvent(request);
                            if (response == null) {
                                // Fallback reply with the same action name and service type and a
                                // result of 0.
                                response = request.obtainActionResponse();
                            }

                            // msg.arg1 is echoed as replyID so the reply can be matched to its
                            // request. It is added after the listener runs, so it overwrites any
                            // replyID the listener set.
                            response.addActionProperty("replyID", String.valueOf(msg.arg1));
                            // toString returns null when the action name is empty, and pushData
                            // then receives null bytes. getBytes uses the platform default
                            // charset.
                            String xml = response.toString();

                            TXServiceControl.getInstance(context).pushData(TXManager.UPNP_DEVICE_TX_INDEX,
                                    0,
                                    (xml == null ? null : xml.getBytes()),
                                    6003);
                        }

                        break;

                    case 2000: // device online
                        if (mNewDeviceListener != null) {
                            String xml = (String) msg.obj;
                            // The result of regeditDevice is passed to the listener without a null
                            // check.
                            UpnpDevice device = UpnpXmlUtil.regeditDevice(xml);
                            mNewDeviceListener.onEvent(device);
                        }

                        break;

                    case 2002: // 收到action返回事件
                        if (mResponseActionListener != null) {
                            String xml = (String) msg.obj;
                            // formString strips "Response" from the root tag, so a root of
                            // GetVolumeResponse gives the action GetVolume. It also reads
                            // actionResponseCode into the execution result.
                            UpnpActionResponse response = UpnpActionResponse.formString(xml);
                            if (response == null) break;
                            mResponseActionListener.onEvent(response);
                        }
                        break;

                    case 2001: // device offline
                        if (mDelDeviceListener != null) {
                            String uuid = (String) msg.obj;
                            mDelDeviceListener.onEvent(uuid);
                        }
                        break;

                    case 2003:
                        if (mGetServerInfoListener != null) {
                            String info = (String) msg.obj;
                            mGetServerInfoListener.onEvent(info);
                        }
                        break;

                    case 1002:
                        if (mGetDeviceNetInfoListener != null) {
                            String NetInfo = (String) msg.obj;
                            Log.i(TAG, "MsgDeviceServerInfo ..... " + NetInfo);
                            mGetDeviceNetInfoListener.onEvent(NetInfo);
                        }
                        break;

                    case 2004:
                        // The payload is parsed once for each listener that is set; if neither
                        // listener is set, it is ignored.
                        String data = (String) msg.obj;
                        if (mReceiveEventListener != null) {
                            UpnpEventReceived event = UpnpEventReceived.fromString(data);
                            if (event != null) mReceiveEventListener.onEvent(event);
                        }
                        // notify UpnpEventEx listener
                        if (mUpnpEventExListener != null) {
                            UpnpEventEx upnpEventEx = UpnpEventEx.fromString(data);
                            if (upnpEventEx != null) {
                                mUpnpEventExListener.onEvent(upnpEventEx);
                            }
                        }
                        break;
                    default:
                        break;
                }
            };
        };
    }

    /**
     * 设置响应Action，此监听器用来提供给设备使用，当控制点注册了此监听器以后，所有控制点发过来的命令都会通过此监听器发送出来。
     * 最后此监听器的返回应答结果就会发送给控制点。
     * 注册了监听器后，使用完毕切记一定要记得解除。
     * 
     * @param listener the actionReceivedListener to set
     */
    public void setActionReceivedListener(onActionReceivedListener listener) {
        // UPNP_DEVICE_TX_INDEX has one handler slot shared with setGetDeviceNetInfoListener, so
        // passing null here detaches mHandler for both listeners.
        if (listener == null) {
            TXServiceControl.getInstance(context).setHandler(TXManager.UPNP_DEVICE_TX_INDEX, null);
        }
        else {
            TXServiceControl.getInstance(context).setHandler(TXManager.UPNP_DEVICE_TX_INDEX, mHandler);
        }

        mActionReceivedListener = listener;
    }

    /**
     * @param listener the responseActionListener to set
     */
    public void setResponseActionListener(onResponseActionListener listener) {
        // UPNP_CONTROLPOINT_TX_INDEX is shared by this setter and the new-device, del-device and
        // server-info setters. The last call wins, so a null from any of them stops delivery to
        // all four until one of them is set again.
        if (listener == null) {
            TXServiceControl.getInstance(context).setHandler(TXManager.UPNP_CONTROLPOINT_TX_INDEX, null);
        }
        else {
            TXServiceControl.getInstance(context).setHandler(TXManager.UPNP_CONTROLPOINT_TX_INDEX, mHandler);
        }
        mResponseActionListener = listener;
    }

    /**
     * 此监听器用来控制点侦听上线设备。（注册了监听后，使用完毕一定要解除监听） 
     * 
     * @param listener the newDeviceListener to set
     */
    public void setNewDeviceListener(onNewDeviceListener listener) {
        // The shared control-point slot rule from setResponseActionListener applies here.
        if (listener == null) {
            TXServiceControl.getInstance(context).setHandler(TXManager.UPNP_CONTROLPOINT_TX_INDEX, null);
        }
        else {
            TXServiceControl.getInstance(context).setHandler(TXManager.UPNP_CONTROLPOINT_TX_INDEX, mHandler);
        }
        mNewDeviceListener = listener;
    }

    /**
     * 此监听器用来控制点侦听下线设备。（注册了监听后，使用完毕一定要解除监听）
     * 注册了此监听器以后，一旦有设备下线将会触发下线消息。
     * 
     * @param listener
     */
    public void setDelDeviceListener(onDelDeviceListener listener) {
        // Same shared control-point slot; a null here also silences the response, new-device and
        // server-info listeners.
        if (listener == null) {
            TXServiceControl.getInstance(context).setHandler(TXManager.UPNP_CONTROLPOINT_TX_INDEX, null);
        }
        else {
            TXServiceControl.getInstance(context).setHandler(TXManager.UPNP_CONTROLPOINT_TX_INDEX, mHandler);
        }
        mDelDeviceListener = listener;
    }

    /**
     * 设置server信息监听器。
     * 
     * @param listener
     */
    public void setGetServerInfoListener(onGetServerInfoListener listener) {
        // Same shared control-point slot as the other three control-point setters.
        if (listener == null) {
            TXServiceControl.getInstance(context).setHandler(TXManager.UPNP_CONTROLPOINT_TX_INDEX, null);
        }
        else {
            TXServiceControl.getInstance(context).setHandler(TXManager.UPNP_CONTROLPOINT_TX_INDEX, mHandler);
        }
        mGetServerInfoListener = listener;
    }

    /**
     * Shares the device slot with setActionReceivedListener, so a null here also stops action
     * requests from arriving.
     */
    public void setGetDeviceNetInfoListener(onGetDeviceNetInfoListener listener) {
        if (listener == null) {
            TXServiceControl.getInstance(context).setHandler(TXManager.UPNP_DEVICE_TX_INDEX, null);
        }
        else {
            TXServiceControl.getInstance(context).setHandler(TXManager.UPNP_DEVICE_TX_INDEX, mHandler);
        }
        mGetDeviceNetInfoListener = listener;
    }

    /**
     * 设置event事件监听器。这个事件代表设备服务变化。
     * @param listener
     */
    public void setEventReceiveListener(onReceiveEventListener listener) {
        // This setter does not attach mHandler, so 2004 messages reach this listener only while
        // another setter has the handler registered.
        mReceiveEventListener = listener;
    }

    /**
     * Set the listener for UpnpEventEx events.
     * 
     * @param listener
     */
    public void setUpnpEventExListener(onUpnpEventExListener listener) {
        // As with setEventReceiveListener, the handler is not registered here, so delivery depends
        // on another setter having attached it.
        mUpnpEventExListener = listener;
    }

}
