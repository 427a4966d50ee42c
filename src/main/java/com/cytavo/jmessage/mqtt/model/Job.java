/*
 * Job details that a Refer attaches to a message; the fields match MJob, but here they carry
 * @Expose and inherit toJsonObject from BaseContent.
 */
package com.cytavo.jmessage.mqtt.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Filename: Job.java <br>
 * Description: JMessage封装的职位信息<br>
 * 
 */
public class Job extends BaseContent implements Serializable{

	private static final long serialVersionUID = 1L;

	@Expose
	public int jobId;
	@Expose
	public int degree;
	@Expose
	public String occupation;
	@Expose
	public int experience;
	@Expose
	public int salaryMin;
	@Expose
	public int salaryMax;
	@Expose
	public String company;
}
