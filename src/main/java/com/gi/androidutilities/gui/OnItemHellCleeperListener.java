/*
 * Item-click version of the one-shot guard: the first click on any item passes parent, view,
 * position and id to doSomethingDude, and later ones are only logged until unlockThatShit sets sem
 * back to 0.
 */
package com.gi.androidutilities.gui;

import android.view.View;
import android.widget.AdapterView;

import com.gi.androidutilities.util.log.LogUtility;

public abstract class OnItemHellCleeperListener implements AdapterView.OnItemClickListener, IOnHellCleeperListener {
    
    private int sem = 0;
    
    @Override
    public synchronized void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
        // onItemClick is synchronized, so two item clicks can't both see sem reach 1.
        if ((++sem) == 1) {
            actionDelay(parent, arg1, pos, id);
            
        } else {
            LogUtility.i("AndroidUtilities", "OnItemHellCleeperListener", "Evento no permitido -> " + sem);
        }
    }
    
    public void actionDelay(AdapterView<?> parent, View arg1, int pos, long id) {
        doSomethingDude(parent, arg1, pos, id);
    }
    
    @Override
    public void unlockThatShit() {
    	sem = 0;
    }

    public abstract void doSomethingDude(AdapterView<?> parent, View arg1, int pos, long id);

}
