/*
 * Obderen is the SDK entry point, a lazily created singleton. On construction it reads server URLs
 * from a classpath properties file and falls back to built-in defaults. A site id greater than 0
 * must be set before any cache or display call, because those calls throw IllegalStateException
 * otherwise. The display methods use a cached AppWall markup or cached interstitial markup when
 * one exists and otherwise fetch live. After a successful display they empty the used cache, and
 * for interstitials they refill it. ConfigFactory reads this singleton's site id and URLs to build
 * each request.
 */
package com.obderen.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.obderen.clientapi.AppWallConfig;
import com.obderen.clientapi.ObderenClientImpl;
import com.obderen.clientapi.ObderenHttpApiParameters;
import com.obderen.clientapi.EmptyGetAdsException;
import com.obderen.clientapi.GetAdsConfig;
import com.obderen.clientapi.UserTrackingProviderImpl;

import java.io.InputStream;
import java.net.URL;
import java.util.EnumSet;
import java.util.Properties;

/**
 * Obderen.java contains methods that interact with our SDK Client APIs.<p>
 * 
 * Interstitial Example:
 * <ol>
 * <li><code>
 * Obderen.getObderen().setSiteId(YOUR_SITE_ID);
 * </code></li>
 * <li><code>
 * Obderen.getObderen().displayInterstitial(this, size);
 * </code></li>
 * </ol>
 * 
 * AppWall Example:
 * <ol>
 * <li><code>
 * Obderen.getObderen().setSiteId(YOUR_SITE_ID);
 * </code></li>
 * <li><code>
 * Obderen.getObderen().displayWall(this);
 * </code></li>
 * </ol>
 *
 * To receive install tracking on referrals through the android market your app must include the following entry to its AndroidManifest.xml file:
 * <code>
 * <receiver android:name="com.obderen.sdk.ObderenReferrerHandler" android:exported="true">
 *      <intent-filter>
 *          <action android:name="com.android.vending.INSTALL_REFERRER" />
 *      </intent-filter>
 *  </receiver>
 * </code>
 */

public class Obderen {
	
	/**
	 * Resolved against the classpath with Class.getResource; the leading slash makes the path
	 * absolute rather than relative to this package.
	 */
	private static final String PROPERTY_FILE_RESOURCE = "/com/obderen/config/ObderenConfig.properties";
	private static final String PROPNAME_LOYAL_USER_URL = "loyal.user.url";
	private static final String PROPNAME_APPWALL_URL = "appwall.url";
	private static final String PROPNAME_ADSERVER_URL = "adserver.url";
	private static final String TAG = "com.obderen.sdk";
	
	/**
	 * Created on the first getObderen call and shared by every caller after that.
	 */
	private static Obderen obderen;
	
	/**
	 * Remains 0 until onCreate or setSiteId assigns it, and every cache or display method rejects
	 * a value of 0 or less.
	 */
	private int siteId;
	private String appWallUrl;
	private String adServerUrl;
	private String loyalUserUrl;
	private boolean hardwareAcceleratedWall = true; // on by default
	
	private UsageTrackingParameterBuilder parameterBuilder = new UsageTrackingParameterBuilder();
	/**
	 * Holds at most one AppWall markup, which the AsyncAppWallCache tasks fill and displayWall
	 * reads.
	 */
	private final MarkupCache appWallCache = new MarkupCache();
	/**
	 * Keeps cached interstitial markup per InterstitialSize, so each size is cached and refreshed
	 * separately.
	 */
	private final InterstitialCacheMgr adCacheMgr = new InterstitialCacheMgr();
	private boolean cacheIndicatorEnabled = false;
	
	private Obderen() {		
		// getResource returns null when the file is missing, so openStream throws inside the try
		// and the defaults in the catch are used.
		URL propURL = Obderen.class.getResource(PROPERTY_FILE_RESOURCE);
		
		Properties props = new Properties();

		try {
			InputStream in = propURL.openStream();
			try {
				props.load(in);
			} finally {
				// The stream is closed even when load fails, and the load failure still reaches
				// the catch below.
				in.close();
			}
			appWallUrl = props.getProperty(PROPNAME_APPWALL_URL);
			// A missing or blank property falls back to the default, so each URL is never null
			// after construction.
			if(appWallUrl==null||appWallUrl.trim().equals("")) appWallUrl="http://wall.adnet.example";
			
			adServerUrl = props.getProperty(PROPNAME_ADSERVER_URL);
			if(adServerUrl==null||adServerUrl.trim().equals("")) adServerUrl="http://ads.adnet.example/v2/getAds.jsp";
			
			loyalUserUrl = props.getProperty(PROPNAME_LOYAL_USER_URL);
			if(loyalUserUrl==null||loyalUserUrl.trim().equals("")) loyalUserUrl="http://data.adnet.example/";
		} catch (Exception e) {
			ObderenLogger.e(TAG, "Property initialization error: " + e.getMessage());
			// Use the production servers if setup fails
			ObderenLogger.i(TAG, "Using default production servers for Adnet configuration");
			appWallUrl = "http://wall.adnet.example";
			adServerUrl = "http://ads.adnet.example/v2/getAds.jsp";
			loyalUserUrl = "http://data.adnet.example/";
		}
	}

