/*
 * Serves the brand detail page. One action fetches a brand's columns and remembers the
 * comma-separated template types of those columns in DataStore under a per-brand key; the other
 * fetches one page of works in a column. getChannelFlags later reads that remembered list to
 * choose which of the cartoon, animation and theme tabs starts selected, so it can only reflect a
 * brand whose columns were loaded successfully before.
 */
package com.melvenia.android.model.logic;

import android.content.Context;

import com.melvenia.android.cache.DataStore;
import com.melvenia.android.model.bean.brand.BrandNodeItem;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.dao.httpImpl.BrandDao;
import com.melvenia.common.ChannelType;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.TabMenuCallback;
import com.brinevik.framwork.ViewActionHandler;

/**
 * 品牌详情（BrandDetailFragmentActivity）的请求：
 * <ul>
 * <li>10000 {品牌id}：品牌的栏目（BaseListBean&lt;BrandNodeItem&gt;；接口 brand_node_list），并记下品牌有哪些频道的栏目</li>
 * <li>10001 {品牌id, 栏目id, 页码}：栏目的作品（BaseListBean&lt;CartoonItem&gt;；接口 brand_node_opus_list）</li>
 * </ul>
 * 栏目的 template_type 为频道id（漫画2、动画4、主题6）。
 */
public class BrandDetailLogic extends TabMenuCallback {

    public static final int ACTION_NODES = 10000;
    public static final int ACTION_NODE_OPUS = 10001;
    public static final int PAGE_SIZE = 12;
    /** 标签顺序：漫画、动画、主题 */
    private static final int[] TAB_CHANNELS = {ChannelType.CARTOON.toInt(), ChannelType.ANIMATION.toInt(),
            ChannelType.THEME.toInt()};

    private final BrandDao dao = new BrandDao();

    public BrandDetailLogic(ViewActionHandler viewActionHandler) {
        super(viewActionHandler, viewActionHandler instanceof Context ? (Context) viewActionHandler : null);
    }

    /**
     * 三个标签（漫画、动画、主题）哪个先选中："1"为选中。取上次加载的品牌栏目中第一个有栏目的频道；
     * 还没有加载过时选中漫画
     */
    public String[] getChannelFlags(String brandId) {
        String[] flags = {"0", "0", "0"};
        String channels = DataStore.get(flagKey(brandId));
        int selected = 0;
        if (channels != null) {
            for (int i = 0; i < TAB_CHANNELS.length; i++) {
                // Wrapping both sides in commas makes the test match whole entries only: stored
                // "12,4" becomes ",12,4,", which contains ",4," but not ",2,". Tabs are tried in
                // TAB_CHANNELS order, so if both the cartoon and the theme values are stored,
                // cartoon wins; an empty stored string matches nothing and leaves cartoon
                // selected.
                if (("," + channels + ",").contains("," + TAB_CHANNELS[i] + ",")) {
                    selected = i;
                    break;
                }
            }
        }
        flags[selected] = "1";
        return flags;
    }

    @Override
    protected ActionResult onRequest(int actionId, Object params) {
        // A non-array param becomes a one-element array; an empty array makes values[0] throw, and
        // the catch below turns that into result code 1.
        String[] values = params instanceof String[] ? (String[]) params
                : new String[] {params == null ? "" : String.valueOf(params)};
        try {
            switch (actionId) {
                case ACTION_NODES: {
                    BaseListBean<BrandNodeItem> nodes = dao.getBrandNodeList(values[0]);
                    // The channel list is stored only for a successful answer that has a list, so
                    // a failed request keeps the previous value.
                    if (nodes.isSuccess() && nodes.list != null) {
                        StringBuilder channels = new StringBuilder();
                        for (BrandNodeItem node : nodes.list) {
                            channels.append(channels.length() > 0 ? "," : "").append(node.templateType);
                        }
                        DataStore.put(flagKey(values[0]), channels.toString());
                    }
                    return new ActionResult<BaseListBean<BrandNodeItem>>(nodes.resCode, nodes.resMsg, nodes);
                }
                case ACTION_NODE_OPUS: {
                    // The page at index 2 is trimmed and raised to at least 1, e.g. "0" gives 1;
                    // text that is not a number throws and ends as result code 1.
                    int page = values.length > 2 ? Math.max(1, Integer.parseInt(values[2].trim())) : 1;
                    BaseListBean<CartoonItem> items = dao.getBrandNodeOpusList(values[0],
                            values.length > 1 ? values[1] : "", page, PAGE_SIZE);
                    return new ActionResult<BaseListBean<CartoonItem>>(items.resCode, items.resMsg, items);
                }
                default:
                    return null;
            }
        } catch (Exception e) {
            return new ActionResult<Object>(1, e.getMessage(), null);
        }
    }

    private static String flagKey(String brandId) {
        return "brand_channels|" + brandId;
    }
}
