/*
 * Wraps AdResponse so Jackson can parse JSON whose payload sits under the key "ROOT".
 */
package com.brinevik.ad.entity;

import org.codehaus.jackson.annotate.JsonProperty;

import java.io.Serializable;

public class AdResponseRoot implements Serializable
{

	@JsonProperty("ROOT")
	public AdResponse adResponse;

	private static final long serialVersionUID = -11111L;
}
