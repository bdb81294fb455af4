package com.obderen.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class DrawingUtils 
{
	private static final String TAG = "com.obderen.sdk";
	
	/**
	 * When an ad does not fit, this says which screen dimension limits its scaling.
	 */
	public enum ScaleType
	{
		WIDTH,
		HEIGHT,
		NONE
	}
	
	/**
	 * Retrieves the screen size in pixels.
	 * 
	 * @param context Context to be used to retrieve information about the device screen. 
	 * @return a Point object containing the dimensions of the device screen.
	 */
	@SuppressLint("NewApi")
	public static Point getScreenSize(Context context)
	{
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

		int screenWidth = 0;
		int screenHeight = 0;

		// Display.getSize exists only from API 13. Older devices use getWidth and getHeight
		// instead.
		if (Build.VERSION.SDK_INT >= 13) 
		{
			Point size = new Point();
			wm.getDefaultDisplay().getSize(size);
			screenWidth = size.x;
			screenHeight = size.y;
		}
		else 
		{
			Display display = wm.getDefaultDisplay();
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}

		ObderenLogger.v(TAG, String.format("Screen size: width=%d height=%d", screenWidth, screenHeight));

		Point screenSize = new Point(screenWidth, screenHeight);
		return screenSize;
	}
	
	/**
	 * Calculates the type of scaling that will be needed to display an ad of some given width and height in some screen. 
	 * 
	 * @param adWidth Given ad width.
	 * @param adHeight Given ad height.
	 * @param screenWidth Screen width.
	 * @param screenHeight Screen height.
	 * @return The type of scaling processing that will be needed to display the ad within the screen.
	 */
	public static ScaleType getScaleType(int adWidth, int adHeight, int screenWidth, int screenHeight)
	{
		ScaleType scaleType;
		
		// The comparison is strict, so an ad exactly as wide or as tall as the screen is still
		// scaled.
		if(screenWidth > adWidth && screenHeight > adHeight)
		{
			scaleType = ScaleType.NONE;
		}
		else
		{
			float screenRatio = (float) screenWidth / screenHeight;
			float adRatio = (float) adWidth / adHeight;
			
			// For example, a 320x480 ad (ratio 0.667) on a 300x600 screen (ratio 0.5) gives
			// WIDTH, because the ad is relatively wider than the screen.
			scaleType = adRatio > screenRatio ? ScaleType.WIDTH : ScaleType.HEIGHT;
		}
		
		return scaleType; 
	}
}
