// Stand-in for libGDX's Mesh: keeps its vertices and indices; rendering draws nothing here.
package com.badlogic.gdx.graphics;

public class Mesh {
	public final float[] vertices;
	public final short[] indices;

	public Mesh(boolean isStatic, int maxVertices, int maxIndices, VertexAttribute... attributes) {
		int vertexSize = 0;
		for (VertexAttribute attribute : attributes) {
			vertexSize += attribute.numComponents;
		}
		vertices = new float[maxVertices * vertexSize];
		indices = new short[maxIndices];
	}

	public void setIndices(short[] indices) {
		System.arraycopy(indices, 0, this.indices, 0, indices.length);
	}

	public void setVertices(float[] vertices) {
		// A shorter array leaves older values after it, while libGDX's Mesh also records the new
		// vertex count.
		System.arraycopy(vertices, 0, this.vertices, 0, vertices.length);
	}

	/** Renders with the given primitive type. */
	public void render(int primitiveType) {
	}

	public void dispose() {
	}
}
