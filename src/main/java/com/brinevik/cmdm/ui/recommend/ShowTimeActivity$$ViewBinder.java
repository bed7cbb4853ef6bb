/*
 * Binds a ShowTimeActivity's back image and sends its clicks to onClick through a debouncing
 * listener. It returns a holder whose unbind detaches the listener and clears the field, so bind
 * must come first and unbind may run only once.
 */
package com.brinevik.cmdm.ui.recommend;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

public class ShowTimeActivity$$ViewBinder<T extends ShowTimeActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // Created through the overridable createHolder so a subclass can return its own holder.
        ViewHolder<T> holder = createHolder(target);

        View view;
        view = finder.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'onClick'");
        target.back_img = finder.castView(view, R.id.back_img, "field 'back_img'");
        // Kept so unbind can remove the click listener.
        holder.view = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        return holder;
    }

    protected ViewHolder<T> createHolder(T target) {
        return new ViewHolder<T>(target);
    }

    protected static class ViewHolder<T extends ShowTimeActivity> implements Unbinder {
        private T target;
        View view;

        protected ViewHolder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {
            // Throws on a second unbind, because the first one nulls target.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            view.setOnClickListener(null);
            view = null;
            target.back_img = null;
            target = null;
        }
    }
}