	/**
	 * Singleton to reduce reloading the Properties
	 * @return Obderen singleton
	 */
	public static Obderen getObderen() {
		if (obderen == null) {
			obderen = new Obderen();
		}
		return obderen;
	}

	/**
	 * Sets the site ID if it is greater than 0.
	 *
	 * @param ctx Activity calling Obderen
	 * @param siteId Site ID of the calling application.
	 */
	public void onCreate(Activity ctx, int siteId) {
		// Values of 0 or less are ignored, so the previous site id stays in place.
		if (siteId > 0) {
			this.siteId = siteId;
		}
	}
	
	/**
	 * Optional - Perform a background cache of the AppWall data. 
	 * Cache is NOT persisted to disk.
	 * @param ctx Calling context
	 */
	public void cacheAppWall(Context ctx) {
		if (siteId <= 0) {
			throw new IllegalStateException("siteId must have a value greater than 0 before AppWall requeset can be created");
		}
		
		// Without a connection the call returns quietly, leaving any existing AppWall cache as it
		// is.
		if(!ConnectionManager.isActiveConnection(ctx)) {
			ObderenLogger.i(TAG, "No internet connection to cache the AppWall");
			return;
		};
		
		// The configuration is built on the calling thread, because ConfigFactory may create a
		// WebView to read its user agent; only the fetch runs in the background task.
		AppWallConfig awConfig = ConfigFactory.createAppWallConfig(ctx);
		new AsyncAppWallCache(appWallCache, awConfig).execute();
	}
	
	/**
	 * Performs asynchronous background caching of an interstitial
	 */
	public void cacheInterstitial(Context ctx, InterstitialSize... showInterstitialForSize) {
		// Each size is cached separately, so an empty argument list does nothing.
		for(InterstitialSize size : showInterstitialForSize) {
			cacheInterstitial(ctx, size);
		}
	}
	
	/**
	 * Performs asynchronous background caching of an interstitial
	 */
	public void cacheInterstitial(Context ctx, EnumSet<InterstitialSize> showInterstitialForSize) {
		for(InterstitialSize size : showInterstitialForSize) {
			cacheInterstitial(ctx, size);
		}
	}
	
	/**
	 * Performs asynchronous background caching of an interstitial
	 * @param ctx
	 * @param showInterstitialForSize
	 */
	public void cacheInterstitial(Context ctx, InterstitialSize showInterstitialForSize) {
		if (siteId <= 0) {
			throw new IllegalStateException("siteId must have a value greater than 0 before displayWall can be used");
		}
		
		if(!ConnectionManager.isActiveConnection(ctx)) {
			ObderenLogger.d(TAG, "No internet connection to cache an interstitial");
			return;
		}
		// The manager does the caching itself; this method only checks the site id and the
		// connection.
		adCacheMgr.cacheInterstitial(ctx, showInterstitialForSize);
	}
	
	/**
	 * Clears the AppWall and Interstitial cache
	 */
	public void clearCache() {
		// Both caches are emptied at once; the interstitial caches are cleared through the
		// manager.
		this.appWallCache.clear();
		this.adCacheMgr.clearCache();
		ObderenLogger.i(TAG, "AppWall and interstitial cache cleared");
	}
	
