/*
 * Test helper that creates a FeatherWallpaperService engine through Robolectric and drives it in
 * the order the system uses. It marks the engine as preview or not, creates it with a surface,
 * then reports a 480 by 800 surface. The preview flag is set by reflection because isPreview reads
 * a wrapper object that the test has to build itself.
 */
package com.jallezo.livewallpaper.feather;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jallezo.gdxlw.GdxWallpaperService;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

/**
 * The host's part, as Android does it: binds the wallpaper service and gives its engine a surface.
 */
class Host {

	static GdxWallpaperService.GdxEngine engine(boolean preview) throws Exception {
		FeatherWallpaperService service = Robolectric.setupService(FeatherWallpaperService.class);
		GdxWallpaperService.GdxEngine engine = (GdxWallpaperService.GdxEngine) service.onCreateEngine();
		// Engine.isPreview() reads the host's engine wrapper, which the wallpaper manager makes.
		Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafeField.setAccessible(true);
		Object unsafe = unsafeField.get(null);
		Object wrapper = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe,
				Class.forName(WallpaperService.class.getName() + "$IWallpaperEngineWrapper"));
		ReflectionHelpers.setField(wrapper, "mIsPreview", preview);
		ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
		SurfaceHolder holder = new SurfaceView(service).getHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		// The order follows Android's: onCreate, onSurfaceCreated so the listener is created, then
		// the first size of 480 wide by 800 high with format 0.
		engine.onSurfaceChanged(holder, 0, 480, 800);
		return engine;
	}
}
