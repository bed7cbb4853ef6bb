/*
 * Describes one work as listed in SearchList, with public fields filled directly. Boolean helpers
 * read two integer codes: updateFlg and validityFlg.
 */
package com.brinevik.cmdm.entity.find.search;

import com.brinevik.cmdm.entity.common.CoverInfo;
import com.brinevik.cmdm.entity.recommend.recomList.Theme;

import java.util.List;

public class OpusDetail {
    // 私有的常量
    private static final int VALIDATE = 1; // 有效
    private static final int INVALIDATE = 2; // 无效
    private static final int OTHER_PLATFORM_VALIDATE = 0; // 其他平台有效
    public int updateFlg = 0; //更新标记 0 未更新， 1 已更新

    public String opusId;
    public String opusName;
    public String opusType;
    public String opusDesc;
    public String authorName;
    public String opusUrl;
    public String lastItemName;
    public String hwOpusId;
    /**
     * validityFlg defaults to 0, which equals OTHER_PLATFORM_VALIDATE. An unset flag therefore
     * makes isOtherPlatformValidate() true while isValidate() and isInvalidate() are false. Values
     * outside 0 to 2 make all three false.
     */
    public int validityFlg;
    public int status; // 作品连载状态
    public List<CoverInfo> coverList;
    public String updateTime;
    public String isOutContent;
    public String outContentSource;
    public String outContentID;
    public int attention; //  0：未关注    1：已关注
    public List<Theme> themeList; //主题信息
    /**
     * True only for exactly 1; any other value, including the default 0, counts as not updated.
     */
    public boolean isUpdate() {
        return updateFlg == 1;
    }
    public boolean isValidate() {
        return validityFlg == VALIDATE;
    }

    public boolean isInvalidate() {
        return validityFlg == INVALIDATE;
    }

    public boolean isOtherPlatformValidate() {
        return validityFlg == OTHER_PLATFORM_VALIDATE;
    }

}
