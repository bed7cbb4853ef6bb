/*
 * Converts Chinese text to lowercase pinyin without spaces using the platform ICU Transliterator,
 * which is created lazily and cached. If creation or use throws, a flag turns it off for good and
 * the input is returned lowercased.
 */
package com.melvenia.common;

/**
 * 汉字转拼音（小写、不带声调、无空格），用于按拼音排序联系人
 */
public class PinyinUtil {

    private static Object transliterator;
    private static boolean unavailable;

    private PinyinUtil() {
    }

    /**
     * 拼音；系统没有转换功能时返回原文的小写
     */
    public static synchronized String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        if (!unavailable) {
            try {
                if (transliterator == null) {
                    transliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
                }
                // Strips the spaces the transliterator puts between syllables.
                return ((android.icu.text.Transliterator) transliterator).transliterate(text).replace(" ", "");
            } catch (Throwable e) {
                unavailable = true;
            }
        }
        return text.toLowerCase();
    }
}
