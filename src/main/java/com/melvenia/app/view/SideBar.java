/*
 * Draws a vertical strip of index letters and, while touched, scrolls a bound ListView to the
 * section under the finger. Each letter gets a band of itemHeight pixels derived from the screen
 * height. onTouchEvent maps y to a band index and asks the list adapter, as a SectionIndexer, for
 * the row to select. onDraw places letter i in band i so touches and labels line up.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.brinevik.framwork.util.ActivityInitHelper;

/**
 * 快速滚动定位控件
 */
public class SideBar extends View {
    
    public static String[] ALPHABET_ARRAY = new String[]{ "#", "A",
        "B", "C", "D", "E", "F", "G", "H", "I", "J",
        "K", "L", "M", "N", "O", "P", "Q", "R", "S",
        "T", "U", "V", "W", "X", "Y", "Z", "?" };

    
    private ListView listView;
    
    private SectionIndexer sectionIndexer;

    // 每条的高度
    private int itemHeight = 25;
    DisplayMetrics displayMetrics;
    int screenHeight = 0; 
    
    public SideBar(Context context) {
        super(context);
        init();
        
    }
    
    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init(){
        // 获取屏幕的高度
        displayMetrics = ActivityInitHelper.displayMetrics;
        screenHeight = displayMetrics.heightPixels;
        // Example: a 1920 px screen and 28 entries give 1920 / 35 = 54 px per band;
        // ActivityInitHelper.displayMetrics must already be set when this view is built.
        itemHeight = screenHeight / (ALPHABET_ARRAY.length + 7);
        setBackgroundColor(0x44ffffff);
    }
    
    public void bindListView(ListView lv) {
        listView = lv;
        // The adapter must implement SectionIndexer or the cast throws; if it is null at bind
        // time, the indexer is fetched again on the next touch.
        sectionIndexer = (SectionIndexer) lv.getAdapter();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        int y = (int) event.getY(); // 点击y坐标
        // Example: with 54 px bands, a touch at y = 120 gives index 2; indexes past the strip are
        // clamped to the last entry and negatives to 0.
        int idx = y / itemHeight; // 点击的是第几项
        if (idx >= ALPHABET_ARRAY.length) {
            idx = ALPHABET_ARRAY.length - 1;
        } else if (idx < 0) {
            idx = 0;
        }
        
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(0x88000000);
                if (sectionIndexer == null && listView != null) {
                    sectionIndexer = (SectionIndexer) listView.getAdapter();
                }
                
                // Without an indexer the position stays 0, so a bound list jumps to its top; a
                // returned -1 leaves the list where it is.
                int position = 0;
                if (sectionIndexer != null) {
                    position = sectionIndexer.getPositionForSection(idx);
                }
                if (position != -1 && listView != null) {
                    listView.setSelection(position);
                }
                break;
            case MotionEvent.ACTION_UP:
                setBackgroundColor(0x44ffffff);
                break;
            default:
                break;
        }
        // Returning true consumes the down event, so the move and up events keep arriving here.
        return true;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        
        Paint paint = new Paint();
        paint.setColor(0xff111111);
        paint.setTextSize(25);
        paint.setTextAlign(Paint.Align.CENTER);
        
        float x = getMeasuredWidth() / 2;
        for (int i = 0; i < ALPHABET_ARRAY.length; i++) {
            // The baseline for letter i sits at (i + 1) * itemHeight, the bottom of its band,
            // matching the y / itemHeight mapping in onTouchEvent; the text size is a fixed 25 px.
            canvas.drawText(ALPHABET_ARRAY[i], x, itemHeight + (i * itemHeight), paint);
        }
        super.onDraw(canvas);
    }
    
}
