// Stand-in for libGDX's GLCommon: there is no GL here, so the calls draw nothing.
package com.badlogic.gdx.graphics;

public class GLCommon {
	public void glClearColor(float red, float green, float blue, float alpha) {
	}

	public void glClear(int mask) {
	}

	public void glEnable(int cap) {
	}
}
