/*
 * Generic RecyclerView adapter over a list of T, where subclasses supply only convert.
 * onCreateViewHolder goes through createHolder, which inflates layoutId and attaches click and
 * long-click handlers. Those handlers look up the row's adapter position and item when the click
 * happens. onBindViewHolder goes through onBind to convert with getItem(position). getItem returns
 * null outside the list, so a subclass may report more rows than datas holds, such as an extra
 * trailing cell. createHolder and onBind are public and overridable, so multi-type adapters can
 * take over some view types and pass the rest to super.
 */
package com.brinevik.component.uikit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的RecyclerView适配器, 子类在convert中绑定数据, 条目的点击/长按交给OnItemClickListener
 */
public abstract class ComRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected Context context;
    /**
     * The list reference is stored as given, not copied, so the caller's later changes to it show
     * up on the next bind, but only after the caller notifies the adapter.
     */
    protected List<T> datas;
    protected LayoutInflater inflater;
    protected final int layoutId;
    private OnItemClickListener<T> onItemClickListener;

    public ComRecyclerViewAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        // Null when no context is passed; createHolder does not depend on it, because it inflates
        // from the parent's context.
        this.inflater = context == null ? null : LayoutInflater.from(context);
        // A null list becomes an empty ArrayList, so getItem and getItemCount work with zero rows
        // instead of failing.
        this.datas = datas == null ? new ArrayList<T>() : datas;
        this.layoutId = layoutId;
    }

    /**
     * 绑定条目数据
     */
    public abstract void convert(RecyclerViewHolder holder, T item, int position);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * 创建条目的ViewHolder并挂上点击/长按回调; 多种条目类型的子类覆写本方法, 其余类型交回super
     */
    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed only so the layout params from the XML are applied.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at creation, because the
                // holder is recycled across positions and rows can move. It is NO_POSITION while
                // the item is being removed or a layout is pending, and such clicks are ignored.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, getItem(position), position);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemLongClick(v, getItem(position), position);
                    // Returning true consumes the long press so no ordinary click follows.
                    // Returning false when there is no listener, or no valid position, leaves the
                    // event to default handling.
                    return true;
                }
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        onBind(holder, position);
    }

    /**
     * 绑定position处的条目, 默认取datas中的数据交给convert
     */
    public void onBind(RecyclerViewHolder holder, int position) {
        // The item can be null here when getItemCount reports more rows than datas holds, so
        // convert must handle null.
        convert(holder, getItem(position), position);
    }

    /**
     * position处的数据, 越界时为null(例如额外的"添加"格子)
     */
    public T getItem(int position) {
        // For example, with 3 items and getItemCount overridden to return 4, position 3 yields
        // null and so does -1; no index exception is thrown.
        return position >= 0 && position < datas.size() ? datas.get(position) : null;
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> datas) {
        // Replacing the list does not refresh the view; the caller must call notifyDataSetChanged
        // afterwards.
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    @Override
    public int getItemCount() {
        // The null check covers a subclass that assigns null straight to the protected datas
        // field, bypassing the constructor and setDatas.
        return datas == null ? 0 : datas.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        // Only one listener is held; passing null turns row clicks into no-ops and makes long
        // presses return false.
        this.onItemClickListener = listener;
    }

    /**
     * 条目点击/长按回调, 只需覆写用到的方法
     */
    public static abstract class OnItemClickListener<T> {

        /**
         * Both methods are empty defaults, so a listener overrides only the callbacks it needs.
         */
        public void onItemClick(View view, T item, int position) {
        }

        public void onItemLongClick(View view, T item, int position) {
        }
    }
}
