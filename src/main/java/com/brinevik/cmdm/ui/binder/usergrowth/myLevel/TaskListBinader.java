/*
 * Shows a row under VIEW_TYPE_3 with a grid of TaskInfo entries, each cell showing a name, a prize
 * text and a completed mark. The constructor appends one extra entry to the caller's list, so that
 * entry ends the grid. Taps on incomplete tasks log column id 41302 and pass the task's action
 * code and position to GrowthActionHandler. A successful result marks that task complete,
 * refreshes the grid and posts a SignInEvent on the default EventBus. markTaskComplete lets
 * outside code mark tasks by action code once an adapter exists.
 */
package com.brinevik.cmdm.ui.binder.usergrowth.myLevel;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.cmdm.event.SignInEvent;
import com.brinevik.cmdm.entity.usergrowth.myTask.TaskInfo;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.ui.binder.constants.BinderViewType;
import com.brinevik.cmdm.ui.my.usergrowth.action.GrowthActionHandler;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.CommonViewHolder;
import com.brinevik.component.uikit.widgets.GridViewInScrollView;

import java.util.List;

import jp.satorufujiwara.binder.recycler.RecyclerBinder;

import org.greenrobot.eventbus.EventBus;

public class TaskListBinader extends RecyclerBinder {
    private Activity activity;
    private boolean initialized = false;
    /**
     * This is the same list object the caller passed, so the constructor's add grows the caller's
     * list by one; a null list makes the constructor throw NullPointerException.
     */
    private List<TaskInfo> tasks;
    /**
     * Null until the first bind, so markTaskComplete returns without effect before then.
     */
    private CommonAdapter<TaskInfo> adapter;
    /**
     * One handler per binder, shared by every cell's click listener and holding a single result
     * callback.
     */
    private GrowthActionHandler actionHandler;

    public TaskListBinader(Activity activity, List<TaskInfo> tasks) {
        super(activity, BinderViewType.VIEW_TYPE_3);
        this.activity = activity;
        this.tasks = tasks;

        actionHandler = new GrowthActionHandler(activity);

        // The trailing entry has dots as its name, isComplete 0 so it stays tappable, action code
        // 100, and the my_level_task_more string as its prize text.
        TaskInfo more = new TaskInfo();
        more.setTaskName("......");
        more.setIsComplete(0);
        more.setActionCode(100);
        more.setDefaultShowPrize(activity.getString(R.string.my_level_task_more));
        this.tasks.add(more);

    }


    @Override
    public int layoutResId() {
        return R.layout.item_task_list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Object holder, int position) {
        bindAdapter((RecyclerView.ViewHolder)holder, position);
    }


    public void bindAdapter(RecyclerView.ViewHolder holder, int position){
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Every bind replaces the adapter field, so markTaskComplete and the result callback
        // refresh the most recently bound grid.
        adapter = new CommonAdapter<TaskInfo>(activity, tasks, R.layout.item_task) {
            @Override
            public void convert(CommonViewHolder holder, final TaskInfo info, final int position) {
                TextView taskName_txt = (TextView) holder.getView(R.id.taskName_txt);
                holder.setText(R.id.taskName_txt, info.getTaskName());
                holder.setText(R.id.defaultShowPrize_txt, info.getDefaultShowPrize());
                // Only isComplete == 1 counts as done; any other value shows the task as open,
                // with its name unselected and complete_img gone.
                if(info.getIsComplete() == 1){
                    taskName_txt.setSelected(true);
                    holder.getView(R.id.complete_img).setVisibility(View.VISIBLE);
                } else {
                    taskName_txt.setSelected(false);
                    holder.getView(R.id.complete_img).setVisibility(View.GONE);
                }
                 holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         // Taps on completed tasks are ignored, so the action does not run again
                         // for a task already marked.
                         if(info == null || info.getIsComplete() == 1){
                             return;
                         }

                         LogIdManager.getInstance().setColumnId(41302,0);

                         // The cell's position goes to the handler and comes back as pos in the
                         // callback, where it indexes tasks.
                         actionHandler.handleAction(info.getActionCode(), position);
                     }
                 });

                // This runs for every converted cell, and each call replaces the handler's one
                // callback. Every version reads only the tasks and adapter fields, so which one is
                // last does not change the result.
                actionHandler.setCallback(new GrowthActionHandler.SignInCallback() {
                    @Override
                    public void onResult(boolean isSuc, int pos) {
                        if(isSuc){
                            // For example, a success with pos 2 marks tasks.get(2) complete and
                            // redraws the grid so its complete_img shows. It then posts a
                            // SignInEvent carrying that task's action code and prize list.
                            tasks.get(pos).setIsComplete(1);
                            adapter.notifyDataSetChanged();

                            EventBus.getDefault().post(new SignInEvent(tasks.get(pos).getActionCode(), tasks.get(pos).getPrizeList()));
                        }
                    }
                });
            }
        };

        viewHolder.works_gridView.setAdapter(adapter);
    }


   public void markTaskComplete(int actionCode){
       if(adapter == null || tasks == null){
           return;
       }

       // Every task whose action code matches is marked, not only the first, and
       // notifyDataSetChanged fires once per match. When nothing matches, nothing changes.
       for(TaskInfo task : tasks){
           if(actionCode == task.getActionCode()){
               task.setIsComplete(1);
               adapter.notifyDataSetChanged();
           }
       }
   }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.works_gridView)
        public GridViewInScrollView works_gridView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
