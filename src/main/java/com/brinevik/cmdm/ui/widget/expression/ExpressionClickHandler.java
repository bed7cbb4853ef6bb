/*
 * Holds one listener that receives expression picks in one of three shapes: plain text, a pair of
 * selected and full text, or a SpannableString. Subclasses reach the listener through the
 * protected field.
 */
package com.brinevik.cmdm.ui.widget.expression;

import android.text.SpannableString;

import java.io.Serializable;

/**
 * @Description:表情点击处理
 */

public class ExpressionClickHandler implements Serializable{

    public interface ExpressionClickListener {
        void onTextSelected(String text);
        void onTextPairSelected(String selectText, String text);
        void onSpannableSelected(SpannableString text);
    }

    protected ExpressionClickListener expressionItemClickListener;

    /**
     * Replaces any earlier listener. A null argument is stored as given.
     */
    public void setExpressionItemClickListener(ExpressionClickListener expressionItemClickListener) {
        this.expressionItemClickListener = expressionItemClickListener;
    }
}
