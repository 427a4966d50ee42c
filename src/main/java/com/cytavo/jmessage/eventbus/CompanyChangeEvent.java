/*
 * Event carrying one company name, set by its constructor.
 */
package com.cytavo.jmessage.eventbus;

public class CompanyChangeEvent {
	
	public String companyName;

	public CompanyChangeEvent(String companyName) {
		super();
		this.companyName = companyName;
	}
}
