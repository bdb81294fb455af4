// Stand-in for libGDX's Ray: an origin and a unit direction.
package com.badlogic.gdx.math;

public class g {
	public final k a = new k();
	public final k b = new k();
}
