/*
 * Plain serializable job record with the same fields as Job, but without @Expose annotations or
 * the BaseContent JSON helper.
 */
package com.cytavo.jmessage.mqtt.model;

import java.io.Serializable;

public class MJob implements Serializable {

	private static final long serialVersionUID = 1L;

	public int jobId;
	public int degree;
	public String occupation;
	public int experience;
	public int  salaryMin;
	public int  salaryMax;
	public String company;
}
