/*
 * Renders one tab as a RelativeLayout that holds a title, an arrow image and a divider line, all
 * found by id once the layout has been inflated. setSelected shows the arrow and switches the
 * title colour. It also reads a FragmentNode from the view's tag to hide the divider on the last
 * tab. Inflation and tagging must both happen before setSelected is called.
 */
package com.brinevik.framwork.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenia.android.model.bean.FragmentNode;
import com.brinevik.android.R;

public class TabView extends RelativeLayout {
	private TextView titleView;
	private ImageView arrowView;
	private ImageView lineView;

	private Context context;

	public TabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
	}

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
	}

	public TabView(Context context) {
		super(context);

		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// setSelected and setText depend on these references, which are only set here.
		titleView = (TextView) findViewById(R.id.text);
		arrowView = (ImageView) findViewById(R.id.arrow);
		lineView = (ImageView) findViewById(R.id.line);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);

		(arrowView).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
		titleView
				.setTextColor(selected ? context.getResources().getColor(
						R.color.tab_text_sel) : context.getResources()
						.getColor(R.color.tab_text));

		// The divider is hidden only when position equals count - 1 (for example, 4 of 5). This
		// method never makes it visible again.
		FragmentNode node = (FragmentNode) this.getTag();
		if (node.getPosition() == node.getCount() - 1) {
			lineView.setVisibility(View.GONE);
		}
	}

	public void setText(CharSequence text) {
		titleView.setText(text);
	}
}
