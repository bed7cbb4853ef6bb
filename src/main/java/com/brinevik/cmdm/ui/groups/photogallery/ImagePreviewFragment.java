/*
 * Shows a list of image file paths as swipeable full pages in a ViewPager, opened at a given
 * index, and lets the host remove the page on screen. newInstance packs the paths and start index
 * into the arguments, onCreate reads them back, and onViewCreated builds one inflated page view
 * per path. removeCurrentImage deletes the current path, rebuilds all pages and calls the host's
 * onPreviewEmpty once none remain. The custom adapter can make the pager drop all its old pages on
 * a refresh.
 */
package com.brinevik.cmdm.ui.groups.photogallery;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.groups.photogallery.mode.Images;
import com.brinevik.core.image.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePreviewFragment extends Fragment {

    ViewPager pager;
    MypageAdapter adapter;
    /**
     * Page views in the same order as imagePaths, rebuilt whenever setupPages runs.
     */
    List<View> pageViews = new ArrayList<View>();
    LayoutInflater inflater;

    private ArrayList imagePaths;
    /**
     * Index of the page to show after the next rebuild.
     */
    private int position;


    public static ImagePreviewFragment newInstance(ArrayList<String> allImages, int pos) {

        ImagePreviewFragment fragment1 = new ImagePreviewFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("allImages", allImages);
        args.putInt("pos", pos);
        fragment1.setArguments(args);
        return fragment1;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            imagePaths = getArguments().getStringArrayList("allImages");
            position = getArguments().getInt("pos");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_preview_fragemnt, container, false);
    }

    public void loadImage(String filePath, ImageView imageView) {
        ImageLoader.with(imageView)
                .load(new File(filePath))
                .into();
    }

    /**
     * Returns the removed path, or null when there were no pages. After removal the same index is
     * kept if it is still valid, otherwise the last index is used. For example, with [a, b, c] and
     * c on screen, c is removed and position becomes 1.
     */
    public String removeCurrentImage() {
        String result = null;
        if (pageViews.size() > 0) {
            int currentIndex = pager.getCurrentItem();
            result = (String) imagePaths.remove((pager.getCurrentItem()));
            if (currentIndex < imagePaths.size()) {
                position = currentIndex;
            } else {
                position = imagePaths.size() - 1;
            }
            setupPages(imagePaths);
            if (pageViews.size() == 0) {
                // The host is cast to MediaChooseActivity, so this fragment must be placed in that
                // activity.
                MediaChooseActivity activity = (MediaChooseActivity) getActivity();
                activity.onPreviewEmpty();
            }
        } else {
            MediaChooseActivity activity = (MediaChooseActivity) getActivity();
            activity.onPreviewEmpty();
        }
        return result;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pager = (ViewPager) view.findViewById(R.id.pager);
        // The inflater is kept for setupPages, which runs again later from removeCurrentImage.
        inflater = getLayoutInflater(savedInstanceState);
        setupPages(imagePaths);
    }

    private void setupPages(List<Images> result) {
        // A null list, as when no arguments were given, leaves the pager without an adapter.
        if (result != null) {
            pageViews.clear();

            for (int i = 0; i < result.size(); i++) {
                View view = inflater.inflate(R.layout.pageitem_view,
                        null);
                ImageView imageView = (ImageView) view
                        .findViewById(R.id.iv_image);
                loadImage(imagePaths.get(i).toString(),
                        imageView);
                pageViews.add(view);
            }

            pager.removeAllViews();

            adapter = new MypageAdapter(pageViews);
            pager.setAdapter(adapter);

            // Index 0 is skipped because a newly set adapter already starts at the first page.
            // Out-of-range values are ignored, such as -1 after the last image is removed.
            if (position > 0 && position < result.size()) {
                pager.setCurrentItem(position, false);
            }

        }
    }

    /**
     * 分页适配器
     *
     */
    public class MypageAdapter extends PagerAdapter {

        List<View> pages;

        /**
         * Number of getItemPosition calls still to be answered with POSITION_NONE after a refresh.
         */
        private int pendingRefreshCount = 0;

        public MypageAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        public void notifyDataSetChanged() {
            // Every current page then gets POSITION_NONE once, so the pager destroys and recreates
            // all of them instead of keeping stale views.
            pendingRefreshCount = getCount();
            super.notifyDataSetChanged();
        }

        public int getItemPosition(Object object) {
            int position;
            if (pendingRefreshCount > 0) {
                position = POSITION_NONE;
                pendingRefreshCount--;
            } else {
                position = super.getItemPosition(object);
            }
            return position;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page is its own key: instantiateItem returns the view itself.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The bounds check skips removal when the list has shrunk below the old position.
            if (pages.size() > position)
                container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }
    }
}
