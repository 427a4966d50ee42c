/*
 * Event carrying a single follow flag, set by its constructor.
 */
package com.cytavo.jmessage.eventbus;

public class FollowChangeEvent {

	public boolean follow;
	
	public FollowChangeEvent(boolean follow) {
		this.follow = follow;
	}
}
