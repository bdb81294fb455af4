package com.obderen.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

/**
 * Shows interstitial ad markup from the intent, centred and scaled to the InterstitialSize passed
 * as an extra.
 */
public class DisplayBannerActivity extends Activity
{
	public static final String TAG = "com.obderen.sdk";

	/** WebView widget. */
	protected WebView webView;

	/** Container within which WebView widget will be placed. */
	protected RelativeLayout webViewPlaceholder;

	/** Extra for providing interstitial ad dimensions. */
	public static final String BANNER_INTERSTITIAL_SIZE_EXTRA = 
			"com.obderen.sdk.BANNER_INTERSTITIAL_SIZE_EXTRA";

	/** Extra for providing interstitial ad markup. */
	public static final String BANNER_MARKUP_EXTRA = 
			"com.obderen.sdk.BANNER_MARKUP_EXTRA";

	/** Extra for providing cached interstitial ad markup. */
	public static final String BANNER_MARKUP_CACHED_EXTRA = 
			"com.obderen.sdk.BANNER_MARKUP_CACHED_EXTRA";

	/** Extra for enabling banner ad cache indicator */
	public static final String BANNER_CACHE_INDICATOR_ENABLED = 
			"com.obderen.sdk.BANNER_CACHE_INDICATOR_ENABLED";

	/** Width of ad. */
	int interstitialW;

	/** Height of ad. */
	int interstitialH;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// Ensure that a network connection is available
		if (!ConnectionManager.isActiveConnection(this)) 
		{
			ObderenLogger.i(TAG, "No internet connection for Banner display ... finishing()");
			this.finish();
		}

		Intent intent = this.getIntent();

		// BannerWebView reads interstitialW and interstitialH while measuring, so they must be set
		// before initUI runs.
		InterstitialSize size = (InterstitialSize) intent.getParcelableExtra(DisplayBannerActivity.BANNER_INTERSTITIAL_SIZE_EXTRA);
		ObderenLogger.i(TAG, "Interstitial Size: " + size.getWidth() + " " + size.getHeight());
		this.interstitialW = size.getWidth();
		this.interstitialH = size.getHeight();

		boolean showCacheIndicator = intent.getBooleanExtra(DisplayBannerActivity.BANNER_CACHE_INDICATOR_ENABLED, false);

		if (showCacheIndicator)
		{
			// For example, a 320x480 ad gets the title "cached 320x480".
			this.setTitle(String.format("cached %dx%d", this.interstitialW, this.interstitialH));
		}
		else
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		RelativeLayout layout = new RelativeLayout(this);
		layout.setId(1);
		setContentView(layout);

