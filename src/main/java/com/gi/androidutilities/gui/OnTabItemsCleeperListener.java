/*
 * Holds a group of tab click listeners so that one click can lock or unlock all of them; adding a
 * listener also points it back at this group. setCleeperList swaps the list without relinking
 * anything. With a null list, locking and unlocking do nothing, while addCustomTabListener then
 * fails with a NullPointerException.
 */
package com.gi.androidutilities.gui;

import java.util.LinkedList;
import java.util.List;

public class OnTabItemsCleeperListener {
	
	private List<CustomTabHellCleeperListener> cleeperList;

	protected OnTabItemsCleeperListener() {
		cleeperList = new LinkedList<CustomTabHellCleeperListener>();
	}
	
	public CustomTabHellCleeperListener addCustomTabListener(CustomTabHellCleeperListener listener) {
		listener.setOnTabItemsCleeperListener(this);
		cleeperList.add(listener);
		return listener;
	}
	
	public void lockTheStreets() {
		if (cleeperList != null && !cleeperList.isEmpty()) {
			for (CustomTabHellCleeperListener dele : cleeperList) {
				dele.lockThatShit();
			}
		}
	}
	
	public void unlockTheStreets() {
		if (cleeperList != null && !cleeperList.isEmpty()) {
			for (CustomTabHellCleeperListener dele : cleeperList) {
				dele.unlockThatShit();
			}
		}
	}

	public void setCleeperList(List<CustomTabHellCleeperListener> cleeperList) {
		this.cleeperList = cleeperList;
	}
}
