/*
 * Stand-in for the published recyclerview-binder library (jp.satorufujiwara:recyclerview-binder),
 * which Maven Central does not serve. Written from this app's callers only.
 */
package jp.satorufujiwara.binder.recycler;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import jp.satorufujiwara.binder.Binder;
import jp.satorufujiwara.binder.ViewType;

/**
 * A binder whose holder is a RecyclerView.ViewHolder, added to a RecyclerBinderAdapter.
 */
public abstract class RecyclerBinder<V extends ViewType> extends Binder<V, RecyclerView.ViewHolder> {

    protected RecyclerBinder(Activity activity, V viewType) {
        super(activity, viewType);
    }
}
