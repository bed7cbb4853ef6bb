/*
 * Hosts the emoji keyboard. It parses the bundled emoji.xml asset into a list of id and text
 * pairs, splits that list into pages of rowCount by columnCount cells, and serves one
 * EmojiChildFragment per page through a ViewPager. A TabLayout tied to the pager shows one image
 * indicator per page, and a page-change listener swaps which indicator is highlighted. The child
 * pages read the list and the counts straight from this fragment's fields.
 */
package com.brinevik.cmdm.ui.widget.expression;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;

import com.brinevik.android.R;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EmojiParentFragment extends BaseLazyFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Grid size per page, read by EmojiChildFragment; 4 by 4 means 16 emojis a page.
     */
    protected int rowCount = 4;
    protected int columnCount = 4;
    protected List<EmojiItem> emojiList;
    /**
     * Number of pages, computed in initView by rounding the list size up to whole pages.
     */
    protected int pageCount;

    private ExpressionClickHandler clickListener;

    protected class EmojiItem{
        protected String emojiId;
        protected String emojiText;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.expression_fragment_layout;
    }

    @Override
    public void bindContentView(View view) {
        tabLayout = (TabLayout) findView(R.id.expression_tabLayout2);
        viewPager = (ViewPager) findView(R.id.expression_viewPager2);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    private View createIndicatorView(int pos){
        ImageView imageView = new ImageView(getContext());
        // Page 0 starts with the selected indicator, matching the pager's initial page.
        if(pos == 0){
            imageView.setImageResource(R.drawable.expression_indicator_sel);
        }else {
            imageView.setImageResource(R.drawable.expression_indicator);
        }
        return imageView;
    }

    @Override
    public void initView() {
        InputStream is = null;
        try {
            is = getContext().getResources().getAssets().open("emoji.xml");
            XmlPullParser xmlParser = Xml.newPullParser();
            xmlParser.setInput(is,"UTF-8");
            int event = xmlParser.getEventType();
            EmojiItem item = null;
            while(event != XmlPullParser.END_DOCUMENT){
                switch (event){
                    case XmlPullParser.START_DOCUMENT:
                        // The list is created only on the document start event.
                        emojiList = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        if("emoji".equals(xmlParser.getName())){
                            item = new EmojiItem();
                            // The id is taken from the first attribute of the emoji tag, whatever
                            // that attribute's name is.
                            item.emojiId = xmlParser.getAttributeValue(0);
                        }

                        // A text tag must follow an emoji tag, since it fills the item created
                        // there; the item is added only once its text has been read.
                        if("text".equals(xmlParser.getName())){
                            item.emojiText = xmlParser.nextText();
                            emojiList.add(item);
                        }
                        break;
                }
                event = xmlParser.next();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Ceiling division: 37 emojis at 16 per page give 37 / 16 = 2, plus 1 for the remainder of
        // 5, so 3 pages.
        pageCount = emojiList.size() / (rowCount * columnCount);
        if(emojiList.size() % (rowCount * columnCount) != 0){
            pageCount += 1;
        }
        viewPager.setAdapter(new EmojiPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        // Must come after setupWithViewPager, which creates one tab per page; each tab's content
        // is replaced by an indicator image.
        for(int i=0;i<pageCount;i++){
            tabLayout.getTabAt(i).setCustomView(createIndicatorView(i));
        }
    }

    @Override
    public void initData() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every indicator is reset, so only the tab at the selected position shows the
                // selected image.
                for(int i=0;i<pageCount;i++){
                    ImageView imageView = (ImageView) tabLayout.getTabAt(i).getCustomView();
                    if(i == position){
                        imageView.setImageResource(R.drawable.expression_indicator_sel);
                    }else {
                        imageView.setImageResource(R.drawable.expression_indicator);
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public EmojiParentFragment setClickHandler(ExpressionClickHandler expressionClickHandler) {
        this.clickListener = expressionClickHandler;
        return this;
    }

    private class EmojiPagerAdapter extends FragmentPagerAdapter{


        public EmojiPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets a new child carrying the shared click handler and its page index in
            // the "position" argument.
            Fragment mFragment = new EmojiChildFragment().setClickHandler(clickListener);
            Bundle bundle = new Bundle();
            bundle.putInt("position",position);
            mFragment.setArguments(bundle);
            return mFragment;
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }

}
