// Stand-in for libGDX's Camera: looks along its direction from its position; the maths is real.
package com.badlogic.gdx.graphics;

public abstract class b {
	/** Position. */
	public final com.badlogic.gdx.math.k a = new com.badlogic.gdx.math.k();
	final com.badlogic.gdx.math.k direction = new com.badlogic.gdx.math.k(0, 0, -1);
	final com.badlogic.gdx.math.k up = new com.badlogic.gdx.math.k(0, 1, 0);
	final com.badlogic.gdx.math.c projection = new com.badlogic.gdx.math.c();
	final com.badlogic.gdx.math.c view = new com.badlogic.gdx.math.c();
	/** Combined projection and view. */
	public final com.badlogic.gdx.math.c f = new com.badlogic.gdx.math.c();
	final com.badlogic.gdx.math.c inverse = new com.badlogic.gdx.math.c();
	/** Near and far clipping planes. */
	public float h = 1;
	public float i = 100;
	/** Viewport width and height. */
	public float j;
	public float k;
	private final com.badlogic.gdx.math.g ray = new com.badlogic.gdx.math.g();

	/** Fills the projection matrix. */
	abstract void setProjection(float[] m);

	/** Recomputes the matrices. */
	public void a() {
		java.util.Arrays.fill(projection.b, 0);
		setProjection(projection.b);
		float[] forward = unit(direction.a, direction.b, direction.c);
		float[] side = unit(forward[1] * up.c - forward[2] * up.b, forward[2] * up.a - forward[0] * up.c,
				forward[0] * up.b - forward[1] * up.a);
		float[] top = { side[1] * forward[2] - side[2] * forward[1], side[2] * forward[0] - side[0] * forward[2],
				side[0] * forward[1] - side[1] * forward[0] };
		float[] m = view.b;
		for (int column = 0; column < 3; column++) {
			m[column * 4] = side[column];
			m[column * 4 + 1] = top[column];
			m[column * 4 + 2] = -forward[column];
			m[column * 4 + 3] = 0;
		}
		for (int row = 0; row < 3; row++) {
			m[12 + row] = -(m[row] * a.a + m[4 + row] * a.b + m[8 + row] * a.c);
		}
		m[15] = 1;
		f.a(projection, view);
		inverse.b(f);
	}

	/** Moves the position. */
	public void a(float x, float y, float z) {
		a.a(a.a + x, a.b + y, a.c + z);
	}

	/** Turns surface pixels (y down) and a depth of 0 (near) to 1 (far) into world coordinates, in place. */
	public com.badlogic.gdx.math.k a(com.badlogic.gdx.math.k v) {
		float width = com.badlogic.gdx.g.b.e(), height = com.badlogic.gdx.g.b.f();
		float x = 2 * v.a / width - 1, y = 2 * (height - v.b) / height - 1, z = 2 * v.c - 1;
		float[] m = inverse.b;
		float w = m[3] * x + m[7] * y + m[11] * z + m[15];
		return v.a((m[0] * x + m[4] * y + m[8] * z + m[12]) / w, (m[1] * x + m[5] * y + m[9] * z + m[13]) / w,
				(m[2] * x + m[6] * y + m[10] * z + m[14]) / w);
	}

	/** The ray from the near plane through a surface pixel. */
	public com.badlogic.gdx.math.g a(float x, float y) {
		a(ray.a.a(x, y, 0));
		a(ray.b.a(x, y, 1));
		float[] direction = unit(ray.b.a - ray.a.a, ray.b.b - ray.a.b, ray.b.c - ray.a.c);
		ray.b.a(direction[0], direction[1], direction[2]);
		return ray;
	}

	/** Loads the matrices into GL10. */
	public void a(d gl10) {
		gl10.d(5889); // GL_PROJECTION
		gl10.a(projection.b, 0);
		gl10.d(5888); // GL_MODELVIEW
		gl10.a(view.b, 0);
	}

	private static float[] unit(float x, float y, float z) {
		float length = (float) Math.sqrt(x * x + y * y + z * z);
		return new float[] { x / length, y / length, z / length };
	}
}
