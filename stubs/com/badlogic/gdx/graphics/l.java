// Stand-in for libGDX's Texture: loaded from an asset file; binding and filtering draw nothing here.
package com.badlogic.gdx.graphics;

public class l {
	/** Texture filters. */
	public enum a {
		Nearest, Linear
	}

	public a minFilter = a.Nearest;
	public a magFilter = a.Nearest;

	public l(String path) {
		com.badlogic.gdx.g.e.a(path);
	}

	/** Binds the texture. */
	public void b() {
	}

	/** Sets the minification and magnification filters. */
	public void a(a minFilter, a magFilter) {
		this.minFilter = minFilter;
		this.magFilter = magFilter;
	}
}
