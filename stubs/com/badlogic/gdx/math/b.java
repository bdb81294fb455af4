// Stand-in for libGDX's Intersector.
package com.badlogic.gdx.math;

public class b {
	/** Where the ray meets the plane; false when it runs parallel to it or points away. */
	public static boolean a(g ray, f plane, k intersection) {
		float denominator = ray.b.a * plane.a.a + ray.b.b * plane.a.b + ray.b.c * plane.a.c;
		if (denominator == 0) {
			return false;
		}
		float t = -(ray.a.a * plane.a.a + ray.a.b * plane.a.b + ray.a.c * plane.a.c + plane.b) / denominator;
		if (t < 0) {
			return false;
		}
		intersection.a(ray.a.a + ray.b.a * t, ray.a.b + ray.b.b * t, ray.a.c + ray.b.c * t);
		return true;
	}
}
