/*
 * Runs 15 seconds after locate(): stops the client, and while still locating with zero latitude
 * reports a failure to every listener.
 */
package com.cytavo.jmessage.lifecycle;

class LocationTimeoutTask implements Runnable {
	final LocationManager manager;

	LocationTimeoutTask(LocationManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.stopClient();
		if (manager.locating) {
			if (manager.locationData.latitude == 0) {
				for (int i = 0; i < manager.listeners.size(); i++) {
					manager.listeners.get(i).onLocationFailed();
				}
			}
			manager.locating = false;
		}
	}
}
