/*
 * Builds the local channel as four tabs, given as a list of tab titles and a list of fragments in
 * the same order: comic, cartoon, story, theme. Flags from LocalConfigLoader decide which tab
 * starts selected. Each fragment is told at construction whether it starts selected and is handed
 * the activity's handler.
 */
package com.melvenia.android.controller.local;

import android.content.Context;

import com.melvenia.android.controller.base.BaseChannelActivity;
import com.melvenia.android.model.bean.FirstNodeDto;
import com.melvenia.android.model.logic.LocalConfigLoader;
import com.melvenia.app.activity.AbsFragementBase;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.log.LogPage;
import com.brinevik.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地Activity类
 */
@LogPage(Channel=LogChannelEnum.LOCALTION)
public class LocalActivity extends BaseChannelActivity {

    @Override
    protected ArrayList<AbsFragementBase> getFragements(Context ctx, List<FirstNodeDto> list, Object arg) {
        ArrayList<AbsFragementBase> scrollViewList = new ArrayList<AbsFragementBase>();
        // selection of the theme, comic, cartoon and story tabs
        boolean themeSelected = true;
        boolean comicSelected = false;
        boolean cartoonSelected = false;
        boolean storySelected = false;
        
        // Flags are read by position: index 0 picks comic, 1 cartoon, 2 theme and 3 story. The
        // chain stops at the first entry equal to "1", so earlier indices win. For flags
        // {"0","1","1","0"} the cartoon tab is selected and theme is cleared. Each entry the chain
        // reaches must be non-null.
        String[] resultArr = (new LocalConfigLoader(this,ctx)).loadFlags();
        
        if(resultArr[0].equals("1")){
        	comicSelected = true;
        	themeSelected = false;
        }else if(resultArr[1].equals("1")){
        	cartoonSelected = true;
        	themeSelected = false;
        }else if(resultArr[2].equals("1")){
        	// the theme tab keeps its default selection
        }else if(resultArr[3].equals("1")){
        	storySelected = true;
        	themeSelected = false;
        }else{
        	themeSelected = false;
        }
        
        // Fragments are added in the same order as the titles in getFirstNodeList.
        scrollViewList.add(new LocalComicFragment(comicSelected, ctx,handler));
        scrollViewList.add(new LocalCartoonFragment(cartoonSelected, ctx,handler));
        scrollViewList.add(new LocalStoryFragment(storySelected, ctx, this.handler));
        scrollViewList.add(new LocalThemeFragment(themeSelected, ctx, this.handler));
        return scrollViewList;
    }

    @Override
    protected ArrayList<FirstNodeDto> getFirstNodeList(Object arg) {
    	ArrayList<FirstNodeDto> list = new ArrayList<FirstNodeDto>();
		list.add(new FirstNodeDto(1, "", mContext.getString(R.string.local_comic)));
		list.add(new FirstNodeDto(2, "", mContext.getString(R.string.local_cartoon)));
		list.add(new FirstNodeDto(5, "", mContext.getString(R.string.local_story)));
		list.add(new FirstNodeDto(3, "", mContext.getString(R.string.local_theme)));
        return list;
    }

}
