// Stand-in for libGDX's GL10: the fixed-function matrix calls, which draw nothing here.
package com.badlogic.gdx.graphics;

public class d extends c {
	/** glMatrixMode. */
	public void d(int mode) {
	}

	/** glLoadMatrixf. */
	public void a(float[] matrix, int offset) {
	}
}
