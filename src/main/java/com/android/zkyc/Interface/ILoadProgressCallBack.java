/*
 * Callback receiving a progress pair: amount downloaded so far and the total size.
 */
package com.android.zkyc.Interface;

public interface ILoadProgressCallBack {

    void callBack(int downSize, int allSize);
}
