/*
 * Replaces Robolectric's TabHost and TabSpec shadows with pass-throughs. Each @Implementation
 * method hands its call to the matching @Direct method of a reflector interface, which runs the
 * framework's own method body on the real object. A spec from newTabSpec is configured through
 * RealTabSpec's setters and then given to addTab. Both classes must therefore be listed as shadows
 * for a tab's indicator and content to reach the real host.
 */
package com.brinevik.android;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * TabHost as a device has it. Robolectric's own TabHost only records the tabs it is given and
 * shows none of them; the oldest generation's main screen, detail screen and plugin list are
 * TabHosts whose tabs hold embedded activities and lists, so here each call runs the platform's
 * code.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowTabHost {

    /**
     * The TabHost this shadow belongs to, injected by Robolectric before any shadowed method runs,
     * so real() can wrap it.
     */
    @RealObject
    private TabHost tabHost;

    @ForType(TabHost.class)
    interface TabHostReflector {
        @Direct
        TabHost.TabSpec newTabSpec(String tag);

        @Direct
        void addTab(TabHost.TabSpec spec);

        @Direct
        void setCurrentTab(int index);

        @Direct
        void setCurrentTabByTag(String tag);

        @Direct
        int getCurrentTab();

        @Direct
        String getCurrentTabTag();

        @Direct
        void setOnTabChangedListener(TabHost.OnTabChangeListener listener);

        @Direct
        View getCurrentView();

        @Direct
        TabWidget getTabWidget();
    }

    /**
     * Builds a new reflector on each call. It keeps no state of its own, so every forwarded call
     * sees the host's current tabs.
     */
    private TabHostReflector real() {
        return reflector(TabHostReflector.class, tabHost);
    }

    @Implementation
    @Override
    protected TabHost.TabSpec newTabSpec(String tag) {
        // The spec returned is a framework TabSpec. With RealTabSpec registered, its setIndicator
        // and setContent also run platform code.
        return real().newTabSpec(tag);
    }

    @Implementation
    @Override
    protected void addTab(TabHost.TabSpec spec) {
        // The platform addTab adds the spec's indicator to the TabWidget and selects the tab when
        // it is the first one added.
        real().addTab(spec);
    }

    @Implementation
    @Override
    protected void setCurrentTab(int index) {
        // Platform code ignores an index outside the added tabs or equal to the current one.
        // Otherwise it swaps the content and notifies the change listener.
        real().setCurrentTab(index);
    }

    @Implementation
    @Override
    protected void setCurrentTabByTag(String tag) {
        // An unknown tag matches no spec and changes nothing.
        real().setCurrentTabByTag(tag);
    }

    @Implementation
    @Override
    protected int getCurrentTab() {
        // Platform code keeps -1 here until a tab has been added.
        return real().getCurrentTab();
    }

    @Implementation
    @Override
    protected String getCurrentTabTag() {
        return real().getCurrentTabTag();
    }

    @Implementation
    @Override
    protected void setOnTabChangedListener(TabHost.OnTabChangeListener listener) {
        // The listener is called from the platform's setCurrentTab, so tab switches made in tests
        // reach the app's handler.
        real().setOnTabChangedListener(listener);
    }

    @Implementation
    @Override
    protected View getCurrentView() {
        // The content of the selected tab, such as an embedded activity's window view or a list.
        return real().getCurrentView();
    }

    @Implementation
    @Override
    protected TabWidget getTabWidget() {
        return real().getTabWidget();
    }

    /** A tab's indicator and content, as a device has them. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec extends ShadowTabSpec {

        @RealObject
        private TabHost.TabSpec spec;

        @ForType(TabHost.TabSpec.class)
        interface TabSpecReflector {
            @Direct
            String getTag();

            @Direct
            TabHost.TabSpec setIndicator(View view);

            @Direct
            TabHost.TabSpec setIndicator(CharSequence label);

            @Direct
            TabHost.TabSpec setIndicator(CharSequence label, Drawable icon);

            @Direct
            TabHost.TabSpec setContent(Intent intent);

            @Direct
            TabHost.TabSpec setContent(TabHost.TabContentFactory factory);

            @Direct
            TabHost.TabSpec setContent(int viewId);
        }

        /**
         * Same pattern as the host's real(), applied to the spec this shadow wraps.
         */
        private TabSpecReflector real() {
            return reflector(TabSpecReflector.class, spec);
        }

        @Implementation
        @Override
        protected String getTag() {
            return real().getTag();
        }

        @Implementation
        @Override
        protected TabHost.TabSpec setIndicator(View view) {
            return real().setIndicator(view);
        }

        @Implementation
        @Override
        protected TabHost.TabSpec setIndicator(CharSequence label) {
            return real().setIndicator(label);
        }

        @Implementation
        @Override
        protected TabHost.TabSpec setIndicator(CharSequence label, Drawable icon) {
            return real().setIndicator(label, icon);
        }

        @Implementation
        @Override
        protected TabHost.TabSpec setContent(Intent intent) {
            return real().setContent(intent);
        }

        @Implementation
        @Override
        protected TabHost.TabSpec setContent(TabHost.TabContentFactory factory) {
            return real().setContent(factory);
        }

        @Implementation
        @Override
        protected TabHost.TabSpec setContent(int viewId) {
            return real().setContent(viewId);
        }
    }
}
