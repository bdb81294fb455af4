// Stand-in for libGDX's Input: holds the input processor that touches go to.
package com.badlogic.gdx;

/**
 * libGDX's Input also polls touches, keys and sensors; this only holds the processor.
 */
public class Input {
	private InputProcessor processor;

	public void setInputProcessor(InputProcessor processor) {
		this.processor = processor;
	}

	/** The input processor, or null. */
	public InputProcessor getInputProcessor() {
		return processor;
	}
}
