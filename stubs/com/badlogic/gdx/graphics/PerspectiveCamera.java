// Stand-in for libGDX's PerspectiveCamera.
package com.badlogic.gdx.graphics;

public class PerspectiveCamera extends Camera {
	/** Vertical field of view in degrees. */
	public float fieldOfView = 67;

	@Override
	void setProjection(float[] m) {
		float focal = (float) (1 / Math.tan(Math.toRadians(fieldOfView) / 2));
		// This lacks libGDX's constructor that sets the viewport, so both sizes must be set before
		// update.
		m[0] = focal / (viewportWidth / viewportHeight);
		m[5] = focal;
		m[10] = (far + near) / (near - far);
		m[11] = -1;
		m[14] = 2 * far * near / (near - far);
	}
}
