// Stand-in for libGDX's PerspectiveCamera.
package com.badlogic.gdx.graphics;

public class k extends b {
	/** Vertical field of view in degrees. */
	public float o = 67;

	@Override
	void setProjection(float[] m) {
		float focal = (float) (1 / Math.tan(Math.toRadians(o) / 2));
		m[0] = focal / (j / k);
		m[5] = focal;
		m[10] = (i + h) / (h - i);
		m[11] = -1;
		m[14] = 2 * i * h / (h - i);
	}
}
