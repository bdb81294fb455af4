/*
 * Bridges Android's wallpaper engine callbacks to a WallpaperListener drawn with libGDX. Each
 * GdxEngine owns its own Graphics, Input, Files and GL objects. makeCurrent installs them in
 * libGDX's static Gdx fields when the surface is created and whenever the engine becomes visible.
 * While visible, a Runnable on the main looper starts a frame, renders and reposts itself; hiding
 * or destroying the surface removes it. Touches become InputProcessor calls only once the listener
 * has set a processor.
 */
package com.jallezo.gdxlw;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL10;

/**
 * A wallpaper service whose engines set up libGDX for their surface and hand Android's callbacks
 * to a WallpaperListener. Frames are rendered on the main looper while the wallpaper is visible.
 */
public abstract class GdxWallpaperService extends WallpaperService {

	/** Milliseconds between frames; the listener may wait longer itself. */
	static final int FRAME_DELAY = 1000 / 60;

	/**
	 * Called once per engine, from the GdxEngine field initialiser, so each engine gets its own
	 * listener.
	 */
	protected abstract WallpaperListener createListener();

	@Override
	public Engine onCreateEngine() {
		return new GdxEngine();
	}

	public class GdxEngine extends Engine {

		public final WallpaperListener listener = createListener();

		final Handler handler = new Handler(Looper.getMainLooper());

		final Graphics graphics = new Graphics();
		final Input input = new Input();
		final Files files = new Files(getAssets());
		final GL10 gl = new GL10();

		boolean visible = false;

		final Runnable frame = new Runnable() {
			@Override
			public void run() {
				// Uptime milliseconds are turned into nanoseconds, e.g. 40 ms becomes 40,000,000,
				// the same unit the tests pass to startFrame.
				graphics.startFrame(SystemClock.uptimeMillis() * 1000000L);
				listener.render();
				// Reposting only while visible stops the loop even when a hide lands just before
				// this run.
				if (visible) {
					handler.postDelayed(this, FRAME_DELAY);
				}
			}
		};

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
		}

		/** Points libGDX's globals at this engine's surface. */
		void makeCurrent() {
			// The Gdx fields are static, so when two engines exist the last one made current wins;
			// the one GL10 object fills both gl and gl10.
			Gdx.graphics = graphics;
			Gdx.input = input;
			Gdx.files = files;
			Gdx.gl = gl;
			Gdx.gl10 = gl;
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			makeCurrent();
			// isPreview is set before create, so the listener can already read it there.
			listener.isPreview = isPreview();
			listener.create();
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			// Graphics gets the new size before the listener is told, so the listener can query
			// it.
			graphics.setSize(width, height);
			listener.onSurfaceChanged(width, height);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			if (visible) {
				makeCurrent();
				listener.resume();
				// post rather than a direct run, so the first frame comes after this callback
				// returns.
				handler.post(frame);
			} else {
				// Removing the pending frame before pause keeps render from being called on a
				// paused listener.
				handler.removeCallbacks(frame);
				listener.pause();
			}
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
				float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			listener.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset,
					yPixelOffset);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			// Events are dropped while no processor is set. Coordinates are truncated to ints and
			// always reported as pointer 0 and button 0. Actions other than down, move and up are
			// ignored.
			InputProcessor processor = input.getInputProcessor();
			if (processor == null) {
				return;
			}
			int x = (int) event.getX(), y = (int) event.getY();
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				processor.touchDown(x, y, 0, 0);
				break;
			case MotionEvent.ACTION_MOVE:
				processor.touchDragged(x, y, 0);
				break;
			case MotionEvent.ACTION_UP:
				processor.touchUp(x, y, 0, 0);
				break;
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			// visible is cleared first so a frame already running does not repost itself, and the
			// listener is disposed before the engine's own surface teardown.
			visible = false;
			handler.removeCallbacks(frame);
			listener.dispose();
			super.onSurfaceDestroyed(holder);
		}
	}
}
