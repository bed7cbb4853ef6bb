/*
 * Drives a UPnP media renderer from an Android app. It registers a ControlPoint, tracks the
 * devices it discovers, shares one local media file, and sends play, pause, stop, seek and volume
 * actions to the selected device's UDN. Playback moves forward through asynchronous replies:
 * onPlay sends Stop plus SetAVTransportURI, that reply sends Play, the Play reply requests media
 * info, and the media info reply starts a one-second polling loop whose GetPositionInfo replies
 * feed onProgressChange. A Wi-Fi broadcast receiver registers the control point on connect and
 * tears it down on disconnect. mWimoState, mWimoUDN, isInitUpnp and isConnectWifi are shared by
 * the public methods, the ControlPoint callbacks and the polling thread.
 */
package com.brinevik.android.wimolib.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.brinevik.android.wimolib.wimo.constant.WimoState;
import com.brinevik.android.wimolib.wimo.entity.MediaStorInfo;
import com.brinevik.android.wimolib.wimo.entity.WimoDeviceEntity;
import com.brinevik.android.wimolib.wimo.utils.WimoUtils;
import com.brinevik.core.thread.ExecutorServiceHelp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wimo.tx.upnp.impl.ControlPoint;
import wimo.tx.upnp.util.affair.UpnpActionRequest;
import wimo.tx.upnp.util.affair.UpnpActionResponse;
import wimo.tx.upnp.util.dao.TransformAction;
import wimo.tx.upnp.util.datamodel.UpnpDevice;
import wimo.tx.upnp.util.datamodel.UpnpEventElement;
import wimo.tx.upnp.util.datamodel.UpnpEventEx;
import wimo.tx.upnp.util.datamodel.UpnpEventProperty;

/**
 * 创建wimo设备的实际控制类
 * 控制流程 : 1. 调用init方法，初始化wimo
 * 2. wimo初始化成功之后，调用addShareFile方法，添加分享资源，该方法一次只能添加一个资源
 * 3. 调用scanDevice方法或者看监听器中的onDeviceChange方法中的回调列表确定wimo已连接上
 * 4. 根据实际业务调用setWimoDevice方法设置要连接的wimo
 * 5. 调用onPlay播放资源
 * 6. 根据实际业务调用onPause或者onStop等控制播放行为
 * <p>
 * 注意 : 1. 一次只能添加一个分享资源
 * 2. 使用完本类以后，调用release方法，释放资源
 */

public class WimoControl {
    public static final String TAG = "WimoControl";

    /**
     * Reset to idle by init and otherwise changed only by device replies (SetAVTransportURI, Play,
     * Stop, Pause) and by onStop. It decides whether sendPlayAction resumes with a bare Play or
     * reloads the URI.
     */
    private WimoState mWimoState = WimoState.stateIdle;

    /**
     * Discovered devices, one entry per UDN. New-device events add only unseen UDNs, delete events
     * remove matches, and Wi-Fi loss clears the list. This same instance is passed to
     * onDeviceChange and returned by getDeviceList, so callers see later changes.
     */
    List<WimoDeviceEntity> mWimoDeviceList = new ArrayList<>();

    /**
     * The single resource set by addShareFile. A later call replaces it, and onStop and release
     * set it to null, so onPlay after a stop needs another addShareFile first.
     */
    private MediaStorInfo mMediaStorInfo;

    private ControlPoint mControlPoint = null;

    private Listener mListener;

    /**
     * True only after ControlPoint.register() succeeds. It is reset on Wi-Fi loss and in release,
     * and both scanDevice and isStatusPass check it.
     */
    private boolean isInitUpnp = false;

    /**
     * Seeded by WimoUtils.checkConnectWifi in init, then kept current by the Wi-Fi receiver.
     */
    private boolean isConnectWifi = false;

    /**
     * UDN of the selected device, where the empty string means none is selected. Replies and
     * events carrying any other UDN are ignored.
     */
    private String mWimoUDN = "";

    /**
     * Tracks at most one polling loop. queryPosition creates it only while this is null, and
     * releaseQueryPositionThread stops it and nulls it.
     */
    private QueryPositionRunnable mRunnable = null;

    private Context mContext = null;


    /**
     * Last values from a GetPositionInfo reply as converted by WimoUtils.string2Time. They are
     * stored even when the total is 0 and no progress callback fires.
     */
    private long mTotal = 0L;
    private long mCurrentProgress = 0L;


