package com.jallezo.livewallpaper.feather;

import java.util.Random;

import com.jallezo.game.GameObject;
import com.jallezo.game.Screen;

public class Petal extends GameObject
{	
	public float spinSpeed = 0;
	public float rotation = 0;
	public final com.badlogic.gdx.math.j offset;
	
	public Petal(float x, float y, float width, float height)
	{
		super (x, y, width, height);
		offset = new com.badlogic.gdx.math.j(x, y);
	}
	
	public void move(float delta)
	{
		position.b(velocity.g * delta, velocity.h * delta);
        wrapAround();
	}
	
	public void spin(float delta)
	{
		rotation += spinSpeed * delta;
	}
	
	public void draw(com.badlogic.gdx.graphics.g2d.a batch, com.badlogic.gdx.graphics.g2d.b region)
	{
		batch.a(region, position.g, position.h, bounds.e / 2f,
				bounds.f / 2f, bounds.e, bounds.f,
				1, 1, rotation);
	}
	
	public void wrapAround()
	{
		// Respawns when 50 px past the right or bottom edge, or more than bounds.f * 2 + 50 px
		// past the left or top edge.
		if (position.h > Screen.getHeight() + 50f) respawn();
		else if (position.g > Screen.getWidth() + 50f) respawn();
		if (position.h < -bounds.f * 2f - 50f) respawn();
		else if (position.g < -bounds.f * 2f - 50f) respawn();
	}

	float dx, dy, distSq;
	double angle;
	
	public boolean repel(float x, float y)
	{
		dx = x - position.g;
		dy = y - position.h;
		distSq = dx * dx + dy * dy;
		// Only petals closer than the square root of 36000 (about 190 px) are pushed. A petal 100
		// px right of the touch gets a push of 99.2, pointing away from the touch.
		if (distSq < 20000 * 1.8f) {
			angle = Math.atan2(dy, dx);
			acceleration.g = (float) (position.g + Math.cos(angle) * 0.8f - x);
			acceleration.h = (float) (position.h + Math.sin(angle) * 0.8f - y);
			velocity.b(acceleration.g, acceleration.h);
			return true;
		}
		return false;
	}
	
	public void respawn()
	{		
		// Restarts just left of the screen, in the top three quarters (y below 360 at height 480).
		position.g = -bounds.f;
		position.h = new Random().nextFloat() * (Screen.getHeight() / 4f * 3f);		

		rotation = 0;
		velocity.a(new Random().nextFloat() * 60 + 20, new Random().nextFloat() * 30 + 10);
		acceleration.a(0, 0);
	}
}
