/*
 * Engine phases: Setup rebuilds the scene on the next render, then Running.
 */
package com.jallezo.livewallpaper.feather;

enum WallpaperState
{
	Setup,
	Running
}
