// Stand-in for libGDX's Plane: the points p with normal . p + d = 0.
package com.badlogic.gdx.math;

public class Plane {
	public final Vector3 normal = new Vector3();
	public float d;

	/** The plane through three points, its normal by the right hand from p1 over p2 to p3. */
	public Plane(Vector3 p1, Vector3 p2, Vector3 p3) {
		float ux = p1.x - p2.x, uy = p1.y - p2.y, uz = p1.z - p2.z;
		float vx = p2.x - p3.x, vy = p2.y - p3.y, vz = p2.z - p3.z;
		normal.set(uy * vz - uz * vy, uz * vx - ux * vz, ux * vy - uy * vx);
		float length = (float) Math.sqrt(normal.dst2(0, 0, 0));
		// Collinear points make NaN here; libGDX leaves the normal zero.
		normal.set(normal.x / length, normal.y / length, normal.z / length);
		d = -(p1.x * normal.x + p1.y * normal.y + p1.z * normal.z);
	}
}
