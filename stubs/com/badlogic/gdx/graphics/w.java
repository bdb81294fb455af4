// Stand-in for libGDX's VertexAttribute.
package com.badlogic.gdx.graphics;

public class w {
	final int numComponents;

	public w(int usage, int numComponents, String alias) {
		this.numComponents = numComponents;
	}
}
