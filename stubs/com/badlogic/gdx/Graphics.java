// Stand-in for libGDX's Graphics: the surface size and the time between frames.
package com.badlogic.gdx;

public class Graphics {
	private int width;
	private int height;
	private float deltaTime;
	private long lastFrameNanos = -1;
	private long frameId = 0;

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** Starts a frame at the given time; the first frame has no delta. */
	public void startFrame(long frameNanos) {
		// libGDX's Graphics is an interface without startFrame or setSize; its backend times
		// frames itself.
		deltaTime = lastFrameNanos < 0 ? 0 : (frameNanos - lastFrameNanos) / 1000000000f;
		lastFrameNanos = frameNanos;
		frameId++;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** Seconds since the previous frame. */
	public float getDeltaTime() {
		return deltaTime;
	}

	/** How many frames have started. */
	public long getFrameId() {
		return frameId;
	}
}
