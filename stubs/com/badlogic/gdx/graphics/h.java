// Stand-in for libGDX's Mesh: keeps its vertices and indices; rendering draws nothing here.
package com.badlogic.gdx.graphics;

public class h {
	public final float[] vertices;
	public final short[] indices;

	public h(boolean isStatic, int maxVertices, int maxIndices, w... attributes) {
		int vertexSize = 0;
		for (w attribute : attributes) {
			vertexSize += attribute.numComponents;
		}
		vertices = new float[maxVertices * vertexSize];
		indices = new short[maxIndices];
	}

	/** Sets the indices. */
	public void a(short[] indices) {
		System.arraycopy(indices, 0, this.indices, 0, indices.length);
	}

	/** Sets the vertices. */
	public void a(float[] vertices) {
		System.arraycopy(vertices, 0, this.vertices, 0, vertices.length);
	}

	/** Renders with the given primitive type. */
	public void a(int primitiveType) {
	}

	/** Disposes of the mesh. */
	public void c() {
	}
}
