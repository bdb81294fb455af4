/*
 * A GameObject that moves in screen pixels by its own velocity, spins by spinSpeed, and is drawn
 * rotated about its centre. Once it drifts far off screen it respawns left of the screen with a
 * fresh random velocity. repel pushes it away from a nearby touch.
 */
package com.jallezo.livewallpaper.feather;

import java.util.Random;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.jallezo.game.GameObject;
import com.jallezo.game.Screen;

public class Petal extends GameObject
{	
	public float spinSpeed = 0;
	public float rotation = 0;
	public final Vector2 offset;
	
	public Petal(float x, float y, float width, float height)
	{
		super (x, y, width, height);
		offset = new Vector2(x, y);
	}
	
	public void move(float delta)
	{
		position.add(velocity.x * delta, velocity.y * delta);
        wrapAround();
	}
	
	public void spin(float delta)
	{
		rotation += spinSpeed * delta;
	}
	
	public void draw(SpriteBatch batch, TextureRegion region)
	{
		batch.draw(region, position.x, position.y, bounds.width / 2f,
				bounds.height / 2f, bounds.width, bounds.height,
				1, 1, rotation);
	}
	
	public void wrapAround()
	{
		// Respawns when 50 px past the right or bottom edge, or more than bounds.height * 2 + 50 px
		// past the left or top edge.
		if (position.y > Screen.getHeight() + 50f) respawn();
		else if (position.x > Screen.getWidth() + 50f) respawn();
		// This pair is checked separately from the pair above, so the far-left limit scales with
		// the petal's height rather than using a fixed 50 px.
		if (position.y < -bounds.height * 2f - 50f) respawn();
		else if (position.x < -bounds.height * 2f - 50f) respawn();
	}

	float dx, dy, distSq;
	double angle;
	
	public boolean repel(float x, float y)
	{
		dx = x - position.x;
		dy = y - position.y;
		distSq = dx * dx + dy * dy;
		// 20000 * 1.8 is 36000, so only touches within about 190 px (the square root of 36000)
		// push the petal.
		if (distSq < 20000 * 1.8f) {
			angle = Math.atan2(dy, dx);
			// Gives the vector from the touch to the petal, shortened by 0.8. For example, a touch
			// 100 px to the right gives -99.2 on x, added straight to velocity.
			acceleration.x = (float) (position.x + Math.cos(angle) * 0.8f - x);
			acceleration.y = (float) (position.y + Math.sin(angle) * 0.8f - y);
			velocity.add(acceleration.x, acceleration.y);
			return true;
		}
		return false;
	}
	
	public void respawn()
	{		
		position.x = -bounds.height;
		// y lies in [0, 0.75 * screen height).
		position.y = new Random().nextFloat() * (Screen.getHeight() / 4f * 3f);		

		rotation = 0;
		// Uses the same ranges as the initial setup: 20 to 80 on x and 10 to 40 on y.
		velocity.set(new Random().nextFloat() * 60 + 20, new Random().nextFloat() * 30 + 10);
		acceleration.set(0, 0);
	}
}
