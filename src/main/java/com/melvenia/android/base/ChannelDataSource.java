/*
 * Loads the tab lists for a channel's category screen from two endpoints and turns each list into
 * FragmentNode entries. requestClassPage goes through the inherited getBean helper and flattens a
 * two-level class tree. requestClassNodePage builds the URL and headers itself, issues a GET and
 * parses the JSON by hand. Both return an ActionResult whose data is null unless the call
 * succeeded. Each node carries one of the two action ids, so the caller can tell which list it
 * came from.
 */
package com.melvenia.android.base;

import com.melvenia.android.model.bean.FragmentNode;
import com.melvenia.android.model.bean.cartoon.CartoonClass;
import com.melvenia.android.model.bean.cartoon.CartoonClassSecond;
import com.melvenia.android.model.bean.cartoon.CateGoryClassParent;
import com.melvenia.android.model.dao.BaseDao;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.http.HttpClientUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道分类页面的数据：频道的分类、频道的栏目节点，结果都是 FragmentNode 列表（每项一个标签）
 */
public class ChannelDataSource extends BaseDao {

    /** 分类标签的actionId */
    public static final int ACTION_CLASS_PAGE = 99999901;
    /** 栏目节点标签的actionId */
    public static final int ACTION_CLASS_NODE_PAGE = 99999902;

    /**
     * 频道的分类（接口 class_list，commictype=频道）：每个二级分类一项，id为分类的查询条件
     * （"分类组的参数名=分类id"，如 theme=3），name为分类名
     */
    public ActionResult<ArrayList<FragmentNode>> requestClassPage(int channelId) {
        ActionResult<CartoonClass> result = getBean("class_list", CartoonClass.class, "commictype", channelId);
        ArrayList<FragmentNode> nodes = new ArrayList<FragmentNode>();
        CartoonClass classes = result.getData();
        // A missing body or list leaves nodes empty, but the server's code and message are still
        // passed on.
        if (classes != null && classes.list != null) {
            for (CateGoryClassParent parent : classes.list) {
                // A group without children adds no tab.
                if (parent.mCateGoryClassChild == null) {
                    continue;
                }
                for (CartoonClassSecond child : parent.mCateGoryClassChild) {
                    // With no parameter name on the group, the bare class id is the query.
                    // Otherwise it is name=id: input "area" with class id "7" gives "area=7".
                    String query = parent.input == null || parent.input.length() == 0 ? child.classId
                            : parent.input + "=" + child.classId;
                    nodes.add(new FragmentNode(ACTION_CLASS_PAGE, query, child.className));
                }
            }
        }
        // On failure the data is null even if some nodes were built.
        return new ActionResult<ArrayList<FragmentNode>>(result.code, result.message, result.isSuccess() ? nodes : null);
    }

    /**
     * 频道的栏目节点（接口 channel_node_list，channel_id=频道）：每个节点一项
     */
    public ActionResult<List<FragmentNode>> requestClassNodePage(String channelId) {
        try {
            // url is not declared here, so it is the field inherited from BaseDao; it is set
            // before the request.
            url = apiUrl("channel_node_list", "channel_id", channelId);
            HttpClientUtil conn = new HttpClientUtil(false);
            setHeaderMap(conn, "channel_node_list", true);
            String body = conn.doGet(url);
            // A null body from doGet is reported as code 1 with a fixed message.
            if (body == null) {
                return new ActionResult<List<FragmentNode>>(1, "no response", null);
            }
            JSONObject json = new JSONObject(body);
            // A missing code counts as 1. Since only code 0 returns data, a response without a
            // code is treated as a failure.
            int code = json.optInt("code", 1);
            List<FragmentNode> nodes = new ArrayList<FragmentNode>();
            JSONArray list = json.optJSONArray("list");
            // The null check sits in the loop condition, so a response without list yields an
            // empty node list.
            for (int i = 0; list != null && i < list.length(); i++) {
                // Each entry is built from its own JSON object and then given the node action id,
                // overwriting whatever the constructor set.
                FragmentNode node = new FragmentNode(list.getJSONObject(i));
                node.setActionId(ACTION_CLASS_NODE_PAGE);
                nodes.add(node);
            }
            return new ActionResult<List<FragmentNode>>(code, json.optString("msg"), code == 0 ? nodes : null);
        } catch (Exception e) {
            return new ActionResult<List<FragmentNode>>(1, e.getMessage(), null);
        }
    }
}
