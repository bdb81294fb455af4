// Stand-in for libGDX's GestureDetector: turns touch down, drag and up into touch down, pan and tap.
package com.badlogic.gdx.input;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;

public class GestureDetector implements InputProcessor {
	private final GestureListener listener;
	private float lastX;
	private float lastY;
	private boolean panning;

	public GestureDetector(GestureListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		lastX = x;
		lastY = y;
		panning = false;
		return listener.touchDown((float) x, (float) y, pointer, button);
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		// Any drag pans and cancels the tap, where libGDX ignores movement inside its tap square.
		panning = true;
		float deltaX = x - lastX, deltaY = y - lastY;
		lastX = x;
		lastY = y;
		return listener.pan((float) x, (float) y, deltaX, deltaY);
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		// The count is always 1, and panStop and longPress are never called, unlike libGDX.
		return !panning && listener.tap((float) x, (float) y, 1);
	}

	public interface GestureListener {
		boolean touchDown(float x, float y, int pointer, int button);

		boolean tap(float x, float y, int count);

		boolean longPress(float x, float y);

		boolean panStop(float x, float y, int pointer, int button);

		/** Pan, with the movement since the previous event. */
		boolean pan(float x, float y, float deltaX, float deltaY);

		boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2);

		boolean zoom(float initialDistance, float distance);
	}
}
