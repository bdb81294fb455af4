// Stand-in for libGDX's TextureRegion: the whole of a texture.
package com.badlogic.gdx.graphics.g2d;

public class b {
	public final com.badlogic.gdx.graphics.l texture;

	public b(com.badlogic.gdx.graphics.l texture) {
		this.texture = texture;
	}
}
