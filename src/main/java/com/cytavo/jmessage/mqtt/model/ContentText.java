/*
 * Plain text message content; the text field carries @Expose for Gson and stays null after the
 * no-arg constructor.
 */
package com.cytavo.jmessage.mqtt.model;

import com.google.gson.annotations.Expose;

public class ContentText extends BaseContent {
	private static final long serialVersionUID = 1L;
	@Expose
	public String text;

	public ContentText() {
	}

	public ContentText(String str) {
		text = str;
	}
}
