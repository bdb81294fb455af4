/*
 * Turns ad callbacks into requests on settings to load new apps. After a failed load or a
 * third-party ad request, it also shows a popup titled with the more-apps label. The two popups
 * differ only in their click listener.
 */
package com.jallezo.livewallpaper.feather;

import com.jallezo.ads.AdManager;
import com.jallezo.ads.Popup;

class AdListener extends AdManager.OnAdListener {

	final Settings settings;

	AdListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public void failToLoad() {
		settings.loadNewApps(false);
		Popup popup = Popup.createAdPopup(settings,
				settings.getString(R.string.more_app_title_label),
				new DisplayWallClickListener(this));
		popup.show();
	}

	@Override
	public void adShowed() {
		settings.loadNewApps(false);
	}

	@Override
	public void adWallShowed() {
		settings.loadNewApps(false);
	}

	@Override
	public void adNotShowed() {
		// Only the not-shown case refreshes the sponsor list and passes true to loadNewApps.
		settings.updateSponsorList();
		settings.loadNewApps(true);
	}

	@Override
	public void loadThirdPartyAd() {
		settings.loadNewApps(false);
		Popup popup = Popup.createAdPopup(settings,
				settings.getString(R.string.more_app_title_label),
				new AdOrWallClickListener(this));
		popup.show();
	}

}
