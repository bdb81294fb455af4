// Stand-in for libGDX's GL10: the fixed-function matrix calls, which draw nothing here.
package com.badlogic.gdx.graphics;

public class GL10 extends GLCommon {
	public void glMatrixMode(int mode) {
	}

	public void glLoadMatrixf(float[] matrix, int offset) {
	}
}
