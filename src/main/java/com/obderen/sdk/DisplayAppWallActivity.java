package com.obderen.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

/**
 * Activity class to display AppWall advertisements.
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class DisplayAppWallActivity extends Activity
{
	public static final String TAG = "com.obderen.sdk";

	/** WebView widget. */
	protected WebView webView;

	/** Container within which WebView widget will be placed. */
	protected RelativeLayout webViewPlaceholder;

	/** Extra for providing AppWall request URL. */
	public static final String APP_WALL_URL_EXTRA = 
			"com.obderen.sdk.APP_WALL_URL_EXTRA";

	/** Extra for AppWall cache markup */
	public static final String APP_WALL_MARKUP_CACHE_EXTRA = 
			"com.obderen.sdk.APP_WALL_MARKUP_CACHE_EXTRA";

	/** Extra for AppWall cache Base Url */
	public static final String APP_WALL_CACHE_BASE_URL_EXTRA = 
			"com.obderen.sdk.APP_WALL_CACHE_BASE_URL_EXTRA";

	/** Extra for AppWall cache indicator. */
	public static final String APP_WALL_CACHE_INDICATOR_ENABLED = 
			"com.obderen.sdk.APP_WALL_CACHE_INDICATOR_ENABLED";

	/** Extra for enabling hardware acceleration feature in AppWall. */
	public static final String APP_WALL_ENABLE_HW_ACCEL_EXTRA = 
			"com.obderen.sdk.APP_WALL_ENABLE_HW_ACCEL_EXTRA";


	/**
	 * Extras chosen by the caller decide the title bar and hardware acceleration. The layout gets
	 * id 1, which is the id initUI uses to find the container.
	 */
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// Ensure that a network connection is available
		if (!ConnectionManager.isActiveConnection(this)) 
		{
			ObderenLogger.i(TAG, "No internet connection for AppWall display ... finishing()");
			this.finish();
		}

		// Check whether to display cache indicator
		boolean showCacheIndicator = getIntent().getBooleanExtra(DisplayAppWallActivity.APP_WALL_CACHE_INDICATOR_ENABLED, false);
		if (showCacheIndicator)
		{
			this.setTitle("cached");
		}
		else
		{
			// requestWindowFeature must run before setContentView, so title handling has to stay
			// above the layout code.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		// Check if hardware acceleration should be enabled
		boolean enableHardwareAccel = getIntent().getBooleanExtra(DisplayAppWallActivity.APP_WALL_ENABLE_HW_ACCEL_EXTRA, true);
		// Hardware acceleration defaults to on when the extra is absent. The flag only exists from
		// API 11, hence the version check.
		if (enableHardwareAccel && Build.VERSION.SDK_INT >= 11)
		{
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			ObderenLogger.i(TAG, "Use hardware acceleration has been enabled for DisplayAppWallActivity");
		}

		// Create RelativeLayout to be used to contain WebView
		RelativeLayout layout = new RelativeLayout(this);
		// initUI looks this container up by id 1, so both places must change together.
		layout.setId(1);
		setContentView(layout);

		initUI();
	}

	/**
	 * The WebView is created and loaded only on the first call. Later calls, such as after a
	 * configuration change, reattach the same instance, so the page is not reloaded.
	 */
	protected void initUI()
	{
		this.webViewPlaceholder = (RelativeLayout)findViewById(1);

		if(webView == null)
		{
			webView = new WebView(this);

			// Now that the WebView has been created, update the size of the window to occupy the screen.
			WindowManager.LayoutParams attr = this.getWindow().getAttributes();
			attr.height = WindowManager.LayoutParams.FILL_PARENT;
			attr.width = WindowManager.LayoutParams.FILL_PARENT;
			this.getWindow().setAttributes(attr); 

			webView.setWebViewClient(new WebViewClient()
			{
				@Override
				public void onLoadResource(WebView view, String url) 
				{
					ObderenLogger.d(TAG, "Loading resource: " + url);
					super.onLoadResource(view, url);
				}

				// Every navigation is handed to the system through ACTION_VIEW, and a link that no
				// app opens is dropped. Returning true stops the WebView from loading the URL itself.
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) 
				{
					ObderenLogger.i(TAG, "Opening system browser for url: " + url);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					try
					{
						view.getContext().startActivity(intent);
					}
					catch (ActivityNotFoundException e)
					{
						ObderenLogger.e(TAG, "No app opens url: " + url);
					}
					return true;
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
				{
					ObderenLogger.i(TAG, "Error received");
					super.onReceivedError(view, errorCode, description, failingUrl);
				}

				@Override
				public void onPageFinished(WebView view, String url) 
				{
					ObderenLogger.d(TAG, "Page finished: " + url);
					super.onPageFinished(view, url);
				}
			});

			// Bypasses the WebView HTTP cache, so each load fetches from the network.
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

			Intent intent = this.getIntent();

			// Cached markup wins when both it and a request URL are supplied. The base URL
			// resolves relative links inside the markup.
			if(intent.hasExtra(APP_WALL_MARKUP_CACHE_EXTRA)) //cached ad
			{
				String data = intent.getStringExtra(APP_WALL_MARKUP_CACHE_EXTRA);
				String baseUrl = intent.getStringExtra(APP_WALL_CACHE_BASE_URL_EXTRA);

				ObderenLogger.i(TAG, "Loading AppWall using cached markup");
				webView.loadDataWithBaseURL(baseUrl, data, "text/html", "utf-8", null);
			}
			else 
			{
				String url = intent.getStringExtra(APP_WALL_URL_EXTRA);

				ObderenLogger.i(TAG, "Loading AppWall using request URL: " + url);
				webView.loadUrl(url);
			}
		}
		this.webViewPlaceholder.addView(webView);
	}

	/**
	 * The view must be detached first because initUI adds it again. Adding a view that already has
	 * a parent throws IllegalStateException.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		if (webView != null) {
			webViewPlaceholder.removeView(webView);
		}

		ObderenLogger.d(TAG, "Reconfiguring .... ");
		super.onConfigurationChanged(newConfig);

		ObderenLogger.d(TAG, "Configuration Change");
		initUI();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		ObderenLogger.d(TAG, "Saving WebView state");
		webView.saveState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		super.onRestoreInstanceState(savedInstanceState);
		ObderenLogger.d(TAG, "Restoring WebView state");
		webView.restoreState(savedInstanceState);
	}

	public void closeWebView(View view)
	{
		this.finish();
	}
}
