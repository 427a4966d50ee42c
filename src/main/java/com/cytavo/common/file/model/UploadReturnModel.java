package com.cytavo.common.file.model;

/**
 * Result of an upload: the server's reply text and the status FileUploadService reads from it.
 */
public class UploadReturnModel {
	private String localUrl;
	private int status;

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
