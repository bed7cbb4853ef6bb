/*
 * The preview shown before sending: the list key gives the comic's preview infos, null when
 * omitted.
 */
package com.melvenia.android.model.bean.coloredComic;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import org.codehaus.jackson.annotate.JsonProperty;

import java.util.ArrayList;

/**
 * 描述：彩漫发送前的预览（作品图片列表）
 */
public class ColoredComicPreview extends BaseBean {

    @JsonProperty(value = "list")
    public ArrayList<ColoredComicPreviewInfo> list;
}
