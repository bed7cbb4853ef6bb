/*
 * Shows a cover image with up to four corner badge images on top of it. The constructor reads
 * styled attributes to pick a badge scale and one of two layouts, then inflates that layout and
 * looks up the cover view and the four badge views. Each setCovers overload funnels into the
 * four-argument form, which loads the cover, hides every badge, then shows and loads a badge for
 * each CoverInfo whose position is 0 to 3. The blur flag, when false, turns both the cover and the
 * badges grayscale.
 */
package com.brinevik.cmdm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.common.CoverInfo;
import com.brinevik.cmdm.ui.recommend.history.ScaleTransformation;
import com.brinevik.component.uikit.widgets.ratioImageView.RatioImageView;
import com.brinevik.core.image.ImageLoader;

import java.util.List;

/**
 * 说明：作品封面和左上右上左下右下标记的视图 </br>
 * 需要外部提供封面和标记
 *
 */
public class WorksMarkView extends LinearLayout{
    /**
     * 标记的大小
     */
    private int markSize;
    /**
     * Badge scale chosen from markSize: 1 gives 0.46, 2 gives 0.35, 3 gives 0.25, 4 gives 0.15;
     * any other markSize leaves it 0.
     */
    private float markScale;

    /**
     * 封面的类型
     */
    private int layoutType;

    /**
     * 封面类型不为1时的比例
     */
    private float aspectRatio;
    /**
     * Passed with aspectRatio to RatioImageView.setRatioAndMode; only used when layoutType is not
     * 1.
     */
    private int aspectMode;

    /**
     * xml布局文件
     */
    private int layoutRes;

    /**
     * 图片控件
     */
    private ImageView showImage;
    /**
     * Set instead of showImage when layoutType is not 1; the other of the two stays null.
     */
    private RatioImageView ratioImage;
    private ImageView leftTopMark;
    private ImageView rightTopMark;
    private ImageView leftBottomMark;
    private ImageView rightBottomMark;

    private Context context;
    /**
     * Screen density, multiplied with markScale to size the badges.
     */
    private float density;
    public WorksMarkView(Context context) {
        this(context,null);
    }

    public WorksMarkView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WorksMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        density = this.context.getResources().getDisplayMetrics().density;
        // readAttributes must run first, because initViews inflates layoutRes and branches on
        // layoutType, both of which are set there.
        readAttributes(context, attrs, defStyleAttr);
        initViews();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attributes are read by index 0 to 3, with defaults markSize 1, layoutType 1, aspectRatio
        // 1 and aspectMode 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WorksMarkView,defStyleAttr,0);
        markSize = typedArray.getInt(0,1);
        layoutType = typedArray.getInt(1,1);
        aspectRatio = typedArray.getFloat(2,1);
        aspectMode = typedArray.getInt(3,0);
        typedArray.recycle();
        switch (markSize){
            case 1:
                markScale = 0.46f;
                break;
            case 2:
                markScale = 0.35f;
                break;
            case 3:
                markScale = 0.25f;
                break;
            case 4:
                markScale = 0.15f;
                break;
        }

        if(layoutType == 1){
            layoutRes = R.layout.view_works_mark;
        }else{
            layoutRes = R.layout.view_works_mark_ratio;
        }
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(layoutRes,this);
        if(layoutType == 1){
            // Both layouts use the same id for the cover view; only the cast differs.
            showImage = (ImageView)findViewById(R.id.show_img);
        }else{
            ratioImage = (RatioImageView) findViewById(R.id.show_img);
            ratioImage.setRatioAndMode(aspectMode,aspectRatio);
        }

