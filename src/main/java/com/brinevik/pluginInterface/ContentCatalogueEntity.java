/*
 * Comic catalogue list item; it adds nothing to CatalogueInfo except its own serialVersionUID.
 */
package com.brinevik.pluginInterface;

import org.json.JSONObject;

/**
 * 漫画目录项（作品目录接口的列表项），与 {@link CatalogueInfo} 相同
 */
public class ContentCatalogueEntity extends CatalogueInfo {

    private static final long serialVersionUID = 1L;

    public ContentCatalogueEntity(JSONObject json) {
        super(json);
    }
}
