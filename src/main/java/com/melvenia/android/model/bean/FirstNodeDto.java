package com.melvenia.android.model.bean;

/**
 * 描述：一级节点（翻页视图顶部的一个标签）：与 {@link FragmentNode} 是同一种节点，
 * 只用 actionId、id、name 和位置
 */
public class FirstNodeDto extends FragmentNode {

    private static final long serialVersionUID = -817000384468066370L;

    public FirstNodeDto(int actionId, String id, String name) {
        super(actionId, id, name);
    }
}
