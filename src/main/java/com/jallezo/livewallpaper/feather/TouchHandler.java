/*
 * Turns gestures into wallpaper effects. touchDown repels petals through the orthographic camera
 * and starts a water ripple where the pick ray meets the water plane. pan drags ripples across
 * grid cells and, while engine.allowDrag holds, steps the camera or background by a fixed amount
 * per event. configure copies centerX and scrollRange, so it must run after the engine sets them.
 * Every callback returns false.
 */
package com.jallezo.livewallpaper.feather;

import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.jallezo.game.Screen;

class TouchHandler implements GestureListener {

	final FeatherWallpaperEngine engine;
	boolean tapped;
	int maxTaps;
	float backgroundWidth;
	float scrollX;
	float scrollStep;
	float scrollAccum;
	float scrollLimit;
	float scrollSpeed;

	TouchHandler(FeatherWallpaperEngine engine) {
		this.engine = engine;
		tapped = false;
		maxTaps = 5;

		backgroundWidth = 0;
		scrollX = 0;
		scrollStep = 0;
		scrollAccum = 0;
		scrollLimit = 0;
		scrollSpeed = 6;		
	}

	public void configure(int numTaps) {
		if(engine.waterEnabled) {
			scrollSpeed = 0.30f;
			scrollX = engine.centerX;
			
			// With 5 taps, the scroll budget per gesture is a quarter of scrollRange. For example,
			// 13.125 gives 3.28, about 11 pan events at 0.30 each.
			scrollLimit = engine.scrollRange / (numTaps - 1);
		} else {
			scrollSpeed = 6;
			backgroundWidth = Screen.getBackgroundSize();
			// Centres the background. For example, 800 and 1024 give -112, with scrollLimit 224 /
			// 4 = 56, about 9 events at 6 px.
			scrollX = (Screen.getWidth() - backgroundWidth) / 2f;
			scrollLimit = Math.abs((Screen.getWidth() - backgroundWidth) / (numTaps - 1));
		}
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count) {
		// Sets tapped, which the next touchDown clears.
		tapped = true;
		return false;
	}

	// repels the petals and starts a ripple at the touched point
	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		if (engine.state == WallpaperState.Running) {
			tapped = false;
			// Restarts the scroll budget for each new gesture.
			scrollAccum = 0;		
			
			if(engine.touchEnabled && engine.showPetals) {
				// Converts the screen point in place into the orthographic camera's coordinates,
				// which petal positions use.
				engine.orthoCamera.unproject(engine.touchPoint.set(x, y, 0));
				for (int i = 0; i < engine.petals.length; i++) {
					engine.petals[i].repel(engine.touchPoint.x, engine.touchPoint.y); 
				}
			}
			
			if(engine.waterEnabled) {
				if(engine.sound) {
					engine.textures.dropSound.play();
				}
				// waterPlane passes through (0,0,0), (1,0,0) and (0,1,0), so it is z = 0.
				// applyRipple reads the hit's x and y as a grid column and row.
				Intersector.intersectRayPlane(engine.camera.getPickRay(x, y), engine.waterPlane, engine.hitPoint);
				engine.applyRipple(engine.hitPoint);
			}
				
		}
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		if (engine.state == WallpaperState.Running) {
			if(engine.waterEnabled && engine.dragged) {			
				Intersector.intersectRayPlane(engine.camera.getPickRay(x, y), engine.waterPlane, engine.hitPoint);
				// Skips cells within one of the last rippled cell. For example, from lastCell
				// (10,10), a hit at x 11.7 truncates to 11 and is skipped, while 12.1 ripples and
				// becomes the new lastCell.
				if((int)engine.hitPoint.x >= engine.lastCell.x - 1
						&& (int)engine.hitPoint.x <= engine.lastCell.x + 1
						&& (int)engine.hitPoint.y >= engine.lastCell.y - 1
						&& (int)engine.hitPoint.y <= engine.lastCell.y + 1) {
					
				} else {							
					engine.applyRipple(engine.hitPoint);
					engine.lastCell.x = (int)engine.hitPoint.x;
					engine.lastCell.y = (int)engine.hitPoint.y;
				}	
				
			}
			
			if(engine.allowDrag) {
				if(engine.waterEnabled) {
					if (engine.isPreview || !engine.scrolling) {	
						// In preview, or with scrolling off, the camera stays pinned at centerX.
						scrollX = engine.centerX;
						engine.cameraX = scrollX;					
					} else {		
						// scroll slowly
						if(deltaX == 0) { // no movement
							
						} else {
							// The step has a fixed size; only the sign of deltaX matters.
							scrollStep = deltaX > 0 ? scrollSpeed : -scrollSpeed;
							scrollAccum += scrollStep;
							
							if(scrollStep < 0) {
								// After a direction change, the first event only zeroes
								// scrollAccum. Later events move scrollX until scrollAccum passes
								// plus or minus scrollLimit.
								if(scrollAccum > 0) {
									scrollAccum = 0;
								} else if(scrollAccum < -scrollLimit) {
									// max scroll position
								} else {
									// The camera x moves against deltaX, while the background x
									// below moves with it.
									scrollX -= scrollStep;				
								}
							} else if(scrollStep > 0) {
								if(scrollAccum < 0) {
									scrollAccum = 0;
								} else if(scrollAccum > scrollLimit) {
									// max scroll position
								} else {
									scrollX -= scrollStep;
								}
								}
							if(scrollX >= engine.centerX + (engine.scrollRange / 2)) {
								// Keeps the camera within centerX ± scrollRange / 2, for example
								// 30 ± 6.56.
								scrollX = engine.centerX + (engine.scrollRange / 2);		
							} else if(scrollX <= engine.centerX - (engine.scrollRange / 2)) {
								scrollX = engine.centerX - (engine.scrollRange / 2);
							}
							engine.cameraX = scrollX;
						}
					}
				} else {
					if (engine.isPreview || !engine.scrolling) {
						scrollX = (Screen.getWidth() - backgroundWidth) / 2f;
						engine.background.target.x = scrollX;
					} else {
						// scroll slowly
						if(deltaX == 0) { // no movement
							
						} else {
							scrollStep = deltaX > 0 ? scrollSpeed : -scrollSpeed;
							scrollAccum += scrollStep;
							
							if(scrollStep < 0) {
								if(scrollAccum > 0) {
									scrollAccum = 0;
								} else if(scrollAccum < -scrollLimit) {
									// max scroll position
								} else {
									scrollX += scrollStep;				
								}
							} else if(scrollStep > 0) {
								if(scrollAccum < 0) {
									scrollAccum = 0;
								} else if(scrollAccum > scrollLimit) {
									// max scroll position
								} else {
									scrollX += scrollStep;
								}
							}
							if(scrollX >= 0) {
								// Keeps the background x in [screen width - backgroundWidth, 0],
								// for example [-224, 0] for 800 and 1024.
								scrollX = 0;
							} else if(scrollX <= Screen.getWidth() - backgroundWidth) {
								scrollX = Screen.getWidth() - backgroundWidth;
							}
							engine.background.target.x = scrollX;				
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2,
			Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

}
