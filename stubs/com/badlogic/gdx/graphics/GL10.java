// Stand-in for libGDX's GL10: the constants and matrix calls that the code names; they draw nothing.
package com.badlogic.gdx.graphics;

/**
 * libGDX's GL10 and GLCommon are interfaces; here they are classes.
 */
public class GL10 extends GLCommon {
	public static final int GL_TRIANGLES = 4;
	public static final int GL_TEXTURE_2D = 3553;
	public static final int GL_MODELVIEW = 5888;
	public static final int GL_PROJECTION = 5889;
	public static final int GL_COLOR_BUFFER_BIT = 16384;

	public void glMatrixMode(int mode) {
	}

	public void glLoadMatrixf(float[] matrix, int offset) {
	}
}
