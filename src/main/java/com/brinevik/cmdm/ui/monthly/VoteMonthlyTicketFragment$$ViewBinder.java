/*
 * Binds the vote screen's views to the fragment's fields and click handlers, and returns an
 * unbinder that undoes this binding. bind looks up each required view in source by id, casts it to
 * the field's type where one is needed, and assigns it to the target. Each view that has a click
 * handler gets a DebouncingOnClickListener that calls the matching fragment method, and that view
 * is also recorded on the FragmentUnbinder. unbind clears those listeners and then nulls the
 * fragment's fields and its own target, so it can run only once.
 */
package com.brinevik.cmdm.ui.monthly;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.monthly.view.MonthlyTicketRankView;

public class VoteMonthlyTicketFragment$$ViewBinder<T extends VoteMonthlyTicketFragment> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, final T target, Object source) {
		// The unbinder is created first so each view that gets a listener can be recorded on it
		// while it is bound; createUnbinder is the overridable hook that builds it.
		FragmentUnbinder<T> unbinder = createUnbinder(target);
		target.ticketTotalTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ticket_total_textview, "field 'ticketTotalTextView'"), R.id.ticket_total_textview, "field 'ticketTotalTextView'");
		target.monthlyRankView = (MonthlyTicketRankView) finder.castView((View) finder.findRequiredView(source, R.id.monthly_rank_view, "field 'monthlyRankView'"), R.id.monthly_rank_view, "field 'monthlyRankView'");
		target.myTicketCountTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.my_ticket_count_textview, "field 'myTicketCountTextView'"), R.id.my_ticket_count_textview, "field 'myTicketCountTextView'");
		// This view both fills a field and gets a click handler, so it is looked up once and used
		// for both; the field is a plain View, so no cast is needed.
		View confirmButton = (View) finder.findRequiredView(source, R.id.confirm_textview, "field 'confirmButton' and method 'confirmTextViewClick'");
		target.confirmButton = confirmButton;
		unbinder.confirmView = confirmButton;
		// Clicks are passed on to confirmTextViewClick through the debouncing listener, which
		// drops rapid repeat clicks.
		confirmButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.confirmTextViewClick();
			}
		});
		target.voteLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.vote_layout, "field 'voteLayout'"), R.id.vote_layout, "field 'voteLayout'");
		View openVipTextView = (View) finder.findRequiredView(source, R.id.open_vip_textview, "field 'openVipTextView' and method 'openVipTextViewClick'");
		target.openVipTextView = (TextView) finder.castView(openVipTextView, R.id.open_vip_textview, "field 'openVipTextView'");
		unbinder.openVipView = openVipTextView;
		openVipTextView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.openVipTextViewClick();
			}
		});
		// The cancel and info views have handlers but no fields on the fragment, so they are only
		// stored on the unbinder, and the local variable is reused for both.
		View view = (View) finder.findRequiredView(source, R.id.cancel_textview, "method 'cancelTextViewClick'");
		unbinder.cancelView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.cancelTextViewClick();
			}
		});
		view = (View) finder.findRequiredView(source, R.id.monthly_ticket_info_imageview, "method 'monthlyTicketInfoImageViewClick'");
		unbinder.infoView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.monthlyTicketInfoImageViewClick();
			}
		});
		return unbinder;
	}

	protected FragmentUnbinder<T> createUnbinder(T target) {
		return new FragmentUnbinder<T>(target);
	}

	/**
	 * Keeps the target and the four views that received click listeners, so unbind can reach them
	 * after bind has returned.
	 */
	protected static class FragmentUnbinder<T extends VoteMonthlyTicketFragment> implements Unbinder {
		private T target;
		View openVipView;
		View cancelView;
		View infoView;
		View confirmView;

		protected FragmentUnbinder(T target) {
			this.target = target;
		}

		@Override
		public void unbind() {
			// A null target means unbind has already run, so a second call fails here instead of
			// dereferencing cleared views.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			// Listeners are removed before the references are dropped, so the views no longer call
			// back into the fragment.
			openVipView.setOnClickListener(null);
			openVipView = null;
			cancelView.setOnClickListener(null);
			cancelView = null;
			infoView.setOnClickListener(null);
			infoView = null;
			confirmView.setOnClickListener(null);
			confirmView = null;
			// Nulling the fields releases the fragment's hold on the bound views.
			target.ticketTotalTextView = null;
			target.monthlyRankView = null;
			target.myTicketCountTextView = null;
			target.confirmButton = null;
			target.voteLayout = null;
			target.openVipTextView = null;
			target = null;
		}
	}
}
