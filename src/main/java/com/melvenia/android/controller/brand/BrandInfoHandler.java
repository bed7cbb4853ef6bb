/*
 * Requests a brand's channel nodes through the detail page. On success it builds fragments from
 * the page's tabs, hands them to the view and moves the pager to the default tab; on failure it
 * passes the result straight to the view.
 */
package com.melvenia.android.controller.brand;

import com.melvenia.android.model.logic.BrandDetailLogic;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.ActivityRequest;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BaseViewPager;
import com.brinevik.framwork.TabFragmentAdapter;
import com.brinevik.framwork.TabItem;

import java.util.ArrayList;

/**
 * 品牌详情：取品牌的栏目（记下品牌有哪些频道），成功后建各频道的标签页交给视图并选中默认的频道；
 * 失败时把结果交给视图
 */
public class BrandInfoHandler implements ActivityRequest<Object, Object> {

    private final BrandDetailFragmentActivity page;
    private final String brandId;

    public BrandInfoHandler(BrandDetailFragmentActivity page, String brandId) {
        this.page = page;
        this.brandId = brandId;
    }

    @Override
    public int getActionId() {
        return BrandDetailLogic.ACTION_NODES;
    }

    @Override
    public void action(Object params) {
        page.request(BrandDetailLogic.ACTION_NODES, new String[] {brandId});
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
        // A null or failed result goes to the view unchanged so it can show its error state, and
        // no tabs are built.
        if (result == null || !result.isSuccess()) {
            page.showResult(BrandDetailLogic.ACTION_NODES, result);
            return;
        }
        // The result's data is not read here. Tabs come from the page's own buildTabs, and the
        // result only decides success.
        page.tabs = page.buildTabs();
        ArrayList<BaseFragement> fragments = new ArrayList<BaseFragement>();
        // If several tabs are default-selected, the last one wins; if none is, index 0 stays. For
        // example, defaults at indexes 1 and 3 give selected = 3.
        int selected = 0;
        for (int i = 0; i < page.tabs.size(); i++) {
            TabItem tab = page.tabs.get(i);
            fragments.add(tab.getFragment());
            if (tab.isDefaultSelected()) {
                selected = i;
            }
        }
        // Fragments are added in tab order, so pager positions match the tab indexes used for
        // selected.
        page.showResult(BrandDetailLogic.ACTION_NODES, new ActionResult<ArrayList<BaseFragement>>(0, fragments));
        // The selection is applied only when the base view is a tab adapter with a non-null pager,
        // and only after the fragments are handed over.
        if (page.getBaseView() instanceof TabFragmentAdapter) {
            BaseViewPager pager = ((TabFragmentAdapter) page.getBaseView()).getViewPager();
            if (pager != null) {
                pager.setCurrentItem(selected);
            }
        }
    }
}
