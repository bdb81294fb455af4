/*
 * Loads the background texture, the petal texture and the drop sound from fixed asset paths, and
 * sets the filtering of both textures.
 */
package com.jallezo.livewallpaper.feather;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The wallpaper's art and sound, loaded from the assets.
 */
class Textures {

	Texture background;
	Texture item;
	TextureRegion backgroundRegion;
	TextureRegion itemRegion;
	Sound dropSound;

	/**
	 * Must run before applyFilter, which calls setFilter on both textures and would fail on null
	 * fields.
	 */
	void load() {
		background = new Texture("data/background.png");
		backgroundRegion = new TextureRegion(background);
		item = new Texture("data/petal.png");
		itemRegion = new TextureRegion(item);
		dropSound = new Sound("data/drop.wav");
	}

	/**
	 * Smooth gives linear filtering, otherwise nearest.
	 */
	void applyFilter(boolean smooth) {
		// The same filter is used for minification and magnification on both textures; the sound
		// is not affected.
		TextureFilter filter = smooth ? TextureFilter.Linear : TextureFilter.Nearest;
		background.setFilter(filter, filter);
		item.setFilter(filter, filter);
	}
}
