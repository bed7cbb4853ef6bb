/*
 * Binds the fragment's recycler view from the given source through Butter Knife's Finder, which
 * fails if the view is absent. It returns an unbinder that the caller invokes once to drop its
 * reference to the target.
 */
package com.brinevik.cmdm.ui.recommend;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

public class RecomdComicsFragment$$ViewBinder<T extends RecomdComicsFragment> implements ViewBinder<T> {
	@Override public Unbinder bind(Finder finder, final T target, Object source) {
		FragmentUnbinder<T> unbinder = createUnbinder(target);
		View view;
		view = finder.castView(view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
		target.recyclerView = (RecyclerView) view;

		return unbinder;
	}

	/**
	 * Overridable hook so a subclass can supply its own unbinder; bind creates it before looking
	 * up any view.
	 */
	protected FragmentUnbinder<T> createUnbinder(T target) {
		return new FragmentUnbinder<>(target);
	}

	protected static class FragmentUnbinder<T extends RecomdComicsFragment> implements Unbinder {
		private T target;

		protected FragmentUnbinder(T target) { this.target = target; }

		@Override
		public void unbind() {
			// A second unbind finds target already null and throws, so each unbinder works only
			// once.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			target = null;
		}
	}
}
