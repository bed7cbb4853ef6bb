/*
 * Displays grouped growth tasks as one flat RecyclerView list of section titles, task rows and
 * divider lines. setTaskList flattens TaskType groups into items. getItemViewType maps each item's
 * class to a view type, and onCreateViewHolder and onBindViewHolder build and fill the matching
 * holder. Clicking a task records its actionCode-to-position pair before notifying the listener,
 * and markTaskCompleted later uses that pair to flag the task as done.
 */
package com.brinevik.cmdm.ui.my.usergrowth.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.base.BaseTaskPrizeInfo;
import com.brinevik.cmdm.entity.usergrowth.myTask.NoValueBottomInfo;
import com.brinevik.cmdm.entity.usergrowth.myTask.TaskInfo;
import com.brinevik.cmdm.entity.usergrowth.myTask.TaskType;
import com.brinevik.cmdm.ui.my.usergrowth.viewHolder.MyTaskListViewHolder;
import com.brinevik.cmdm.ui.my.usergrowth.viewHolder.TaskTitleViewHolder;
import com.brinevik.cmdm.ui.recommend.viewHolder.common.LineBottomViewHolder;
import com.brinevik.core.image.ImageLoader;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import jp.wasabeef.glide.transformations.GrayscaleTransformation;

public class MyTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds String titles, TaskInfo tasks and NoValueBottomInfo dividers in display order.
     */
    private List<Object> items;
    private Context context;
    private LayoutInflater inflater;
    private TaskActionListener listener;


    // 存储 actionCode 与 list position 关系
    private HashMap<Integer, Integer> actionPositions;

    public MyTaskAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new LinkedList<>();
        actionPositions = new HashMap<>();
    }

    /**
     * A null list leaves the current items untouched. Groups with an empty name get no title row,
     * and a divider goes between groups but not after the last one. Example: groups A with tasks
     * t1, t2 and B with t3 give [A, t1, t2, divider, B, t3].
     */
    public void setTaskList(List<TaskType> taskList){
        if(taskList != null){
            // Clears old entries so that repeated calls replace the list rather than append to it.
            items.clear();
            int length = taskList.size();
            for (int i = 0; i < length; i++){
                TaskType taskType = taskList.get(i);
                if(!TextUtils.isEmpty(taskType.getTaskTypeName())){
                    items.add(taskType.getTaskTypeName());
                }
                items.addAll(taskType.getTaskItemList());
                if(i != length-1){
                    items.add(new NoValueBottomInfo(0));
                }
            }
        }
    }
    public void setListener(TaskActionListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // viewType comes from getItemViewType: 1 is a title, 2 a task and 3 a divider. Any other
        // value yields no holder.
        switch (viewType){
            case 1:
                View viewTitle=inflater.inflate(R.layout.item_mytask_list_title,parent,false);
                viewHolder = new TaskTitleViewHolder(viewTitle);
                break;
            case 2:
                View viewTask=inflater.inflate(R.layout.item_mytask_list,parent,false);
                viewHolder = new MyTaskListViewHolder(viewTask);
                break;
            case 3:
                View viewLine=inflater.inflate(R.layout.item_line_bottom,parent,false);
                viewHolder = new LineBottomViewHolder(viewLine);
                break;
            default:
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dividers carry no data, so only titles and tasks are bound.
        if(holder instanceof TaskTitleViewHolder){
            String title = (String) items.get(position);
            ((TaskTitleViewHolder) holder).tv_task_list_title.setText(title);
        }else if(holder instanceof  MyTaskListViewHolder){
            bindTaskItem((MyTaskListViewHolder) holder, position);
        }
    }

    private void bindTaskItem(MyTaskListViewHolder holder, final int position){
        final TaskInfo task = (TaskInfo) items.get(position);
        //设置灰色
        holder.itemView.setEnabled(!task.isTaskCompleted());
        holder.img_task_completed_icon.setVisibility(task.isTaskCompleted() ? View.VISIBLE : View.GONE);//已完成
        holder.img_task_exp_icon.setImageResource(task.isTaskCompleted() ? R.drawable.bg_day_task_exp_gray : R.drawable.bg_day_task_exp_light);//已完成
        holder.img_task_coin_icon.setImageResource(task.isTaskCompleted() ? R.drawable.bg_day_task_coin_gray : R.drawable.bg_day_task_coin_light);//已完成
        holder.tv_task_desc.setTextColor(task.isTaskCompleted() ? context.getResources().getColor(com.melvenia.loginlib.R.color.frame_color_e3e3e3):context.getResources().getColor(R.color.frame_color_5a5a5a));//已完成

        if(task.isTaskCompleted()){
            ImageLoader.with(context)
                    .load(task.getTaskIcon())
                    .transformations(new GrayscaleTransformation(context))
                    .into(holder.img_task_icon);
        }else{
            ImageLoader.with(context)
                    .load(task.getTaskIcon())
                    .into(holder.img_task_icon);
        }
        holder.tv_task_desc.setText(task.getTaskName());

        // Both reward rows start hidden, so a recycled holder does not keep the previous task's
        // rewards.
        holder.rl_task_exp.setVisibility(View.GONE);
        holder.rl_task_coin.setVisibility(View.GONE);
        if(task.getPrizeList() != null && task.getPrizeList().size() > 0){
            // Each prize hides the other row, so only the last experience or coin prize in the
            // list stays visible. Example: [exp 10, coin 5] ends with only the coin row showing
            // +5. Unknown prize types leave the rows as they were.
            for (BaseTaskPrizeInfo prizeInfo : task.getPrizeList()){
                switch (prizeInfo.getPrizeType()){
                    case 0: { //经验
                        holder.rl_task_exp.setVisibility(View.VISIBLE);
                        holder.rl_task_coin.setVisibility(View.GONE);
                        holder.tv_task_exp.setText("+" + prizeInfo.getPrizeCount());
                    }break;
                    case 1:{ //K币
                        holder.rl_task_exp.setVisibility(View.GONE);
                        holder.rl_task_coin.setVisibility(View.VISIBLE);
                        holder.tv_task_coin.setText("+" + prizeInfo.getPrizeCount());
                    }
                }
            }
        }

        // position is captured at bind time, so the mapping stores the position this row had when
        // it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before the listener runs, so markTaskCompleted can find the row once
                // the action finishes.
                mapActionToPosition(task.getActionCode(), position);
                listener.onTaskAction(task.getActionCode(), position);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // 0 is returned for any item that is none of the three known classes.
        int itemType = 0;
        Object object=items.get(position);
        if(object instanceof String){
            itemType=1;
        }else if(object instanceof TaskInfo){
            itemType=2;
        }else if(object instanceof NoValueBottomInfo){
            itemType=3;
        }
        return itemType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** 将 actionCode 与 position 对应关系存储起来 */
    private void mapActionToPosition(int actionCode, int position){
        actionPositions.put(actionCode, position);
    }

    /** 标记某一 actionCode 的任务已完成 */
    public void markTaskCompleted(int actionCode){
        int position = actionPositions.get(actionCode);
        TaskInfo task = (TaskInfo) items.get(position);
        task.setIsComplete(1);
        items.set(position, task);
    }

    /**
     * Gets the clicked task's actionCode and its adapter position.
     */
    public interface TaskActionListener{
        void onTaskAction(int actionCode, int position);
    }
}
