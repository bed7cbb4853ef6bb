/*
 * Shows several child adapters as one list by placing their rows end to end in the order added.
 * Each position lookup walks the children and subtracts each child's count until the position
 * falls inside one, then delegates to that child with the local index.
 */
package com.brinevik.cmdm.ui.base.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以有多个Adapter用同一个ListView
 * 
 */
public class MergeAdapter extends BaseAdapter {

	class AdapterWrapper {
		Adapter adapter;

		AdapterWrapper(Adapter adapter) {
			this.adapter = adapter;
		}
	}

	private static int viewTypeOffset = 0;
	private List<AdapterWrapper> adapters = new ArrayList<AdapterWrapper>();
	
	public void addAdapter(Adapter adapter) {
		adapters.add(new AdapterWrapper(adapter));
	}

	public void clearAdapters() {
		if (adapters != null) {
			adapters.clear();
		}
	}

	@Override
	public Object getItem(int position) {
		for (AdapterWrapper wrapper : adapters) {
			int size = wrapper.adapter.getCount();

			// Example: with children of 3 and 5 rows, position 4 skips the first (4 - 3 = 1) and
			// returns row 1 of the second; a position past the end gives null.
			if (position < size) {
				return wrapper.adapter.getItem(position);
			}

			position -= size;
		}

		return null;
	}

	@Override
	public int getCount() {
		int total = 0;

		for (AdapterWrapper wrapper : adapters) {
			total += wrapper.adapter.getCount();
		}

		return total;
	}

	@Override
	public int getViewTypeCount() {
		int total = 0;

		for (AdapterWrapper wrapper : adapters) {
			total += wrapper.adapter.getViewTypeCount();
		}

		// At least 1, because a list view requires a positive view type count even when there are
		// no children.
		return Math.max(1, total);
	}

	@Override
	public int getItemViewType(int position) {
		int typeOffset = viewTypeOffset;
		for (AdapterWrapper wrapper : adapters) {
			int size = wrapper.adapter.getCount();

			if (position < size) {
				return typeOffset + wrapper.adapter.getItemViewType(position);
			}
			position -= size;
			// Type ids are shifted by the type counts of earlier children so they stay distinct; a
			// first child with 2 types turns the second child's type 0 into 2.
			typeOffset += wrapper.adapter.getViewTypeCount();
		}

		return -1;
	}

	@Override
	public boolean isEnabled(int position) {
		// A row is clickable as its own child says; a child that is no ListAdapter has every row enabled.
		for (AdapterWrapper wrapper : adapters) {
			int size = wrapper.adapter.getCount();

			if (position < size) {
				return !(wrapper.adapter instanceof ListAdapter) || ((ListAdapter) wrapper.adapter).isEnabled(position);
			}

			position -= size;
		}

		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int typeOffset = 0;

		for (AdapterWrapper wrapper : adapters) {
			int size = wrapper.adapter.getCount();

			if (position < size) {
				// The child's own getView gets convertView; distinct merged type ids keep the list
				// from recycling one child's row into another child.
				return wrapper.adapter.getView(position, convertView, parent);
			}

			position -= size;
			typeOffset++;
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		return (position);
	}
}
