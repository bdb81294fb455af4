// Stand-in for libGDX's OrthographicCamera.
package com.badlogic.gdx.graphics;

public class j extends b {
	public j(float viewportWidth, float viewportHeight) {
		h = 0;
		j = viewportWidth;
		k = viewportHeight;
		a();
	}

	@Override
	void setProjection(float[] m) {
		m[0] = 2 / j;
		m[5] = 2 / k;
		m[10] = -2 / (i - h);
		m[14] = -(i + h) / (i - h);
		m[15] = 1;
	}
}
