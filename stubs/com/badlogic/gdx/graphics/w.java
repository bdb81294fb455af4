// Stand-in for libGDX's VertexAttribute.
package com.badlogic.gdx.graphics;

public class w {
	public final int usage;
	public final int numComponents;
	public final String alias;

	public w(int usage, int numComponents, String alias) {
		this.usage = usage;
		this.numComponents = numComponents;
		this.alias = alias;
	}
}
