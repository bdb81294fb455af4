/*
 * A GameObject that eases toward a movable target on each update and draws a texture region over
 * its bounds.
 */
package com.jallezo.livewallpaper.feather;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.jallezo.game.GameObject;

/**
 * An object that eases toward its target, 0.1 of the gap each update.
 */
public class Droplet extends GameObject {

	public final Vector2 target;

	public Droplet(float x, float y, float width, float height) {
		super(x, y, width, height);
		// The target starts at the start point, so update leaves the droplet still until a caller
		// moves the target.
		target = new Vector2(x, y);
	}

	public void update() {
		// Each call closes a tenth of the gap: with position 0 and target 100 it goes to 10, then
		// 19, then 27.1, nearing the target without quite reaching it.
		position.add((target.x - position.x) * 0.1f, (target.y - position.y) * 0.1f);
		// draw reads bounds, not position, so both have to follow.
		bounds.x = position.x;
		bounds.y = position.y;
	}

	public void draw(SpriteBatch batch, TextureRegion region) {
		// Origin at the corner, scale 1 and rotation 0, so the region fills the bounds unrotated.
		batch.draw(region, bounds.x, bounds.y, 0, 0, bounds.width, bounds.height, 1, 1, 0);
	}
}
