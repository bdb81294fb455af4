// Stand-in for libGDX's GestureDetector.GestureListener.
package com.badlogic.gdx.d;

public interface c {
	/** Touch down. */
	boolean a(float x, float y, int pointer, int button);

	/** Tap. */
	boolean a(float x, float y, int count);

	/** Long press. */
	boolean a(float x, float y);

	/** Fling. */
	boolean b(float x, float y, int pointer, int button);

	/** Pan, with the movement since the previous event. */
	boolean a(float x, float y, float deltaX, float deltaY);

	/** Pinch. */
	boolean a(com.badlogic.gdx.math.j initialPointer1, com.badlogic.gdx.math.j initialPointer2,
			com.badlogic.gdx.math.j pointer1, com.badlogic.gdx.math.j pointer2);

	/** Zoom. */
	boolean b(float initialDistance, float distance);
}
