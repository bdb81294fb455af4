/*
 * Holds the mutable state that a moving scene object shares: position, velocity and acceleration
 * vectors, plus a bounds rectangle that starts at the same corner.
 */
package com.jallezo.game;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * A moving object: position is its lower left corner, bounds its size.
 */
public class GameObject {

	public final Vector2 position;
	public final Vector2 velocity;
	public final Vector2 acceleration;
	public final Rectangle bounds;

	public GameObject(float x, float y, float width, float height) {
		position = new Vector2(x, y);
		velocity = new Vector2();
		acceleration = new Vector2();
		// bounds starts at the position but is a separate object, so a subclass must copy position
		// into it after moving, as Droplet.update does.
		bounds = new Rectangle(x, y, width, height);
	}
}
