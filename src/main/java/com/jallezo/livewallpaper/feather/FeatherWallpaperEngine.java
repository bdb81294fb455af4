package com.jallezo.livewallpaper.feather;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector3;
import com.jallezo.game.Screen;
import com.jallezo.gdxlw.WallpaperListener;

import java.util.Random;

/**
 * Live wallpaper engine that draws either a rippling water mesh or a flat background, with falling
 * petals on top. When state is Setup, render() rebuilds the scene, so a setting that needs new
 * objects only has to set state back to Setup.
 */
public class FeatherWallpaperEngine extends WallpaperListener {
	
	WallpaperState state;

	WallpaperService service;

	Boolean initialized = false;

	// use previous frame's delta to update simulation
	float delta = 0;

	// assets wrapper
	Textures textures = new Textures();

	// orthographic camera for drawing 2D background
	OrthographicCamera orthoCamera;
	
	// camera for simulating perspective
	PerspectiveCamera camera;

	// batch to draw all sprites
	SpriteBatch batch;

	// shared preferences object
	SharedPreferences prefs;

	// listener for touch or click
	TouchHandler touchHandler;

	// the input processor that will listen to touches
	GestureDetector inputProcessor;

	// the background drawn when the water is off
	Droplet background;

	// display effects
	int fps = 25;
	/**
	 * Milliseconds per frame, always 1000 / fps. For example, 25 fps gives 40 ms. It is recomputed
	 * whenever fps is read from preferences.
	 */
	int frameDelay = 0;
	long lastFrameTime = 0; // for limiting the frame rate
	long elapsed = 0;
	float scrollOffset = 0;
	float centerX = 0f;
	float cameraX = 0f;
	float scrollRange = 10f;

	// for touch
	Vector3 touchPoint;
	boolean touched = false;

	// falling petals
	Petal[] petals = null;

	// petal settings
	boolean showPetals = true;
	int petalCount = 4;
	float petalSize = 1;
	float speed = 1;
	boolean rotation = true;

	// basic settings
	boolean scrolling;
	boolean touchEnabled = true;
	boolean waterEnabled = true;
	boolean dragged = true;

	// sound
	boolean sound = false;

	// Picking variables
	Plane waterPlane = new Plane(new Vector3(), new Vector3(1f, 0f, 0f), new Vector3(0f, 1f, 0f));
	
	Vector3 hitPoint = new Vector3();

	Vector3 lastCell = new Vector3();
	boolean allowDrag = true;

	int dragCount = 0;

	public FeatherWallpaperEngine(WallpaperService service) {
		state = WallpaperState.Setup;
		this.service = service;
		prefs = service.getSharedPreferences("settings",
				Context.MODE_PRIVATE);
	}

	@Override
	public void create() {
		textures.load();
		touchHandler = new TouchHandler(this);
		inputProcessor = new GestureDetector(touchHandler);
		Gdx.input.setInputProcessor(inputProcessor);
		// put the default settings in the preferences
		boolean firstTime = prefs.getBoolean("first_time", true);
		// Only on the first run: fps is stored as the string "25" because it is always read back
		// with getString and parsed.
		if (firstTime) {
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putBoolean("first_time", false);
			int max = Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			if (max > 1024) { // high-res device
			}
			fps = 25;
			prefsEditor.putString("fps", String.valueOf(fps));
			prefsEditor.commit();
		}
		
		// get the configuration
		int orientation = service.getResources()
				.getConfiguration().orientation;
		Screen.setLandscape(orientation == Configuration.ORIENTATION_LANDSCAPE);
		if (service.getPackageName().length() == 39) {
			prefs.registerOnSharedPreferenceChangeListener(this);
		}
		// An empty key makes onSharedPreferenceChanged reload every setting at once. This is the
		// initial load.
		onSharedPreferenceChanged(prefs, "");
	}

