/*
 * Runs an app's startup screen: each resume starts a background task that loads remote
 * configuration from the subclass's URL, runs the subclass's loading work, then holds the thread
 * until the minimum splash time since onCreate has passed. When the task finishes, it reads
 * splash, rating, TapJoy and Flurry data from the shared parsers, connects TapJoy if enabled, and
 * picks one outcome: a splash dialog, a rate-app dialog, or launchApplication. Subclasses supply
 * the URL, the switches, the minimum time and readyToLaunch, which gates both the rating prompt
 * and the direct launch.
 */
package com.gi.remoteconfig.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.gi.remoteconfig.R;
import com.gi.remoteconfig.data.DialogSplash;
import com.gi.remoteconfig.data.FlurryData;
import com.gi.remoteconfig.data.RateAppDialog;
import com.gi.remoteconfig.data.TapJoyData;
import com.gi.remoteconfig.parser.ConfigParser;
import com.gi.remoteconfig.parser.FlurryParser;
import com.gi.remoteconfig.parser.RateAppDialogParser;
import com.gi.remoteconfig.parser.SplashDialogParser;
import com.gi.remoteconfig.parser.TapJoyParser;
import com.gi.remoteconfig.tapjoy.TapjoyConnect;
import com.gi.remoteconfig.tapjoy.TapjoyLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public abstract class LoadRemoteInfoFragmentActivity extends CustomFragmentActivity {
	
	/**
	 * doInBackground runs off the UI thread; onProgressUpdate and onPostExecute run on the UI
	 * thread, where the dialogs are shown.
	 */
	protected class LoadInformation extends AsyncTask<Void, Object, Integer> {

		public LoadInformation() {}

		protected Integer doInBackground(Void... params) {
			
			try
			{
				// A null or empty URL skips the remote load, and any failure in it is only
				// printed, so the subclass work and the splash wait still run.
				if ((getUrlRemoteConfig() != null) && !(getUrlRemoteConfig().equalsIgnoreCase("")))
					getConfigParser().loadConfigParser(getUrlRemoteConfig());
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			Integer resultLoadInformation = customDoInBackground();
			// The wait comes after the loading and is measured from onCreate, so the splash lasts
			// roughly the longer of the load time and the minimum, not their sum.
			checkMinTimeSplash();
			return resultLoadInformation;
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			customOnProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Integer resultLoadInformation) {

			super.onPostExecute(resultLoadInformation);
			
			// Stored in fields so the dialog click handlers in showCustomDialog can read them
			// later.
			dialogSplash = SplashDialogParser.shareLockDialogParser().getDialogSplash();

			rateAppDialog = RateAppDialogParser.shareLockDialogParser().getRateAppDialog();
			
			tapJoyData = TapJoyParser.shareTapJoyParser().getTapJoyData();

			flurryData = FlurryParser.shareFlurryParser().getFlurryData();
			
			if (tapJoyData != null)
				if (tapJoyData.getEnabled())
					conectToTapJoy();
			
			// The splash takes precedence: once it is shown, neither the rating prompt nor a
			// direct launch happens here, and launching depends on the splash buttons.
			if (dialogSplash != null)
				if (showDialogSplash(dialogSplash)) {
					showCustomAsyncDialog(ALERT_DIALOG_SPLASH);
					return;
				}

			// showRateApp runs first and advances the stored counter even if readyToLaunch then
			// returns false.
			if (rateAppDialog != null)
				if (showRateApp(rateAppDialog))
					if (readyToLaunch(resultLoadInformation)) {
						showCustomAsyncDialog(ALERT_DIALOG_RATE_APP);
						return;
					}

			if (readyToLaunch(resultLoadInformation))
				launchApplication();
		}
		
		/**
		 * Exposes the protected publishProgress so the outer activity can forward progress from
		 * customDoInBackground.
		 */
		public void customPublishProgress(Object... values){
			publishProgress(values);
		}
	}

	/**
	 * Dialog ids passed to showCustomAsyncDialog and matched in showCustomDialog.
	 */
	public static final int ALERT_DIALOG_SPLASH = 1337;
	public static final int ALERT_DIALOG_RATE_APP = 619;

	protected LoadInformation loadInformation;
	private DialogSplash dialogSplash;
	private RateAppDialog rateAppDialog;
	private long timeInit;
	private TapJoyData tapJoyData;
	private FlurryData flurryData;
	
	protected abstract void launchApplication();
	protected abstract Integer customDoInBackground();
	protected abstract String getUrlRemoteConfig();
	protected abstract boolean enableDialogSplash();
	protected abstract boolean enableRateAppDialog();
	public abstract long getMinTimeToShowSplash();
	protected abstract boolean readyToLaunch(Integer resultLoadInformation);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Start of the minimum splash interval; set once per onCreate, not per resume.
		timeInit = Calendar.getInstance().getTimeInMillis();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new task is created on every resume, so returning to the activity repeats the remote
		// load and the launch decision.
		launchBackgroundProcess();
	}

	public boolean showCustomDialog(int id){
		boolean showingDialog = true;
		switch (id) {
			case ALERT_DIALOG_SPLASH:

				// A blocking splash offers only OK, which opens the dialog URL and ends the
				// process with System.exit(1); the non-blocking one adds Cancel, which calls
				// launchApplication without consulting readyToLaunch.
				if (dialogSplash.isBlocking())
				{
					showAlertDialogFragment(id, null, null, dialogSplash.getMessage(), android.R.string.ok, new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dialogSplash.getUrl()));
							startActivity(intent);

							dismissCustomDialogs();

							System.exit(1);
							
						}
					}, null, null);
				}
				else
				{
					showAlertDialogFragment(id, null, null, dialogSplash.getMessage(), android.R.string.ok, new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dialogSplash.getUrl()));
							startActivity(intent);

							dismissCustomDialogs();

							System.exit(1);
							
						}
					}, android.R.string.cancel, new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							dismissCustomDialogs();
							launchApplication();
							
						}
					});
				}
			break;
			case ALERT_DIALOG_RATE_APP:
				showAlertDialogFragment(id, null, getRateAppDialogTitle(), getRateAppDialogMessage(), getRateAppDialogPositiveButton(), new DialogInterface.OnClickListener() {				
					public void onClick(DialogInterface dialog, int which) {					
						// A counter of -1 stops showRateApp from counting or prompting again; the
						// neutral button leaves the counter as is, so the prompt can return.
						rateAppDialog.setCounter(context, -1);
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(rateAppDialog.getMarketUrl()));
						context.startActivity(intent);
						System.exit(1);					
					}
				}, getRateAppDialogNegativeButton(), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {					
						rateAppDialog.setCounter(context, -1);
						launchApplication();			
					}
				}, getRateAppDialogNeutralButton(), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {					
						launchApplication();			
					}
				});
			break;
			default:
				// Unknown ids show nothing and report false.
				showingDialog = false;
		}

		return showingDialog;
	}

	// Waits until the splash has been visible for at least getMinTimeToShowSplash() ms.
	protected void checkMinTimeSplash(){ 

		Calendar calendar = Calendar.getInstance();
		long timeCurrent = calendar.getTimeInMillis();

		// Polls every 100 ms on the task's background thread; e.g. with timeInit 10000 and a
		// minimum of 3000 it returns once the clock reads 13000 or more. A zero or negative
		// minimum returns at once.
		while ((timeInit + getMinTimeToShowSplash()) > timeCurrent) {
			calendar = Calendar.getInstance();
			timeCurrent = calendar.getTimeInMillis();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The rate dialog's texts come from these getters, which subclasses can override.
	 */
	protected int getRateAppDialogNeutralButton(){
		return R.string.rate_app_dialog_neutral_button;
	}
	
	protected int getRateAppDialogNegativeButton(){
		return R.string.rate_app_dialog_negative_button;
	}
	
	protected int getRateAppDialogPositiveButton(){
		return R.string.rate_app_dialog_positive_button;
	}
	
	protected int getRateAppDialogMessage(){
		return R.string.rate_app_dialog_message;
	}
	
	protected int getRateAppDialogTitle(){
		return R.string.rate_app_dialog_title;
	}

	protected ConfigParser getConfigParser(){
		return ConfigParser.shareConfigParser();
	}

	protected void launchBackgroundProcess(){
		loadInformation = new LoadInformation();
		loadInformation.execute();
	}
	
	protected void customOnProgressUpdate(Object... values){}

	// Shows the splash only when the app's version is older than the one given in the dialog.
	private boolean showDialogSplash(DialogSplash dialogSplash){
		boolean dialogSplashEnable = false;
		
		try{
			// A disabled switch or null dialog returns false; a failed getVersionName or a
			// non-numeric part lands in the catch and also returns false.
			if (!enableDialogSplash() || dialogSplash == null || !dialogSplash.isEnable())
				return dialogSplashEnable;
	
			String versionNumberDialog = dialogSplash.getVersionName();
			String versionNumberApp = getVersionName(LoadRemoteInfoFragmentActivity.this);

			if ((versionNumberDialog == null) || (versionNumberApp == null))
				return dialogSplashEnable;
			
			List<String> versionDialog = listPartsVersionName(versionNumberDialog);
	
			List<String> versionApp = listPartsVersionName(versionNumberApp);
	
			// Parts are compared left to right only when both versions have exactly three; e.g.
			// app 1.2.0 against dialog 1.3 (padded to 1.3.0) finds 2 < 3 and returns true. Equal
			// versions end the loop and return false.
			if ((versionApp.size() == 3) && (versionDialog.size() == 3)){
	
				for (int i = 0; i < versionDialog.size(); i++){
	
					Integer valueVersionDialog = Integer.parseInt(versionDialog.get(i));
					Integer valueVersionApp = Integer.parseInt(versionApp.get(i));
	
					if (valueVersionApp < valueVersionDialog)
						return true;
	
					if (valueVersionApp > valueVersionDialog)
						return false;
				}
			}
		}
		catch(Exception e) 
		{
			e.printStackTrace();
		}

		return dialogSplashEnable;
	}

	private List<String> listPartsVersionName(String versionName){  
		List<String> version = new ArrayList<String>();

		String[] splitVersion = versionName.split("\\.");

		if (splitVersion != null){

			version = new ArrayList<String>(Arrays.asList(splitVersion));

			// Only one 0 is appended, so "2.1" becomes [2, 1, 0] while "2" becomes [2, 0] and
			// fails the three-part check.
			if (version.size() < 3)
				version.add("0");

		}

		return version;
	}

	private boolean showRateApp(RateAppDialog rateDialog){
		if (!enableRateAppDialog())
			return false;

		if (rateDialog == null || !rateDialog.getDialogEnable())
			return false;
		
		if ((rateDialog.getMarketUrl() == null) || (rateDialog.getMarketUrl().equals("")))
			return false;

		// Without a configured maximum, five counted uses are assumed.
		Integer maxUser = 5;
		
		if (rateDialog.getMaxUsage() != null){
			maxUser = rateDialog.getMaxUsage();
		}
		
		boolean showDialog = false;
		int counter = rateDialog.getCounter(context);
		// -1 freezes the counter. Periodic mode fires when the count is a positive multiple of the
		// maximum, e.g. 5, 10, 15 with maximum 5; otherwise it fires on every call once the count
		// reaches the maximum. The incremented count is stored after the check.
		if (counter != -1){
			if (rateDialog.getIsPeriodic() != null && rateDialog.getIsPeriodic()){
				if (counter > 0 && (counter % maxUser == 0))
					showDialog = true;
			}else{
				if (counter >= maxUser){
					showDialog = true;
				}
			}			
			rateDialog.setCounter(context, counter+1);
		}		
		return showDialog;
	}
	
	public static String getVersionName(Context context) throws PackageManager.NameNotFoundException { 
	    return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName; 
	}
	
	private void conectToTapJoy(){		
		TapjoyLog.enableLogging(true);		
		TapjoyConnect.requestTapjoyConnect(getApplicationContext(), tapJoyData.getAppId(), tapJoyData.getAppKey());	
		// A stored debug referrer is only logged, together with the install referral or "-".
		SharedPreferences settings = getSharedPreferences("tjcPrefrences", 0);			
		String referredApp = settings.getString("referrer_debug", null);
		if(referredApp != null){
			Log.d("TAPJOY : ", "Referrer: [" + referredApp + "]\n\n" + "Package: [" + settings.getString("InstallReferral", "-") + "]");
		}		
	}
	
	public void customPublishProgress(Object... values){
		// Values are dropped before the first onResume creates the task.
		if(loadInformation!=null)
			loadInformation.customPublishProgress(values);
	}
	
	/**
	 * Null until the first task reaches onPostExecute.
	 */
	public RateAppDialog getRateAppDialog(){
		return rateAppDialog;
	}
}