	/**
	 * Use this method to display an InterstitialAd. Uses the cached markup if there is one,
	 * otherwise requests the interstitial markup, then starts the activity showing the ad.
	 * If a cached ad was shown, the cache for that size is refreshed.
	 * @param ctx Activity of the that called this method
	 * @param showInterstitialForSize Size of Interstitial.
	 */
	public void displayInterstitial(Context ctx, InterstitialSize showInterstitialForSize) {
		ObderenLogger.d(TAG, "Request to display interstitial w/size: " + showInterstitialForSize);
		
		if (siteId <= 0) {
			throw new IllegalStateException("siteId must have a value greater than 0 before displayWall can be used");
		}
		
		// usedCache records whether cached markup was handed to the activity, so the finally block
		// can refresh that size afterwards.
		boolean usedCache = false;
		InterstitialCacheMgr.Tuple markupCacheTuple = null;
		
		try {
			// create intent containing markup
			final Intent displayInterstIntent = new Intent(ctx, DisplayBannerActivity.class);
			
			// get interstitial markup
			markupCacheTuple = adCacheMgr.getCache(ctx, showInterstitialForSize);
			
			// A null tuple means nothing is cached for this size, so the markup is fetched right
			// away on the calling thread.
			if(markupCacheTuple==null) {
				GetAdsConfig adConfig = ConfigFactory.createGetAdsConfig(ctx, showInterstitialForSize.getAdTypeId());
				ObderenClientImpl client = new ObderenClientImpl();
				// The live path passes the markup under BANNER_MARKUP_EXTRA, while the cached path
				// uses BANNER_MARKUP_CACHED_EXTRA and also adds the cache-indicator flag.
				displayInterstIntent.putExtra("com.obderen.sdk.BANNER_INTERSTITIAL_SIZE_EXTRA", (Parcelable) showInterstitialForSize);
				displayInterstIntent.putExtra("com.obderen.sdk.BANNER_MARKUP_EXTRA", client.getBannerMarkup(adConfig));
			}
			else {
				// In the tuple, y holds the InterstitialSize and x holds the markup string.
				ObderenLogger.i(TAG, "Using cached interstitial with size: " + markupCacheTuple.y); 
				usedCache = true;
				displayInterstIntent.putExtra("com.obderen.sdk.BANNER_INTERSTITIAL_SIZE_EXTRA", (Parcelable) markupCacheTuple.y);
				displayInterstIntent.putExtra("com.obderen.sdk.BANNER_MARKUP_CACHED_EXTRA", (String) markupCacheTuple.x);
				displayInterstIntent.putExtra("com.obderen.sdk.BANNER_CACHE_INDICATOR_ENABLED", isCacheIndicatorEnabled());
			}
			
			// finally display
			ctx.startActivity(displayInterstIntent);
		} catch (EmptyGetAdsException e) {
			// An empty ad response is logged and no activity is started.
			ObderenLogger.d(TAG, e.getMessage());
			ObderenLogger.i(TAG, "No banner ad is currently available for this device");
		} 
		catch (Exception e) {
			// the cache is not refreshed after a failed display
			usedCache = false;
			ObderenLogger.e(TAG, "Exception displaying Interstitial: " + e.getMessage());
		}
		finally {
			// After a cached ad is shown, the cache for that size is cleared and a new background
			// fetch starts, so the same markup is not shown twice.
			if(usedCache) {
				try {
					ObderenLogger.d(TAG, "Refreshing cache for size: " + markupCacheTuple.y);
					adCacheMgr.clearCacheForSize((InterstitialSize) markupCacheTuple.y);
					adCacheMgr.cacheInterstitial(ctx, (InterstitialSize) markupCacheTuple.y);
				} catch (Exception e) {
					ObderenLogger.d(TAG, "Exception refreshing cache: " + e.getMessage());
				}	
			}
		}
	}

