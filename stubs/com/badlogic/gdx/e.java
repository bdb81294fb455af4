// Stand-in for libGDX's Graphics: the surface size and the time between frames.
package com.badlogic.gdx;

public class e {
	private int width;
	private int height;
	private float deltaTime;
	private long lastFrameNanos = -1;
	private long frameId = 0;

	/** Sets the surface size. */
	public void a(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** Starts a frame at the given time; the first frame has no delta. */
	public void a(long frameNanos) {
		deltaTime = lastFrameNanos < 0 ? 0 : (frameNanos - lastFrameNanos) / 1000000000f;
		lastFrameNanos = frameNanos;
		frameId++;
	}

	/** Surface width. */
	public int e() {
		return width;
	}

	/** Surface height. */
	public int f() {
		return height;
	}

	/** Seconds since the previous frame. */
	public float g() {
		return deltaTime;
	}

	/** How many frames have started. */
	public long h() {
		return frameId;
	}
}
