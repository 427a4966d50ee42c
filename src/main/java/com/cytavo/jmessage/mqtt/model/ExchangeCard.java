/*
 * Content type carrying one SimpleUserView, marked @Expose for Gson.
 */
package com.cytavo.jmessage.mqtt.model;

import com.google.gson.annotations.Expose;

public class ExchangeCard extends BaseContent {
	private static final long serialVersionUID = 1L;
	@Expose
	public SimpleUserView userView;
}