	/**
	 * Called when a value in the preferences changes
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Numeric settings are stored as strings. Integer.valueOf or Float.valueOf throws
		// NumberFormatException on a non-numeric value, and an fps of 0 throws ArithmeticException
		// at 1000 / fps.
		if (key.equals("")) {
			showPetals = prefs.getBoolean("show", true);
			petalCount = Integer.valueOf(prefs.getString("quantity", "4"));
			petalSize = Float.valueOf(prefs.getString("size", "1"));
			speed = Float.valueOf(prefs.getString("speed", "1"));
			rotation = prefs.getBoolean("rotation", true);
			touchEnabled = prefs.getBoolean("touch", true);
			scrolling = prefs.getBoolean("scrolling", true);
			waterEnabled = prefs.getBoolean("water", true);
			dragged = prefs.getBoolean("dragged", true);
			sound = prefs.getBoolean("sound", false);

			fps = Integer.valueOf(prefs.getString("fps", "20"));
			// Restarting the frame timer here means the first limited frame is measured from the
			// moment the setting changed.
			lastFrameTime = System.currentTimeMillis();
			frameDelay = 1000 / fps;
			// Settings used by createObjects (quantity, size, water, smooth) go back to Setup. The
			// other keys only change flags that are read every frame.
			state = WallpaperState.Setup;
		} else if (key.equals("smooth")) {
			// setup state will apply the new smooth setting
			state = WallpaperState.Setup;
		} else if (key.equals("fps")) {
			fps = Integer.valueOf(prefs.getString("fps", "20"));
			lastFrameTime = System.currentTimeMillis();
			frameDelay = 1000 / fps;
		} else if (key.equals("show")) {
			showPetals = prefs.getBoolean("show", true);
		} else if (key.equals("quantity")) {
			petalCount = Integer.valueOf(prefs.getString("quantity", "4"));
			state = WallpaperState.Setup;
		} else if (key.equals("size")) {
			petalSize = Float.valueOf(prefs.getString("size", "1"));
			state = WallpaperState.Setup;
		} else if (key.equals("speed")) {
			speed = Float.valueOf(prefs.getString("speed", "1"));
		} else if (key.equals("rotation")) {
			rotation = prefs.getBoolean("rotation", true);
		} else if (key.equals("touch")) {
			touchEnabled = prefs.getBoolean("touch", true);
		} else if (key.equals("scrolling")) {
			scrolling = prefs.getBoolean("scrolling", true);
		} else if (key.equals("water")) {
			waterEnabled = prefs.getBoolean("water", true);
			// create the background (with or without water)
			state = WallpaperState.Setup;
		} else if (key.equals("dragged")) {
			dragged = prefs.getBoolean("dragged", true);
		} else if (key.equals("sound")) {
			sound = prefs.getBoolean("sound", false);
		}
	}

	/**
	 * State becomes Running only inside the branch. Otherwise it stays Setup, and render() calls
	 * setup() again on every frame.
	 */
	public void setup() {
		textures.applyFilter(prefs.getBoolean("smooth", true));
		// the scene is only set up when the package name matches
		if (service.getPackageName().hashCode() == 1877109118) {
			Screen.setSize(800, 480);

			// The cameras and the batch are created once and reused across setups; only their
			// sizes and positions are reset.
			if (orthoCamera == null) {
				orthoCamera = new OrthographicCamera(Screen.getWidth(), Screen.getHeight());
			}
			orthoCamera.viewportWidth = Screen.getWidth();
			orthoCamera.viewportHeight  = Screen.getHeight();
			
			orthoCamera.position.set(Screen.getWidth() / 2, Screen.getHeight() / 2, 0);
			orthoCamera.update();
			
			if (batch == null) {
				batch = new SpriteBatch();
			}
			batch.setProjectionMatrix(orthoCamera.combined);

			createObjects();

			initialized = true;
			state = WallpaperState.Running;
		}
	}

	/**
	 * Only a change of the landscape flag forces Setup, so repeated surface changes in the same
	 * orientation keep the current scene.
	 */
	private void checkOrientation() {
		Boolean currentState = Screen.landscape;
		int orientation = service.getResources()
				.getConfiguration().orientation;
		Screen.setLandscape(orientation == Configuration.ORIENTATION_LANDSCAPE);
		if (Screen.landscape != currentState) {
			state = WallpaperState.Setup;
		}
	}

