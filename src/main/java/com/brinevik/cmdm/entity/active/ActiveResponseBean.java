/*
 * Serializable wrapper carrying the list of effect items from a response.
 */
package com.brinevik.cmdm.entity.active;

import java.io.Serializable;
import java.util.List;

public class ActiveResponseBean implements Serializable{
    public List<ActiveItemInfo> effectList;
}
