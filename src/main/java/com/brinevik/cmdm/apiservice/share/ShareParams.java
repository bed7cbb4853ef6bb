/*
 * Wraps a share id in a new single-entry map under the key "shareId"; a null id is stored as
 * given.
 */
package com.brinevik.cmdm.apiservice.share;

import java.util.HashMap;

public class ShareParams {
    public static HashMap<String,Object> buildShareParams(String shareId){
        HashMap<String,Object> params = new HashMap<>();
        params.put("shareId",shareId);
        return params;
    }

}
