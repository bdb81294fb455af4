package com.jallezo.livewallpaper.feather;

import com.jallezo.game.GameObject;

/**
 * An object that eases toward its target, 0.1 of the gap each update.
 */
public class Droplet extends GameObject {

	public final com.badlogic.gdx.math.j target;

	public Droplet(float x, float y, float width, float height) {
		super(x, y, width, height);
		target = new com.badlogic.gdx.math.j(x, y);
	}

	public void update() {
		position.b((target.g - position.g) * 0.1f, (target.h - position.h) * 0.1f);
		bounds.c = position.g;
		bounds.d = position.h;
	}

	public void draw(com.badlogic.gdx.graphics.g2d.a batch, com.badlogic.gdx.graphics.g2d.b region) {
		batch.a(region, bounds.c, bounds.d, 0, 0, bounds.e, bounds.f, 1, 1, 0);
	}
}
