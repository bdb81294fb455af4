// Stand-in for libGDX's Gdx (the engine's globals).
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;

/**
 * Only five of libGDX's globals are here; Gdx.app, Gdx.audio and the others are absent.
 */
public class Gdx {
	/** Surface size and frame time. */
	public static Graphics graphics;
	/** The processor that receives touches. */
	public static Input input;
	/** The app's assets. */
	public static Files files;
	/** GL calls; they draw nothing here. */
	public static GLCommon gl;
	/** GL10 matrix calls; they draw nothing here. */
	public static GL10 gl10;
}
