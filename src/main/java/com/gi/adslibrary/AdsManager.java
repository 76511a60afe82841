/*
 * Chooses and shows banner and interstitial ads for an activity, using a remote configuration.
 * loadConfig fetches JSON in the background and hands its "ads" object to AdsParser. Later,
 * configAds and configInterstitials ask AdsParser for the publisher picked for the country and
 * dispatch on its lower-cased name to the matching provider manager singleton. The activity, the
 * banner container and the interstitial container live in instance fields that each config call
 * overwrites, and the provider setups and temporary-banner helpers read them later. View work is
 * run on the UI thread or posted to the container, and failures are caught and logged.
 */
package com.gi.adslibrary;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.gi.adslibrary.data.PublicityData;
import com.gi.adslibrary.data.banner.DefaultBannerConfig;
import com.gi.adslibrary.exception.ConfigAdsException;
import com.gi.adslibrary.manager.AdmobAdManager;
import com.gi.adslibrary.manager.AdmobMediationAdManager;
import com.gi.adslibrary.manager.ChartBoostAdManager;
import com.gi.adslibrary.manager.SmaatoAdManager;
import com.gi.adslibrary.parser.AdsParser;
import com.gi.androidutilities.util.storage.FilesDownloader;
import com.gi.remoteconfig.parser.ConfigParser;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Process-wide manager reached through shareAdsManager; subclasses extend provider handling
 * through hasAnotherProviders and showCustomDefaultAdProviderForAWhile.
 */
public class AdsManager {

	private static final String TAG = AdsManager.class.getSimpleName();

	/**
	 * Protected, so a subclass can assign its own instance here; shareAdsManager then returns it
	 * instead of creating a base AdsManager.
	 */
	protected static AdsManager adsManager;

	/**
	 * Values returned by configInterstitials: RESULT_NOTHING when ads are off, there is no
	 * connection, no publisher is chosen or an error occurs; RESULT_INTERSTITIAL when a provider
	 * was dispatched. A publisher whose id equals RESULT_NOTHING or RESULT_FRIEND_COLLECTION has
	 * that id returned as is.
	 */
	public static final int RESULT_NOTHING = -1;
	public static final int RESULT_INTERSTITIAL = 0;
	public static final int RESULT_FRIEND_COLLECTION = 1337;

	public static final String FRIEND_COLLECTION = "friend_collection";

	public static final String RETRYTIME = "retry_time";
	public static final int DEFAULT_RETRYTIME = 60000;

	/**
	 * Recreated empty on each configAds call; after provider setup, any views it holds are removed
	 * from the banner container.
	 */
	ArrayList<View> adsViewList;
	private static final String S3_ADSLIBRARY_BUCKET = "https://ads-config.example/Android/config_";
	/** System property that points loadConfig at another config host; S3_ADSLIBRARY_BUCKET otherwise. */
	public static final String CONFIG_URL_PROPERTY = "adslibrary.config.url";
	protected ViewGroup layoutInterstitialGroup;
	public ViewGroup layoutAdsGroup;
	protected Activity context;

	public PublicityData provider;
	private View temporaryView;
	/**
	 * Read by the runnable posted in configDefaultBanner: if removeTemporaryView runs before that
	 * runnable, the temporary banner is never added.
	 */
	private boolean showTemporary = true;

	protected AdsManager() {
	}

	/**
	 * Hook for subclasses: returning true claims a publisher that no built-in manager matched, so
	 * setupProvider skips the fallback to the default publisher. The base version always returns
	 * false.
	 */
	protected boolean hasAnotherProviders(PublicityData publicityData)
			throws ConfigAdsException {
		return false;
	}

	/**
	 * Returns the shared instance, creating a base AdsManager on the first call unless adsManager
	 * was already set.
	 */
	public static AdsManager shareAdsManager() {
		if (adsManager == null)
			adsManager = new AdsManager();
		return adsManager;
	}

