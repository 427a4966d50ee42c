/*
 * Image content with thumbnail and full image URLs plus integer height and width, all marked
 * @Expose for Gson.
 */
package com.cytavo.jmessage.mqtt.model;

import com.google.gson.annotations.Expose;

public class Image extends BaseContent {

	private static final long serialVersionUID = 1L;

	@Expose
	public String thumbUrl;
	@Expose
	public String imgUrl;
	@Expose
	public int height;
	@Expose
	public int width;

}
