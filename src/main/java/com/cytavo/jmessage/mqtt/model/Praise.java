/*
 * Content carrying a SimpleUserView and a label name, both marked @Expose for Gson.
 */
package com.cytavo.jmessage.mqtt.model;

import com.google.gson.annotations.Expose;

/**
 *  点赞
 */
public class Praise extends BaseContent {

	private static final long serialVersionUID = 1L;

	@Expose
	public SimpleUserView userView;
	@Expose
	public String labelName;
}
