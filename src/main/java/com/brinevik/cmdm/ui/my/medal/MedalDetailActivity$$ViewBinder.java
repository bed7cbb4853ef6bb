/*
 * Binds the four views of the medal detail screen into MedalDetailActivity's package-visible
 * fields and returns an Unbinder that nulls them again. bind looks up each view by id in the
 * source, casts it to the field's type and assigns it. unbind clears the same four fields and then
 * drops its reference to the target.
 */
package com.brinevik.cmdm.ui.my.medal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

public class MedalDetailActivity$$ViewBinder<T extends MedalDetailActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        MedalDetailUnbinder<T> unbinder = createUnbinder(target);

        // findRequiredView fails when the id is absent from the source, and the description string
        // names the field in that error.
        target.medalDetailIcon = finder.castView(finder.findRequiredView(source, R.id.medalDetail_icon, "field 'medalDetailIcon'"), R.id.medalDetail_icon, "field 'medalDetailIcon'");
        target.medalDetailDesc = finder.castView(finder.findRequiredView(source, R.id.medalDetail_desc, "field 'medalDetailDesc'"), R.id.medalDetail_desc, "field 'medalDetailDesc'");
        target.medalDetailCompleteInfoTitle = finder.castView(finder.findRequiredView(source, R.id.medalDetail_completeInfoTitle, "field 'medalDetailCompleteInfoTitle'"), R.id.medalDetail_completeInfoTitle, "field 'medalDetailCompleteInfoTitle'");
        target.medalDetailCompleteInfo = finder.castView(finder.findRequiredView(source, R.id.medalDetail_completeInfo, "field 'medalDetailCompleteInfo'"), R.id.medalDetail_completeInfo, "field 'medalDetailCompleteInfo'");
        return unbinder;
    }

    /**
     * Subclasses can override this to supply a different unbinder.
     */
    protected MedalDetailUnbinder<T> createUnbinder(T target) {
        return new MedalDetailUnbinder(target);
    }

    protected static class MedalDetailUnbinder<T extends MedalDetailActivity> implements Unbinder {
        private T target;

        protected MedalDetailUnbinder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {
            // Because target is nulled at the end, a second unbind call throws here rather than
            // clearing the fields twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.medalDetailIcon = null;
            target.medalDetailDesc = null;
            target.medalDetailCompleteInfoTitle = null;
            target.medalDetailCompleteInfo = null;
            target = null;
        }
    }
}
