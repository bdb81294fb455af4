/*
 * Plugs Feather's scene into the generic libGDX wallpaper service: every engine Android creates
 * gets a fresh FeatherWallpaperEngine tied to this service.
 */
package com.jallezo.livewallpaper.feather;

import com.jallezo.gdxlw.GdxWallpaperService;
import com.jallezo.gdxlw.WallpaperListener;

/**
 * The wallpaper service that Android binds: each of its engines draws a FeatherWallpaperEngine.
 */
public class FeatherWallpaperService extends GdxWallpaperService {

	@Override
	protected WallpaperListener createListener() {
		return new FeatherWallpaperEngine(this);
	}
}
