// Stand-in for libGDX's GestureDetector: turns touch down, drag and up into touch down, pan and tap.
package com.badlogic.gdx.d;

public class a implements com.badlogic.gdx.h {
	private final c listener;
	private float lastX;
	private float lastY;
	private boolean panning;

	public a(c listener) {
		this.listener = listener;
	}

	@Override
	public boolean a(int x, int y, int pointer, int button) {
		lastX = x;
		lastY = y;
		panning = false;
		return listener.a((float) x, (float) y, pointer, button);
	}

	@Override
	public boolean a(int x, int y, int pointer) {
		panning = true;
		float deltaX = x - lastX, deltaY = y - lastY;
		lastX = x;
		lastY = y;
		return listener.a((float) x, (float) y, deltaX, deltaY);
	}

	@Override
	public boolean b(int x, int y, int pointer, int button) {
		return !panning && listener.a((float) x, (float) y, 1);
	}
}
