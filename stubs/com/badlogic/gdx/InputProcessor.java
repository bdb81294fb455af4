// Stand-in for libGDX's InputProcessor: the touch events, in surface pixels (y down).
package com.badlogic.gdx;

/**
 * libGDX's InputProcessor also has key, mouse-move and scroll callbacks.
 */
public interface InputProcessor {
	boolean touchDown(int x, int y, int pointer, int button);

	boolean touchDragged(int x, int y, int pointer);

	boolean touchUp(int x, int y, int pointer, int button);
}
