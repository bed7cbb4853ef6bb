/*
 * Builds a stacked list of division groups, one ContestDivisionView per top-level division, and
 * forwards a tap on any sub-division to a single OnDivisionSelectedListener. setDivisionList
 * rebuilds every group and collapses the header to zero height when there is nothing to show.
 * setCurrentDivision passes the chosen division to every group so that each one highlights its
 * matching entry.
 */
package com.brinevik.cmdm.ui.contest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.contest.ContestDivisionInfo;
import com.brinevik.core.utils.DensityUtils;

import java.util.List;

public class ContestDetailHeaderView extends RelativeLayout {

    private LinearLayout divisionLayout;
    /**
     * Holds one view per entry in the last list, in the same order as divisionLayout's children.
     * It is null before any list is set and after an empty one, and setCurrentDivision skips it in
     * that case.
     */
    private ContestDivisionView[] divisionViews;
    private OnDivisionSelectedListener listener;

    public ContestDetailHeaderView(Context context) {
        super(context);
        initView();
    }

    public ContestDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ContestDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_contest_detail_header, this, true);
        divisionLayout = (LinearLayout)view.findViewById(R.id.contest_division_layout);
    }

    public void setListener(OnDivisionSelectedListener listener) {
        this.listener = listener;
    }

    public void setDivisionList(List<ContestDivisionInfo> divisionList) {
        // Reset first so that a later setCurrentDivision never reaches views from a previous list.
        divisionViews = null;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. They are used when the view has no
            // params yet, for example before it is attached.
            params = new ViewGroup.LayoutParams(-1, -2);
        }
        divisionLayout.removeAllViews();
        if (divisionList == null || divisionList.isEmpty()) {
            // Height 0 collapses the header while keeping it in the hierarchy, so the views around
            // it close the gap.
            params.height = 0;
            setLayoutParams(params);
        } else {
            this.divisionViews = new ContestDivisionView[divisionList.size()];
            for (int i = 0; i < divisionList.size(); i++) {
                ContestDivisionView divisionView = createDivisionView(i, divisionList.get(i));
                this.divisionViews[i] = divisionView;
                divisionLayout.addView(divisionView);
            }
            // Restores WRAP_CONTENT so a header that was collapsed by an earlier empty list shows
            // again.
            params.height = -2;
            setLayoutParams(params);
        }
    }

    private ContestDivisionView createDivisionView(int index, ContestDivisionInfo divisionInfo) {
        // A 16dp gap is placed only between groups, so the first group sits flush at the top.
        int topMargin = index == 0 ? 0 : DensityUtils.dp2px(getContext(), 16.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.setMargins(0, topMargin, 0, 0);
        ContestDivisionView divisionView = new ContestDivisionView(getContext());
        divisionView.setLayoutParams(params);
        divisionView.setDivisions(divisionInfo);
        // Each group starts with nothing highlighted; the caller chooses a selection later through
        // setCurrentDivision.
        divisionView.setCurrentDivision(null);
        divisionView.setListener(new ContestDivisionView.OnDivisionClickListener() {
            @Override
            public void onDivisionClick(ContestDivisionInfo divisionInfo) {
                // The listener field is read at click time, so a listener set after
                // setDivisionList still receives clicks.
                if (listener != null) {
                    listener.onDivisionSelected(divisionInfo);
                }
            }
        });
        return divisionView;
    }

    public void setCurrentDivision(ContestDivisionInfo divisionInfo) {
        // Every group receives the same division, and each highlights only a sub-division that
        // equals it, so at most the matching chips light up.
        if (divisionViews != null) {
            for (ContestDivisionView divisionView : divisionViews) {
                divisionView.setCurrentDivision(divisionInfo);
            }
        }
    }

    public interface OnDivisionSelectedListener {
        void onDivisionSelected(ContestDivisionInfo divisionInfo);
    }
}
