/*
 * Hosts a swipeable gallery with one ImageDetailFragment page per image and shows the current
 * position in a text indicator. Each static launcher puts the images, the starting index and a
 * type code (10 resource IDs, 11 URLs, 12 file paths) into the Intent. PicPagerAdapter reads the
 * matching array back in its constructor and makes one fragment per entry. Resource IDs and file
 * paths travel inside a nested Bundle under "bundle", while URL arrays go straight onto the
 * Intent, all under "image_urls", so the adapter must read each from where it was written. The
 * current page is saved across recreation.
 */
package com.brinevik.cmdm.ui.groups;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.detail.topic.PicInfo;
import com.brinevik.cmdm.ui.groups.view.HackyViewPager;
import com.brinevik.core.image.ImageLoader;

import java.util.List;

public class ImagePageActivity extends AppCompatActivity {
    private HackyViewPager pager;
    private TextView indicator;
    /**
     * Page to show first: the launch index, replaced by the saved position after recreation.
     */
    private int index;

    public static void startWithResIds(Context context, int index,int[] resIds) {
        Intent intent = new Intent(context, ImagePageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putIntArray("image_urls", resIds);
        intent.putExtra("bundle", bundle);
        intent.putExtra("image_index", index);
        intent.putExtra("image_type", 10);
        context.startActivity(intent);
    }

    public static void startWithFilePaths(Context context, int index,String[] filePaths) {
        Intent intent = new Intent(context, ImagePageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArray("image_urls", filePaths);
        intent.putExtra("bundle", bundle);
        intent.putExtra("image_index", index);
        intent.putExtra("image_type", 12);
        context.startActivity(intent);
    }

    public static void startWithUrls(Context context, int index ,String[] imageUrls) {
        Intent intent = new Intent(context, ImagePageActivity.class);
        intent.putExtra("image_urls", imageUrls);
        intent.putExtra("image_index", index);
        intent.putExtra("image_type", 11);
        context.startActivity(intent);
    }
    public static void startWithPics(Context context,int index,List<PicInfo> picInfos) {
        // Copies each PicInfo's view URL in list order, so index refers to the same position in
        // picInfos.
        String[] imageUrls = new String[picInfos.size()];
        for (int i = 0;i<picInfos.size();i++) {
            imageUrls[i] = picInfos.get(i).getViewUrl();
        }
        Intent intent = new Intent(context, ImagePageActivity.class);
        intent.putExtra("image_urls", imageUrls);
        intent.putExtra("image_index", index);
        intent.putExtra("image_type", 11);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);

        index = getIntent().getIntExtra("image_index", 0);

        int type = getIntent().getIntExtra("image_type", 0);

        pager = (HackyViewPager) findViewById(R.id.pager);
        PicPagerAdapter pagerAdapter =  new PicPagerAdapter(getSupportFragmentManager(),type,getIntent());

        pager.setAdapter(pagerAdapter);

        indicator = (TextView) findViewById(R.id.indicator);
        // Starts the indicator at page 1; the count comes from the adapter, so it reads 0 when the
        // type is unknown or the URL array could not be read.
        CharSequence text = getString(R.string.viewpager_indicator, 1, pager.getAdapter().getCount());
        indicator.setText(text);
        // 更新下标
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // arg0 is zero-based, hence the + 1 for display.
                CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, pager.getAdapter().getCount());
                indicator.setText(text);
            }

        });
        // The saved position overrides the launch index, so recreation returns to the page that
        // was showing.
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt("STATE_POSITION");
        }

        // Keeps every page alive offscreen, so swiping back does not recreate a page and reload
        // its image.
        pager.setOffscreenPageLimit(pagerAdapter.getCount());
        // The page-change listener is registered before this jump, so a nonzero index also updates
        // the indicator.
        pager.setCurrentItem(index);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("STATE_POSITION", pager.getCurrentItem());
    }

    /**
     * Builds one ImageDetailFragment per image from the array that matches the type; only that
     * array is set and the other two stay null.
     */
    private class PicPagerAdapter extends FragmentStatePagerAdapter {
        private String[] urls;
        private int[] resIds;
        private String[] filePaths;
        private int type;

        public PicPagerAdapter(FragmentManager fm,int type,Intent intent) {
            super(fm);
            this.type = type;
            switch (type){
                case 10:
                    resIds = intent.getBundleExtra("bundle").getIntArray("image_urls");
                    break;
                case 11:
                    // If reading or converting the URL array throws, urls stays null and getCount
                    // reports 0, leaving the pager empty.
                    try{
                        urls = ImageLoader.getOriImgs(intent.getStringArrayExtra("image_urls"),"?originSuffix=");
                    }catch (Exception e){

                    }
                    break;
                case 12:
                    filePaths = intent.getBundleExtra("bundle").getStringArray("image_urls");
                    break;
            }
        }

        @Override
        public int getCount() {
            if(type == 10) {
                return resIds == null ? 0 : resIds.length;
            }else if(type == 11) {
                return urls == null ? 0 : urls.length;
            }else if(type == 12) {
                return filePaths == null ? 0 : filePaths.length;
            }
            // An unknown type counts as 0 pages, so getItem, which would return null for it, is
            // never asked for a page.
            return 0;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if(type == 10) {
                int resId = resIds[position];
                fragment = ImageDetailFragment.newResIdInstance(type,resId);
            }else if(type == 11) {
                String url = urls[position];
                // URL pages get type 11 from newUrlInstance, while the other factories receive the
                // adapter's type, which is 10 or 12 in their branches.
                fragment = ImageDetailFragment.newUrlInstance(url);
            }else if(type == 12) {
                String filePath = filePaths[position];
                fragment = ImageDetailFragment.newFilePathInstance(type,filePath);
            }
            return fragment;
        }

    }
}
