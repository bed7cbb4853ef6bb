package com.brinevik.cmdm;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

/**
 * The one way the tests tap, as a user's finger does. A view is tapped only when a user can see
 * and reach it: it and its parents are shown, it is enabled, it lies on its window (scrolled into
 * view first, as a user scrolls to it), it has a width and a height, and it carries a label or a
 * picture that tells what it does (its own text, a picture of its own, or a shown child that has
 * one). Then it is clicked. A list's row is tapped the same way, through the list's item click.
 */
public final class Tap {

    private Tap() {
    }

    /** Taps the view: fails unless a user could see and tap it, then clicks it. */
    public static void tap(View view) {
        reach(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the row of a list (ListView, GridView, Gallery, Spinner's list) at the given position,
     * headers counted: the list is scrolled to it, the row must show as {@link #tap} asks, then the
     * list's item click runs with that row.
     */
    public static void item(AdapterView<?> list, int position) {
        layout();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null && list instanceof AbsListView) {
            ((AbsListView) list).setSelection(position);
            layout();
            row = list.getChildAt(position - list.getFirstVisiblePosition());
        }
        if (row == null) {
            throw new AssertionError("row " + position + " of " + describe(list) + " is not shown (" + list.getCount() + " rows)");
        }
        reach(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fails unless the view can be tapped by a user; scrolls it into view first. */
    private static void reach(View view) {
        if (view == null) {
            throw new AssertionError("nothing to tap: the view is not on the screen");
        }
        layout();
        if (!view.isShown()) {
            throw new AssertionError(describe(view) + " is not shown");
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            throw new AssertionError(describe(view) + " has no size: " + view.getWidth() + "x" + view.getHeight());
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        layout();
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible) || visible.isEmpty()) {
            throw new AssertionError(describe(view) + " lies outside its window");
        }
        if (!view.isEnabled()) {
            throw new AssertionError(describe(view) + " is disabled");
        }
        if (!labelled(view)) {
            throw new AssertionError(describe(view) + " carries no label and no picture");
        }
    }

    /** Whether the view, or a shown child of it with a size, has text or a picture. */
    private static boolean labelled(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText() != null && text.getText().toString().trim().length() > 0) {
                return true;
            }
            if (view instanceof EditText && text.getHint() != null && text.getHint().toString().trim().length() > 0) {
                return true;
            }
            for (Drawable drawable : text.getCompoundDrawables()) {
                if (drawable != null) {
                    return true;
                }
            }
        }
        if (view instanceof ImageView && picture(((ImageView) view).getDrawable())) {
            return true;
        }
        if (picture(view.getBackground())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getWidth() > 0 && child.getHeight() > 0 && labelled(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A drawable that shows a picture: not none, not a plain colour, not a touch ripple. */
    private static boolean picture(Drawable drawable) {
        if (drawable == null) {
            return false;
        }
        Drawable current = drawable.getCurrent();
        return current != null && !(current instanceof ColorDrawable) && !(current instanceof RippleDrawable);
    }

    private static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    private static String describe(View view) {
        String id = "no id";
        if (view.getId() != View.NO_ID) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (android.content.res.Resources.NotFoundException e) {
                id = "id " + view.getId();
            }
        }
        return view.getClass().getSimpleName() + " (" + id + ")";
    }
}
