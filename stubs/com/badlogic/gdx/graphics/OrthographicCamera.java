// Stand-in for libGDX's OrthographicCamera.
package com.badlogic.gdx.graphics;

public class OrthographicCamera extends Camera {
	public OrthographicCamera(float viewportWidth, float viewportHeight) {
		near = 0;
		this.viewportWidth = viewportWidth;
		this.viewportHeight = viewportHeight;
		update();
	}

	@Override
	void setProjection(float[] m) {
		// libGDX multiplies these by a zoom field, which is absent here, so this always acts as
		// zoom 1.
		m[0] = 2 / viewportWidth;
		m[5] = 2 / viewportHeight;
		m[10] = -2 / (far - near);
		m[14] = -(far + near) / (far - near);
		m[15] = 1;
	}
}
