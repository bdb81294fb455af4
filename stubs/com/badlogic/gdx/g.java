// Stand-in for libGDX's Gdx (the engine's globals), under the obfuscated name the app calls.
package com.badlogic.gdx;

public class g {
	/** Graphics: surface size and frame time. */
	public static e b;
	/** Input: the processor that receives touches. */
	public static f d;
	/** Files: the app's assets. */
	public static c e;
	/** GL calls; they draw nothing here. */
	public static com.badlogic.gdx.graphics.c g;
	/** GL10 matrix calls; they draw nothing here. */
	public static com.badlogic.gdx.graphics.d h;
}
