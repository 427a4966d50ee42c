/*
 * Location content: latitude and longitude as doubles plus an address name, all marked @Expose for
 * Gson.
 */
package com.cytavo.jmessage.mqtt.model;

import com.google.gson.annotations.Expose;

public class GPS extends BaseContent {

	private static final long serialVersionUID = 1L;
	@Expose
	public double latitude;
	@Expose
	public double longitude;
	@Expose
	public String addressName;

}
