/*
 * Looks up the required recyclerView view in the source and assigns it to the target fragment's
 * field. It returns an unbinder that later sets that field back to null. The unbinder holds the
 * target only until its first unbind call.
 */
package com.brinevik.cmdm.ui.recommend;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

public class HeroFragment$$ViewBinder<T extends HeroFragment>
		implements ViewBinder<T>
{
	@Override public Unbinder bind(Finder finder, final T target, Object source) {
		HeroUnbinder<T> unbinder = createUnbinder(target);
		View view;
		view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
		target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
		return unbinder;
	}

	/**
	 * Protected hook, so a subclass of this binder can return its own HeroUnbinder subclass.
	 */
	protected HeroUnbinder<T> createUnbinder(T target) {
		return new HeroUnbinder<>(target);
	}

	protected static class HeroUnbinder<T extends HeroFragment> implements Unbinder {
		private T target;

		protected HeroUnbinder(T target) {
			this.target = target;
		}


		@Override
		public void unbind() {
			// A null target means unbind already ran, so a second call throws instead of silently
			// doing nothing.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			target.recyclerView = null;
			target = null;
		}
	}
}
