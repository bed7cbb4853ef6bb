/*
 * Manages downloadable skin packages stored under StoragePaths.getThemesPath(), one subfolder per
 * theme code. downloadThemeList fetches the server list and deletes anything not in it. For each
 * theme that has no folder yet, it downloads the zip with ThemeDownloader, checks its MD5, unzips
 * it into the themes folder and renames the result to the theme code. The load methods read a
 * theme folder back into tab selectors, title colors and backgrounds, scaling images from a 2.0
 * design density to the device. Paths built from theme codes or URLs are checked with
 * isInThemesDir before a zip is written, extracted or a theme deleted.
 */
package com.brinevik.cmdm.ui.main.startup;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.brinevik.cmdm.apiservice.main.MainApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.themes.ThemeEntity;
import com.brinevik.cmdm.entity.themes.ThemeInfoEntity;
import com.brinevik.cmdm.entity.themes.ThemeInfoFromFileEntity;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.main.MainTab;
import com.brinevik.cmdm.util.StoragePaths;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.core.cache.CacheHelper;
import com.brinevik.core.json.JsonUtils;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.security.MD5;
import com.brinevik.core.thread.ExecutorServiceHelp;
import com.brinevik.core.utils.BitmapUtils;
import com.brinevik.core.utils.FileUtils;
import com.brinevik.core.utils.ScreenUtils;
import com.brinevik.core.utils.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Description:
 *  1、设置新皮肤
 *  2、获取皮肤底部tab button(也即：MainTab)偏移背景图
 */
public class ThemeHelper {

    /**
     * Chooses which fixed file name loadBackground reads from the theme folder.
     */
    public enum TabBackgroundType {
        BG_MAIN_TAB,                    // 主tab背景
        BG_MY_HEADER_LOGIN,             // 我的tab，已登录背景
        BG_MY_HEADER_LOGOUT,            // 我的tab，未登录背景
    }

    private Context context;
    /**
     * Theme paths are formed by plain concatenation, themesDir + themeCode, with no separator
     * added between them.
     */
    private String themesDir;


    //---------------- 解析数据需要的数据文件名称-----------------
    private float designDensity = 2.0f; // 资源设计时，目标机器分辨密度。这里是 xhdpi

    // Tab背景图文件名
    private String mainTabBgName = "bg_main_tab@2x.png";

    private String themeInfoFileName = "theme_info.txt";

    // 我的tab，已登录背景
    private String myHeaderLoginBgName = "bg_my_header_login@2x.jpg";
    // 我的tab，未登录背景
    private String myHeaderLogoutBgName = "bg_my_header_logout@2x.jpg";
    /**
     * Device density divided by the design density of 2.0. On a 3.0 device the scale is 1.5, so a
     * 100 px wide asset becomes 150 px; on a 1.5 device it becomes 75 px.
     */
    private float scale;    // 拉伸图片时，缩放比率

    public ThemeHelper(Context context) {
        this.context = context;
        themesDir = StoragePaths.getThemesPath();
        DisplayMetrics dm = new DisplayMetrics();
        ScreenUtils.getDisplay(this.context).getMetrics(dm);
        scale = dm.density / designDensity;
    }

//////////////////////////////////////////////////////////
//////////////         解析皮肤数据        /////////////////
//////////////////////////////////////////////////////////

    /**
     * 获取Tab按钮的StateListDrawable列表
     */
    public List<Drawable> loadTabDrawables(String themeCode) {
        List<Drawable> drawableList = new ArrayList<>();
        String themePath = themesDir + themeCode + File.separator;
        // A missing theme folder gives null, while a partly broken theme gives a shorter list.
        if (!FileUtils.isFileExist(themePath)) {
            return null;
        }

        // Builds one selector per MainTab, in enum order, from the tab's selected and normal icon
        // files in the theme folder.
        for (MainTab tab : MainTab.values()) {
            Drawable sl = this.createSelector(
                    themePath + tab.getResSelIconName(), themePath + tab.getResIconName());
            if (sl == null) {
                // Stops at the first tab whose images fail to load, so the list can hold fewer
                // drawables than MainTab has values.
                break;
            }
            drawableList.add(sl);
        }
        return drawableList;
    }

