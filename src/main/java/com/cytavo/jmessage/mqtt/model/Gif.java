/*
 * Content type holding a single gid string, which the no-arg constructor leaves null.
 */
package com.cytavo.jmessage.mqtt.model;

import com.google.gson.annotations.Expose;

public class Gif extends BaseContent {

	private static final long serialVersionUID = 1L;

	@Expose
	public String gid;

	public Gif() {
	}

	public Gif(String gid) {
		this.gid = gid;
	}
}
