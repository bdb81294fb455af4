/*
 * Answers a popup's OK by opening the app wall from the AdListener's settings activity; cancel
 * leaves everything as it is.
 */
package com.jallezo.livewallpaper.feather;

import com.jallezo.ads.Popup;
import com.obderen.sdk.Obderen;

/**
 * A click opens the app wall; the settings screen stays open either way.
 */
class DisplayWallClickListener extends Popup.OnAdPopupListener {

	final AdListener listener;

	DisplayWallClickListener(AdListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick() {
		// settings is read when OK is pressed, not when this listener is built.
		Obderen.getObderen().displayWall(listener.settings);
	}

	@Override
	public void onCancel() {
	}
}
