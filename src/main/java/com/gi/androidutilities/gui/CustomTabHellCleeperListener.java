/*
 * Click handler bound to one tab index of a TabHost and to a shared OnTabItemsCleeperListener
 * group, which must be set before the first click because it is used without a null check. A click
 * locks every listener in the group and reopens this one. It then unlocks the group if its tab is
 * already current, or otherwise switches to its tab.
 */
package com.gi.androidutilities.gui;

import android.widget.TabHost;

public class CustomTabHellCleeperListener extends OnHellCleeperListener {
	
	private OnTabItemsCleeperListener onTabItemsCleeperListener;
	
	
	private TabHost tabHost;
	private int index;
	
	public CustomTabHellCleeperListener(TabHost tabHost, int index) {
		super();
		this.tabHost = tabHost;
		this.index = index;
	}

	@Override
	public void doSomethingDude() {
		onTabItemsCleeperListener.lockTheStreets();
		
		unlockThatShit();
		
		int tabSelected = tabHost.getCurrentTab();
		if (tabSelected == index) {
			onTabItemsCleeperListener.unlockTheStreets();
				
		} else {
			tabHost.setCurrentTab(index);
		}
	}
	
	public TabHost getmTabHost() {
		return tabHost;
	}

	public void setmTabHost(TabHost tabHost) {
		this.tabHost = tabHost;
	}

	public OnTabItemsCleeperListener getOnTabItemsCleeperListener() {
		return onTabItemsCleeperListener;
	}

	public void setOnTabItemsCleeperListener(OnTabItemsCleeperListener onTabItemsCleeperListener) {
		this.onTabItemsCleeperListener = onTabItemsCleeperListener;
	}

}
