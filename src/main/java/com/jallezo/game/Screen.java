/*
 * Keeps the virtual screen size and orientation in static fields, so setSize and setLandscape
 * affect every later getWidth, getHeight and getBackgroundSize call anywhere in the process.
 */
package com.jallezo.game;

/**
 * The virtual screen the scene is laid out on. Its width and height follow the orientation:
 * portrait gives the shorter side as width, landscape the longer.
 */
public class Screen {

	public static boolean landscape = false;

	private static int longSide = 800;
	private static int shortSide = 480;

	public static void setLandscape(boolean landscape) {
		Screen.landscape = landscape;
	}

	/**
	 * Argument order does not matter: 480x800 and 800x480 both give a long side of 800 and a short
	 * side of 480.
	 */
	public static void setSize(int width, int height) {
		longSide = Math.max(width, height);
		shortSide = Math.min(width, height);
	}

	public static int getWidth() {
		return landscape ? longSide : shortSide;
	}

	public static int getHeight() {
		return landscape ? shortSide : longSide;
	}

	/**
	 * The side of the square background: the smallest power of two not under the longer side, so
	 * 1024 for 800x480.
	 */
	public static int getBackgroundSize() {
		// Doubling from 1 keeps size a power of two; for 800 it runs 1, 2, …, 512, 1024 and stops,
		// and a side of 1 or less returns 1.
		int size = 1;
		while (size < longSide) {
			size *= 2;
		}
		return size;
	}
}
