// Stand-in for libGDX's Input: holds the input processor that touches go to.
package com.badlogic.gdx;

public class f {
	private h processor;

	/** Sets the input processor. */
	public void a(h processor) {
		this.processor = processor;
	}

	/** The input processor, or null. */
	public h b() {
		return processor;
	}
}
