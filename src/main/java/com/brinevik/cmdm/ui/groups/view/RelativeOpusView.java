/*
 * Shows a related work: a cover with marks, its name, an author line, a theme line and an optional
 * play count. bind fills every field from plain values. Name, author and theme text are passed
 * through StringHelp.fromHtml before display, and the author and theme lines each start with a
 * string-resource prefix. The shorter bind overload calls the full one with no cover list.
 */
package com.brinevik.cmdm.ui.groups.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.common.CoverInfo;
import com.brinevik.cmdm.entity.recommend.recomList.Theme;
import com.brinevik.cmdm.ui.widget.WorksMarkView;
import com.brinevik.core.utils.StringHelp;

import java.util.List;

public class RelativeOpusView extends RelativeLayout {

    private TextView themeText;
    private TextView authorText;
    private TextView playCountText;
    private TextView nameText;
    /**
     * Public, so callers can reach the cover view directly beyond what bind sets.
     */
    public WorksMarkView worksMarkView;


    public RelativeOpusView(Context context) {
        super(context);
        initViews();
    }

    public RelativeOpusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RelativeOpusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.topic_relative_opus,this,true);

        worksMarkView = (WorksMarkView)view.findViewById(R.id.worksMarkView);

        nameText = (TextView) view.findViewById(R.id.relative_opus_name);
        authorText = (TextView) view.findViewById(R.id.relative_opus_author);
        themeText = (TextView) view.findViewById(R.id.relative_opus_theme);
        playCountText = (TextView) view.findViewById(R.id.relative_opus_play_count);
    }
    public void bind(String opusId, String name, String picUrl, String author, int themesString,
                     List<Theme> themeList, String playCount) {
        bind(opusId, name, picUrl, author, themesString, themeList, playCount, null);
    }

    /**
     * The opusId argument is not read here. An empty or null playCount hides the count view
     * instead of showing blank text.
     */
    public void bind(String opusId, String name, String picUrl, String author, int themesString,
                     List<Theme> themeList, String playCount, List<CoverInfo> covers) {
        worksMarkView.setCovers(picUrl,covers,false);

        nameText.setText(StringHelp.fromHtml(name));
        authorText.setText(StringHelp.fromHtml(formatAuthor(author)));
        themeText.setText(StringHelp.fromHtml(formatThemes(themeList)));
        if(TextUtils.isEmpty(playCount)){
            playCountText.setVisibility(View.GONE);
        }else{
            playCountText.setVisibility(View.VISIBLE);
            playCountText.setText(playCount);
        }
        // The play icon is set only when this value is 4. Other values leave whatever compound
        // drawable the view already has.
        if (themesString == 4){
            playCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_num,0,0,0);
        }

    }


    /**
     * Returns the prefix alone when the author is empty or null.
     */
    private String formatAuthor(String author) {
        String base = getContext().getString(R.string.opus_author);
        if (!TextUtils.isEmpty(author)) {
            base += author;
        }
        return base;
    }

    /**
     * Each theme name is followed by one space, so names A and B give the prefix followed by "A B
     * ". An empty or null list gives the prefix alone.
     */
    private String formatThemes(List<Theme> themes) {
        String base = getContext().getString(R.string.opus_theme);
        if (themes != null && themes.size() != 0) {
            for (int i = 0; i < themes.size(); i++) {
                base += themes.get(i).getThemeName() + " ";
            }
        }

        return base;
    }
}
