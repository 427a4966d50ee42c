/*
 * Voice content made of a sound URL and an integer duration, both marked @Expose for Gson.
 */
package com.cytavo.jmessage.mqtt.model;

import com.google.gson.annotations.Expose;

public class Sound extends BaseContent {

	private static final long serialVersionUID = 1L;

	@Expose
	public String soundUrl;
	@Expose
	public int duration;
}
