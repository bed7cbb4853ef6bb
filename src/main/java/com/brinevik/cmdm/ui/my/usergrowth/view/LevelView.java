/*
 * Inflates view_level into itself and picks the level image from a level attribute read from XML.
 * Level 0 gets one drawable and every other value gets another. The attribute is read once in the
 * constructor, before inflation, so the image never changes afterwards. Only the text can change
 * later, through setLevelTxt.
 */
package com.brinevik.cmdm.ui.my.usergrowth.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;

/**
 * 等级
 */
public class LevelView extends LinearLayout {

    private ImageView levelImage;
    private TextView levelText;
    /**
     * Set only from the level XML attribute, because no setter exists.
     */
    private int level;
    private Context context;

    public LevelView(Context context) {
        // With no attributes, level falls back to 0.
        this(context, null);
    }
    public LevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs, defStyleAttr);
        initView();
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LevelView, defStyleAttr, 0);
        // If the attribute is absent, level is 0.
        level = a.getInt(R.styleable.LevelView_level, 0);
        a.recycle();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_level, this);
        levelImage = (ImageView) findViewById(R.id.level_img);
        levelText = (TextView) findViewById(R.id.level_txt);

        if (level == 0) {
            levelImage.setImageResource(R.drawable.bg_my_level_level_sel);
        } else {
            levelImage.setImageResource(R.drawable.bg_my_level_level_nor);
        }
    }

    /**
     * Works any time after construction, because the views are bound in the constructor.
     */
    public void setLevelTxt(String levelTxt) {
        levelText.setText(levelTxt);
    }
}
