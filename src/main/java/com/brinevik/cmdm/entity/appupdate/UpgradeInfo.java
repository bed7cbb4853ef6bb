/*
 * Serializable upgrade details held as strings: version, load URL, description and size.
 */
package com.brinevik.cmdm.entity.appupdate;

import java.io.Serializable;

public class UpgradeInfo implements Serializable {
    public String version;
    public String loadUrl;
    public String updDes;
    public String updSize;
}
