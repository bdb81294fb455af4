// Stand-in for libGDX's Rectangle.
package com.badlogic.gdx.math;

public class h {
	public float c;
	public float d;
	public float e;
	public float f;

	public h(float x, float y, float width, float height) {
		c = x;
		d = y;
		e = width;
		f = height;
	}
}
