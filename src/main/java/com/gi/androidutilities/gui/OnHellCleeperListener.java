/*
 * Click listener that runs doSomethingDude for one click and then only logs further clicks until
 * unlockThatShit resets the counter; lockThatShit blocks it from outside without running anything.
 */
package com.gi.androidutilities.gui;

import android.view.View;

import com.gi.androidutilities.util.log.LogUtility;

public abstract class OnHellCleeperListener implements View.OnClickListener, IOnHellCleeperListener {
    
    private int sem = 0;

    @Override
    public synchronized void onClick(View arg0) {
        // Only the click that moves sem from 0 to 1 acts; blocked clicks keep raising it.
        if ((++sem) == 1) {
            actionDelay();

        } else {
            LogUtility.i("AndroidUtilities", "OnHellCleeperListener", "Evento no permitido -> " + sem);
        }
    }
    
    public void actionDelay() {
        doSomethingDude();
    }
    
    public void lockThatShit() {
    	sem = 1;
    }
    
    @Override
    public void unlockThatShit() {
        sem = 0;
    }

    public abstract void doSomethingDude();
}
