// Stand-in for libGDX's Vector2.
package com.badlogic.gdx.math;

public class j {
	public float g;
	public float h;

	public j() {
	}

	public j(float x, float y) {
		a(x, y);
	}

	/** Sets the components. */
	public j a(float x, float y) {
		g = x;
		h = y;
		return this;
	}

	/** Adds (x, y). */
	public j b(float x, float y) {
		g += x;
		h += y;
		return this;
	}
}