	/**
	 * Fetches the config off the UI thread with no completion callback, so callers cannot tell
	 * when AdsParser is loaded. Any error, including a missing "ads" key, is only printed, and
	 * AdsParser is then not loaded by this call.
	 */
	public void loadConfig(final Activity activity, final boolean amazonBuild) {
		new AsyncTask<Void, Void, Void>() {

			protected Void doInBackground(Void... arg0) {
				try {
					// The base is the CONFIG_URL_PROPERTY system property when set, else the
					// default. The package name is appended, then "_amazon.json" or ".json", then
					// the adsversion string resource as a version query. For example, package a.b
					// in a non-Amazon build gives base + "a.b.json?version=" + adsversion.
					String configurationUrl = System.getProperty(CONFIG_URL_PROPERTY, S3_ADSLIBRARY_BUCKET)
							+ activity.getPackageName();

					if (amazonBuild) {
						configurationUrl += "_amazon.json?version="
								+ activity.getString(R.string.adsversion);
					} else {
						configurationUrl += ".json?version="
								+ activity.getString(R.string.adsversion);
					}

					Log.d("ADSLIB_VERSION ", activity
							.getString(R.string.adsversion));

					JSONObject jsonConfig = ConfigParser
							.shareConfigParser()
							.loadConfigParserRequest(
									configurationUrl)
							.getJSONObject("ads");
					AdsParser.shareAdsParser().loadAdsParser(jsonConfig);

				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}

		}.execute();

	}

	/**
	 * Runs the four-argument config on the UI thread with ads enabled, immediate show and no
	 * custom container; the Integer result is discarded. A null activity does nothing.
	 */
	public void configInterstitials(final Activity activity) {
		if (activity != null) {
			final Activity pActivity = activity;
			activity.runOnUiThread(new Runnable() {

				public void run() {
					AdsManager.this.configInterstitials(pActivity, true);

				}
			});
		}
	}

	public Integer configInterstitials(Activity activity, boolean adsEnabled) {
		return configInterstitials(activity, adsEnabled, true);
	}

	public Integer configInterstitials(Activity activity, boolean adsEnabled,
			boolean showNow) {
		return configInterstitials(activity, adsEnabled, showNow, null);
	}

	/**
	 * Stores the activity and the custom container in fields, so a null container clears one kept
	 * from an earlier call. Then it shows or caches the interstitial of the country-selected
	 * publisher.
	 */
	public Integer configInterstitials(Activity activity, boolean adsEnabled,
			boolean showNow, ViewGroup customInterstitialContainer) {
		Integer interstitialState = RESULT_NOTHING;
		this.context = activity;
		this.layoutInterstitialGroup = customInterstitialContainer;

		if (adsEnabled && FilesDownloader.thereIsConnection(this.context)) {
			try {
				PublicityData selectedAd = AdsParser.shareAdsParser()
						.getInterstitialPublisherByCountryIsoCode(false);

				if (selectedAd != null) {
					Integer idFriend = selectedAd.getId();

					// Any other id, for example 5, calls showInterstitial and yields
					// RESULT_INTERSTITIAL (0), even when that publisher's name matches no provider
					// branch.
					if (idFriend.intValue() != RESULT_NOTHING
							&& idFriend.intValue() != RESULT_FRIEND_COLLECTION) {
						this.showInterstitial(activity, selectedAd, showNow);
						interstitialState = RESULT_INTERSTITIAL;
					} else {
						interstitialState = idFriend;
					}

				}
			} catch (Exception e) {

				Log.e(TAG, "Error showing interstitial");
			}
		}

		Log.e(TAG, "Interstitial " + interstitialState);
		return interstitialState;
	}

	/**
	 * Compares the publisher name case-insensitively with each manager's tag; a name matching
	 * neither branch does nothing. AdMob mediation is used only when the publisher has an
	 * interstitial. showNow chooses between showing at once and caching for
	 * showCachedInterstitial.
	 */
	private void showInterstitial(Activity activity, PublicityData data,
			boolean showNow) {
		if (data != null) {
			this.provider = data;

			try {
				String id = data.getName().toLowerCase();

				if (id.equalsIgnoreCase(AdmobAdManager.getInstance()
						.getInterstitialConfigTag())) {
					Log.d(TAG, "Publicidad seleccionada AdMobInterstitial");
					try {
						AdmobAdManager.getInstance().setup(data, activity,
								this.layoutAdsGroup);
					} catch (ConfigAdsException e) {
						// No banner container yet; setup has kept the activity and provider that
						// the interstitial needs.
					}

					if (showNow) {
						AdmobAdManager.getInstance().showInterstitial();
					} else {
						AdmobAdManager.getInstance().cacheInterstitial();
					}

				} else if (id.equalsIgnoreCase(AdmobMediationAdManager
						.getInstance().getConfigTag())
						&& data.hasInterstitial()) {
					Log.d(TAG,
							"Publicidad seleccionada AdmobMediation con Interstitial");
					AdmobMediationAdManager.getInstance().setup(data, activity,
							this.layoutAdsGroup, this.layoutInterstitialGroup);
					if (showNow) {
						AdmobMediationAdManager.getInstance()
								.showInterstitial();
					} else {
						AdmobMediationAdManager.getInstance()
								.cacheInterstitial();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Picks the publisher again instead of reusing provider, so the manager asked to show is the
	 * right one only if AdsParser returns the same publisher that was cached.
	 */
	public void showCachedInterstitial() {
		PublicityData selectedAd = AdsParser.shareAdsParser()
				.getInterstitialPublisherByCountryIsoCode(false);

		if (selectedAd != null) {
			this.provider = selectedAd;

			try {
				String id = selectedAd.getName().toLowerCase();

				if (id.equalsIgnoreCase(AdmobAdManager.getInstance()
						.getInterstitialConfigTag())) {
					Log.d(TAG,
							"Publicidad seleccionada AdMobInterstitial Cacheada");
					AdmobAdManager.getInstance().showCachedInterstitial();

				} else if (id.equalsIgnoreCase(AdmobMediationAdManager
						.getInstance().getConfigTag())
						&& selectedAd.hasInterstitial()) {
					Log.d(TAG,
							"Publicidad seleccionada AdmobMediation con Interstitial Cacheada");
					AdmobMediationAdManager.getInstance()
							.showCachedInterstitial();

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Default gravity places the banner at the bottom, centered horizontally.
	 */
	public void configAds(final Activity context, final boolean adsEnabled) {
		configAds(context, adsEnabled, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}

	/**
	 * On the UI thread, looks for the view named layoutAdsGroup under the window root. If it is
	 * absent, inflates the ads_container layout, sets the gravity on its layoutAdsGroup and adds
	 * it on top of the root. Both ids are resolved by name, so the app must define them. The casts
	 * expect the root to be a FrameLayout and the container a LinearLayout; any failure is only
	 * printed.
	 */
	public void configAds(final Activity pContext, final boolean adsEnabled,
			final int gravity) {
		if (pContext != null) {

			pContext.runOnUiThread(new Runnable() {

				public void run() {

					Resources mResources = pContext.getResources();
					String packageName = pContext.getPackageName();

					try {
						ViewGroup viewRoot = (ViewGroup) pContext.getWindow()
								.getDecorView()
								.findViewById(android.R.id.content)
								.getRootView();
						ViewGroup containerAdView = (ViewGroup) viewRoot
								.findViewById(mResources.getIdentifier(
										"layoutAdsGroup", "id", packageName));

						if (containerAdView == null) {
							ViewGroup layoutBannerViewGroup = (ViewGroup) pContext
									.getLayoutInflater()
									.inflate(
											mResources.getIdentifier(
													"ads_container", "layout",
													packageName), null);

							containerAdView = (ViewGroup) layoutBannerViewGroup
									.findViewById(mResources.getIdentifier(
											"layoutAdsGroup", "id", packageName));

							((LinearLayout) containerAdView).setGravity(gravity);

							((FrameLayout) viewRoot)
									.addView(layoutBannerViewGroup);
							layoutBannerViewGroup.bringToFront();
							layoutBannerViewGroup.requestLayout();
							layoutBannerViewGroup.invalidate();
						}

						// Clears views left by an earlier configAds, so providers start with an
						// empty, visible container.
						containerAdView.removeAllViews();
						containerAdView.setVisibility(View.VISIBLE);
						AdsManager.this.configAds(pContext, containerAdView,
								adsEnabled);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	public void configAds(Activity activity, View viewGroup, boolean adsEnabled) {
		configAds(activity, viewGroup, adsEnabled, null);
	}

	/**
	 * Resets the context, container and adsViewList, shows the temporary banner if one is
	 * configured, then sets up the country-selected banner provider. With ads off or no connection
	 * the container is emptied and hidden, and an exception outside the inner retry does the same.
	 */
	public void configAds(Activity activity, View viewGroup,
			boolean adsEnabled, DefaultBannerConfig defaultBanner) {
		try {
			this.context = activity;
			this.layoutAdsGroup = (ViewGroup) viewGroup;
			this.adsViewList = new ArrayList<View>();

			configDefaultBanner(activity, defaultBanner);

			if (adsEnabled && FilesDownloader.thereIsConnection(this.context)) {

				PublicityData selectedAd = AdsParser.shareAdsParser()
						.getBannerPublisherByCountryIsoCode(false);

				try {
					// On failure the publisher is selected and set up once more; a second failure
					// reaches the outer catch, which hides the container.
					setupProvider(this.adsViewList, selectedAd);
				} catch (Exception e) {
					Log.e(TAG, "Error initializing ads, insert default");
					Log.d(TAG, "Error -> Publicidad seleccionada AdWhirl");

					selectedAd = AdsParser.shareAdsParser()
							.getBannerPublisherByCountryIsoCode(false);
					setupProvider(this.adsViewList, selectedAd);
				}

				if (this.layoutAdsGroup != null
						&& this.adsViewList.size() > 0) {

					for (View view : this.adsViewList) {
						this.layoutAdsGroup.removeView(view);
					}
				}
			} else {
				Log.e(TAG, "Ads disabled");
				if (this.layoutAdsGroup != null) {
					this.layoutAdsGroup.removeAllViews();
					this.layoutAdsGroup.setVisibility(View.GONE);
				}
			}

		} catch (Exception e) {
			Log.e(TAG, "Error initializing ads");
			ViewGroup containerAdView = (ViewGroup) viewGroup;
			if (containerAdView != null) {
				containerAdView.removeAllViews();
				containerAdView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Checks the lower-cased name against each manager's tag in order. AdMob, Smaato and mediation
	 * are set up and asked to show a banner, while ChartBoost is only set up. A name that nothing
	 * matches and hasAnotherProviders does not claim leads to a recursive call with the default
	 * publisher. A null publisher or name returns quietly. adsViewList is only passed along, so
	 * null is accepted.
	 */
	private void setupProvider(ArrayList<View> adsViewList,
			PublicityData selectedAd) throws ConfigAdsException {

		if (selectedAd == null || selectedAd.getName() == null) {
			return;
		}

		String id = selectedAd.getName().toLowerCase();

		if (id.equalsIgnoreCase(AdmobAdManager.getInstance().getConfigTag())) {
			AdmobAdManager.getInstance().setup(selectedAd, this.context,
					this.layoutAdsGroup);
			AdmobAdManager.getInstance().showBanner();

		} else if (id.equalsIgnoreCase(SmaatoAdManager.getInstance()
				.getConfigTag())) {
			Log.d(TAG, "Publicidad seleccionada Smaato");
			SmaatoAdManager.getInstance().setup(selectedAd, this.context,
					this.layoutAdsGroup);

			SmaatoAdManager.getInstance().showBanner();

		} else if (id.equalsIgnoreCase(AdmobMediationAdManager.getInstance()
				.getConfigTag())) {
			AdmobMediationAdManager.getInstance().setup(selectedAd,
					this.context, this.layoutAdsGroup,
					this.layoutInterstitialGroup);

			AdmobMediationAdManager.getInstance().showBanner();

		} else if (id.equalsIgnoreCase(ChartBoostAdManager.getInstance()
				.getConfigTag()))

		{
			Log.d(TAG, "Publicidad seleccionada Youmi");
			ChartBoostAdManager.getInstance().setup(selectedAd, this.context,
					this.layoutAdsGroup);
		} else if (!hasAnotherProviders(selectedAd)) {
			Log.d(TAG, "Publicidad seleccionada AdWhirl");
			PublicityData defaultAd = AdsParser.shareAdsParser()
					.getBannerPublisherByCountryIsoCode(true);
			// A default publisher that nothing shows is not tried again.
			if (defaultAd != selectedAd) {
				setupProvider(adsViewList, defaultAd);
			}
		}
	}

	protected void showCustomDefaultAdProviderForAWhile(
			PublicityData publicityByGeo, PublicityData publicityByDefault,
			long time) {
	}

	/**
	 * Switches to the default publisher at once. Then, with a geo publisher, a positive time and a
	 * named default, it runs ChartBoost's delayed task if the default is ChartBoost, and otherwise
	 * calls the subclass hook. The base hook does nothing, so for other defaults the default
	 * banner stays.
	 */
	public void showDefaultAdProviderForAWhile(PublicityData publicityByGeo,
			long time) {
		this.showDefaultAdProvider();

		PublicityData selectedPublicityByDefault = AdsParser.shareAdsParser()
				.getBannerPublisherByCountryIsoCode(true);
		Log.d("ADS", "ShowForAWhile " + time);
		if (publicityByGeo != null && selectedPublicityByDefault != null
				&& selectedPublicityByDefault.getName() != null && time > 0) {
			try {
				selectedPublicityByDefault.getName().toLowerCase();
				if (selectedPublicityByDefault.getName().equalsIgnoreCase(
						ChartBoostAdManager.getInstance().getConfigTag())) {
					(ChartBoostAdManager
							.getInstance()
							.getDelayedTask(this.context,
									selectedPublicityByDefault,
									this.layoutAdsGroup, time)).execute();
				} else
				{
					showCustomDefaultAdProviderForAWhile(publicityByGeo,
							selectedPublicityByDefault, time);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Posted to the container's queue, so it can be called from any thread; a setupProvider
	 * failure empties and hides the container. Does nothing until configAds has set
	 * layoutAdsGroup.
	 */
	public void showDefaultAdProvider() {

		if (this.layoutAdsGroup != null) {
			this.layoutAdsGroup.post(new Runnable() {

				public void run() {
					layoutAdsGroup.removeAllViews();

					Log.d(TAG, "Publicidad seleccionada AdWhirl");

					try {
						PublicityData defaultPublicity = AdsParser
								.shareAdsParser()
								.getBannerPublisherByCountryIsoCode(true);
						AdsManager.this.setupProvider(null, defaultPublicity);
					} catch (Exception e) {
						layoutAdsGroup.removeAllViews();
						layoutAdsGroup.setVisibility(View.GONE);
					}
				}
			});

		}
	}

	/**
	 * Resolves layoutAdsGroup by name in the app package; getIdentifier returns 0 when that id is
	 * not defined.
	 */
	public static void removeAds(final Activity activity) {
		if (activity != null) {
			int adsLayoutId = activity.getResources().getIdentifier(
					"layoutAdsGroup", "id", activity.getPackageName());
			removeAds(activity, adsLayoutId);
		}
	}

	/**
	 * Static, so it leaves the manager's fields untouched and only empties and hides the container
	 * found in the activity.
	 */
	public static void removeAds(final Activity activity, final int adsLayoutId) {

		activity.runOnUiThread(new Runnable() {

			public void run() {

				try {
					ViewGroup layoutAdsGroup = (ViewGroup) activity
							.findViewById(adsLayoutId);

					if (layoutAdsGroup != null) {
						layoutAdsGroup.removeAllViews();
						layoutAdsGroup.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Needs layoutAdsGroup to be set first, as configAds does before calling it; a null config
	 * changes nothing. The banner view is added later through a post, and only if
	 * removeTemporaryView has not cleared showTemporary in the meantime.
	 */
	public void configDefaultBanner(final Activity context,
			final DefaultBannerConfig bannerConfig) {

		if (bannerConfig != null) {
			this.layoutAdsGroup.setVisibility(View.VISIBLE);
			this.temporaryView = bannerConfig.getBanner(context);
			// Each screen may show its temporary banner until its real banner is requested.
			this.showTemporary = true;

			this.layoutAdsGroup.post(new Runnable() {

				public void run() {
					if (showTemporary) {
						addTemporaryView();
					}
				}
			});

		}

	}

	/**
	 * The removal is posted, so it runs after an addTemporaryView post already queued on the same
	 * container.
	 */
	public void removeTemporaryView() {

		Log.d(TAG, "Removing Temporary View");
		// Cleared until configDefaultBanner sets up the next temporary banner.
		this.showTemporary = false;
		if (this.temporaryView != null && this.layoutAdsGroup != null) {

			try {
				this.layoutAdsGroup.post(new Runnable() {

					public void run() {
						layoutAdsGroup.removeView(temporaryView);
						Log.d(TAG, "Removed Temporary View");

					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}


	/**
	 * addView throws if temporaryView already has a parent, for example when called twice without
	 * a removal; the exception is printed and nothing changes.
	 */
	public void addTemporaryView() {

		if (this.temporaryView != null && this.layoutAdsGroup != null
				&& showTemporary) {

			try {
				this.layoutAdsGroup.addView(temporaryView);
				this.layoutAdsGroup.invalidate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Last publisher passed through showInterstitial or showCachedInterstitial; banner setup never
	 * sets it, so it stays null until an interstitial is chosen.
	 */
	public PublicityData getProvider() {
		return this.provider;
	}

}