	/**
	 * Display the Obderen AppWall to this device<p>
	 * 
	 * NOTE: If the cached timeout on the underlying Appwall markup has expired it WILL NOT be used
	 *       on the request.
	 * 
	 * @param ctx Activity that contains this widget
	 */
	public void displayWall(Context ctx) {
		boolean usedCache = false;
		
		if (siteId <= 0) {
			throw new IllegalStateException("siteId must have a value greater than 0 before displayWall can be used");
		}
		
		try{
			String markup = null;
			
			try {
				// getMarkup throws ExpiredCacheException for stale markup, which leaves markup
				// null and sends the request down the live path below.
				markup = appWallCache.getMarkup();
			}
			catch(ExpiredCacheException e) {
				ObderenLogger.w(TAG, "AppWall cache has expired and will not be used during display");
			}
			
			Intent displayWallIntent = new Intent(ctx, DisplayAppWallActivity.class);
			// FLAG_ACTIVITY_NEW_TASK lets the wall start from a Context that is not an Activity.
			displayWallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			displayWallIntent.putExtra("com.obderen.sdk.APP_WALL_ENABLE_HW_ACCEL_EXTRA", isHardwareAcceleratedWall());
			
			if(markup!=null) { // NOT NULL
				usedCache = true; // the cache is cleared once the AppWall has been started
				// The markup is read from the cache a second time instead of reusing the local
				// variable.
				displayWallIntent.putExtra("com.obderen.sdk.APP_WALL_MARKUP_CACHE_EXTRA", appWallCache.getMarkup());
				displayWallIntent.putExtra("com.obderen.sdk.APP_WALL_CACHE_BASE_URL_EXTRA", getAppWallUrl());
				displayWallIntent.putExtra("com.obderen.sdk.APP_WALL_CACHE_INDICATOR_ENABLED", isCacheIndicatorEnabled());
			}
			else {
				// The live path passes a request URL built from the configuration instead of
				// markup, and the activity loads that URL.
				AppWallConfig awConfig = ConfigFactory.createAppWallConfig(ctx);
				ObderenClientImpl client = new ObderenClientImpl();
				String appWallUrl = client.getAppWallRequestString(awConfig);
				
				displayWallIntent.putExtra("com.obderen.sdk.APP_WALL_URL_EXTRA", appWallUrl);
			}
			ctx.startActivity(displayWallIntent);
		} catch (Exception e) {
			// the cache is kept after a failed display
			usedCache = false;
			ObderenLogger.e(TAG, "Exception displaying AppWall: " + e.getMessage());
		}
		finally {
			// Clearing the cache only after a successful start means cached AppWall markup is
			// shown at most once, and a failed display keeps it.
			if(usedCache) {
				appWallCache.clear();
			}
		}
	}

	public void postAppOpenEvent(Context ctx) {
		// Uses buildObderenHttpApiParameters instead of the ForGetAds variant that ConfigFactory
		// uses for ad requests.
		ObderenHttpApiParameters apiParams = parameterBuilder.buildObderenHttpApiParameters(ctx);

		// The app-open event goes to loyalUserUrl, which comes from the loyal.user.url property or
		// its default.
		new UserTrackingProviderImpl().sendAppOpenEvent(loyalUserUrl, apiParams);
	}
	
	/**
	 * @param targetData
	 */
	public void sendData(TargetingData targetData) {
		
	}

	/**
	 * Site ID
	 * @return 0 if unset
	 */
	public int getSiteId() {
		// Returns 0 until a site id has been set.
		return siteId;
	}

	/**
	 * Site ID
	 * @param siteId
	 */
	public void setSiteId(int siteId) {
		// Unlike onCreate, this accepts any value, so a value of 0 or less makes the cache and
		// display methods throw.
		this.siteId = siteId;
	}

	/**
	 * ConfigFactory reads this URL, and displayWall passes it with cached markup.
	 */
	protected String getAppWallUrl() {
		return appWallUrl;
	}

	protected void setAppWallUrl(String appWallUrl) {
		this.appWallUrl = appWallUrl;
	}
	
	protected String getAdServerUrl() {
		return adServerUrl;
	}

	/**
	 * Gets a flag indicating if the AppWall uses a hardware accelerated canvas.
	 *
	 * @return hardwareAcceleratedWall
	 */
	public boolean isHardwareAcceleratedWall() {
		// Defaults to true, and displayWall passes it to the activity in
		// APP_WALL_ENABLE_HW_ACCEL_EXTRA.
		return hardwareAcceleratedWall;
	}
	
	/**
	 * Sets a flag indicating if the AppWall uses a hardware accelerated canvas.
	 *
	 * @param hardwareAcceleratedWall
	 */
	public void setHardwareAcceleratedWall(boolean hardwareAcceleratedWall) {
		this.hardwareAcceleratedWall = hardwareAcceleratedWall;
	}
	
	protected void setAdServerUrl(String adServerUrl) {
		this.adServerUrl = adServerUrl;
	}

	/**
	 * Gets a flag indicating if debug cache indicators should appear 
	 * when using the cache.<p>
	 * 
	 * Default is false
	 * @return isCacheIndicatorEnabled
	 */
	protected boolean isCacheIndicatorEnabled() {
		// Defaults to false, and it is sent only with cached AppWall or interstitial markup.
		return cacheIndicatorEnabled;
	}

	/**
	 * Sets a flag indicating if debug cache indicators should appear 
	 * when using the cache.
	 * 
	 * Defaults to false
	 * @param isCacheIndicatorEnabled the isCacheIndicatorEnabled to set
	 */
	protected void setCacheIndicatorEnabled(boolean isCacheIndicatorEnabled) {
		this.cacheIndicatorEnabled = isCacheIndicatorEnabled;
	}
}
