/*
 * A plus/minus counter widget that inflates counter_view into itself. Each button changes
 * currentNum by one and then calls updateButtons(), which enables or disables the buttons against
 * minNum and maxNum and shows the number with a fixed suffix. Clicks do not check the bounds
 * themselves; they rely on updateButtons() disabling the button at a limit. setCurrentNum and
 * setLimit validate their input and return false, changing nothing, on rejection. Only the
 * AttributeSet constructor inflates and wires the views.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;

/**
 * 计数器View
 * 
 * 使用办法: 在布局中加入以下标签 <br>
 * <br>
 * &lt;com.melvenia.app.view.CounterView android:layout_width="wrap_content" <br>
 * android:layout_height="wrap_content" /&gt;
 *
 *
 */
public class CounterView extends LinearLayout {
    private Context context;

    private Button plusButton;
    private Button minusButton;
    private TextView displayText;

    // 用户设定的数量
    private int currentNum = 0;

    /**
     * These defaults give the range 0 to 10 until setLimit() replaces them.
     */
    private int maxNum = 10;

    private int minNum = 0;
    
    private OnCounterViewListener listener;

    public CounterView(Context context) {
        super(context);
        this.context = context;
    }

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        
        // Order matters: the views must be inflated before listeners are attached and before
        // updateButtons() touches them.
        initViews();
        setButtonListeners();
        updateButtons();
    }

    private void initViews(){
        LayoutInflater.from(context).inflate(R.layout.counter_view, this);
        
        plusButton = (Button) findViewById(R.id.plusButton);
        displayText = (TextView) findViewById(R.id.displayNumTextView);
        minusButton = (Button) findViewById(R.id.minusButton);
    }
    
    private void setButtonListeners(){
        /*
		 * 增加按钮点击
		 */
        plusButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 加一
                currentNum++;

                // 更新按钮和展示的数
                updateButtons();
                // The listener runs after the count and display change, so getCurrentNum() inside
                // the callback returns the new value.
                if (listener != null) {
                    listener.onClickIncreaseNumButton(v);
                }
            }
        });

        /*
		 * 减少按钮点击
		 */
        minusButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 减一
                currentNum--;

                updateButtons();
                
                if (listener != null) {
                    listener.onClickDecreaseNumButton(v);
                }
            }
        });
    }

    /**
	 * 根据情况, 更新加减号的状态
	 */
    private void updateButtons() {
        // The minimum check wins. At currentNum 0 with the default range, minus is disabled and
        // plus enabled; at 10, plus is disabled and minus enabled.
        if (currentNum <= minNum) {
            plusButton.setEnabled(true);
            minusButton.setEnabled(false);
        } else
            if (currentNum >= maxNum) {
                plusButton.setEnabled(false);
                minusButton.setEnabled(true);
            } else {
                plusButton.setEnabled(true);
                minusButton.setEnabled(true);
            }

        displayText.setText(currentNum + "倍");
    }

    /**
	 * 设置当前数量
	 * 
	 * @param num 要设置的值
	 * @return 布尔值,表示是否设置成功
	 */
    public boolean setCurrentNum(int num) {
        boolean result = true;
        // Bounds are inclusive: with the default range, 10 is accepted, while 11 returns false and
        // leaves the count unchanged.
        if ((num >= minNum) && (num <= maxNum)) {
            currentNum = num;
            updateButtons();
        } else {
            result = false;
        }

        return result;
    }

    /**
	 * 设置加减号上下限的值
	 * 
	 * @param minNum 要设置的最小值
	 * @param maxNum 要设置的最大值
	 * @return 布尔值,表示是否设置成功
	 */
    public boolean setLimit(int minNum, int maxNum) {
        boolean result = true;
        // Both limits must be positive and maxNum strictly larger, so a minimum of 0 cannot be set
        // here; setLimit(0, 5) returns false.
        if ((minNum > 0) && (maxNum > 0) && (maxNum > minNum)) {
            this.minNum = minNum;
            this.maxNum = maxNum;

            // The count is clamped into the new range: from 0, setLimit(1, 5) moves it to 1 before
            // the display refreshes.
            if (currentNum < this.minNum) {
                currentNum = this.minNum;
            } else
                if (currentNum > this.maxNum) {
                    currentNum = this.maxNum;
                }
            
            updateButtons();
        } else {
            result = false;
        }
        return result;
    }

    /**
	 * 获取当前的值
	 * 
	 * @return 当前设置的数量
	 */
    public int getCurrentNum() {
        return currentNum;
    }

    /**
	 * 设置减号是否可以点击
	 * 
	 * @param enabled
	 */
    public void setEnabledMinusButton(boolean enabled) {
        // This setting lasts only until the next updateButtons() call, which any click,
        // setCurrentNum or setLimit triggers.
        minusButton.setEnabled(enabled);
    }

    /**
	 * 设置加号是否可以点击
	 * 
	 * @param enabled
	 */
    public void setEnabledPlusButton(boolean enabled) {
        plusButton.setEnabled(enabled);
    }

    // ---------- onCounterViewListener ----------

    /**
	 * 添加点击监听器
	 * 
	 * @param listener
	 */
    public void setOnCounterViewListener(OnCounterViewListener listener) {
        this.listener = listener;
    }

    /**
	 * onCounterViewListener接口,提供点击增减号监听器
	 * 
	 */
    public interface OnCounterViewListener {
        void onClickIncreaseNumButton(View v);

        void onClickDecreaseNumButton(View v);
    }
}