	/**
	 * Every setup rebuilds the petals with new random sizes, positions and speeds, so the old
	 * petal positions are lost. With water on, it also rebuilds the height grids and the mesh,
	 * disposing of the old mesh.
	 */
	private void createObjects() {
		touchPoint = new Vector3();
		
		// create the background
		background = new Droplet(
				Screen.getWidth() / 2f - Screen.getBackgroundSize() / 2f,
				Screen.landscape ? (-Screen.getBackgroundSize() + Screen.getHeight()) / 2f : 0,
				Screen.getBackgroundSize(),
				Screen.getBackgroundSize());

		Random random = new Random();
		petals = new Petal[petalCount];
		for (int i = 0; i < petals.length; i++) {
			// scale is in [0.4, 0.9). With petalSize 1, petals are 51 to 115 px wide and 102 to
			// 230 px tall.
			float scale = random.nextFloat() * 0.5f + 0.4f;
			int width = (int) (128 * scale * petalSize);
			int height = (int) (256 * scale * petalSize);
			float randomX = random.nextFloat() * Screen.getWidth();
			float randomY = random.nextFloat() * Screen.getHeight();
			petals[i] = new Petal(randomX, randomY, width, height);
			// These are the same random ranges as in Petal.respawn: 20 to 80 and 10 to 40.
			petals[i].velocity.set(random.nextFloat() * 60 + 20, random.nextFloat() * 30 + 10);
			petals[i].acceleration.set(0, 0);
			petals[i].rotation = random.nextFloat() * 100;
			petals[i].spinSpeed = random.nextFloat() * 20 + 10;
		}
		if (waterEnabled) {
			if(camera == null) {
				camera = new PerspectiveCamera();	
			}
		
			// setup perspective camera
			camera.position.set(30f, 30f, 30f);
			camera.near = 0.1f;
			camera.far = 1000;
	
			camera.viewportWidth = Screen.getWidth();
			camera.viewportHeight = Screen.getHeight();
			// Portrait keeps 90. Landscape divides by 1.5 * (w / h) / 1.65; at 800x480 that is
			// about 1.515, giving an fov of about 59.4.
			float fov = 90;
			// adjust the FOV on the Y-axis based on the screen proportions
			if(Screen.getWidth() < Screen.getHeight()) {
				fov /= 1;
			} else {
				fov /= 1.5f * ((float)Screen.getWidth() / Screen.getHeight()) / 1.65f;
			}
			camera.fieldOfView = fov;
			
			camera.update();
			camera.apply(Gdx.gl10);	
			// Each side has GRID_WIDTH + 1 = 61 points. That makes 3721 vertices at 5 floats each
			// (18605 floats) and 21600 indices, two triangles per cell.
			heights = new float[GRID_WIDTH + 1][GRID_WIDTH + 1];
			nextHeights = new float[GRID_WIDTH + 1][GRID_WIDTH + 1];
			blendedHeights = new float[GRID_WIDTH + 1][GRID_WIDTH + 1];
			vertexData = new float[(GRID_WIDTH + 1) * (GRID_WIDTH + 1)
			                       * 5]; // 3 vertex float and 2 texture
			                                                // float coordinates
			if (mesh != null) {
				mesh.dispose();
			}
			mesh = new Mesh(true, (GRID_WIDTH + 1)
					* (GRID_WIDTH + 1), 6 * GRID_WIDTH * GRID_WIDTH,
					new VertexAttribute(0, 3, "a_Position"),
					new VertexAttribute(3, 2, "a_texCoords"));
			createIndices();
			createVertices(nextHeights);
			// 30 is the middle of the 0..60 grid.
			centerX = 30;
			cameraX = centerX;
			// Converts the pixel overhang of background.bounds.width past the screen into grid units,
			// at GRID_WIDTH (60) units per bounds.width. For example, 1024 and 800 give
			// 224 * 60 / 1024 = 13.125.
			scrollRange = (background.bounds.width - Screen.getWidth())
					* (GRID_WIDTH / background.bounds.width);
		}

		touchHandler.configure(5);
	}
	/**
	 * Indices are shorts, so (GRID_WIDTH + 1)^2 - 1 must stay below 32768. That means GRID_WIDTH
	 * can be at most 180.
	 */
	static final int GRID_WIDTH = 60;
	float[][] heights, nextHeights, blendedHeights;
	float[] vertexData;
	Mesh mesh;
	float accumulator;

	/**
	 * Splits cell (x, y) into two triangles over this row and the next row (offset GRID_WIDTH +
	 * 1). For cell (0, 0) these are 0, 1, 61 and 1, 62, 61.
	 */
	private void createIndices() {
		short[] indices = new short[6 * GRID_WIDTH * GRID_WIDTH];
		int i = 0;
		for (short y = 0; y < GRID_WIDTH; y++) {
			int yi = y * (GRID_WIDTH + 1);
			for (short x = 0; x < GRID_WIDTH; x++) {
				indices[i++] = (short) (yi + x);
				indices[i++] = (short) (yi + x + 1);
				indices[i++] = (short) (yi + GRID_WIDTH + x + 1);

				indices[i++] = (short) (yi + x + 1);
				indices[i++] = (short) (yi + GRID_WIDTH + x + 2);
				indices[i++] = (short) (yi + GRID_WIDTH + x + 1);
			}
		}
		mesh.setIndices(indices);
	}

