// Stand-in for libGDX's Sound: loaded from an asset file; there is no audio device here, so playing does nothing.
package com.badlogic.gdx.audio;

import com.badlogic.gdx.Gdx;

public class Sound {
	public Sound(String path) {
		Gdx.files.readInternal(path);
	}

	/**
	 * libGDX's play returns a long sound id; this one returns nothing.
	 */
	public void play() {
	}
}
