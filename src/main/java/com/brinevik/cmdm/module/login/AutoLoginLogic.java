/*
 * Starts automatic login through LoginProxyAction and retries it. A failed attempt retries itself
 * up to three more times. A network-available event restarts login when user info is not yet
 * fetched and no attempt is running. Building the object registers the network listener, and
 * stop() both unregisters it and blocks later attempts. The shared UserInfoManager.hasGetInfo flag
 * is set true by doAction and false by a failure that goes on to retry.
 */
package com.brinevik.cmdm.module.login;

import android.content.Context;

import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.core.utils.NetworkUtils;

public class AutoLoginLogic {


    /**
     * Counts retries after failures. It is reset to 0 on construction and after each doAction.
     */
    private int mCount = 0;
    private boolean mStop = false;
    private boolean mIsLogining = false;

    private Context mContext;

    public AutoLoginLogic(Context context) {
        mContext = context;
        mCount = 0;

        /**添加网络变化监听**/
        addNetworkListener();
    }

    public void autoLogin() {
        if (mContext != null) {
            // Both checks run again in loginFail, so calling stop() or losing the network ends the
            // retry chain.
            if (mStop || !NetworkUtils.isNetworkAvailable()) {
                return;
            }

            try {
                // Set before the request so that the network listener does not start a second
                // attempt while this one is in flight.
                mIsLogining = true;
                LoginProxyAction.create(mContext).autoLogin(new LoginCallback() {
                    @Override
                    public void doAction(boolean isSuccess) {
                        mIsLogining = false;
                        // Set whatever isSuccess holds, so the network listener will not start
                        // another login afterwards.
                        UserInfoManager.hasGetInfo = true;

                        mCount = 0;
                    }

                    @Override
                    public void loginFail(int resultCode, String response) {
                        super.loginFail(resultCode, response);
                        mIsLogining = false;
                        if (mStop || !NetworkUtils.isNetworkAvailable()) {
                            return;
                        }

                        UserInfoManager.hasGetInfo = false;
                        // The counter passes at 0, 1 and 2 and stops at 3. That allows three
                        // retries, four attempts in all.
                        if (mCount <= 2) {
                            mCount++;
                            autoLogin();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                mIsLogining = false;
            }
        }
    }

    public void stop() {
        mStop = true;

        /**取消监听**/
        removeNetworkListener();
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it.
     */
    private NetworkUtils.NetworkListener mNetworkListener = new NetworkUtils.NetworkListener() {
        @Override
        public void onNetworkStatusChanged(boolean isAvailable, NetworkUtils.NetInfo currentInfo) {
            if (isAvailable && !UserInfoManager.hasGetInfo && !mIsLogining) {
                autoLogin();
            }
        }
    };

    private void addNetworkListener() {
        NetworkUtils.addNetworkListener(mNetworkListener);
    }

    private void removeNetworkListener() {
        NetworkUtils.removeNetworkListener(mNetworkListener);
    }


}
