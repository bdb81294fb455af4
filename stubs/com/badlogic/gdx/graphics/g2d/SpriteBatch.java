// Stand-in for libGDX's SpriteBatch: there is no renderer here, so it draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.math.Matrix4;

public class SpriteBatch {
	public void setProjectionMatrix(Matrix4 projection) {
	}

	/**
	 * There is no begin/end check, while libGDX throws IllegalStateException on begin twice, end
	 * without begin, or draw outside them.
	 */
	public void begin() {
	}

	public void end() {
	}

	public void disableBlending() {
	}

	public void enableBlending() {
	}

	public void dispose() {
	}

	/** Draws a region at x, y with the given origin, size, scale and rotation in degrees. */
	public void draw(TextureRegion region, float x, float y, float originX, float originY, float width,
			float height, float scaleX, float scaleY, float rotation) {
	}
}
