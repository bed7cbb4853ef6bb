/*
 * Stand-in for the published recyclerview-binder library (jp.satorufujiwara:recyclerview-binder),
 * which Maven Central does not serve. Written from this app's callers only.
 */
package jp.satorufujiwara.binder.recycler;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import jp.satorufujiwara.binder.Section;
import jp.satorufujiwara.binder.ViewType;

/**
 * A RecyclerView adapter whose rows are binders kept in sections. The sections follow one another
 * in ascending order of Section.position(); inside a section the binders keep the order they were
 * added or inserted in. Each binder makes and fills the view holder of its own view type.
 * <p>
 * By default every add, insert or remove notifies the RecyclerView of the changed rows;
 * after setNotifyOnChange(false) the caller notifies, for example with notifyDataSetChanged().
 *
 * @param <S> the section kind
 * @param <V> the view type kind
 */
public class RecyclerBinderAdapter<S extends Section, V extends ViewType>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Sections in ascending position; sections with an equal position keep their adding order. */
    private final List<SectionItems<S, V>> sections = new ArrayList<>();
    /** For each view type, the binder last asked for it, which makes the holders of that type. */
    private final SparseArray<RecyclerBinder<V>> creators = new SparseArray<>();
    private boolean notifyOnChange = true;

    public RecyclerBinderAdapter() {
    }

    /**
     * Whether add, insert and remove notify the RecyclerView themselves (true by default).
     */
    public void setNotifyOnChange(boolean notifyOnChange) {
        this.notifyOnChange = notifyOnChange;
    }

    /**
     * Appends the binder at the end of the section.
     */
    public void add(S section, RecyclerBinder<V> binder) {
        SectionItems<S, V> items = obtainSection(section);
        items.binders.add(binder);
        if (notifyOnChange) {
            notifyItemInserted(startOf(items) + items.binders.size() - 1);
        }
    }

    /**
     * Appends the binders, in their order, at the end of the section.
     */
    @SuppressWarnings("unchecked")
    public void addAll(S section, List<? extends RecyclerBinder> binders) {
        if (binders == null || binders.isEmpty()) {
            return;
        }
        SectionItems<S, V> items = obtainSection(section);
        int first = items.binders.size();
        for (RecyclerBinder binder : binders) {
            items.binders.add((RecyclerBinder<V>) binder);
        }
        if (notifyOnChange) {
            notifyItemRangeInserted(startOf(items) + first, binders.size());
        }
    }

    /**
     * Puts the binder at index inside the section; later binders of the section move down.
     */
    public void insert(S section, RecyclerBinder<V> binder, int index) {
        SectionItems<S, V> items = obtainSection(section);
        items.binders.add(index, binder);
        if (notifyOnChange) {
            notifyItemInserted(startOf(items) + index);
        }
    }

    /**
     * Takes the binder out of the section; nothing happens when the section does not hold it.
     */
    public void remove(S section, RecyclerBinder<V> binder) {
        SectionItems<S, V> items = findSection(section);
        if (items == null) {
            return;
        }
        int index = items.binders.indexOf(binder);
        if (index < 0) {
            return;
        }
        items.binders.remove(index);
        if (notifyOnChange) {
            notifyItemRemoved(startOf(items) + index);
        }
    }

    /**
     * Takes every binder out of the section.
     */
    public void removeAll(S section) {
        SectionItems<S, V> items = findSection(section);
        if (items == null) {
            return;
        }
        int start = startOf(items);
        int count = items.binders.size();
        sections.remove(items);
        if (notifyOnChange && count > 0) {
            notifyItemRangeRemoved(start, count);
        }
    }

    /**
     * Takes every binder out of every section.
     */
    public void clear() {
        sections.clear();
        creators.clear();
        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * The number of binders in the section, 0 for a section never filled.
     */
    public int getSectionSize(S section) {
        SectionItems<S, V> items = findSection(section);
        return items == null ? 0 : items.binders.size();
    }

    /**
     * The binder at index inside the section, or null when the section has no binder there.
     */
    public RecyclerBinder<V> getItem(S section, int index) {
        SectionItems<S, V> items = findSection(section);
        if (items == null || index < 0 || index >= items.binders.size()) {
            return null;
        }
        return items.binders.get(index);
    }

    /**
     * A new list of the section's binders in order (changing it leaves the adapter as it is), or
     * null when the section holds no binder.
     */
    public List<RecyclerBinder<V>> getAllItem(S section) {
        SectionItems<S, V> items = findSection(section);
        if (items == null || items.binders.isEmpty()) {
            return null;
        }
        return new ArrayList<>(items.binders);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (SectionItems<S, V> items : sections) {
            count += items.binders.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        RecyclerBinder<V> binder = binderAt(position);
        int viewType = binder.getViewType().viewType();
        creators.put(viewType, binder);
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerBinder<V> binder = creators.get(viewType);
        if (binder == null) {
            binder = findBinderOfType(viewType);
        }
        if (binder == null) {
            throw new IllegalStateException("No binder in the adapter has view type " + viewType);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(binder.layoutResId(), parent, false);
        return binder.onCreateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        binderAt(position).onBindViewHolder(holder, position);
    }

    private RecyclerBinder<V> binderAt(int position) {
        int offset = position;
        for (SectionItems<S, V> items : sections) {
            int size = items.binders.size();
            if (offset < size) {
                return items.binders.get(offset);
            }
            offset -= size;
        }
        throw new IndexOutOfBoundsException("Position " + position + " of " + getItemCount() + " items");
    }

    private RecyclerBinder<V> findBinderOfType(int viewType) {
        for (SectionItems<S, V> items : sections) {
            for (RecyclerBinder<V> binder : items.binders) {
                if (binder.getViewType().viewType() == viewType) {
                    return binder;
                }
            }
        }
        return null;
    }

    /** The adapter position of the section's first binder. */
    private int startOf(SectionItems<S, V> target) {
        int start = 0;
        for (SectionItems<S, V> items : sections) {
            if (items == target) {
                return start;
            }
            start += items.binders.size();
        }
        return start;
    }

    private SectionItems<S, V> findSection(S section) {
        for (SectionItems<S, V> items : sections) {
            if (items.section.equals(section)) {
                return items;
            }
        }
        return null;
    }

    /** The section's entry, made and put in place by position when it is not there yet. */
    private SectionItems<S, V> obtainSection(S section) {
        SectionItems<S, V> items = findSection(section);
        if (items != null) {
            return items;
        }
        items = new SectionItems<>(section);
        int index = 0;
        while (index < sections.size() && sections.get(index).section.position() <= section.position()) {
            index++;
        }
        sections.add(index, items);
        return items;
    }

    private static final class SectionItems<S extends Section, V extends ViewType> {
        final S section;
        final List<RecyclerBinder<V>> binders = new ArrayList<>();

        SectionItems(S section) {
            this.section = section;
        }
    }
}
