/*
 * Binds the detail activity's views and click handlers by layout id, and undoes those bindings
 * later. bind looks up every required view in the source and casts it to the type of the matching
 * activity field. It gives eight image views (four in each toolbar) a debounced listener that
 * forwards every click to the activity's single onClick. bind returns a BoundViews holder that
 * remembers those eight views. Calling unbind on that holder detaches the listeners and nulls
 * every bound field. A second unbind throws.
 */
package com.brinevik.cmdm.ui.detail.comics;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

/**
 * T is the activity or a subclass of it. Every lookup uses findRequiredView, so a missing id fails
 * during bind instead of leaving a field null.
 */
public class ComicsDetailActivity$$ViewBinder<T extends ComicsDetailActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The holder is created before any view is wired, so each clickable view can be recorded
        // on it as soon as its listener is attached.
        BoundViews<T> bv = createHolder(target);
        // castView converts the found View to the field's declared type. The quoted description is
        // the text used if the lookup or cast fails.
        target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");

        target.toolbar2 = finder.castView(finder.findRequiredView(source, R.id.toolbar2, "field 'toolbar2'"), R.id.toolbar2, "field 'toolbar2'");
        target.toolbar2_line_view = finder.findRequiredView(source, R.id.toolbar2_line_view, "field 'toolbar2_line_view'");

        View view;
        // One lookup serves both the field and the click binding, which is why the description
        // names the field and the method 'onClick'.
        view = finder.findRequiredView(source, R.id.return_img, "field 'return_img' and method 'onClick'");
        target.return_img = finder.castView(view, R.id.return_img, "field 'return_img'");
        // The view is also kept on the holder, because unbind nulls the activity field but still
        // needs this reference to remove the listener.
        bv.returnView = view;
        // The debouncing listener filters rapid repeat clicks. Every one of the eight wired views
        // calls the same target.onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.focus_img, "field 'focus_img' and method 'onClick'");
        target.focus_img = finder.castView(view, R.id.focus_img, "field 'focus_img'");
        bv.focusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.share_img, "field 'share_img' and method 'onClick'");
        target.share_img = finder.castView(view, R.id.share_img, "field 'share_img'");
        bv.shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.sameName_cartoon_img, "field 'sameName_cartoon_img' and method 'onClick'");
        target.sameName_cartoon_img = finder.castView(view, R.id.sameName_cartoon_img, "field 'sameName_cartoon_img'");
        bv.sameNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.return_img2, "field 'return_img2' and method 'onClick'");
        target.return_img2 = finder.castView(view, R.id.return_img2, "field 'return_img2'");
        bv.returnView2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.focus_img2, "field 'focus_img2' and method 'onClick'");
        target.focus_img2 = finder.castView(view, R.id.focus_img2, "field 'focus_img2'");
        bv.focusView2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.share_img2, "field 'share_img2' and method 'onClick'");
        target.share_img2 = finder.castView(view, R.id.share_img2, "field 'share_img2'");
        bv.shareView2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.sameName_cartoon_img2, "field 'sameName_cartoon_img2' and method 'onClick'");
        target.sameName_cartoon_img2 = finder.castView(view, R.id.sameName_cartoon_img2, "field 'sameName_cartoon_img2'");
        bv.sameNameView2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // From here on, views are only assigned to fields and get no listener, so the holder does
        // not track them.
        target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");

        target.mask = finder.findRequiredView(source, R.id.topic_detail_comment_mask, "field 'mask'");
        target.commentControlLayout = finder.findRequiredView(source, R.id.topic_detail_comment_layout, "field 'commentControlLayout'");
        target.mImgFace = finder.castView(finder.findRequiredView(source, R.id.topic_detail_face, "field 'mImgFace'"), R.id.topic_detail_face, "field 'mImgFace'");
        target.mEditText = finder.castView(finder.findRequiredView(source, R.id.topic_detail_comment_text, "field 'mEditText'"), R.id.topic_detail_comment_text, "field 'mEditText'");
        target.mImgBtnSend = finder.castView(finder.findRequiredView(source, R.id.topic_detail_send_comment, "field 'mImgBtnSend'"), R.id.topic_detail_send_comment, "field 'mImgBtnSend'");
        target.expressionView = finder.castView(finder.findRequiredView(source, R.id.comment_expressionView, "field 'expressionView'"), R.id.comment_expressionView, "field 'expressionView'");
        target.materialRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.refresh, "field 'materialRefreshLayout'"), R.id.refresh, "field 'materialRefreshLayout'");
        // The returned holder is the only handle that can undo these bindings.
        return bv;
    }

    /**
     * This is an overridable hook, so a subclass binder could return its own holder type. The base
     * version just wraps the target.
     */
    protected BoundViews<T> createHolder(T t) {
        return new BoundViews<>(t);
    }

    /**
     * Holds the target and the eight clickable views so that unbind can detach their listeners and
     * release the activity's view references.
     */
    protected static class BoundViews<T extends ComicsDetailActivity> implements Unbinder {
        private T target;
        View returnView;
        View focusView;
        View shareView;
        View sameNameView;
        View returnView2;
        View focusView2;
        View shareView2;
        View sameNameView2;

        protected BoundViews(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {
            T target = this.target;
            // target is nulled at the end of unbind, so a second call reaches this check and
            // throws instead of touching views that were already cleared.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.return_img = null;

            // Removing the listener first means this view can no longer call back into the
            // activity once the reference is dropped.
            returnView.setOnClickListener(null);
            returnView = null;
            target.focus_img = null;

            focusView.setOnClickListener(null);
            focusView = null;
            target.share_img = null;

            shareView.setOnClickListener(null);
            shareView = null;
            target.sameName_cartoon_img = null;

            sameNameView.setOnClickListener(null);
            sameNameView = null;
            target.toolbar = null;
            target.toolbar2 = null;
            target.toolbar2_line_view = null;

            target.return_img2 = null;

            returnView2.setOnClickListener(null);
            returnView2 = null;
            target.focus_img2 = null;

            focusView2.setOnClickListener(null);
            focusView2 = null;
            target.share_img2 = null;

            shareView2.setOnClickListener(null);
            shareView2 = null;
            target.sameName_cartoon_img2 = null;

            sameNameView2.setOnClickListener(null);
            sameNameView2 = null;

            target.recyclerView = null;
            target.mask = null;
            target.commentControlLayout = null;
            target.mImgFace = null;
            target.mEditText = null;
            target.mImgBtnSend = null;
            target.expressionView = null;
            target.materialRefreshLayout = null;
            // Clearing target marks the holder as used up. The check at the top of unbind relies
            // on this.
            this.target = null;
        }
    }
}
