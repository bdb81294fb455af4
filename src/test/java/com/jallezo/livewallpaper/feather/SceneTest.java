/*
 * Checks the scene's per-frame motion, touch and drag handling, scrolling by offsets, orientation
 * rebuilds and preference reloads. The tests read and write the engine's package-visible fields
 * directly. Each test starts from scene(), which lays the scene on a portrait 480 by 800 virtual
 * screen with a matching camera and runs the private createObjects by reflection.
 */
package com.jallezo.livewallpaper.feather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.jallezo.game.Screen;
import com.jallezo.gdxlw.GdxWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/**
 * The scene stands behind the package-name check in setup(), so each test builds it the way the
 * check's block does, on an engine that the service created for a 480x800 portrait surface.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneTest {

	/**
	 * waterEnabled is set before build, so the objects are created for that mode.
	 */
	static FeatherWallpaperEngine scene(boolean water) throws Exception {
		GdxWallpaperService.GdxEngine host = Host.engine(false);
		FeatherWallpaperEngine engine = (FeatherWallpaperEngine) host.listener;
		engine.waterEnabled = water;
		// setSize orders the sides itself, so with landscape false this gives width 480 and height
		// 800, and the camera spans 480 by 800 centred at (240, 400).
		Screen.setSize(800, 480);
		engine.orthoCamera = new OrthographicCamera(Screen.getWidth(), Screen.getHeight());
		engine.orthoCamera.position.set(Screen.getWidth() / 2, Screen.getHeight() / 2, 0);
		engine.orthoCamera.update();
		engine.batch = new SpriteBatch();
		build(engine);
		return engine;
	}

	static void build(FeatherWallpaperEngine engine) throws Exception {
		Method createObjects = FeatherWallpaperEngine.class.getDeclaredMethod("createObjects");
		createObjects.setAccessible(true);
		createObjects.invoke(engine);
		// Running marks the scene as built; later tests check whether it stays Running or drops
		// back to Setup.
		engine.state = WallpaperState.Running;
	}

	static void frame(long millis) {
		// Milliseconds become the nanoseconds that startFrame takes, so frame(0) then frame(40)
		// leave a 40 ms delta.
		Gdx.graphics.startFrame(millis * 1000000L);
	}

	@Test
	public void aFrameMovesThePetalsAndTheWater() throws Exception {
		FeatherWallpaperEngine engine = scene(true);
		engine.speed = 2;
		Petal petal = engine.petals[0];
		float x = petal.position.x, y = petal.position.y, rotation = petal.rotation;
		engine.heights[30][30] = -10;
		frame(0);
		frame(40);

		engine.render();

		// The expected step is 0.08 s, the 40 ms delta times speed 2, for both the move and the
		// spin.
		assertEquals(x + petal.velocity.x * 0.08f, petal.position.x, 1e-3);
		assertEquals(y + petal.velocity.y * 0.08f, petal.position.y, 1e-3);
		assertEquals(rotation + petal.spinSpeed * 0.08f, petal.rotation, 1e-3);
		// one 0.033 s step: half the neighbours' sum, damped by 0.86
		assertEquals(-4.3f, engine.heights[31][30], 1e-4);
		// The centre's own neighbours were all 0, so it ends at 0; the -4.3 above is half of -10,
		// that is -5, times 0.86.
		assertEquals(0f, engine.heights[30][30], 1e-4);
		float blended = engine.blendedHeights[31][30];
		// Only the sign is checked here; the exact value feeds the next assertion.
		assertTrue(blended < 0);
		// vertex (32, 30) shifts its u by its neighbours' difference
		assertEquals((blended + 32) / 60, engine.mesh.vertices[(30 * 61 + 32) * 5 + 3], 1e-5);
	}

	@Test
	public void aTouchRepelsNearPetalsAndSinksTheWater() throws Exception {
		FeatherWallpaperEngine engine = scene(true);
		int[] plays = { 0 };
		// Overriding play counts how often a touch plays the drop sound, without playing audio.
		engine.textures.dropSound = new Sound("data/drop.wav") {
			@Override
			public void play() {
				plays[0]++;
			}
		};
		Petal near = engine.petals[0], far = engine.petals[1];
		// the touch at (240, 400) on the surface is (240, 400) in the scene
		near.position.set(340, 400);
		near.velocity.set(0, 0);
		far.position.set(240, 0);
		far.velocity.set(5, 5);

		engine.touchHandler.touchDown(240, 400, 0, 0);

		// near, 100 px to the right of the touch, is pushed to 99.2 along x and 0 along y; far,
		// 400 px away, keeps its 5.
		assertEquals(99.2f, near.velocity.x, 1e-3);
		assertEquals(0f, near.velocity.y, 1e-3);
		assertEquals(5f, far.velocity.x, 0);
		// the middle of the surface looks at the middle of the grid
		assertEquals(-60f, engine.nextHeights[30][30], 1e-3);
		// The diagonal neighbour sinks, but by less than -60, and (33, 30), three cells out, is
		// untouched.
		assertTrue(engine.nextHeights[31][31] < 0 && engine.nextHeights[31][31] > -60);
		assertEquals(0f, engine.nextHeights[33][30], 0);
		// No play until the sound setting is switched on.
		assertEquals(0, plays[0]);

		engine.sound = true;
		engine.touchHandler.touchDown(240, 400, 0, 0);
		assertEquals(1, plays[0]);
	}

	@Test
	public void dragsRippleOnlyPastOneCell() throws Exception {
		FeatherWallpaperEngine engine = scene(true);
		// The first pan at the middle of the surface dents cell (30, 30) to -60.
		engine.touchHandler.pan(240, 400, 0f, 0f);
		assertEquals(-60f, engine.nextHeights[30][30], 1e-3);

		// 20 px right is still cell 31
		engine.touchHandler.pan(260, 400, 0f, 0f);
		// Unchanged, because a pan that stays within the next cell adds no ripple.
		assertEquals(-60f, engine.nextHeights[30][30], 1e-3);

		// 40 px right is cell 33
		engine.touchHandler.pan(280, 400, 0f, 0f);
		assertEquals(-60f, engine.nextHeights[33][30], 1e-3);
	}

	/**
	 * Each touch is a touchDown at the middle followed by 40 pans with deltaX 5, more movement
	 * than one touch's budget allows.
	 */
	static void drag(FeatherWallpaperEngine engine, int touches) {
		for (int touch = 0; touch < touches; touch++) {
			engine.touchHandler.touchDown(240, 400, 0, 0);
			for (int i = 0; i < 40; i++) {
				engine.touchHandler.pan(240, 400, 5f, 0f);
			}
		}
	}

	@Test
	public void dragsScrollWithinTheirBudgetAndTheEdges() throws Exception {
		FeatherWallpaperEngine flat = scene(false);
		// steps of 6 px up to a budget of (1024 - 480) / 4 = 136 a touch
		drag(flat, 1);
		// The background starts at -272, half of 480 - 1024. 22 steps of 6 (132) fit in the 136
		// budget, while a 23rd (138) would not.
		assertEquals(-272f + 22 * 6, flat.background.target.x, 1e-3);
		drag(flat, 2);
		// Two more touches would add 264 and end past 0, so the edge stops target.x at 0.
		assertEquals(0f, flat.background.target.x, 0);

		FeatherWallpaperEngine water = scene(true);
		// steps of 0.3 the other way, up to a budget of 31.875 / 4 a touch
		drag(water, 1);
		// The camera starts at 30. 26 steps of 0.3 (7.8) fit in 31.875 / 4 ≈ 7.97, while 27 (8.1)
		// would not.
		assertEquals(30f - 26 * 0.3f, water.cameraX, 1e-3);
		drag(water, 2);
		// Two more touches would reach 30 - 23.4 = 6.6, but the edge stops the camera at 30 -
		// 15.9375.
		assertEquals(30f - 31.875f / 2, water.cameraX, 1e-3);
	}

	/**
	 * Repeats the same offset five times, so at least one call comes after the first four, which
	 * the test expects to be ignored.
	 */
	static void offsets(FeatherWallpaperEngine engine, float xOffset) {
		for (int i = 0; i < 5; i++) {
			engine.onOffsetsChanged(xOffset, 0, 0.25f, 0, 0, 0);
		}
	}

	@Test
	public void offsetsScrollAfterTheFirstFour() throws Exception {
		FeatherWallpaperEngine engine = scene(true);
		engine.onOffsetsChanged(1, 0, 0.25f, 0, 0, 0);
		assertEquals(30f, engine.cameraX, 0);

		offsets(engine, 1);
		// xOffset 1 puts the background at its far edge, 480 - 1024 = -544, and the camera at 30
		// plus half of 31.875.
		assertEquals(480f - 1024, engine.background.target.x, 0);
		assertEquals(30f + 31.875f / 2, engine.cameraX, 1e-3);

		engine.scrolling = false;
		offsets(engine, 1);
		// With scrolling off, both are expected back at the centre: -272 and 30.
		assertEquals((480f - 1024) / 2, engine.background.target.x, 0);
		assertEquals(30f, engine.cameraX, 0);

		engine.scrolling = true;
		engine.isPreview = true;
		offsets(engine, 0);
		// In preview, offset 0 moves nothing, so both stay at the centre.
		assertEquals((480f - 1024) / 2, engine.background.target.x, 0);
		assertEquals(30f, engine.cameraX, 0);
	}

	@Test
	public void onlyAnOrientationChangeRebuildsTheScene() throws Exception {
		FeatherWallpaperEngine engine = scene(true);
		// Reporting the same portrait size again keeps the built scene.
		engine.onSurfaceChanged(480, 800);
		assertEquals(WallpaperState.Running, engine.state);

		// Robolectric's +land qualifier gives a landscape configuration, so the next size change
		// counts as a turn.
		RuntimeEnvironment.setQualifiers("+land");
		engine.onSurfaceChanged(800, 480);
		assertEquals(WallpaperState.Setup, engine.state);
		assertTrue(Screen.landscape);

		// the rebuild disposes of the old mesh
		boolean[] disposed = { false };
		// A Mesh whose dispose records the call lets the test see that build disposes of the old
		// one.
		engine.mesh = new Mesh(true, 0, 0) {
			@Override
			public void dispose() {
				disposed[0] = true;
			}
		};
		build(engine);
		assertTrue(disposed[0]);
	}

	@Test
	public void settingsReloadTheirOwnValues() throws Exception {
		FeatherWallpaperEngine engine = scene(true);
		SharedPreferences prefs = engine.prefs;
		// commit writes synchronously, so the new values are readable when the listener is called
		// next.
		prefs.edit().putString("speed", "2").putString("fps", "20").putString("quantity", "8").commit();

		engine.onSharedPreferenceChanged(prefs, "speed");
		assertEquals(2f, engine.speed, 0);
		engine.onSharedPreferenceChanged(prefs, "fps");
		// fps 20 gives 1000 / 20 = 50 ms a frame and keeps the state Running; the count of 4 shows
		// quantity is not re-read yet.
		assertEquals(50, engine.frameDelay);
		assertEquals(WallpaperState.Running, engine.state);
		assertEquals(4, engine.petalCount);

		engine.onSharedPreferenceChanged(prefs, "quantity");
		assertEquals(8, engine.petalCount);
		// A new quantity sends the state back to Setup, so the scene is built again.
		assertEquals(WallpaperState.Setup, engine.state);
	}
}
