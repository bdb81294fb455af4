// Stand-in for libGDX's Plane: the points p with normal . p + d = 0.
package com.badlogic.gdx.math;

public class f {
	public final k a = new k();
	public float b;

	/** The plane through three points, its normal by the right hand from p1 over p2 to p3. */
	public f(k p1, k p2, k p3) {
		float ux = p1.a - p2.a, uy = p1.b - p2.b, uz = p1.c - p2.c;
		float vx = p2.a - p3.a, vy = p2.b - p3.b, vz = p2.c - p3.c;
		a.a(uy * vz - uz * vy, uz * vx - ux * vz, ux * vy - uy * vx);
		float length = (float) Math.sqrt(a.d(0, 0, 0));
		a.a(a.a / length, a.b / length, a.c / length);
		b = -(p1.a * a.a + p1.b * a.b + p1.c * a.c);
	}
}
