// Stand-in for libGDX's InputProcessor: the touch events, in surface pixels (y down).
package com.badlogic.gdx;

public interface h {
	/** Touch down. */
	boolean a(int x, int y, int pointer, int button);

	/** Touch dragged. */
	boolean a(int x, int y, int pointer);

	/** Touch up. */
	boolean b(int x, int y, int pointer, int button);
}
