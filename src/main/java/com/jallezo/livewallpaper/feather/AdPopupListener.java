/*
 * Closes settings on either popup outcome. A click first calls displayWall with settings, so
 * finish runs after it.
 */
package com.jallezo.livewallpaper.feather;

import com.jallezo.ads.Popup;
import com.obderen.sdk.Obderen;

class AdPopupListener extends Popup.OnAdPopupListener {
	
	final Settings settings;
	
	AdPopupListener(Settings settings) {
		this.settings = settings;
	}
	
	@Override
	public void onClick() {
		Obderen.getObderen().displayWall(settings);
		settings.finish();
	}

	@Override
	public void onCancel() {
		settings.finish();
	}	
}