    /* ---------------------------------------- Upnp厂商回调事件 start ---------------------------------------------*/

    private TransformAction.onUpnpEventExListener mUpnpEventExListener = new TransformAction.onUpnpEventExListener() {

        // Events from any device arrive here. The UDN is passed down so the volume and transport
        // handlers can drop events from devices other than the selected one.
        @Override
        public void onEvent(UpnpEventEx upnpEventEx) {
            Log.d(TAG, "mUpnpEventExListener");
            String deviceUDN = upnpEventEx.getUDN();
            String nameSpace = upnpEventEx.getNameSpace();
            Log.w(TAG, "deviceUDN: " + deviceUDN + " ; NameSpace: " + nameSpace);


            List<UpnpEventProperty> propertyList = upnpEventEx.getEventPropertyList();

            if (propertyList != null && propertyList.size() != 0) {
                Log.i(TAG, "属性列表长度 :" + propertyList.size());
                handlePropertyList(propertyList, deviceUDN);
            } else {
                Log.e(TAG, "没有属性列表");
            }
        }

        /**
         * 解析属性列表
         */
        private void handlePropertyList(List<UpnpEventProperty> propertyList, String deviceUDN) {
            for (int i = 0; i < propertyList.size(); i++) {
                UpnpEventProperty property = propertyList.get(i);
                String variableName = property.getVariableName();

                // Only properties named LastChange, compared case-insensitively, are parsed. Any
                // other property is logged and skipped.
                if (!variableName.equalsIgnoreCase("LastChange")) {
                    Log.e(TAG, "不处理该事件属性 variableName : " + variableName);
                    continue;
                }

                List<UpnpEventElement> elementList = property.getProperties();

                if (elementList == null || elementList.size() == 0) {
                    Log.e(TAG, "没有元素列表");
                } else {
                    Log.i(TAG, "元素列表长度 ： " + elementList.size());
                    handleElementList(elementList, deviceUDN);
                }
            }
        }

        /**
         * 解析元素列表
         */
        private void handleElementList(List<UpnpEventElement> elementList, String deviceUDN) {
            for (int j = 0; j < elementList.size(); j++) {
                UpnpEventElement eventElement = elementList.get(j);
                Map<String, String> elements = eventElement.getElements();
                String elementName = eventElement.getName();

                // Every element is offered to both handlers. Each handler returns at once unless
                // the element name matches its own, so one element triggers at most one of them.
                handleVolume(elements, elementName, deviceUDN);
                handleTransportState(elements, elementName, deviceUDN);
            }
        }


        /**
         * 处理音量调节
         */
        private void handleVolume(Map<String, String> elements, String elementName, String deviceUDN) {
            if (!elementName.equalsIgnoreCase("Volume")) {
                return;
            }

            String channel = elements.get("channel");
            String value = elements.get("val");

            // Only the Master channel of the selected device is reported. A non-numeric val makes
            // parseInt throw, and the catch below keeps the event loop going.
            if (!"Master".equalsIgnoreCase(channel)) {
                return;
            }

            if (TextUtils.isEmpty(mWimoUDN)) {
                return;
            }

            if (!mWimoUDN.equalsIgnoreCase(deviceUDN)) {
                return;
            }

            Log.w(TAG, "音量频道 ：" + channel);
            Log.w(TAG, "音量 ：" + value);

            try {
                if (mListener != null) {
                    mListener.onVolumeChange(Integer.parseInt(value));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 处理停止、暂停和开始事件
         */
        private void handleTransportState(Map<String, String> elements, String elementName, String deviceUDN) {
            if (!elementName.equalsIgnoreCase("TransportState")) {
                return;
            }

            if (TextUtils.isEmpty(mWimoUDN)) {
                return;
            }

            if (!mWimoUDN.equalsIgnoreCase(deviceUDN)) {
                return;
            }

            // For PAUSED_PLAYBACK and STOPPED the polling loop is stopped before the listener is
            // notified. PLAYING only fires the callback, because polling restarts solely through
            // the GetMediaInfo reply. mWimoState is not changed here.
            String state = elements.get("val");
            if ("PAUSED_PLAYBACK".equalsIgnoreCase(state)) {
                releaseQueryPositionThread();

                if (mListener != null) {
                    mListener.devicePause();
                }
            }

            if ("PLAYING".equalsIgnoreCase(state)) {
                if (mListener != null) {
                    mListener.devicePlaying();
                }
            }

            if ("STOPPED".equalsIgnoreCase(state)) {
                releaseQueryPositionThread();

                if (mListener != null) {
                    mListener.deviceStopped();
                }
            }
        }

    };


    /**
     * 删除设备事件监听器
     */
    private TransformAction.onDelDeviceListener mDelDeviceListener = new TransformAction.onDelDeviceListener() {

        @Override
        public void onEvent(String deviceUDN) {
            Log.d(TAG, "mDelDeviceListener");

            if (mWimoDeviceList != null) {
                // Deletion goes through the iterator, which allows removal during traversal, and
                // null entries are skipped. The listener is notified even when nothing matched,
                // and mWimoUDN is left unchanged.
                Iterator<WimoDeviceEntity> iterator = mWimoDeviceList.iterator();

                while (iterator.hasNext()) {
                    WimoDeviceEntity device = iterator.next();

                    if (device == null) {
                        continue;
                    }

                    if (device.wimoUDN.equals(deviceUDN)) {
                        iterator.remove();
                    }
                }
            }

            if (mListener != null) {
                mListener.onDeviceChange(mWimoDeviceList);
            }
        }
    };

    /**
     * 添加设备事件监听器
     */
    private TransformAction.onNewDeviceListener mNewDeviceListener = new TransformAction.onNewDeviceListener() {

        @Override
        public void onEvent(UpnpDevice upnpDevice) {
            Log.d(TAG, "mNewDeviceListener");

            boolean isExist = false;
            for (int i = 0; i < mWimoDeviceList.size(); i++) {
                WimoDeviceEntity device = mWimoDeviceList.get(i);
                String udn = device.wimoUDN;
                // Duplicates are matched by exact, case-sensitive UDN comparison. A device that is
                // already listed produces no onDeviceChange, so repeated announcements do not
                // trigger callbacks.
                if (udn.equals(upnpDevice.getProperty("UDN"))) {
                    isExist = true;
                    break;
                }
            }

            if (!isExist) {
                WimoDeviceEntity device = new WimoDeviceEntity();
                device.wimoUDN = upnpDevice.getProperty("UDN");
                device.deviceName = upnpDevice.getProperty("friendlyName");
                mWimoDeviceList.add(device);

                if (mListener != null) {
                    mListener.onDeviceChange(mWimoDeviceList);
                }
            }
        }
    };

    /**
     * 厂商的响应回调监听
     */
    private TransformAction.onResponseActionListener mResponseActionListener = new TransformAction.onResponseActionListener() {

        @Override
        public void onEvent(UpnpActionResponse upnpActionResponse) {
            Log.d(TAG, "mResponseActionListener");

            if (upnpActionResponse == null) {
                Log.e(TAG, "Wimo设备的响应回调内容是null");
                return;
            }

            String responseName = upnpActionResponse.getResponseActionName();
            Map<String, String> responseMap = upnpActionResponse.getResponseActionArgumentList();

            if (TextUtils.isEmpty(responseName) || responseMap == null) {
                Log.e(TAG, "响应的操作名是null");
                return;
            }

            // Replies are dropped unless their argument map carries the selected UDN. Replies that
            // arrive before setWimoDevice, or that belong to a previously selected device,
            // therefore never touch mWimoState.
            if (TextUtils.isEmpty(mWimoUDN) || !mWimoUDN.equals(responseMap.get("UDN"))) {
                Log.e(TAG, "当前未连接或响应的是其他Wimo设备");
                Log.e(TAG, "当前连接的UDN ： " + mWimoUDN + "，其他UDN : " + responseMap.get("UDN"));
                return;
            }

            Log.w(TAG, "响应的操作名 : " + responseName);

            // Seek and SetVolume replies need no action. Stop and Pause replies only update the
            // state. SetAVTransportURI, Play and GetMediaInfo replies each send the next request
            // or start polling.
            if (responseName.equals("SetAVTransportURI")) {
                responseSetAVTransportURI();
            } else if (responseName.equals("Play")) {
                responsePlay();
            } else if (responseName.equals("Stop")) {
                mWimoState = WimoState.stateStoped;
            } else if (responseName.equals("Pause")) {
                mWimoState = WimoState.statePaused;
            } else if (responseName.equals("Seek")) {
            } else if (responseName.equals("GetMediaInfo")) {
                responseGetMediaInfo(responseMap.get("MediaDuration"));
            } else if (responseName.equals("GetPositionInfo")) {
                responseGetPositionInfo(responseMap.get("RelTime"), responseMap.get("TrackDuration"));
            } else if (responseName.equals("SetVolume")) {
            } else if (responseName.equals("GetVolume")) {
                responseGetVolume(responseMap.get("CurrentVolume"));
            }
        }

        /**
         * 响应SetAVTransportURI操作
         */
        private void responseSetAVTransportURI() {
            // The state becomes playing only when the Play reply arrives, not here.
            mWimoState = WimoState.stateInitialized;
            // 设置好之后立马播放视频
            mControlPoint.sendAction(WimoUtils.playMedia(mWimoUDN));
            Log.d(TAG, "wimo设备已经初始化");
        }

        /**
         * 响应Play操作
         */
        private void responsePlay() {
            // The GetMediaInfo reply to this request is what starts polling, so the loop never
            // runs before the device confirms Play.
            mWimoState = WimoState.statePlaying;

            mControlPoint.sendAction(WimoUtils.getMediaInfo(mWimoUDN));
            Log.d(TAG, "wimo设备正在播放");
        }

        /**
         * 响应GetMediaInfo操作
         */
        private void responseGetMediaInfo(String totalTime) {
            // The MediaDuration value is only logged, and totals come from GetPositionInfo replies
            // instead. If a loop already runs, queryPosition ignores the call, so repeated replies
            // do not stack threads.
            queryPosition();
            Log.d(TAG, "获取资源总时长 : " + totalTime);
        }

        /**
         * 响应GetPositionInfo操作
         */
        private void responseGetPositionInfo(String currentTime, String totalTime) {
            if (TextUtils.isEmpty(currentTime) || TextUtils.isEmpty(totalTime)) {
                Log.e(TAG, "总时长或当前播放时长是空");
                return;
            }

            Log.d(TAG, "修正前 ---> 当前播放时长 ： " + currentTime + " ; 总时长 ： " + totalTime);


            // When RelTime is NOT_IMPLEMENTED, the stored progress keeps its earlier value. When
            // the total is 0, the values are stored but listeners never receive a zero total.
            if (!currentTime.equalsIgnoreCase("NOT_IMPLEMENTED")) {
                long current = WimoUtils.string2Time(currentTime);
                long total = WimoUtils.string2Time(totalTime);

                mTotal = total;
                mCurrentProgress = current;

                if (total != 0 && mListener != null) {
                    mListener.onProgressChange(current, total);
                }
            }
        }

        /**
         * 响应GetVolume操作
         */
        private void responseGetVolume(String volume) {
            if (TextUtils.isEmpty(volume)) {
                Log.e(TAG, "当前音量为空");
                return;
            }

            Log.d(TAG, "当前音量 : " + volume);

            // A non-integer volume string throws in parseInt, and the exception is caught and
            // printed here.
            try {
                if (mListener != null) {
                    mListener.onVolumeChange(Integer.parseInt(volume));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 初始化Wifi改变状态监听器
     */
    private final BroadcastReceiver mWifiBroadCastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            /**
             * wifi状态被修改
             */
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                Parcelable parcelable = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

                if (parcelable != null) {
                    NetworkInfo info = (NetworkInfo) parcelable;
                    NetworkInfo.State state = info.getState();

                    // Any state other than CONNECTED, including CONNECTING, is treated as a
                    // disconnect.
                    if (NetworkInfo.State.CONNECTED == state) {
                        Log.w(TAG, "已经连接上wifi， isInitUpnp : " + isInitUpnp);
                        isConnectWifi = true;
                        // Registration is retried on every CONNECTED broadcast until it succeeds.
                        // Once isInitUpnp is true, later broadcasts do not register again.
                        if (!isInitUpnp) {
                            searchUpnpServer();
                        }
                    } else {
                        Log.w(TAG, "网络状态改变，当前网络 ： " + state + " ; isInitUpnp  : " + isInitUpnp);

                        isConnectWifi = false;
                        /**
                         * wifi断开，停止视频播放，并且将相应的参数置空
                         */
                        if (isInitUpnp) {
                            // Stop is sent only when the device may be playing or paused. The
                            // control point is then unregistered, the list and selection are
                            // cleared, and listeners receive the empty list. mMediaStorInfo and
                            // mWimoState survive, so a device must be selected again after Wi-Fi
                            // returns. A running poll loop ends on its next tick because mWimoUDN
                            // is empty.
                            isInitUpnp = false;

                            if (mWimoState == WimoState.statePlaying || mWimoState == WimoState.statePaused) {
                                mControlPoint.sendAction(WimoUtils.stopMedia(mWimoUDN));
                            }

                            mControlPoint.unRegedit();
                            mWimoDeviceList.clear();
                            mWimoUDN = "";

                            if (mListener != null) {
                                mListener.onDeviceChange(mWimoDeviceList);
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * 播放进度监听
     */
    private class QueryPositionRunnable implements Runnable {
        /**
         * Set by onStop. The loop tests it before each poll, and an interrupt is only printed, so
         * this flag is what ends the loop.
         */
        private boolean isStop = false;

        @Override
        public void run() {
            // Each pass polls once and then sleeps one second. getPosition itself stops the loop
            // when the state leaves playing or no device is selected.
            while (!isStop) {
                getPosition();

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Log.w("QueryPosition", "Name : " + Thread.currentThread().getName());
            }
        }

        public void onStop() {
            isStop = true;
        }
    }

    /* ---------------------------------------- Upnp厂商回调事件 end ---------------------------------------------*/


    public void init(Context context) {
        // Must run before the other methods. It creates the ControlPoint that every action checks
        // for and registers the Wi-Fi receiver. It registers UPnP right away only if Wi-Fi is
        // already connected; otherwise registration waits for a CONNECTED broadcast.
        if (context == null) {
            failInit("init  context为空");
            return;
        }

        this.mWimoState = WimoState.stateIdle;
        // Kept so release unregisters the receiver from the same application context it was
        // registered on.
        mContext = context.getApplicationContext();

        registerWifiStateListener(context);

        mControlPoint = new ControlPoint(context);

        isConnectWifi = WimoUtils.checkConnectWifi(context.getApplicationContext());

        if (isConnectWifi) {
            searchUpnpServer();
        } else {
            isInitUpnp = false;
        }
    }

    /**
     * 搜索Upnp服务器
     */
    public void searchUpnpServer() {
        // Also callable by the app to retry registration manually. A null control point is
        // reported with failure code 1.
        initUpnpServer(mControlPoint);
    }

    /**
     * 扫描设备列表
     */
    public void scanDevice() {
        if (mControlPoint == null) {
            failInit("scanDevice  controlPoint为空");
            return;
        }

        if (!isInitUpnp) {
            failInitUpnpServer("scanDevice  isInitUpnp false");
            return;
        }

        // Found devices arrive through the new-device listener, not as a return value.
        mControlPoint.scanDevice();
    }

    /**
     * 添加需要分享的资源
     * <p>
     * 一次只能添加一个资源
     */
    public void addShareFile(String path, long totalTime) {
        if (mControlPoint == null) {
            failInit("addShareFile  controlPoint为空");
            return;
        }

        // The path must be non-empty and totalTime strictly positive. On failure the previous
        // mMediaStorInfo is kept.
        if (TextUtils.isEmpty(path) || totalTime <= 0) {
            failSharePath("addShareFile 地址为空或总时长小于0");
            return;
        }

        // The URL returned for the shared path, together with totalTime, becomes the one
        // MediaStorInfo that onPlay uses.
        String url = mControlPoint.addShareFile(path);
        mMediaStorInfo = WimoUtils.getDefaultMediaStorInfo(url, totalTime);
    }

    /**
     * 设置wimo设备信息
     */
    public void setWimoDevice(WimoDeviceEntity deviceBean) {
        if (mControlPoint == null) {
            failInit("setWimoDevice  controlPoint为空");
            return;
        }

        if (deviceBean == null || TextUtils.isEmpty(deviceBean.wimoUDN)) {
            failSetWimoDevice("setWimoDevice deviceBean为空或udn为空");
            return;
        }

        // Choosing the current UDN again changes nothing. A different UDN first stops the old
        // device if it may be playing or paused, and then switches. Only the entity's UDN is used,
        // so it need not be in mWimoDeviceList.
        if (!deviceBean.wimoUDN.equals(mWimoUDN)) {
            /**
             * 选择了新的设备，需要停止当前设备的操作
             */
            if (mWimoState == WimoState.statePlaying || mWimoState == WimoState.statePaused) {
                mControlPoint.sendAction(WimoUtils.stopMedia(mWimoUDN));
            }

            mWimoUDN = deviceBean.wimoUDN;
        }
    }

    /**
     * 开始播放作品
     */
    public void onPlay() {
        // All checks in isStatusPass must pass. The play request then goes out along with a
        // GetVolume request, so onVolumeChange reflects the device.
        if (!isStatusPass("onPlay")) {
            return;
        }

        Log.d(TAG, "开始播放作品");
        onPlayMedia(mControlPoint, mWimoUDN, mMediaStorInfo);
    }

    /**
     * 暂停播放
     */
    public void onPause() {
        if (!isStatusPass("onPause")) {
            return;
        }

        Log.d(TAG, "暂停播放");
        // The state turns paused only when the device's Pause reply arrives.
        mControlPoint.sendAction(WimoUtils.pauseMedia(mWimoUDN));
    }

    /**
     * 停止播放
     */
    public void onStop() {
        if (!isStatusPass("onStop")) {
            return;
        }

        Log.d(TAG, "停止播放");
        // Unlike pause, the state is set to stopped at once and the resource is dropped, so onPlay
        // fails isStatusPass until addShareFile is called again.
        mControlPoint.sendAction(WimoUtils.stopMedia(mWimoUDN));
        mWimoState = WimoState.stateStoped;
        mMediaStorInfo = null;
    }

    public void onSeek(long second) {
        // Seeks without resuming. onSeekPlay also calls onPlay when the state is not already
        // playing.
        seek(second, false);
    }

    public void onSeekPlay(long second) {
        seek(second, true);
    }

    public void setVolume(int volume) {
        Log.i(TAG, "调整声音 ： " + volume);
        if (mControlPoint == null) {
            failInit("setVolume  controlPoint为空");
            return;
        }

        if (TextUtils.isEmpty(mWimoUDN)) {
            failUnSelectWimoDevice("setVolume  wimoUDN is null");
            return;
        }

        // Accepts 0 to 100 inclusive. Out-of-range values are only logged and raise no onFail.
        if (volume < 0 || volume > 100) {
            Log.e(TAG, "音量不符合规范");
            return;
        }

        mControlPoint.sendAction(WimoUtils.setVolume(volume + "", mWimoUDN));

        // The listener hears the new volume immediately, before any device reply.
        if (mListener != null) {
            mListener.onVolumeChange(volume);
        }
    }

    public boolean isPause() {
        return mWimoState == WimoState.statePaused;
    }

    public boolean isPlaying() {
        return mWimoState == WimoState.statePlaying;
    }

    public boolean isStoped() {
        return mWimoState == WimoState.stateStoped;
    }

    /**
     * Reports UPnP registration, not whether init was called.
     */
    public boolean isInit() {
        return isInitUpnp;
    }

    /**
     * 释放wimo资源
     */
    public void release() {
        // onStop sends Stop only if isStatusPass passes; otherwise it raises onFail and release
        // carries on. A second call, or a call before init, skips the unregister steps because
        // mContext is null and isInitUpnp is false.
        onStop();
        mWimoUDN = "";
        mMediaStorInfo = null;

        if (mContext != null) {
            try {
                mContext.unregisterReceiver(mWifiBroadCastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mContext = null;
        }

        if (isInitUpnp && mControlPoint != null) {
            isInitUpnp = false;
            mControlPoint.unRegedit();
        }
    }

    public List<WimoDeviceEntity> getDeviceList() {
        // Returns the live internal list, not a copy.
        return mWimoDeviceList;
    }

    public WimoDeviceEntity getSelectedDevice() {
        if (mWimoDeviceList == null || mWimoDeviceList.size() <= 0) {
            return null;
        }

        // Returns the first entry whose isSelected flag is set, or null when the list is empty or
        // no entry is flagged.
        for (WimoDeviceEntity device : mWimoDeviceList) {
            if (device.isSelected) {
                return device;
            }
        }

        return null;
    }

    public long getTotal() {
        return mTotal;
    }

    public long getCurrentProgress() {
        return mCurrentProgress;
    }

    /**
     * Checks run in a fixed order: control point, selected UDN, shared path, Wi-Fi, then
     * registration. Only the first failure is reported, so a caller with no device and no Wi-Fi
     * gets code 5, not 7.
     */
    private boolean isStatusPass(String methodName) {
        if (mControlPoint == null) {
            failInit(methodName + "  controlPoint为空");
            return false;
        }

        if (TextUtils.isEmpty(mWimoUDN)) {
            failUnSelectWimoDevice(methodName + "  wimoUDN is null");
            return false;
        }

        if (mMediaStorInfo == null || TextUtils.isEmpty(mMediaStorInfo.getPath())) {
            failUnSharePath(methodName + " mMediaStorInfo的地址为空");
            return false;
        }

        if (!isConnectWifi) {
            failNoConnectionWifi(methodName + " 用户未连接wifi");
            return false;
        }

        if (!isInitUpnp) {
            failInitUpnpServer(methodName + " isInitUpnp false");
            return false;
        }

        return true;
    }

    /**
     * 初始化Upnp服务器
     */
    private void initUpnpServer(ControlPoint controlPoint) {
        if (controlPoint == null) {
            failInit("initUpnpServer  controlPoint为空");
            return;
        }

        boolean b = controlPoint.register();
        Log.w(TAG, "Upnp是否注册 : " + b);

        // A failed register leaves isInitUpnp false, so the next CONNECTED broadcast retries.
        // Listeners are attached only after success, and then a scan starts at once.
        if (!b) {
            isInitUpnp = false;
            return;
        }

        Log.i(TAG, "Upnp初始化成功");

        isInitUpnp = true;

        controlPoint.setNewDeviceListener(mNewDeviceListener);
        controlPoint.setDelDeviceListener(mDelDeviceListener);
        controlPoint.setResponseActionListener(mResponseActionListener);
        controlPoint.setUpnpEventExListener(mUpnpEventExListener);

        scanDevice();
    }

    /**
     * 构建Wimo设备列表
     */
    private List<WimoDeviceEntity> createWimoDeviceList(List<UpnpDevice> deviceList) {
        List<WimoDeviceEntity> list = new ArrayList<>();
        // Maps each UpnpDevice's UDN and friendlyName into a new entity. Null or empty input
        // yields an empty list, never null.
        if (deviceList == null || deviceList.size() == 0) {
            return list;
        }

        for (UpnpDevice upnp : deviceList) {
            WimoDeviceEntity device = new WimoDeviceEntity();
            device.wimoUDN = upnp.getProperty("UDN");
            device.deviceName = upnp.getProperty("friendlyName");

            list.add(device);
        }

        return list;
    }

    private void sendPlayAction(String udn, MediaStorInfo storInfo) {
        if (TextUtils.isEmpty(udn)) {
            failUnSelectWimoDevice("sendPlayAction");
            return;
        }

        if (storInfo == null || TextUtils.isEmpty(storInfo.getPath())) {
            failUnSharePath("sendPlayAction");
            return;
        }

        // From paused, a bare Play resumes at the current position. From any other state, playing
        // included, Stop and SetAVTransportURI go out as one batch, so the resource restarts. Play
        // then follows from the SetAVTransportURI reply.
        if (mWimoState == WimoState.statePaused) {
            Log.d(TAG, "从暂停 转为 播放");
            mControlPoint.sendAction(WimoUtils.playMedia(udn));
        } else {
            Log.d(TAG, "开始播放");
            List<UpnpActionRequest> actionList = new ArrayList<>();
            actionList.add(WimoUtils.stopMedia(udn));
            actionList.add(WimoUtils.setAVTransportURI(udn, storInfo));
            mControlPoint.sendAction(actionList);
        }
    }

    /**
     * 播放多媒体
     *
     * @param controlPoint 控制点
     * @param wimoUDN      wimo设备的udn
     */
    private void onPlayMedia(ControlPoint controlPoint, String wimoUDN, MediaStorInfo mediaStorInfo) {
        if (TextUtils.isEmpty(wimoUDN)) {
            failUnSelectWimoDevice("onPlayMedia");
            return;
        }

        if (mediaStorInfo == null || TextUtils.isEmpty(mediaStorInfo.getPath())) {
            failUnSharePath("onPlayMedia");
            return;
        }

        // sendPlayAction repeats the UDN and path checks. When the checks here fail, GetVolume is
        // not sent either.
        sendPlayAction(wimoUDN, mediaStorInfo);
        controlPoint.sendAction(WimoUtils.getVolume(wimoUDN));
    }

    private void seek(long second, boolean isPlay) {
        Log.i(TAG, "设置进度 ： " + second);
        if (second < 0) {
            Log.e(TAG, "seek 进度小于0");
            return;
        }

        // Zero becomes 1, so onSeek(0) seeks to second 1. Negative values are logged and dropped
        // without onFail.
        second = second == 0 ? 1 : second;

        if (isStatusPass("seek")) {
            mControlPoint.sendAction(WimoUtils.seek(second, mWimoUDN));

            if (isPlay && mWimoState != WimoState.statePlaying) {
                // While playing, the seek alone is enough. When paused, onPlay only sends Play.
                // Otherwise it reloads the URI after the seek request.
                onPlay();
            }
        }
    }

    /**
     * 获取播放进度
     */
    private void getPosition() {
        // Runs on the polling thread. Once a Pause or Stop reply changes the state, the next tick
        // ends the loop, even if no transport event arrives.
        if (mWimoState != WimoState.statePlaying) {
            releaseQueryPositionThread();
            Log.e(TAG, "播放器不处于播放状态，无法获取播放进度");
            return;
        }

        if (TextUtils.isEmpty(mWimoUDN)) {
            releaseQueryPositionThread();
            failUnSelectWimoDevice("getPosition");
            return;
        }

        mControlPoint.sendAction(WimoUtils.getPositionInfo(mWimoUDN));
    }

    private void queryPosition() {
        // The null check keeps a single tracked loop, which is handed to
        // ExecutorServiceHelp.executeBackground.
        if (mRunnable == null) {
            mRunnable = new QueryPositionRunnable();
            ExecutorServiceHelp.executeBackground(mRunnable);
        }
    }

    private void releaseQueryPositionThread() {
        if (mRunnable != null) {
            mRunnable.onStop();
            // Nulling the field lets a later GetMediaInfo reply start a new loop. The old loop
            // exits when it next tests its flag.
            mRunnable = null;
        }
    }

    /**
     * 注册Wifi监听器
     */
    private void registerWifiStateListener(Context context) {
        // A failed registration is printed and ignored. In that case Wi-Fi changes go unseen, and
        // isConnectWifi keeps the value set in init.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            context.getApplicationContext().registerReceiver(mWifiBroadCastReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Codes 1 to 7 map one-to-one to these helpers. Each one logs its detail message but passes
     * only a fixed summary to onFail.
     */
    private void failInit(String msg) {
        Log.e(TAG, "初始化失败 , msg : " + msg);
        failCallback(1, "初始化失败");
    }

    private void failInitUpnpServer(String msg) {
        Log.e(TAG, "初始化Upnp服务失败 , msg : " + msg);
        failCallback(2, "初始化Upnp服务失败");
    }

    private void failSharePath(String msg) {
        Log.e(TAG, "添加分享资源失败 , msg : " + msg);
        failCallback(3, "添加分享资源失败");
    }

    private void failSetWimoDevice(String msg) {
        Log.e(TAG, "设置wimo设备失败 , msg : " + msg);
        failCallback(4, "设置wimo设备失败");
    }

    private void failUnSelectWimoDevice(String msg) {
        Log.e(TAG, "还未选择wimo设备 , msg : " + msg);
        failCallback(5, "还未选择wimo设备");
    }

    private void failUnSharePath(String msg) {
        Log.e(TAG, "还未设置播放路径 , msg : " + msg);
        failCallback(6, "还未设置播放路径");
    }

    private void failNoConnectionWifi(String msg) {
        Log.e(TAG, "用户未连接wifi , msg : " + msg);
        failCallback(7, "用户未连接wifi");
    }

    private void failCallback(int code, String msg) {
        // Without a listener, failures are only logged.
        if (mListener != null) {
            mListener.onFail(code, msg);
        }
    }

    /**
     * Callbacks raised before a listener is set are not replayed, though getDeviceList still holds
     * the devices discovered so far.
     */
    public void setListener(Listener listener) {
        this.mListener = listener;
    }


    /**
     * 回调事件
     */
    public interface Listener {

        /**
         * 发现的设备数量改变
         */
        void onDeviceChange(List<WimoDeviceEntity> deviceList);

        /**
         * 当前进度改变
         *
         * @param currentProgress 当前进度
         * @param total           总进度
         */
        void onProgressChange(long currentProgress, long total);

        /**
         * 设备暂停事件回调
         */
        void devicePause();

        /**
         * 设备停止事件回调
         */
        void deviceStopped();

        /**
         * 设备正在播放事件回调
         */
        void devicePlaying();

        /**
         * 当前音量
         */
        void onVolumeChange(int volume);


        /**
         * 失败回调
         *
         * @param code 状态码
         * @param msg  失败原因
         */
        void onFail(int code, String msg);
    }
}
