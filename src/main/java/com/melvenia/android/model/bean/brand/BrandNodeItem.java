/*
 * One section of a brand's detail, mapped from node_id, node_name and template_type. Each field
 * stays an empty string when its key is missing.
 */
package com.melvenia.android.model.bean.brand;

import org.codehaus.jackson.annotate.JsonProperty;

import java.io.Serializable;

/**
 * 描述：品牌详情的一个栏目
 */
public class BrandNodeItem implements Serializable {

    private static final long serialVersionUID = 7094286305112730405L;

    @JsonProperty(value = "node_id")
    public String nodeId = "";

    @JsonProperty(value = "node_name")
    public String nodeName = "";

    @JsonProperty(value = "template_type")
    public String templateType = "";
}
