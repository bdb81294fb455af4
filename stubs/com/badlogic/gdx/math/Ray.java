// Stand-in for libGDX's Ray: an origin and a unit direction.
package com.badlogic.gdx.math;

public class Ray {
	public final Vector3 origin = new Vector3();
	public final Vector3 direction = new Vector3();
}
