/*
 * One channel page inside brand detail. Its request handler runs off the page's dispatch: it
 * fetches the brand's nodes, finds the first node whose template type equals this channel, and
 * loads page 1 of that node's works. The presenter builds the page view in initViews, dispatches
 * the load in loadData and forwards only load results to that view. A second registered action
 * reports a work count up to the hosting activity, keyed by this channel's tab position.
 */
package com.melvenia.android.controller.brand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;

import com.melvenia.android.model.bean.brand.BrandNodeItem;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.dao.httpImpl.BrandDao;
import com.melvenia.android.model.logic.BrandDetailLogic;
import com.melvenia.android.view.BrandDetailPageView;
import com.melvenia.android.view.BrandDetailView;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseFragement;
import com.brinevik.framwork.BasePresenter;
import com.brinevik.framwork.PageController;

/**
 * 品牌详情中一个频道的页：取品牌的栏目，再取模板为该频道的栏目的作品（第一页），用特色馆作品页
 * （BrandDetailPageView）显示；没有该频道的栏目时为空。作品数（1048577）以 {标签位置, 作品数} 交给品牌详情页面。
 */
@SuppressLint("ValidFragment")
public class BrandOpusFragment extends BaseFragement implements PageController {

    /**
     * Action id the presenter dispatches and the handler answers; onResult also filters on it.
     */
    static final int ACTION_LOAD = 10000;
    static final int ACTION_COUNT = 1048577;

    /**
     * Both ids are fixed at construction and read by the handler instead of the dispatched params.
     */
    private final String brandId;
    private final String channelId;

    public BrandOpusFragment(Boolean defaultSelected, String brandId, String channelId) {
        super(defaultSelected);
        this.brandId = brandId;
        this.channelId = channelId;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new OpusPagePresenter(getActivity(), this);
    }

    @Override
    protected ActionHandler createRequestHandler() {
        return new ActionHandler(getActivity(), this) {
            private final BrandDao dao = new BrandDao();

            // Every action id and params are ignored. Each call fetches nodes and works fresh, so
            // repeated loads always hit the network.
            @Override
            protected ActionResult onRequest(int actionId, String[] params) {
                try {
                    BaseListBean<BrandNodeItem> nodes = dao.getBrandNodeList(brandId);
                    // A failed node fetch passes its own code and message through with no data.
                    if (!nodes.isSuccess()) {
                        return new ActionResult<Object>(nodes.resCode, nodes.resMsg, null);
                    }
                    if (nodes.list != null) {
                        for (BrandNodeItem node : nodes.list) {
                            // The match is made on templateType against channelId, and the first
                            // match wins. A null channelId throws here and comes back through the
                            // catch as code 1.
                            if (channelId.equals(node.templateType)) {
                                // Only the first page is requested, with the logic layer's page
                                // size. The works result's code and message are passed on as they
                                // are.
                                BaseListBean<CartoonItem> items = dao.getBrandNodeOpusList(brandId, node.nodeId, 1,
                                        BrandDetailLogic.PAGE_SIZE);
                                return new ActionResult<BaseListBean<CartoonItem>>(items.resCode, items.resMsg, items);
                            }
                        }
                    }
                    // With no node for this channel, the view gets code 0 and an empty list rather
                    // than an error.
                    return new ActionResult<BaseListBean<CartoonItem>>(0, new BaseListBean<CartoonItem>());
                } catch (Exception e) {
                    // Any exception, network or otherwise, becomes code 1 with the exception's
                    // message and null data.
                    return new ActionResult<Object>(1, e.getMessage(), null);
                }
            }
        };
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Gives ACTION_LOAD a registered action so the dispatch from loadData reaches the request
        // handler.
        registerAction(new ParamsAction(ACTION_LOAD));
        // The param must be an Integer, or the cast fails. Nothing is sent when the host activity
        // is not an ActionDispatcher, including when getActivity is null.
        registerAction(new SimpleAction(ACTION_COUNT) {
            @Override
            public void action(Object param) {
                if (getActivity() instanceof ActionDispatcher) {
                    // The count is sent as {position, count}. For example, a channel at tab 2 with
                    // 37 works sends {2, 37}.
                    int position = BrandChannelRequest.positionOf(channelId);
                    ((ActionDispatcher) getActivity()).dispatchAction(BrandActionHandler.ACTION_ID,
                            new int[] {position, ((Integer) param).intValue()});
                }
            }
        });
    }

    /**
     * 按当前的列表/网格方式显示（视图已建好时）
     */
    public void showMode() {
        // Does nothing before the presenter's initViews has created pageView, or if another
        // presenter type is in use.
        if (presenter instanceof OpusPagePresenter && ((OpusPagePresenter) presenter).pageView != null) {
            ((OpusPagePresenter) presenter).pageView.response(BrandDetailView.ACTION_MODE, null);
        }
    }

    /**
     * 页面把特色馆作品页放进布局，显示后取作品
     */
    private class OpusPagePresenter extends BasePresenter {

        /**
         * Null until initViews runs, so onResult relies on initViews happening before loadData's
         * results arrive.
         */
        private BrandDetailPageView pageView;

        OpusPagePresenter(Context context, ActionDispatcher dispatcher) {
            super(context, dispatcher);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.detail_brand_opus_page;
        }

        @Override
        protected void initViews() {
            // The page view is created with this fragment as its dispatcher, initialised, and then
            // attached under the layout's container.
            pageView = new BrandDetailPageView(context, BrandOpusFragment.this);
            pageView.init();
            ((ViewGroup) findView(R.id.brand_opus_container)).addView(pageView.getView());
        }

        @Override
        protected void loadData() {
            // These params are not read by the handler, which uses the fragment's own brandId and
            // channelId.
            dispatchAction(ACTION_LOAD, new String[] {brandId, channelId});
        }

        @Override
        public void onResult(int actionId, ActionResult<?> result) {
            // Results for any other id, including the count action, are dropped here.
            if (actionId == ACTION_LOAD) {
                pageView.response(ACTION_LOAD, result);
            }
        }
    }
}
