// Stand-in for the AppFireworks SDK's module listener.
package com.appfireworks.android.listener;

public interface AppModuleListener {

	void onModuleLoaded();

	void onModuleFailed();

	void onModuleClosed();

	void onModuleCached();
}
