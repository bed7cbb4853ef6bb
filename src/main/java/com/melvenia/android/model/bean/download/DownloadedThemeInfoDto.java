/*
 * A local record of a downloaded theme package; unlike the server records, it has no Jackson
 * annotations. getSavePath joins saveDir and fileName into one path.
 */
package com.melvenia.android.model.bean.download;

import java.io.File;
import java.io.Serializable;

/**
 * 描述：已下载的主题包（本地保存位置）
 */
public class DownloadedThemeInfoDto implements Serializable {

    private static final long serialVersionUID = 6637436311804151236L;

    public int channelId;
    public String opusId = "";
    public String opusName = "";
    public String coverUrl = "";
    /** 主题包保存的目录 */
    public String saveDir = "";
    /** 主题包文件名 */
    public String fileName = "";
    public long fileSize;
    public long downloadTime;

    /**
     * 主题包在本地的完整路径
     */
    public String getSavePath() {
        // Without a directory, the bare file name is returned, and that can be null.
        if (saveDir == null || saveDir.length() == 0) {
            return fileName;
        }
        // Example: saveDir "/sdcard/t" and fileName "a.zip" give "/sdcard/t/a.zip"; a null
        // fileName gives the directory path.
        return new File(saveDir, fileName == null ? "" : fileName).getPath();
    }
}
