/*
 * Defines what a libGDX wallpaper implements. create runs once the surface exists, render runs
 * each frame while visible, and pause and resume follow visibility. dispose runs when the surface
 * is destroyed. Subclasses also handle scroll offsets, size changes and SharedPreferences changes.
 */
package com.jallezo.gdxlw;

import android.content.SharedPreferences;

/**
 * What a live wallpaper drawn through libGDX does; GdxWallpaperService hands Android's callbacks
 * to it.
 */
public abstract class WallpaperListener implements SharedPreferences.OnSharedPreferenceChangeListener {

	/** True while the wallpaper is shown in the wallpaper picker's preview. */
	public boolean isPreview = false;

	public abstract void create();

	public abstract void render();

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();

	public abstract void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
			float yOffsetStep, int xPixelOffset, int yPixelOffset);

	public abstract void onSurfaceChanged(int width, int height);
}
