/*
 * User summary in which every field carries @Expose; extending BaseContent lets it be sent
 * directly as message content or nested inside ExchangeCard and Praise.
 */
package com.cytavo.jmessage.mqtt.model;

import com.google.gson.annotations.Expose;

/**
 * Filename: SimpleUserView.java <br>
 * Description: JMessage封装的用户简单信息<br>
 * 
 */
public class SimpleUserView extends BaseContent {

	private static final long serialVersionUID = 1L;

	@Expose
	public int userId;
	@Expose
	public int gender;
	@Expose
	public String name;
	@Expose
	public int degree;
	@Expose
	public String corpName;
	@Expose
	public String positionName;
	@Expose
	public int experience;
	@Expose
	public String avatar;
	@Expose
	public String avatarMask;
	@Expose
	public int education;
	@Expose
	public String school;
	@Expose
	public String major;
}
