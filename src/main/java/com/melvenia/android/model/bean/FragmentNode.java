/*
 * Serializable descriptor of a node or tab, built either from plain values or from a server JSON
 * object. It also holds a position, a count and an optional sub-tab list with a selected index,
 * which getFullTitle joins into a display title. isCategory and isBookMark test the id against
 * fixed strings.
 */
package com.melvenia.android.model.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentNode implements Serializable {
    private static final long serialVersionUID = 1L;

	/**
	 * Set only by the value constructors; the JSON constructor leaves it at 0.
	 */
	private int actionId;
	private String id = "";
	private String name = "";
	private String templateType="";
	private boolean defaultFlag = false;
	private String nodeImg = "";
	private String nodeDesc = "";
	private int position;
	private int count;
	public List<TabSubInfo> subList = null;
	/**
	 * Index into subList; 0 means only the plain node name is shown.
	 */
	public int currentSubIndex;

	public FragmentNode(int actionId, String id, String name) {
		this.setActionId(actionId);		
		this.setId(id);
		this.setName(name);		
	}
	
	public FragmentNode(int actionId, String id, String name,List<TabSubInfo> subList){
		this.setActionId(actionId);		
		this.setId(id);
		this.setName(name);
		this.subList = subList;
	}

	public FragmentNode(int actionId, String id, String name, boolean defaultFlag) {
		this.setActionId(actionId);		
		this.setId(id);
		this.setName(name);
		this.setDefault(defaultFlag);
	}

	/**
	 * If node_id, node_name, template_type, node_img or display is missing, the JSON calls throw
	 * JSONException; only node_desc falls back to an empty string. A display value of 1 sets the
	 * default flag, and any other value clears it.
	 */
	public FragmentNode(JSONObject jsonObject) throws JSONException{		
		this.setId(jsonObject.getString("node_id"));					
		this.setName(jsonObject.getString("node_name"));
		this.setTemplateType(jsonObject.getString("template_type"));
		this.setDefault(jsonObject.getInt("display") == 1);
		this.setNodeImg(jsonObject.getString("node_img"));
		this.setNodeDesc(jsonObject.optString("node_desc",""));

	}

	public String getFullTitle(){
		// Example: name "Hot" with currentSubIndex 2, where subList.get(2).title is "Week", gives
		// "Hot-Week". Any nonzero index needs a non-null subList that has that index in range.
		return currentSubIndex == 0 ? name : name + "-" + subList.get(currentSubIndex).title;
	}
	
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public boolean isDefault() {
		return defaultFlag;
	}

	public void setDefault(boolean defaultFlag) {
		this.defaultFlag = defaultFlag;
	}

    public void setNodeImg(String nodeImg) {
        this.nodeImg = nodeImg;
    }

    public String getNodeImg() {
        return nodeImg;
    }

    public void setNodeDesc(String nodeDesc) {
        this.nodeDesc = nodeDesc;
    }

    public String getNodeDesc() {
        return nodeDesc;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public boolean isCategory() {
        return id.equals("CATEGORY");
    }

    public boolean isBookMark() {
        return id.equals("BOOKMARK");
    }
}
