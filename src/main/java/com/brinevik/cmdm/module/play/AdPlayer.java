/*
 * Contract for a player that can be asked to close.
 */
package com.brinevik.cmdm.module.play;

public interface AdPlayer {

    /**
     * 关闭播放器
     */
    void close();
}
