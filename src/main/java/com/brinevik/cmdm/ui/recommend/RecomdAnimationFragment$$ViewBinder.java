/*
 * Looks up the required recyclerView view in the source and assigns it to the target fragment's
 * field. It returns an unbinder that clears that field again. The unbinder keeps its target only
 * until the first unbind call, and any later call throws.
 */
package com.brinevik.cmdm.ui.recommend;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

public class RecomdAnimationFragment$$ViewBinder<T extends RecomdAnimationFragment>
		implements ViewBinder<T>
{
	@Override public Unbinder bind(Finder finder, final T target, Object source) {
		RecomdAnimationUnbinder<T> unbinder = createUnbinder(target);
		View view;
		view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
		target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
		return unbinder;
	}

	/**
	 * Protected so a subclass binder can supply its own RecomdAnimationUnbinder subclass.
	 */
	protected RecomdAnimationUnbinder<T> createUnbinder(T target) {
		return new RecomdAnimationUnbinder<T>(target);
	}

	protected static class RecomdAnimationUnbinder<T extends RecomdAnimationFragment> implements Unbinder {
		private T target;

		protected RecomdAnimationUnbinder(T target) {
			this.target = target;
		}


		@Override
		public void unbind() {
			// target is nulled after the first unbind, so a repeated call fails with
			// IllegalStateException rather than clearing the field twice.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			target.recyclerView = null;
			target = null;
		}
	}
}