        leftTopMark = (ImageView) findViewById(R.id.left_top_mark_img);
        rightTopMark = (ImageView) findViewById(R.id.right_top_mark_img);
        leftBottomMark = (ImageView) findViewById(R.id.left_bottom_mark_img);
        rightBottomMark = (ImageView) findViewById(R.id.right_bottom_mark_img);
    }

    /**
     * 设置封面和标记(按照默认的模糊和圆角设置处理)
     */
    public void setCovers(String showImg, List<CoverInfo> covers){
        setCovers(showImg,covers,true,true);
    }

    /**
     * 设置封面和标记(模糊按照默认的设置处理)
     */
    public void setCovers(String showImg, List<CoverInfo> covers,boolean isNeedCorner){
        setCovers(showImg,covers,isNeedCorner,true);
    }

    /**
     * 设置封面和标记(圆角按照默认的设置处理)
     */
    public void setCovers(String showImg,boolean isBlur, List<CoverInfo> covers){
        // The boolean comes before the list here, which keeps this overload distinct from the
        // isNeedCorner one that takes the same types.
        setCovers(showImg,covers,true,isBlur);
    }

    /**
     * 设置显示图片及封面和标记
     * @param isBlur 为false时对图片附加变换
     * @param isNeedCorner 是否需要圆角
     */
    public void setCovers(String showImg, List<CoverInfo> covers,boolean isNeedCorner,boolean isBlur){
        if(layoutType == 1){
            loadImage(showImg, showImage,isNeedCorner, isBlur);
        }else{
            loadImage(showImg, ratioImage,isNeedCorner, isBlur);
        }
        // Every badge is hidden first, so a reused view does not keep badges from a previous call.
        leftTopMark.setVisibility(GONE);
        rightTopMark.setVisibility(GONE);
        leftBottomMark.setVisibility(GONE);
        rightBottomMark.setVisibility(GONE);
        if(covers == null || covers.size() ==0){
            return;
        }
        // Entries with an empty URL or position are skipped; a later entry with the same position
        // loads into the same badge again.
        for(CoverInfo item : covers){
            if(TextUtils.isEmpty(item.getCoverMarkingUrl()) || TextUtils.isEmpty(item.getCoverPosition())){
                continue;
            }
            // Positions are strings: "0" left top, "1" right top, "2" left bottom, "3" right
            // bottom; any other value is ignored.
            switch (item.getCoverPosition()){
                case "0":
                    leftTopMark.setVisibility(VISIBLE);
                    loadMarkImage(item.getCoverMarkingUrl(),leftTopMark,isBlur);
                    break;
                case "1":
                    rightTopMark.setVisibility(VISIBLE);
                    loadMarkImage(item.getCoverMarkingUrl(),rightTopMark,isBlur);
                    break;
                case "2":
                    leftBottomMark.setVisibility(VISIBLE);
                    loadMarkImage(item.getCoverMarkingUrl(),leftBottomMark,isBlur);
                    break;
                case "3":
                    rightBottomMark.setVisibility(VISIBLE);
                    loadMarkImage(item.getCoverMarkingUrl(),rightBottomMark,isBlur);
                    break;
            }
        }
    }

    /**
     * 显示image
     */
    private void loadImage(String url, ImageView imageView,boolean isNeedCorner, boolean isBlur){
        // An empty URL shows the default drawable, with no rounding or grayscale applied.
        if(!TextUtils.isEmpty(url)){
            ImageLoader.RequestBuilder builder = ImageLoader.with(context);
            if(isNeedCorner){
                builder.roundedCorners();
            }
            // GrayscaleTransformation is added only when isBlur is false.
            if(!isBlur){
                builder.transformations(new jp.wasabeef.glide.transformations.GrayscaleTransformation(context));
            }
            builder.load(url).centerCrop().into(imageView);
        }else{
            imageView.setImageResource(R.drawable.default_img);
        }
    }

    /**
     * placeholder(0) sets no placeholder. When isBlur is true, null is passed where GrayscaleTransformation would go.
     */
    private void loadMarkImage(String url, ImageView imageView, boolean isBlur){
        // The badge is scaled by density * markScale; for example, density 2.0 with markSize 2
        // gives 2.0 * 0.35 = 0.7.
        ImageLoader.with(context)
                .load(url)
                .placeholder(0)
                .transformations(
                        new ScaleTransformation(context, density * markScale),
                        isBlur ? null : new jp.wasabeef.glide.transformations.GrayscaleTransformation(context))
                .into(imageView);
    }

}
