// Stand-in for libGDX's Camera: looks along its direction from its position; the maths is real.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Ray;
import com.badlogic.gdx.math.Vector3;

public abstract class Camera {
	public final Vector3 position = new Vector3();
	final Vector3 direction = new Vector3(0, 0, -1);
	final Vector3 up = new Vector3(0, 1, 0);
	final Matrix4 projection = new Matrix4();
	final Matrix4 view = new Matrix4();
	/** Combined projection and view. */
	public final Matrix4 combined = new Matrix4();
	final Matrix4 inverse = new Matrix4();
	/** Near and far clipping planes. */
	public float near = 1;
	public float far = 100;
	public float viewportWidth;
	public float viewportHeight;
	private final Ray ray = new Ray();

	/** Fills the projection matrix. */
	abstract void setProjection(float[] m);

	/** Recomputes the matrices. */
	public void update() {
		// Unlike libGDX's Camera, no frustum is kept or updated, so nothing can be culled against
		// this view.
		java.util.Arrays.fill(projection.val, 0);
		setProjection(projection.val);
		float[] forward = unit(direction.x, direction.y, direction.z);
		float[] side = unit(forward[1] * up.z - forward[2] * up.y, forward[2] * up.x - forward[0] * up.z,
				forward[0] * up.y - forward[1] * up.x);
		float[] top = { side[1] * forward[2] - side[2] * forward[1], side[2] * forward[0] - side[0] * forward[2],
				side[0] * forward[1] - side[1] * forward[0] };
		float[] m = view.val;
		for (int column = 0; column < 3; column++) {
			m[column * 4] = side[column];
			m[column * 4 + 1] = top[column];
			m[column * 4 + 2] = -forward[column];
			m[column * 4 + 3] = 0;
		}
		for (int row = 0; row < 3; row++) {
			m[12 + row] = -(m[row] * position.x + m[4 + row] * position.y + m[8 + row] * position.z);
		}
		m[15] = 1;
		combined.setToProduct(projection, view);
		inverse.setToInverse(combined);
	}

	/** Moves the position. */
	public void translate(float x, float y, float z) {
		position.set(position.x + x, position.y + y, position.z + z);
	}

	/** Turns surface pixels (y down) and a depth of 0 (near) to 1 (far) into world coordinates, in place. */
	public Vector3 unproject(Vector3 v) {
		float width = Gdx.graphics.getWidth(), height = Gdx.graphics.getHeight();
		float x = 2 * v.x / width - 1, y = 2 * (height - v.y) / height - 1, z = 2 * v.z - 1;
		float[] m = inverse.val;
		float w = m[3] * x + m[7] * y + m[11] * z + m[15];
		return v.set((m[0] * x + m[4] * y + m[8] * z + m[12]) / w, (m[1] * x + m[5] * y + m[9] * z + m[13]) / w,
				(m[2] * x + m[6] * y + m[10] * z + m[14]) / w);
	}

	/** The ray from the near plane through a surface pixel. */
	public Ray getPickRay(float x, float y) {
		unproject(ray.origin.set(x, y, 0));
		unproject(ray.direction.set(x, y, 1));
		float[] direction = unit(ray.direction.x - ray.origin.x, ray.direction.y - ray.origin.y,
				ray.direction.z - ray.origin.z);
		ray.direction.set(direction[0], direction[1], direction[2]);
		return ray;
	}

	/** Loads the matrices into GL10. */
	public void apply(GL10 gl10) {
		gl10.glMatrixMode(GL10.GL_PROJECTION);
		gl10.glLoadMatrixf(projection.val, 0);
		gl10.glMatrixMode(GL10.GL_MODELVIEW);
		gl10.glLoadMatrixf(view.val, 0);
	}

	private static float[] unit(float x, float y, float z) {
		// A zero vector gives NaN here, where libGDX's Vector3.nor() leaves a zero vector as it
		// is.
		float length = (float) Math.sqrt(x * x + y * y + z * z);
		return new float[] { x / length, y / length, z / length };
	}
}
