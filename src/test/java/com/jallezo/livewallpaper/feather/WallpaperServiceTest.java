/*
 * Runs the feather wallpaper's engine under Robolectric through Host.engine(false) and checks
 * three things. First, the settings read and written when the engine is built. Second, that
 * Gdx.graphics counts frames only while the wallpaper is visible. Third, that touches given to the
 * host's onTouchEvent reach the engine's touch handler. Each test takes a fresh host, and where it
 * needs the engine it casts the host's listener to FeatherWallpaperEngine.
 */
package com.jallezo.livewallpaper.feather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.jallezo.gdxlw.GdxWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WallpaperServiceTest {

	@Test
	public void bindingTheServiceCreatesTheEngineWithTheSettings() throws Exception {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
		// This is committed before the engine is built, so the engine can read 8 when it is
		// created. The test never writes fps or first_time, so those asserts show what building
		// the engine stored; 40 equals 1000 ms / 25 fps.
		prefs.edit().putString("quantity", "8").commit();

		GdxWallpaperService.GdxEngine host = Host.engine(false);
		FeatherWallpaperEngine engine = (FeatherWallpaperEngine) host.listener;

		assertFalse(prefs.getBoolean("first_time", true));
		assertEquals("25", prefs.getString("fps", null));
		assertEquals(8, engine.petalCount);
		assertEquals(40, engine.frameDelay);
		assertEquals(WallpaperState.Setup, engine.state);
	}

	@Test
	public void framesRunOnlyWhileVisible() throws Exception {
		GdxWallpaperService.GdxEngine host = Host.engine(false);
		assertEquals(0, Gdx.graphics.getFrameId());

		host.onVisibilityChanged(true);
		// idleFor moves the paused main looper's clock forward by 200 ms and runs the callbacks
		// that fall due, so frames happen without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		long frames = Gdx.graphics.getFrameId();
		assertTrue(frames > 5);

		host.onVisibilityChanged(false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(frames, Gdx.graphics.getFrameId());
	}

	@Test
	public void touchesReachTheTouchHandler() throws Exception {
		GdxWallpaperService.GdxEngine host = Host.engine(false);
		FeatherWallpaperEngine engine = (FeatherWallpaperEngine) host.listener;

		host.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
		host.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 140, 200, 0));
		host.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 140, 200, 0));
		assertFalse(engine.touchHandler.tapped);

		host.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_DOWN, 100, 200, 0));
		host.onTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 100, 200, 0));
		assertTrue(engine.touchHandler.tapped);
	}
}
