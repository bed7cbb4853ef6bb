/*
 * Shows one division as a name label followed by tappable chips for its sub-divisions, wrapped
 * into rows by AutoLineFeedViewGroup. setDivisions builds the chips, one per sub-division in list
 * order, and forwards taps to OnDivisionClickListener. setCurrentDivision then recolours the chips
 * so that only those equal to the current division look selected. Chip index and sub-division
 * index must stay aligned, because highlighting finds each chip by its position.
 */
package com.brinevik.cmdm.ui.contest.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.contest.ContestDivisionInfo;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.DensityUtils;

import java.util.List;

/**
 * 大赛赛区列表
 */
public class ContestDivisionView extends RelativeLayout {

	/**
	 * 22dp is used both as the row height in the wrapping layout and as each chip's height, so the
	 * two always agree.
	 */
	private int cellHeight;
	private TextView nameTextView;
	private AutoLineFeedViewGroup subDivisionLayout;
    private ContestDivisionInfo division;
    private ContestDivisionInfo currentDivision;
	private OnDivisionClickListener listener;

	public ContestDivisionView(Context context) {
		super(context);
		initView();
	}

	public ContestDivisionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ContestDivisionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		cellHeight = DensityUtils.dp2px(getContext(), 22.0F);
		int cellMargin = DensityUtils.dp2px(getContext(), 8.0F);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_contest_division, this, true);
		nameTextView = (TextView)view.findViewById(R.id.division_name_text_view);
		subDivisionLayout = (AutoLineFeedViewGroup)view.findViewById(R.id.division_layout);
		// Only height and margin are fixed; the cell width stays 0, so each chip keeps its own
		// measured width.
		subDivisionLayout.setCellHeight(cellHeight);
		subDivisionLayout.setCellMargin(cellMargin);
	}

	public void setListener(OnDivisionClickListener listener) {
		this.listener = listener;
	}

	public void setDivisions(final ContestDivisionInfo divisionInfo) {
		this.division = divisionInfo;
		subDivisionLayout.removeAllViews();
		// The name is cleared before the null check so that a null division leaves an empty label
		// and no chips.
		nameTextView.setText("");
		if (divisionInfo != null) {
			nameTextView.setText(divisionInfo.getContestDName() + "：");
			// A non-null division must carry a non-null sub-division list, because the loop
			// iterates it directly.
			for (final ContestDivisionInfo subDivisionInfo : divisionInfo.getSubContestDList()) {
				TextView textView = createDivisionTextView();
				textView.setText(subDivisionInfo.getContestDName());
				// Each handler captures its own sub-division, and the listener is read at click
				// time.
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onDivisionClick(subDivisionInfo);
                        }
					}
				});
				subDivisionLayout.addView(textView);
			}
		}
	}

	public void setCurrentDivision(ContestDivisionInfo divisionInfo) {
		// setDivisions does not repaint selection, so call this afterwards;
		// ContestDetailHeaderView does this, passing null.
		this.currentDivision = divisionInfo;
		updateSelectedDivision();
	}

	private void updateSelectedDivision() {
		PrintLog.i("ContestDivisionView", "updateSelectedDivision currentDivision:"+this.currentDivision);
		if (division != null) {
			List<ContestDivisionInfo> subDivisions = division.getSubContestDList();
			if (subDivisions == null || subDivisions.isEmpty()) {
				return ;
			}
			for (int i = 0; i < subDivisions.size(); i++) {
				ContestDivisionInfo divisionInfo = subDivisions.get(i);
				// Child i is the chip for sub-division i because setDivisions adds exactly one
				// child per sub-division, in order.
				TextView textView = (TextView)subDivisionLayout.getChildAt(i);
				// Matching uses ContestDivisionInfo.equals, and since equals(null) is false, a
				// null current division leaves every chip unselected.
				boolean isSelected = divisionInfo.equals(this.currentDivision);
				PrintLog.i("ContestDivisionView", "for updateSelectedDivision divisionInfo:"+divisionInfo+", "+isSelected);
				// A selected chip gets white text on the selected drawable; every other chip gets
				// grey text on the normal drawable.
				int textColorId = isSelected ? com.melvenia.loginlib.R.color.frame_color_ffffff : com.melvenia.loginlib.R.color.frame_color_9a9a9a;
				int bgColorId = isSelected ? R.drawable.btn_contest_division_sel : R.drawable.btn_contest_division_nor;
				textView.setBackgroundResource(bgColorId);
				textView.setTextColor(ContextCompat.getColor(getContext(), textColorId));
			}
		}
	}

	private TextView createDivisionTextView() {
		// Chips have 30dp side padding and a 60dp minimum width. The width wraps the text and the
		// height is fixed to cellHeight.
		int padding = DensityUtils.dp2px(getContext(), 30.0F);
		int minWidth = DensityUtils.dp2px(getContext(), 60.0F);
		TextView textView = new TextView(getContext());
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-2, cellHeight);
		textView.setLayoutParams(params);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(padding, 0, padding, 0);
		textView.setTextSize(11);
		textView.setMinWidth(minWidth);
		return textView;
	}

	/**
	 * 赛区点击事件
	 */
	public interface OnDivisionClickListener {
		void onDivisionClick(ContestDivisionInfo divisionInfo);
	}
}
