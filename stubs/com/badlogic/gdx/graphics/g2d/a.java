// Stand-in for libGDX's SpriteBatch: there is no renderer here, so it draws nothing.
package com.badlogic.gdx.graphics.g2d;

public class a {
	/** Sets the projection matrix. */
	public void a(com.badlogic.gdx.math.c projection) {
	}

	/** Begins a batch. */
	public void b() {
	}

	/** Ends a batch. */
	public void d() {
	}

	/** Disables blending. */
	public void f() {
	}

	/** Enables blending. */
	public void g() {
	}

	/** Disposes of the batch. */
	public void c() {
	}

	/** Draws a region at x, y with the given origin, size, scale and rotation in degrees. */
	public void a(b region, float x, float y, float originX, float originY, float width, float height,
			float scaleX, float scaleY, float rotation) {
	}
}
