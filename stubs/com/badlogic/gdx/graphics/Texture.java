// Stand-in for libGDX's Texture: loaded from an asset file; binding and filtering draw nothing here.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Gdx;

public class Texture {
	public enum TextureFilter {
		Nearest, Linear
	}

	public TextureFilter minFilter = TextureFilter.Nearest;
	public TextureFilter magFilter = TextureFilter.Nearest;

	public Texture(String path) {
		// This only checks that the file loads; libGDX would decode an image, so here any bytes
		// pass.
		Gdx.files.readInternal(path);
	}

	public void bind() {
	}

	public void setFilter(TextureFilter minFilter, TextureFilter magFilter) {
		this.minFilter = minFilter;
		this.magFilter = magFilter;
	}
}
