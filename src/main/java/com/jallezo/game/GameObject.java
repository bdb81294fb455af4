package com.jallezo.game;

/**
 * A moving object: position is its lower left corner, bounds its size.
 */
public class GameObject {

	public final com.badlogic.gdx.math.j position;
	public final com.badlogic.gdx.math.j velocity;
	public final com.badlogic.gdx.math.j acceleration;
	public final com.badlogic.gdx.math.h bounds;

	public GameObject(float x, float y, float width, float height) {
		position = new com.badlogic.gdx.math.j(x, y);
		velocity = new com.badlogic.gdx.math.j();
		acceleration = new com.badlogic.gdx.math.j();
		bounds = new com.badlogic.gdx.math.h(x, y, width, height);
	}
}
