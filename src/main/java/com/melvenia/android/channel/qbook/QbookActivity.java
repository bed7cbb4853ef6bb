/*
 * Supplies the tab layout of the QBOOK channel screen to BaseChannelActivity. createFragmentNodes
 * builds four tab descriptors (hot, new, ranking, category), and buildFragments builds four
 * fragments in that same order, so a tab added, removed or moved in one method must change the
 * same way in the other.
 */
package com.melvenia.android.channel.qbook;

import com.melvenia.android.base.BaseChannelActivity;
import com.melvenia.log.LogPage;
import com.melvenia.log.LogChannelEnum;
import com.melvenia.android.model.bean.FragmentNode;
import com.brinevik.android.R;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

@LogPage(Channel = LogChannelEnum.QBOOK)
public class QbookActivity extends BaseChannelActivity {

    @Override
    protected ArrayList<BaseFragement> buildFragments(List<FragmentNode> nodes, Object param) {
        ArrayList<BaseFragement> fragmentList = new ArrayList<BaseFragement>();
        // Only the first fragment is built with true and receives the inherited viewPager; the
        // other three are built with false.
        fragmentList.add(new QbookRecmdFragment(true, viewPager));
        fragmentList.add(new QbookLastFragment(false));
        fragmentList.add(new QbookRankFragment(false));
        fragmentList.add(new QbookCategoryFragment(false));
        return fragmentList;
    }

    @Override
    protected ArrayList<FragmentNode> createFragmentNodes(Object param) {
        ArrayList<FragmentNode> fragmentList = new ArrayList<FragmentNode>();
        // Each node takes a numeric id, a tag and a title read from string resources when the list
        // is built; the category node is the only one tagged CATEGORY.
        FragmentNode fn0 =
                new FragmentNode(10021, "", ResourceUtil.getString(R.string.cartoon_hot));
        fragmentList.add(fn0);
        FragmentNode fn1 =
                new FragmentNode(10022, "",
                        ResourceUtil.getString(R.string.cartoon_new));
        fragmentList.add(fn1);
        FragmentNode fn2 =
                new FragmentNode(10023, "",
                        ResourceUtil.getString(R.string.cartoon_ranking));
        fragmentList.add(fn2);
        FragmentNode fn3 =
                new FragmentNode(10024, "CATEGORY", ResourceUtil.getString(R.string.cartoon_category));
        fragmentList.add(fn3);
        return fragmentList;
    }

    @Override
    protected String getPageName() {
        return "qbook";
    }

    @Override
    protected int getChannelId() {
        // Same value as the literal 7 that QbookRecmdFragment passes to its base constructor.
        return 7;
    }
}
