// Stand-in for libGDX's Vector3.
package com.badlogic.gdx.math;

public class k {
	public float a;
	public float b;
	public float c;

	public k() {
	}

	public k(float x, float y, float z) {
		a(x, y, z);
	}

	/** Sets the components. */
	public k a(float x, float y, float z) {
		a = x;
		b = y;
		c = z;
		return this;
	}

	/** Squared distance to the point (x, y, z). */
	public float d(float x, float y, float z) {
		return (x - a) * (x - a) + (y - b) * (y - b) + (z - c) * (z - c);
	}
}
