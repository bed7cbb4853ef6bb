package com.brinevik.cmdm.entity.config;

import java.io.Serializable;

/**分类标签【没有标签则lid和fid都是-1】
 * */
public class CategoryInfo  implements Serializable{
	public int lid=-1;// 二级标签 id
	public int fid=-1;// 一级标签 id
	/**
	 * Defaults to an empty string, so an untagged category has no null name.
	 */
	public String localName="";// 标签名称
}
