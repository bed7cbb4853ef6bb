/*
 * Binds MyManbiActivity's view pager and tab layout, and wires the back view and the info view to
 * the activity's click methods with debouncing listeners. Each view is looked up as required, so a
 * missing id fails during bind. The returned unbinder keeps the two clicked views so that unbind
 * can detach their listeners and null every bound field.
 */
package com.brinevik.cmdm.ui.my.mywallet;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

public class MyManbiActivity$$ViewBinder<T extends MyManbiActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source)
    {
        // The unbinder is created first so that it can hold the clicked views for clearing later.
        ViewBinderUnbinder<T> unbinder = createUnbinder(target);
        target.viewPager = finder.castView(finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'"), R.id.viewPager, "field 'viewPager'");
        target.tabLayout = finder.castView(finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'"), R.id.tabLayout, "field 'tabLayout'");
        // The description string is only used in the error raised when the view is missing.
        unbinder.backView = finder.findRequiredView(source, R.id.back, "method 'backButtonClick'");
        // The debouncing listener drops a second click that arrives before the first one has been
        // handled.
        unbinder.backView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.backButtonClick();
            }
        });
        unbinder.infoView = finder.findRequiredView(source, R.id.manbi_info_imageview, "method 'manbiInfoImageViewClick'");
        unbinder.infoView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.manbiInfoImageViewClick();
            }
        });
        return unbinder;
    }

    /**
     * This is a protected hook that lets a subclass supply its own unbinder.
     */
    protected ViewBinderUnbinder<T> createUnbinder(T target)
    {
        return new ViewBinderUnbinder<>(target);
    }

    protected static class ViewBinderUnbinder<T extends MyManbiActivity>
            implements Unbinder {
        private T target;
        View backView;
        View infoView;

        protected ViewBinderUnbinder(T target)
        {
            this.target = target;
        }


        @Override
        public void unbind() {
            // Unbind is allowed once; the final step nulls target, so a second call throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            backView.setOnClickListener(null);
            backView = null;
            infoView.setOnClickListener(null);
            infoView = null;
            target.viewPager = null;
            target.tabLayout = null;
            // Nulling target releases the activity and also marks the bindings as cleared.
            target = null;
        }
    }
}