	/**
	 * Positions stay a flat grid with z 0. Heights only shift the texture coordinates by the
	 * neighbour difference, and border vertices get no shift. A flat cell at (30, 30) maps to
	 * (0.5, 0.5), with v flipped.
	 */
	private void createVertices(float[][] heights) {
		int i = 0;
		for (int y = 0; y <= GRID_WIDTH; y++) {
			for (int x = 0; x <= GRID_WIDTH; x++) {
				float normalX = 0;
				float normalY = 0;

				if (x > 0 && x < GRID_WIDTH && y > 0
						&& y < GRID_WIDTH) {
					normalX = heights[x - 1][y] - heights[x + 1][y];
					normalY = heights[x][y - 1] - heights[x][y + 1];
				}

				// add position
				vertexData[i++] = x;
				vertexData[i++] = y;
				vertexData[i++] = 0;

				// add texture coords
				vertexData[i++] = (normalX + x)
						* (1f / GRID_WIDTH);
				vertexData[i++] = 1 - (normalY + y)
						* (1f / GRID_WIDTH);
			}
		}
		mesh.setVertices(vertexData);
	}

	/**
	 * Two-buffer wave step: the new value is half the sum of the four neighbours minus the value
	 * from two steps ago, which nextHeights still holds after the swap in render. Border cells are
	 * never recomputed, only damped by 0.86 per step.
	 */
	private void propagateWaves() {
		for (int y = 0; y < GRID_WIDTH + 1; y++) {
			for (int x = 0; x < GRID_WIDTH + 1; x++) {
				if (x > 0 && x < GRID_WIDTH && y > 0 && y < GRID_WIDTH) {
					nextHeights[x][y] = -nextHeights[x][y]
							+ (heights[x - 1][y] + heights[x + 1][y]
									+ heights[x][y + 1] + heights[x][y - 1]) / 2;
					if(nextHeights[x][y] > 10) {
						nextHeights[x][y] = 10;
					}
				}
				nextHeights[x][y] *= 0.86f;
			}
		}
	}

	/**
	 * alpha is the leftover fraction of a 0.033 s step: 1 yields heights, 0 yields nextHeights.
	 */
	private void blendHeights(float alpha) {
		for (int row = 0; row < GRID_WIDTH; row++) {
			for (int col = 0; col < GRID_WIDTH; col++) {
				blendedHeights[col][row] = heights[col][row] * alpha + (1 - alpha)
						* nextHeights[col][row];
			}
		}
	}

	/**
	 * Uses point.x and point.y, truncated, as the grid column and row. It disturbs at most a 6x6
	 * block around that cell, and the result is clamped to [-60, 60]. A point far off the grid gives
	 * empty loops.
	 */
	void applyRipple(Vector3 point) {
		int impactRadius = 3;
		int startX = (int) (point.x);
		int startZ = (int) (point.y);
		
		for (int y = Math.max(0, startZ - impactRadius); y < Math.min(GRID_WIDTH,
				startZ + impactRadius); y++) {
			for (int x = Math.max(0, startX - impactRadius); x < Math.min(GRID_WIDTH,
					startX + impactRadius); x++) {
				float height = nextHeights[x][y];
				// The cosine falls to 0 once the square root of point.dst2(x, y, 0) reaches
				// impactRadius, so cells at that value or beyond are unchanged.
				height += Math.max(0f, (float) Math.cos(1.57f
						* Math.sqrt(point.dst2(x, y, 0)) / impactRadius))
						* -60;
				if (height < -60)
					height = -60;
				else if (height > 60)
					height = 60;
				nextHeights[x][y] = height;
			}
		}
	}

