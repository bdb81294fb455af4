// Stand-in for libGDX's Sound: loaded from an asset file; there is no audio device here, so playing does nothing.
package com.badlogic.gdx.audio;

public class a {
	public a(String path) {
		com.badlogic.gdx.g.e.a(path);
	}

	/** Plays the sound. */
	public void a() {
	}
}
