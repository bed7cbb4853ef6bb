/*
 * Binds the views of a SpaceInformationFragment layout to its fields and clears them again. bind
 * looks up each required view by id in the source and casts it where the field has a narrower type
 * than View. It then returns the unbinder made by createUnbinder for the same target. unbind nulls
 * the same thirteen fields that bind sets, so both lists must be changed together when a field is
 * added or removed.
 */
package com.brinevik.cmdm.ui.my.space;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;
import com.lansaNia.qbook.view.ListViewInScrollView;

public class SpaceInformationFragment$$ViewBinder<T extends SpaceInformationFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first and kept until the end. The quoted field description passed to
    // each lookup names the field in the error raised when the id is not found in the source.
    final FragmentUnbinder<T> unbinder = createUnbinder(target);
    // These two fields are declared as plain View, so the found view is stored without a cast.
    target.reload_layout = finder.findRequiredView(source, R.id.reload_layout, "field 'reload_layout'");
    target.rlProgressWait = finder.findRequiredView(source, R.id.rlProgressWait, "field 'rlProgressWait'");
    // This id and the cast come from com.melvenia.loginlib's R, not the app R. The view must be a
    // TextView.
    target.reloadView1 = finder.castView(finder.findRequiredView(source, com.melvenia.loginlib.R.id.txt_reload, "field 'reloadView1'"), com.melvenia.loginlib.R.id.txt_reload, "field 'reloadView1'");
    // castView narrows the found view to the field's declared type, such as TextView or
    // LinearLayout. The id and description are passed again so a type mismatch can name the field.
    target.space_circle_empty_id = finder.castView(finder.findRequiredView(source, R.id.space_circle_empty_id, "field 'space_circle_empty_id'"), R.id.space_circle_empty_id, "field 'space_circle_empty_id'");
    target.space_declaration = finder.castView(finder.findRequiredView(source, R.id.space_declaration, "field 'space_declaration'"), R.id.space_declaration, "field 'space_declaration'");
    target.space_info_id = finder.castView(finder.findRequiredView(source, R.id.space_info_id, "field 'space_info_id'"), R.id.space_info_id, "field 'space_info_id'");
    target.contestData_lilayout = finder.castView(finder.findRequiredView(source, R.id.contestData_lilayout, "field 'contestData_lilayout'"), R.id.contestData_lilayout, "field 'contestData_lilayout'");
    target.contestData_listView = finder.castView(finder.findRequiredView(source, R.id.contestData_listView, "field 'contestData_listView'"), R.id.contestData_listView, "field 'contestData_listView'");
    target.medal_lilayout = finder.castView(finder.findRequiredView(source, R.id.medal_lilayout, "field 'medal_lilayout'"), R.id.medal_lilayout, "field 'medal_lilayout'");
    target.no_medal_data_lilayout = finder.castView(finder.findRequiredView(source, R.id.no_medal_data_lilayout, "field 'no_medal_data_lilayout'"), R.id.no_medal_data_lilayout, "field 'no_medal_data_lilayout'");
    target.medal_recyclerView = finder.castView(finder.findRequiredView(source, R.id.medal_recyclerView, "field 'medal_recyclerView'"), R.id.medal_recyclerView, "field 'medal_recyclerView'");
    target.circleRcyv = finder.castView(finder.findRequiredView(source, R.id.circle_rcyv, "field 'circleRcyv'"), R.id.circle_rcyv, "field 'circleRcyv'");
    target.noCircleDataLayout = finder.castView(finder.findRequiredView(source, R.id.no_circle_data_layout, "field 'noCircleDataLayout'"), R.id.no_circle_data_layout, "field 'noCircleDataLayout'");
    return unbinder;
  }

  /**
   * The protected factory lets a subclass supply its own unbinder for the same target.
   */
  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<>(target);
  }

  /**
   * Holds the target so unbind can release every bound view reference.
   */
  protected static class FragmentUnbinder<T extends SpaceInformationFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A second unbind call throws, because the first one ends by setting target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.reload_layout = null;
      target.rlProgressWait = null;
      target.reloadView1 = null;
      target.space_circle_empty_id = null;
      target.space_declaration = null;
      target.space_info_id = null;
      target.contestData_lilayout = null;
      target.contestData_listView = null;
      target.medal_lilayout = null;
      target.no_medal_data_lilayout = null;
      target.medal_recyclerView = null;
      target.circleRcyv = null;
      target.noCircleDataLayout = null;
      // Dropping the reference marks this unbinder as used and stops it holding the fragment.
      target = null;
    }
  }
}