		initUI();
	}

	protected void initUI()
	{
		this.webViewPlaceholder = (RelativeLayout)findViewById(1);
		// Because both dimensions are WRAP_CONTENT, BannerWebView receives non-exact specs and
		// works out its own size in onMeasure.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.CENTER_VERTICAL);

		if(webView == null)
		{
			webView = new BannerWebView(this, this);

			webView.setWebViewClient(new WebViewClient()
			{
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) 
				{
					ObderenLogger.d(TAG, "Opening system browser for url: " + url);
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
			});

			//Set the web view settings
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setPadding(0,0,0,0);

			Intent intent = this.getIntent();
			String bannerAdMarkup = null;

			// Cached markup takes precedence over fresh markup when both extras are present.
			if(intent.hasExtra(DisplayBannerActivity.BANNER_MARKUP_CACHED_EXTRA))
			{
				ObderenLogger.i(TAG, "Loading interstitial using cached markup");
				bannerAdMarkup = intent.getStringExtra(DisplayBannerActivity.BANNER_MARKUP_CACHED_EXTRA);
			}
			else
			{
				bannerAdMarkup = intent.getStringExtra(DisplayBannerActivity.BANNER_MARKUP_EXTRA);
			}

			ObderenLogger.d(TAG, "Banner Ad Markup: " + bannerAdMarkup);
			webView.loadDataWithBaseURL(null, bannerAdMarkup, "text/html", "utf-8", null);
		}
		this.webViewPlaceholder.addView(webView, params);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		// Detached first because initUI re-adds the same WebView to the placeholder.
		if (webView != null)
		{
			webViewPlaceholder.removeView(webView);
		}

		ObderenLogger.i(TAG, "Reconfiguring .... ");
		super.onConfigurationChanged(newConfig);

		ObderenLogger.i(TAG, "Configuration Change");
		initUI();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		ObderenLogger.i(TAG, "Saving WebView state");
		webView.saveState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		super.onRestoreInstanceState(savedInstanceState);
		ObderenLogger.i(TAG, "Restoring WebView state");
		webView.restoreState(savedInstanceState);
	}

	/**
	 * A WebView that sizes itself to the ad's aspect ratio. On its first real size it sets the
	 * initial zoom so the ad fills the view.
	 */
	class BannerWebView extends WebView
	{
		final DisplayBannerActivity activity;
		/**
		 * Chosen in onMeasure and read by onSizeChanged to choose which side drives the zoom.
		 */
		DrawingUtils.ScaleType scaleType = DrawingUtils.ScaleType.NONE;
		/**
		 * Zero means the initial scale has not been applied yet. Once it is set, later size
		 * changes keep it.
		 */
		private int scaleSize = 0;

		public BannerWebView(DisplayBannerActivity activity, Context context) 
		{
			super(context);
			this.activity = activity;
		}

		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
		{
			int mw = View.MeasureSpec.getSize(widthMeasureSpec);
			int mode = View.MeasureSpec.getMode(widthMeasureSpec);
			int mh = View.MeasureSpec.getSize(heightMeasureSpec);
			int modeHeight = View.MeasureSpec.getMode(heightMeasureSpec);

			ObderenLogger.d(TAG, String.format("onMeasure() MeasureSpec width=%d (%s) height=%d (%s)", mw, View.MeasureSpec.toString(widthMeasureSpec), mh, View.MeasureSpec.toString(heightMeasureSpec)));

			boolean widthExact = (mode == View.MeasureSpec.EXACTLY);
			boolean heightExact = (modeHeight == View.MeasureSpec.EXACTLY);

			//Default values when there's to exact specs. The proper values at this point are not important, they'll be calculated later on
			Double newWidth = 0d;
			Double newHeight = 0d;

			// When neither side is exact, the ad is fitted inside mw x mh with its aspect ratio
			// kept. For a 320x480 ad with a 300x600 spec, getScaleType gives WIDTH and ratio
			// 1.067, which yields 300x450.
			if (!(widthExact || heightExact))
			{
				Double ratio = 0d;

				// Determine scaling type
				this.scaleType = DrawingUtils.getScaleType(activity.interstitialW, activity.interstitialH, mw, mh);

				switch(this.scaleType)
				{
				case WIDTH:
					ratio = Double.valueOf(activity.interstitialW) / Double.valueOf(mw);
					break;
				case HEIGHT:
					ratio = Double.valueOf(activity.interstitialH) / Double.valueOf(mh);
					break;
				case NONE:
					ratio = 1d;
					break;
				default:
					throw new UnsupportedOperationException("Unsupported scaleType: " + this.scaleType);
				}

				newWidth = activity.interstitialW / ratio;
				newHeight = activity.interstitialH / ratio;

				//Check whether the new sizes fit the given constraints

				while (newWidth > mw || newHeight > mh)
				{
					// Each 0.1 step shrinks both sides until they fit, so the result can be
					// smaller than the tightest possible fit.
					ratio += 0.1d;
					newWidth = activity.interstitialW / ratio;
					newHeight = activity.interstitialH / ratio;
				}
			}
			else if (widthExact && heightExact)
			{
				newWidth = Double.valueOf(mw);			
				newHeight = Double.valueOf(mh);
			}
			else if (widthExact)
			{
				newWidth = Double.valueOf(mw);
				// Height follows the ad's aspect ratio. For example, a 320x480 ad measured at an
				// exact width of 640 gets height 960.
				newHeight = Double.valueOf(activity.interstitialH) / (Double.valueOf(activity.interstitialW) / newWidth);
			}
			else
			{
				newHeight = Double.valueOf(mh);
				newWidth = Double.valueOf(activity.interstitialW) / (Double.valueOf(activity.interstitialH) / newHeight);
			}

			// intValue truncates, so fractional pixels are dropped.
			super.setMeasuredDimension(newWidth.intValue(), newHeight.intValue()); //Keep in mind it gets louded recalculated by the Android Layout System
			ObderenLogger.d(TAG, String.format("onMeasure() New Width=%d New Height=%d", this.getMeasuredWidth(), this.getMeasuredHeight()));
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) 
		{
			ObderenLogger.d(TAG, "on size change called");
			Double ratio = 0d;
			if (this.scaleSize == 0 && w != 0)
			{
				// Determine scaling type

				switch(this.scaleType)
				{
				case WIDTH:
					ratio = Double.valueOf(w) / Double.valueOf(activity.interstitialW);
					break;
				case HEIGHT:
					ratio = Double.valueOf(h) / Double.valueOf(activity.interstitialH);
					break;
				case NONE:
					ratio = Double.valueOf(w) / Double.valueOf(activity.interstitialW);
					break;
				default:
					throw new UnsupportedOperationException("Unsupported scaleType: " + this.scaleType);
				}

				// setInitialScale takes a percentage. For example, w=640 with a 320-wide ad gives
				// 200.
				ratio *= 100;

				ObderenLogger.d(TAG, String.format("onSizeChanged() Current w/h: %d/%d  Old w/h: %d/%d  Setting WebView scale size: %d", w, h, oldw, oldh, ratio.intValue()));

				int scale = ratio.intValue();
				this.setInitialScale(scale);
				this.scaleSize = scale;
			}
			super.onSizeChanged(w, h, oldw, oldh);
		}
	}
}
