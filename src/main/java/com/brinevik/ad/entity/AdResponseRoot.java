package com.brinevik.ad.entity;

import json.annotation.JsonField;

import java.io.Serializable;

/**
 * Wraps the ad response nested under the "ROOT" key.
 */
public class AdResponseRoot implements Serializable
{

	@JsonField(name = "ROOT")
	public AdResponse adResponse;

	private static final long serialVersionUID = -11111L;
}
