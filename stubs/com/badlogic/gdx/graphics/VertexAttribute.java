// Stand-in for libGDX's VertexAttribute.
package com.badlogic.gdx.graphics;

public class VertexAttribute {
	final int numComponents;

	public VertexAttribute(int usage, int numComponents, String alias) {
		// usage and alias are dropped; libGDX keeps both.
		this.numComponents = numComponents;
	}
}
