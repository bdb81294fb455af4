/*
 * Drives the SDK's public calls under Robolectric against the shared server and checks which
 * activity each call starts and with which extras. setUp makes AsyncTask work run inline, builds a
 * resumed Activity to start from, sets site id 5 and empties the cache, so every test begins from
 * the same state. The started helper takes the activity's started intents one at a time, so each
 * display call is matched by one started call. Other tests run DisplayAppWallActivity and
 * DisplayBannerActivity directly, check MarkupCache expiry and the events posted to the server,
 * and measure the banner's WebView.
 */
package com.obderen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.webkit.WebView;

import com.obderen.server.StandInAdServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The SDK's public calls against the stand-in ad server, which has ads for types 6 (300x250) and
 * 7 (320x480) only.
 */
@RunWith(RobolectricTestRunner.class)
public class ObderenTest {

	/**
	 * The server is started once for the class and stopped after the last test, so its posted list
	 * gathers records from every test that posts.
	 */
	static StandInAdServer server;

	final Obderen obderen = Obderen.getObderen();
	Activity activity;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StandInAdServer(6, 7);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() {
		// caching tasks run on the calling thread
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				// Running each task inline lets every cache call finish its work before returning,
				// so the next line can already read the cache.
				command.run();
			}
		});
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		obderen.setSiteId(5);
		obderen.clearCache();
	}

	/**
	 * Takes the next intent the activity started and checks its target class. Intents come out in
	 * the order they were started. When none is left, getNextStartedActivity gives null and
	 * getComponent fails, so a missing start fails the test.
	 */
	Intent started(Class<?> activityClass) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(activityClass.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void theWallShowsTheCacheOnceElseTheRequestUrl() {
		obderen.displayWall(activity);
		String url = started(DisplayAppWallActivity.class).getStringExtra(DisplayAppWallActivity.APP_WALL_URL_EXTRA);
		assertTrue(url, url.startsWith("http://127.0.0.1:18089/wall?siteId=5&"));
		assertTrue(url, url.contains("macAddress=02%3A00%3A00%3A00%3A00%3A00"));

		obderen.cacheAppWall(activity);
		// With the wall cached, display passes the cached markup and its base URL in place of the
		// request URL.
		obderen.displayWall(activity);
		Intent cached = started(DisplayAppWallActivity.class);
		assertEquals("<html><body>App wall for site 5</body></html>",
				cached.getStringExtra(DisplayAppWallActivity.APP_WALL_MARKUP_CACHE_EXTRA));
		assertEquals("http://127.0.0.1:18089/wall",
				cached.getStringExtra(DisplayAppWallActivity.APP_WALL_CACHE_BASE_URL_EXTRA));

		// The previous display used up the cached markup, so this one falls back to the URL again.
		obderen.displayWall(activity);
		assertTrue(started(DisplayAppWallActivity.class).hasExtra(DisplayAppWallActivity.APP_WALL_URL_EXTRA));
	}

	@Test
	public void interstitialsShowTheAskedSizeOrTheBestCachedOne() {
		// The server has this size, so the markup arrives under BANNER_MARKUP_EXTRA with the asked
		// size and no caching needed.
		obderen.displayInterstitial(activity, InterstitialSize.SIZE_320x480);
		Intent ad = started(DisplayBannerActivity.class);
		assertEquals(InterstitialSize.SIZE_320x480, ad.getParcelableExtra(DisplayBannerActivity.BANNER_INTERSTITIAL_SIZE_EXTRA));
		assertEquals("<html><body>Ad 7 for site 5</body></html>", ad.getStringExtra(DisplayBannerActivity.BANNER_MARKUP_EXTRA));

		obderen.cacheInterstitial(activity, InterstitialSize.SIZE_300x250);
		// Runs whatever the caching posted to the main looper before the display call reads the
		// cache.
		shadowOf(Looper.getMainLooper()).idle();
		// The server has no 1024x768 ad, so display falls back to the cached 300x250 one. It
		// arrives under the CACHED markup extra and carries its own size, not the asked one.
		obderen.displayInterstitial(activity, InterstitialSize.SIZE_1024x768);
		ad = started(DisplayBannerActivity.class);
		assertEquals(InterstitialSize.SIZE_300x250, ad.getParcelableExtra(DisplayBannerActivity.BANNER_INTERSTITIAL_SIZE_EXTRA));
		assertEquals("<html><body>Ad 6 for site 5</body></html>",
				ad.getStringExtra(DisplayBannerActivity.BANNER_MARKUP_CACHED_EXTRA));

		// no ad for 1024x768 and nothing cached: nothing is shown
		obderen.clearCache();
		obderen.displayInterstitial(activity, InterstitialSize.SIZE_1024x768);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aMissingSiteIdIsRefused() {
		// Zero counts as no site id, so each of the four calls below throws IllegalStateException.
		obderen.setSiteId(0);
		assertThrows(IllegalStateException.class, () -> obderen.displayWall(activity));
		assertThrows(IllegalStateException.class, () -> obderen.cacheAppWall(activity));
		assertThrows(IllegalStateException.class, () -> obderen.displayInterstitial(activity, InterstitialSize.SIZE_320x480));
		assertThrows(IllegalStateException.class, () -> obderen.cacheInterstitial(activity, InterstitialSize.SIZE_320x480));
	}

	@Test
	public void markupExpiresUntilSetAgain() {
		MarkupCache cache = new MarkupCache();
		cache.setMarkup("wall");
		assertEquals("wall", cache.getMarkup());
		cache.clear();
		assertNull(cache.getMarkup());

		cache.setMarkup("wall");
		// Running cacheRemover by hand expires the markup. getMarkup then throws
		// ExpiredCacheException, where a cleared cache gives null, and the next setMarkup makes it
		// readable again.
		cache.cacheRemover.run();
		assertThrows(ExpiredCacheException.class, () -> cache.getMarkup());
		cache.setMarkup("new wall");
		assertEquals("new wall", cache.getMarkup());
	}

	@Test
	public void appOpensAndAdnetInstallsReachTheDataServer() throws Exception {
		server.posted.clear();
		// The count is checked with no wait, so the open event is posted before postAppOpenEvent
		// returns; it carries no referrer.
		obderen.postAppOpenEvent(activity);
		assertEquals(1, server.posted.size());
		assertEquals("com.jallezo.livewallpaper.feather", server.posted.get(0).get("packageName"));
		assertFalse(server.posted.get(0).containsKey("referrer"));

		Intent referral = new Intent("com.android.vending.INSTALL_REFERRER");
		activity.sendBroadcast(new Intent(referral).putExtra("referrer", "utm_source=other"));
		activity.sendBroadcast(new Intent(referral).putExtra("referrer", "obderen_campaign"));
		shadowOf(Looper.getMainLooper()).idle();
		// Polls up to 100 times at 50 ms, 5 s in all, for the second record. The extra 100 ms
		// afterwards lets any further post show up before the count of exactly 2 is checked.
		for (int wait = 0; wait < 100 && server.posted.size() < 2; wait++) {
			Thread.sleep(50);
		}
		Thread.sleep(100);
		assertEquals(2, server.posted.size());
		Map<String, String> install = server.posted.get(1);
		assertEquals("obderen_campaign", install.get("referrer"));
		assertEquals("com.jallezo.livewallpaper.feather", install.get("packageName"));
	}

	@Test
	public void theWallActivityLoadsCacheOrUrlAndOpensLinksInTheBrowser() {
		Intent cached = new Intent(activity, DisplayAppWallActivity.class)
				.putExtra(DisplayAppWallActivity.APP_WALL_MARKUP_CACHE_EXTRA, "<p>wall</p>")
				.putExtra(DisplayAppWallActivity.APP_WALL_CACHE_BASE_URL_EXTRA, "http://127.0.0.1:18089/wall")
				.putExtra(DisplayAppWallActivity.APP_WALL_URL_EXTRA, "http://127.0.0.1:18089/wall?siteId=5");
		ActivityController<DisplayAppWallActivity> controller = Robolectric.buildActivity(DisplayAppWallActivity.class, cached).setup();
		DisplayAppWallActivity wall = controller.get();
		ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(wall.webView).getLastLoadDataWithBaseURL();
		assertEquals("http://127.0.0.1:18089/wall", loaded.baseUrl);
		assertEquals("<p>wall</p>", loaded.data);

		// a turn keeps the activity and its page
		Configuration landscape = new Configuration(wall.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Robolectric recreates an activity on a configuration change unless its manifest entry
		// handles that change. The same instance here therefore shows that the wall handles the
		// turn itself and keeps its WebView in webViewPlaceholder.
		controller.configurationChange(landscape);
		assertSame(wall, controller.get());
		assertSame(wall.webViewPlaceholder, wall.webView.getParent());

		// Returning true means the wall handles the link itself, starting an ACTION_VIEW intent
		// for it instead of loading it in the WebView.
		assertTrue(shadowOf(wall.webView).getWebViewClient().shouldOverrideUrlLoading(wall.webView, "http://127.0.0.1:18089/app"));
		Intent browser = shadowOf(wall).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://127.0.0.1:18089/app", browser.getDataString());
		// a link that no app opens leaves the wall open
		shadowOf(wall.getApplication()).checkActivities(true);
		assertTrue(shadowOf(wall.webView).getWebViewClient().shouldOverrideUrlLoading(wall.webView, "market://details?id=app"));

		Intent byUrl = new Intent(activity, DisplayAppWallActivity.class)
				.putExtra(DisplayAppWallActivity.APP_WALL_URL_EXTRA, "http://127.0.0.1:18089/wall?siteId=5");
		wall = Robolectric.buildActivity(DisplayAppWallActivity.class, byUrl).setup().get();
		assertEquals("http://127.0.0.1:18089/wall?siteId=5", shadowOf(wall.webView).getLastLoadedUrl());
	}

	/** Counts the resizes that reach the framework's WebView. */
	@Implements(WebView.class)
	public static class ResizeCountingWebView extends ShadowWebView {
		int resizes;

		/**
		 * Replaces WebView.onSizeChanged for the shadowed view, so a super call from BannerWebView
		 * lands here and is counted.
		 */
		@Implementation
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			resizes++;
		}
	}

	@Test
	@Config(shadows = ResizeCountingWebView.class)
	public void bannersKeepTheAdsShapeWithinTheirSpace() {
		Intent banner = new Intent(activity, DisplayBannerActivity.class)
				.putExtra(DisplayBannerActivity.BANNER_INTERSTITIAL_SIZE_EXTRA, (Parcelable) InterstitialSize.SIZE_320x480)
				.putExtra(DisplayBannerActivity.BANNER_MARKUP_EXTRA, "<p>100% #1 ad</p>");
		View web = Robolectric.buildActivity(DisplayBannerActivity.class, banner).setup().get().webView;
		assertEquals("<p>100% #1 ad</p>", shadowOf((WebView) web).getLastLoadDataWithBaseURL().data);

		// AT_MOST 300 by 600 gives a width of 300 and a height of 300 × 480 / 320 = 450, which
		// keeps the 320x480 shape within both bounds.
		web.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
		assertEquals(300, web.getMeasuredWidth());
		assertEquals(450, web.getMeasuredHeight());

		// The EXACTLY width of 640 is kept, and the height follows the shape: 640 × 480 / 320 =
		// 960, even past the AT_MOST bound of 600.
		web.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
		assertEquals(640, web.getMeasuredWidth());
		assertEquals(960, web.getMeasuredHeight());

		// every resize, such as a turn's, reaches the WebView (layout gives a WebView no frame
		// here, so the resizes are called as the framework calls them)
		DisplayBannerActivity.BannerWebView bannerView = (DisplayBannerActivity.BannerWebView) web;
		bannerView.onSizeChanged(300, 450, 0, 0);
		bannerView.onSizeChanged(450, 300, 300, 450);
		assertEquals(2, ((ResizeCountingWebView) Shadow.extract(web)).resizes);

		// The chosen axis is the one with the smaller ratio of space to ad. 300/320 is below
		// 600/480, so WIDTH; 400/480 is below 400/320, so HEIGHT. 321/320 and 481/480 are both
		// above 1, so NONE. A width ratio of exactly 1 beside 960/480 = 2 still gives WIDTH.
		assertEquals(DrawingUtils.ScaleType.WIDTH, DrawingUtils.getScaleType(320, 480, 300, 600));
		assertEquals(DrawingUtils.ScaleType.HEIGHT, DrawingUtils.getScaleType(320, 480, 400, 400));
		assertEquals(DrawingUtils.ScaleType.NONE, DrawingUtils.getScaleType(320, 480, 321, 481));
		assertEquals(DrawingUtils.ScaleType.WIDTH, DrawingUtils.getScaleType(320, 480, 320, 960));
	}
}
