// Stand-in for libGDX's Matrix4: column major, as OpenGL loads it.
package com.badlogic.gdx.math;

public class Matrix4 {
	public final float[] val = new float[16];

	public Matrix4() {
		val[0] = val[5] = val[10] = val[15] = 1;
	}

	/** Sets this to left x right. */
	public Matrix4 setToProduct(Matrix4 left, Matrix4 right) {
		float[] product = new float[16];
		for (int column = 0; column < 4; column++) {
			for (int row = 0; row < 4; row++) {
				for (int i = 0; i < 4; i++) {
					product[column * 4 + row] += left.val[i * 4 + row] * right.val[column * 4 + i];
				}
			}
		}
		System.arraycopy(product, 0, val, 0, 16);
		return this;
	}

	/** Sets this to the inverse of m, by Gauss-Jordan elimination. */
	public Matrix4 setToInverse(Matrix4 m) {
		double[][] rows = new double[4][8];
		for (int row = 0; row < 4; row++) {
			for (int column = 0; column < 4; column++) {
				rows[row][column] = m.val[column * 4 + row];
			}
			rows[row][4 + row] = 1;
		}
		for (int pivot = 0; pivot < 4; pivot++) {
			int best = pivot;
			for (int row = pivot + 1; row < 4; row++) {
				if (Math.abs(rows[row][pivot]) > Math.abs(rows[best][pivot])) {
					best = row;
				}
			}
			double[] swap = rows[pivot];
			rows[pivot] = rows[best];
			rows[best] = swap;
			// A singular matrix divides by zero here and fills the result with NaN or infinity,
			// while libGDX's inv() throws on a zero determinant.
			double scale = rows[pivot][pivot];
			for (int column = 0; column < 8; column++) {
				rows[pivot][column] /= scale;
			}
			for (int row = 0; row < 4; row++) {
				double factor = rows[row][pivot];
				for (int column = 0; row != pivot && column < 8; column++) {
					rows[row][column] -= factor * rows[pivot][column];
				}
			}
		}
		for (int row = 0; row < 4; row++) {
			for (int column = 0; column < 4; column++) {
				val[column * 4 + row] = (float) rows[row][4 + column];
			}
		}
		return this;
	}
}