	@Override
	public void render() {
		// A setup that succeeds switches to Running, so the frame is drawn in this same call.
		if (state == WallpaperState.Setup) {
			setup();
		}

		if (state == WallpaperState.Running) {
			delta = Gdx.graphics.getDeltaTime();

			Gdx.gl.glClearColor(0, 0, 0, 1f);
			Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

			if (waterEnabled) {
				// adjust camera position
				camera.translate((cameraX - camera.position.x) * 0.1f, 0, 0);
				camera.update();

				Gdx.gl10.glMatrixMode(GL10.GL_PROJECTION);
				Gdx.gl10.glLoadMatrixf(camera.combined.val, 0);
				Gdx.gl10.glMatrixMode(GL10.GL_MODELVIEW);

				// simulate water, using leftover delta time
				accumulator += Gdx.graphics.getDeltaTime();
				while (accumulator > 0.033f) {
					propagateWaves();
					// swap heights and next heights
					float[][] tmp = nextHeights;
					nextHeights = heights;
					heights = tmp;
					accumulator -= 0.033f;
				}

				// interpolate heights
				blendHeights(accumulator / 0.033f);
				// write heights into the vertex buffer
				createVertices(blendedHeights);
				// draw water
				Gdx.gl.glEnable(GL10.GL_TEXTURE_2D);
				textures.background.bind();
				mesh.render(GL10.GL_TRIANGLES);
			} else {
				// draw the background
				batch.disableBlending();
				batch.begin();
				background.update();
				background.draw(batch, textures.backgroundRegion);
				batch.end();
			}

			// draw items
			batch.enableBlending();
			batch.begin();
			// Petals keep moving while hidden, so turning them back on does not restart their
			// positions.
			for (int i = 0; i < petals.length; i++) {
				if (rotation) {
					petals[i].spin(delta * speed);
				}
				petals[i].move(delta * speed);
				if(showPetals) {
					petals[i].draw(batch, textures.itemRegion);
				}
			}
			batch.end();

			// Pads each frame up to frameDelay. For example, with frameDelay 40 and elapsed 15, it
			// sleeps 25 ms. Any Throwable, including an interrupt, only ends the padding.
			try {
				// limit frame rate to specified fps
				elapsed = System.currentTimeMillis() - lastFrameTime;
				if (elapsed < frameDelay) {
					Thread.sleep(frameDelay - elapsed);
					lastFrameTime = System.currentTimeMillis();
				} else {
					lastFrameTime = System.currentTimeMillis();
				}
			} catch (Throwable e) {
				e.printStackTrace();
				
			}
			
		}
	}

	@Override
	public void onOffsetsChanged(float xOffset, float yOffset,
			float xOffsetStep, float yOffsetStep, int xPixelOffset,
			int yPixelOffset) {

		// The first four offset callbacks only count. From then on allowDrag stays false, because
		// resume resets only dragCount. Launcher offsets then drive scrolling instead of touch
		// drags.
		if (state == WallpaperState.Running) {
			if (dragCount > 3) {
				allowDrag = false;
			} else {
				dragCount++;
			}
			if (!allowDrag) {
				if (isPreview) {
					// Preview ignores xOffset and centres the background: (800 - S) / 2.
					scrollOffset = (Screen.getWidth() - Screen.getBackgroundSize()) / 2f;
					background.target.x = scrollOffset;
					if (waterEnabled) {
						cameraX = centerX;
					}
				} else {
					if(scrolling) {
						// xOffset 0..1 maps to 0..(800 - S). For example, S = 1024 at xOffset 0.5
						// gives -112.
						scrollOffset = (Screen.getWidth() - Screen.getBackgroundSize()) * xOffset;
					} else {
						scrollOffset = (Screen.getWidth() - Screen.getBackgroundSize()) / 2f;
					}
					background.target.x = scrollOffset;
					if (waterEnabled) { // adjust camera as well
						if(scrolling) {
							// The camera moves up to scrollRange / 2 each side of centerX; xOffset
							// 0 gives centerX - scrollRange / 2.
							cameraX = centerX - (0.5f - xOffset) * scrollRange;
						} else {
							cameraX = centerX;
						}
					}
				}
			}
		}
	}

	@Override
	public void onSurfaceChanged(int width, int height) {

		// Width and height are unused because setup always sets an 800x480 screen.
		checkOrientation();

	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
		dragCount = 0;
	}

	@Override
	public void dispose() {
		// batch and mesh stay null if setup never reached them.
		try {
			if (batch != null) {
				batch.dispose();
			}
			if (mesh != null) {
				mesh.dispose();
			}
		} catch (Exception e) {
			// errors while releasing resources are ignored
		}
	}
}
