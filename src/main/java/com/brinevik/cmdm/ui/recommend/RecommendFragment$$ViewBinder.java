/*
 * Binds a RecommendFragment's search image and list view from a view source, and sends clicks on
 * the search image to turnToSearchContentActivity through a debouncing listener. It returns a
 * holder whose unbind detaches that listener and clears every reference it set, so bind must run
 * before unbind.
 */
package com.brinevik.cmdm.ui.recommend;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

public class RecommendFragment$$ViewBinder<T extends RecommendFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // Goes through the overridable createHolder so a subclass can supply its own holder type.
        ViewHolder<T> holder = createHolder(target);

        View view;
        view = finder.findRequiredView(source, R.id.search_img, "field 'search_img' and method 'turnToSearchContentActivity'");
        target.search_img = finder.castView(view, R.id.search_img, "field 'search_img'");
        // The holder keeps the clicked view so unbind can remove its listener later.
        holder.view = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.turnToSearchContentActivity(v);
            }
        });

        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = finder.castView(view, R.id.listView, "field 'listView'");

        return holder;
    }

    protected ViewHolder<T> createHolder(T target) {
        return new ViewHolder<T>(target);
    }

    protected static class ViewHolder<T extends RecommendFragment> implements Unbinder {
        private T target;
        View view;

        protected ViewHolder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {
            // A second unbind throws, because the first one nulls target.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            view.setOnClickListener(null);
            view = null;
            target.search_img = null;
            target.listView = null;
            target = null;
        }
    }
}
