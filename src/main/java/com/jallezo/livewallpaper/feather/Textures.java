package com.jallezo.livewallpaper.feather;

/**
 * The wallpaper's art and sound, loaded from the assets.
 */
class Textures {

	com.badlogic.gdx.graphics.l background;
	com.badlogic.gdx.graphics.l item;
	com.badlogic.gdx.graphics.g2d.b backgroundRegion;
	com.badlogic.gdx.graphics.g2d.b itemRegion;
	com.badlogic.gdx.audio.a dropSound;

	void load() {
		background = new com.badlogic.gdx.graphics.l("data/background.png");
		backgroundRegion = new com.badlogic.gdx.graphics.g2d.b(background);
		item = new com.badlogic.gdx.graphics.l("data/petal.png");
		itemRegion = new com.badlogic.gdx.graphics.g2d.b(item);
		dropSound = new com.badlogic.gdx.audio.a("data/drop.wav");
	}

	/**
	 * Smooth gives linear filtering, otherwise nearest.
	 */
	void applyFilter(boolean smooth) {
		com.badlogic.gdx.graphics.l.a filter = smooth ? com.badlogic.gdx.graphics.l.a.Linear
				: com.badlogic.gdx.graphics.l.a.Nearest;
		background.a(filter, filter);
		item.a(filter, filter);
	}
}
