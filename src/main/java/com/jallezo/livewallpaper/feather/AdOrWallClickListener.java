/*
 * Answers a popup's OK by trying AdManager's ad activity and opening the app wall only if that
 * returns false; cancel does nothing.
 */
package com.jallezo.livewallpaper.feather;

import com.jallezo.ads.AdManager;
import com.jallezo.ads.Popup;
import com.obderen.sdk.Obderen;

/**
 * A click shows the ad activity, or the app wall when showAdActivity returns false; the settings
 * screen stays open either way.
 */
class AdOrWallClickListener extends Popup.OnAdPopupListener {

	/**
	 * Kept for its settings field, which is read at click time.
	 */
	final AdListener listener;

	AdOrWallClickListener(AdListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick() {
		if (!AdManager.showAdActivity(listener.settings)) {
			Obderen.getObderen().displayWall(listener.settings);
		}
	}

	@Override
	public void onCancel() {
	}
}
