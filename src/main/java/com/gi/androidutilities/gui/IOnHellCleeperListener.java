/*
 * Single-method contract; unlockThatShit reopens the listener for its next event.
 */
package com.gi.androidutilities.gui;

/**
 * A listener that lets one event through and ignores the rest until it is unlocked.
 */
public interface IOnHellCleeperListener {

	void unlockThatShit();
}
