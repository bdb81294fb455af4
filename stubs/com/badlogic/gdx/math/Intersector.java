// Stand-in for libGDX's Intersector.
package com.badlogic.gdx.math;

public class Intersector {
	/** Where the ray meets the plane; false when it runs parallel to it or points away. */
	public static boolean intersectRayPlane(Ray ray, Plane plane, Vector3 intersection) {
		float denominator = ray.direction.x * plane.normal.x + ray.direction.y * plane.normal.y
				+ ray.direction.z * plane.normal.z;
		// A ray lying in the plane gives false here; libGDX returns true with the origin as the
		// point.
		if (denominator == 0) {
			return false;
		}
		float t = -(ray.origin.x * plane.normal.x + ray.origin.y * plane.normal.y + ray.origin.z * plane.normal.z
				+ plane.d) / denominator;
		if (t < 0) {
			return false;
		}
		intersection.set(ray.origin.x + ray.direction.x * t, ray.origin.y + ray.direction.y * t,
				ray.origin.z + ray.direction.z * t);
		return true;
	}
}
