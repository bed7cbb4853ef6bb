/*
 * Stand-in for the published recyclerview-binder library (jp.satorufujiwara:recyclerview-binder),
 * which Maven Central does not serve. Written from this app's callers only.
 */
package jp.satorufujiwara.binder;

import android.app.Activity;
import android.view.View;

/**
 * One row of a list: it knows its view type, the layout to inflate, how to make a view holder
 * for that layout and how to fill the holder.
 *
 * @param <V>  the view type kind
 * @param <VH> the view holder class
 */
public abstract class Binder<V extends ViewType, VH> {

    private final Activity activity;
    private final V viewType;

    protected Binder(Activity activity, V viewType) {
        this.activity = activity;
        this.viewType = viewType;
    }

    public Activity getActivity() {
        return activity;
    }

    public V getViewType() {
        return viewType;
    }

    /**
     * The layout inflated for a new view holder of this binder's view type.
     */
    public abstract int layoutResId();

    /**
     * Makes the view holder for a view inflated from layoutResId().
     */
    public abstract VH onCreateViewHolder(View view);

    /**
     * Fills the holder; position is the row's position in the whole adapter.
     */
    public abstract void onBindViewHolder(VH viewHolder, int position);
}
