/*
 * Three public counter reductions, each an int that defaults to zero.
 */
package com.cytavo.jmessage.eventbus;

public class MessageCountEvent {
	
	public int weakNumReduce;
	public int betterNumReduce;
	public int followCompanyNumReduce;
}
