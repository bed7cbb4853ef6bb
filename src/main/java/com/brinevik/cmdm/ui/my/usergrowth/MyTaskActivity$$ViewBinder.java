/*
 * Copies the activity's required views onto its fields by resource id and routes clicks on the
 * sign-in button and the open-VIP text to the activity's single onClick. bind looks up each view
 * through the Finder, casts it to the field's type and assigns it, keeping the two clickable views
 * in a BindingHolder. That holder is returned as the Unbinder, and unbind detaches both listeners
 * and nulls every field it set. Bindings can be cleared only once.
 */
package com.brinevik.cmdm.ui.my.usergrowth;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brinevik.android.R;

public class MyTaskActivity$$ViewBinder<T extends MyTaskActivity> implements ViewBinder<T> {

    /**
     * Holds the target plus the two views that received listeners, since unbind must reach them to
     * detach those listeners.
     */
    protected static class BindingHolder<T extends MyTaskActivity> implements Unbinder {
        private T target;
        View signInView;
        View vipOpenView;
        protected BindingHolder(T target) {
            this.target = target;
        }

        @Override
        public void unbind() {
            // target is nulled as the last step of unbind, so it doubles as a cleared flag and a
            // second unbind call throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            // The anonymous listeners capture the target, so they are removed before the view
            // references are dropped; otherwise the views would keep the activity reachable.
            signInView.setOnClickListener(null);
            signInView = null;
            vipOpenView.setOnClickListener(null);
            vipOpenView = null;
            target.toolbar = null;
            target.collapsingToolbarLayout = null;
            target.headerContentRelalayout = null;
            target.appBar = null;
            target.imgTaskTopIcon = null;
            target.tvGrowthRateTxt = null;
            target.btnSignIn = null;
            target.tvSignCount = null;
            target.tvVipSpeed = null;
            target.tvOpenVip = null;
            target.llVipInfo = null;
            target.recyclerView = null;
            target = null;
        }
    }


    @Override
    public Unbinder bind(Finder finder, T target, Object source)
    {
        // The holder exists before any lookup so the clickable views can be stored in it as soon
        // as they are found.
        BindingHolder<T> holder = createBinding(target);

        // findRequiredView fails when the id is absent from the source, and the quoted description
        // names the field in that failure message.
        target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.collapsingToolbarLayout = finder.castView(finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'"), R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'");
        target.headerContentRelalayout = finder.castView(finder.findRequiredView(source, R.id.header_content_relalayout, "field 'headerContentRelalayout'"), R.id.header_content_relalayout, "field 'headerContentRelalayout'");
        target.appBar = finder.castView(finder.findRequiredView(source, R.id.app_bar, "field 'appBar'"), R.id.app_bar, "field 'appBar'");
        target.imgTaskTopIcon = finder.castView(finder.findRequiredView(source, R.id.img_task_top_icon, "field 'imgTaskTopIcon'"), R.id.img_task_top_icon, "field 'imgTaskTopIcon'");
        target.tvGrowthRateTxt = finder.castView(finder.findRequiredView(source, R.id.tv_growth_rate_txt, "field 'tvGrowthRateTxt'"), R.id.tv_growth_rate_txt, "field 'tvGrowthRateTxt'");

        // One lookup serves both the field and the click handler, which is why the description
        // names both.
        View view = finder.findRequiredView(source, R.id.btn_sign_in, "field 'btnSignIn' and method 'onClick'");
        target.btnSignIn = finder.castView(view, R.id.btn_sign_in, "field 'btnSignIn'");
        holder.signInView = view;
        // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier one
        // is still being handled, so quick double taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view){
                // Both listeners forward to the same onClick, which tells the views apart by id.
                target.onClick(view);
            }
        });

        target.tvSignCount = finder.castView(finder.findRequiredView(source, R.id.tv_sign_count, "field 'tvSignCount'"), R.id.tv_sign_count, "field 'tvSignCount'");
        target.tvVipSpeed = finder.castView(finder.findRequiredView(source, R.id.tv_vip_speed, "field 'tvVipSpeed'"), R.id.tv_vip_speed, "field 'tvVipSpeed'");

        view = finder.findRequiredView(source, R.id.tv_open_vip, "field 'tvOpenVip' and method 'onClick'");
        target.tvOpenVip = finder.castView(view, R.id.tv_open_vip, "field 'tvOpenVip'");
        holder.vipOpenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view){
                target.onClick(view);
            }
        });
        target.llVipInfo = finder.castView(finder.findRequiredView(source, R.id.ll_vip_info, "field 'llVipInfo'"), R.id.ll_vip_info, "field 'llVipInfo'");
        target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
        return holder;
    }

    /**
     * Overridable factory, so a subclass can return its own holder type.
     */
    protected BindingHolder<T> createBinding(T target){
        return new BindingHolder<>(target);
    }
}
