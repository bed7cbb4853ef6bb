package com.brinevik.cmdm.module.play;

/**
 * 描述：播放鉴权辅助类
 */
public class PlayAuthHelper {

}
