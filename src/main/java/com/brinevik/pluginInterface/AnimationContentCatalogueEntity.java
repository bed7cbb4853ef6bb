/*
 * Animation catalogue list item; it adds nothing to AnimationCatalogueInfo except its own
 * serialVersionUID.
 */
package com.brinevik.pluginInterface;

import org.json.JSONObject;

/**
 * 动画目录项（作品目录接口的列表项），与 {@link AnimationCatalogueInfo} 相同
 */
public class AnimationContentCatalogueEntity extends AnimationCatalogueInfo {

    private static final long serialVersionUID = 1L;

    public AnimationContentCatalogueEntity(JSONObject json) {
        super(json);
    }
}