    /**
     * 获取tab文本的normal color, selecte color
     */
    public ColorStateList loadTitleColors(String themeCode) {
        ColorStateList colorStateList = null;

        String themePath = themesDir + themeCode + File.separator;
        // theme_info.txt is parsed as JSON into ThemeInfoFromFileEntity, which supplies the two
        // title color strings.
        File themeCfg = new File(themePath + File.separator + themeInfoFileName);
        try {
            ThemeInfoFromFileEntity themeInfo = JsonUtils.fromJson(
                    new FileInputStream(themeCfg), ThemeInfoFromFileEntity.class);
            if (themeInfo == null) {
                return null;
            }
            colorStateList = this.buildColorStateList(
                    themeInfo.getTitleColor(), themeInfo.getTitleColorSel());
        } catch (Exception e) {
            // An unreadable file or bad JSON is caught here and gives null. A bad color string
            // gives null from buildColorStateList.
            e.printStackTrace();
        }
        return colorStateList;
    }

    /**
     * 加载背景图片，根据使用的场景，取不同的背景
     * @param themeCode 主题目录
     * @param type 背景位置
     * @return 背景图片
     */
    public Drawable loadBackground(String themeCode, TabBackgroundType type) {
        Drawable background = null;
        String themePath = themesDir + themeCode + File.separator;
        String bgImagePath = "";
        // Each background type maps to one fixed file name inside the theme folder.
        switch (type) {
            case BG_MAIN_TAB:
                bgImagePath = themePath + File.separator + mainTabBgName;
                break;
            case BG_MY_HEADER_LOGIN:
                bgImagePath = themePath + File.separator + myHeaderLoginBgName;
                break;
            case BG_MY_HEADER_LOGOUT:
                bgImagePath = themePath + File.separator + myHeaderLogoutBgName;
                break;
        }

        try {
            // If no bitmap comes back, or an exception is thrown, the result stays null.
            Bitmap bg = BitmapUtils.getBitmapFromFile(bgImagePath);
            if (bg != null) {
                // Sizes are multiplied by scale and truncated to int, so a 750x200 image at scale
                // 1.5 becomes 1125x300.
                int w = (int) (bg.getWidth() * scale);
                int h = (int) (bg.getHeight() * scale);
                Bitmap bitmapByScale = Bitmap.createScaledBitmap(bg, w, h, true);
                if (bitmapByScale != null) {
                    background = new BitmapDrawable(context.getResources(), bitmapByScale);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return background;
    }

    /**
     * 加载StateListDrawable，在selected、normal足之间的过渡状态
     * @param selImagePath 选中态背景图片路径
     * @param imagePath 正常态背景图片路径
     * @return selector图片选择器
     */
    public Drawable createSelector(String selImagePath, String imagePath) {
        Drawable dw = null;
        StateListDrawable sld = new StateListDrawable();
        PrintLog.e("CustomTabHelper", "selImageFilePath=" + selImagePath);

        try {
            Bitmap imgSel = BitmapUtils.getBitmapFromFile(selImagePath);
            Bitmap imgNor = BitmapUtils.getBitmapFromFile(imagePath);
            // Both state images must load; if either fails, the caller gets null.
            if ((null == imgSel) || (null == imgNor)) {
                PrintLog.e("CustomTabHelper", "getTateListDrawable()根据文件路径获取bitmap失败");
                return null;
            }

            // 按设计与所在手机倍率，计算拉伸图片
            Bitmap bitmapSel = Bitmap.createScaledBitmap(
                    imgSel, (int) (imgSel.getWidth() * scale),
                    (int) (imgSel.getHeight() * scale), true);
            Bitmap bitmapNor = Bitmap.createScaledBitmap(imgNor,
                    (int) (imgNor.getWidth() * scale),
                    (int) (imgNor.getHeight() * scale), true);
            dw = new BitmapDrawable(context.getResources(), bitmapSel);
            Drawable nor = new BitmapDrawable(context.getResources(), bitmapNor);
            // StateListDrawable uses the first entry that matches, so the selected image is added
            // first.
            sld.addState(new int[]{android.R.attr.state_selected}, dw);
            // The negative attribute matches only when the view is not selected.
            sld.addState(new int[]{-android.R.attr.state_selected}, nor);
            dw = sld;
        } catch (Exception e) {
            e.printStackTrace();
            dw = null;
        }
        return dw;
    }

    public ColorStateList buildColorStateList(String titleColor, String titleColorSel) {
        ColorStateList colorStateList = null;
        // The selected entry comes before the empty set, which matches any state. colors_list must
        // keep the same order: selected color first, normal color second.
        int[][] state_list = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{}
        };
        try {
            // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws on anything
            // it cannot parse. The catch then leaves the result null.
            int titleColorValue = Color.parseColor(titleColor);
            int titleColorSelValue = Color.parseColor(titleColorSel);
            int[] colors_list = new int[]{
                    titleColorSelValue,
                    titleColorValue
            };
            colorStateList = new ColorStateList(state_list, colors_list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return colorStateList;
    }

//////////////////////////////////////////////////////////
////////////               编辑皮肤        ///////////////
//////////////////////////////////////////////////////////
    /**
     * 根据配置的themeCode删除对应文件夹
     */
    public void deleteTheme(String themeCode) {
        // An empty code would make the path the themes root itself, so it is ignored.
        if (TextUtils.isEmpty(themeCode)) {
            return;
        }
        String themePath = themesDir + themeCode;
        // A code such as "../x" resolves outside the themes folder and is refused.
        if (!isInThemesDir(themePath)) {
            return;
        }
        if (FileUtils.isFileExist(themePath)) {
            deleteFile(themePath);
            PrintLog.e("CustomTabHelper", "delThemeByThemeCode删除成功");
        }
    }

    /**
     * 判断皮肤包是否存在
     */
    public boolean isThemeExist(String themeCode) {
        // Checks only that the file exists; there is no containment check.
        return FileUtils.isFileExist(themesDir + themeCode);
    }

    /**
     * 记录当前的themeCode
     * @param themeCode 主题目录
     */
    public static void saveLastThemeCode(final String themeCode) {
        // The write happens on a background thread, so an immediate getLastThemeCode may still see
        // the older value.
        ExecutorServiceHelp.executeBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    CacheHelper.getDefault().put("Last_Theme_Code", themeCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns whatever the cache holds under Last_Theme_Code, or null if the read throws.
     */
    public static String getLastThemeCode() {
        String lastTheme = null;
        try {
            lastTheme = CacheHelper.getDefault().getAsString("Last_Theme_Code");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastTheme;
    }
//////////////////////////////////////////////////////////
//////////////         皮肤服务端逻辑        /////////////////
//////////////////////////////////////////////////////////
    public void downloadThemeList() {
        MainApiService service = ApiServiceManager.create(MainApiService.class);
        Observable<ResponseBean<ThemeEntity>> observable = service.presentThemeList();
        // Moves result delivery to the io scheduler so the file work in the handler runs off the
        // calling thread.
        observable.observeOn(Schedulers.io())
                .subscribe(new ProgressSubscriber() {
                    @Override
                    protected void onNext(Object o, int retryCount) {
                        handleThemeList((ResponseBean<ThemeEntity>) o, retryCount);
                    }

                    protected void handleThemeList(ResponseBean<ThemeEntity> rb,
                                                   int retryCount) {
                        ThemeEntity theme = rb.getResult();
                        // When the server has no themes, FileUtils.delFile is applied to the whole
                        // themes folder and nothing is downloaded.
                        if (theme == null || theme.getThemeList() == null
                                || theme.getThemeList().size() <= 0) {
                            try {
                                FileUtils.delFile(themesDir, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        // Cleanup runs before the downloads, so stale folders and leftover files
                        // are removed first.
                        cleanUnusedThemes(theme.getThemeList());
                        for (final ThemeInfoEntity info : theme.getThemeList()) {
                            // Only themes with no folder are downloaded. An existing folder is
                            // kept as it is.
                            if (!FileUtils.isFileExist(themesDir + info.getThemeCode() + File.separator)) {
                                downloadTheme(info);
                            }
                        }
                    }

                    @Override
                    protected void onError(AppException exception, int retryCount, int retryConfig) {
                        super.onError(exception, retryCount, retryConfig);
                        PrintLog.e("CustomTabHelper", "presentThemeList 获取自定义主题失败");
                    }
                });
    }

    private void downloadTheme(final ThemeInfoEntity info) {
        try {
            String zipUrl = info.getThemeZipUrl();
            if (TextUtils.isEmpty(zipUrl)) {
                return;
            }
            // The zip goes into the themes root, named after the URL's last segment:
            // ".../skins/red.zip" is saved as themesDir + "red.zip".
            String zipName = fileNameFromUrl(info.getThemeZipUrl());
            final String zipPath = themesDir + zipName;
            // A file name that resolves outside the themes folder is refused before any download
            // starts.
            if (!isInThemesDir(zipPath)) {
                PrintLog.e("CustomTabHelper", "handleCustomThemes主题"+info.getThemeCode()+"下载失败");
                return;
            }

            ThemeDownloader downloader = new ThemeDownloader(zipUrl, zipPath);
            downloader.setListener(new ThemeDownloader.DownloadListener2() {
                @Override
                public void onSuccess(String filePath) {
                    // Runs on the downloader's background thread.
                    verifyAndUnzip(info, filePath);
                }

                @Override
                public void onFailure(String filePath) {
                    // Removes whatever was partly written at the zip path.
                    deleteFile(filePath);
                }
            });
            downloader.start();
        } catch (Exception e) {
            e.printStackTrace();
            PrintLog.e("CustomTabHelper", "handleCustomThemes主题"+info.getThemeCode()+"下载失败");
        }
    }

    private void verifyAndUnzip(ThemeInfoEntity info, String zipPath) {
        try {
            String md5InServer = info.getThemeZipMd5();
            // The comparison ignores case, so upper- and lower-case hex digests match. A mismatch
            // deletes the zip and keeps no theme folder.
            if (!md5InServer.equalsIgnoreCase(MD5.getInstance().getMD5ByFilePath(zipPath))) {
                PrintLog.e("CustomTabHelper", "MD5校验不通过");
                deleteFile(zipPath);
                return;
            }
            String themeCode = info.getThemeCode();
            // The final folder name must be a non-empty code that stays inside the themes folder.
            if (TextUtils.isEmpty(themeCode) || !isInThemesDir(themesDir + themeCode)) {
                PrintLog.e("CustomTabHelper", "解压失败");
                deleteFile(zipPath);
                return;
            }
            // Extracts into the themes root. The returned name is checked for containment and then
            // renamed to the theme code.
            String unZipFileName = ZipUtils.UnZipFolderReturnFileName(zipPath, themesDir);
            PrintLog.e("CustomTabHelper", "解压unZipFileName=" + unZipFileName);
            if (TextUtils.isEmpty(unZipFileName) || !isInThemesDir(themesDir + unZipFileName)) {
                PrintLog.e("CustomTabHelper", "解压失败");
                deleteFile(zipPath);
                return;
            }
            // The rename gives the folder the theme code that the load methods and isThemeExist
            // look up. The zip is removed afterwards.
            FileUtils.renameFile(themesDir + unZipFileName, themesDir + themeCode);
            FileUtils.delFile(zipPath);
        } catch (Exception e) {
            e.printStackTrace();
            PrintLog.e("CustomTabHelper", "解压失败");
            deleteFile(zipPath);
        }
    }

    /**
     * Deletes every non-directory entry in the themes root, such as leftover zips. A directory is
     * kept only if its name equals a theme code in the list.
     */
    private void cleanUnusedThemes(List<ThemeInfoEntity> themeCodes) {
        try {
            File themeRoot = new File(themesDir);
            if (!themeRoot.exists() || !themeRoot.isDirectory()) {
                return;
            }

            for (File f : themeRoot.listFiles()) {
                if (f.isDirectory()) {
                    String fName = f.getName();
                    boolean shouldDelete = true;
                    for (ThemeInfoEntity info : themeCodes) {
                        if (fName.equals(info.getThemeCode())) {
                            shouldDelete = false;
                            break;
                        }
                    }
                    if (shouldDelete) {
                        deleteFile(f.getAbsolutePath());
                    }
                } else {
                    f.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private String fileNameFromUrl(String url) {
        // Returns the text after the last slash. With no slash, lastIndexOf gives -1, so the whole
        // URL is returned.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    private boolean isInThemesDir(String path) {
        try {
            // Canonical paths resolve ".." and links. The added separator stops a sibling such as
            // "themes2" from matching the base "themes", and it also means the themes root itself
            // does not count as inside.
            String base = new File(themesDir).getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Delete failures are printed, not thrown, so callers carry on.
     */
    private void deleteFile(String path) {
        try {
            FileUtils.delFile(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
