/*
 * The wallpaper's preference screen, which also drives the ad flow. On create it points the
 * preferences at the shared "settings" file, wires "More apps" to the app wall, starts the SDK and
 * requests an ad. Back shows a More apps popup instead of leaving directly.
 */
package com.jallezo.livewallpaper.feather;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.jallezo.ads.AdManager;
import com.jallezo.ads.Popup;
import com.obderen.sdk.Obderen;

/**
 * The wallpaper's settings, stored in the "settings" preferences that the engine reads.
 */
public class Settings extends PreferenceActivity {

	// the ad network's id for this app
	static final int SITE_ID = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before addPreferencesFromResource so the preferences read and write the file
		// that the engine reads.
		getPreferenceManager().setSharedPreferencesName("settings");
		addPreferencesFromResource(R.xml.settings);
		findPreference("more_apps").setOnPreferenceClickListener(new WallClickListener(this));

		Obderen.getObderen().onCreate(this, SITE_ID);
		AdManager.requestAd(this, new AdListener(this));
	}

	@Override
	public void onBackPressed() {
		// super is not called, so leaving the screen is up to AdPopupListener once the popup is
		// answered.
		Popup.createAdPopup(this, getString(R.string.more_app_title_label),
				new AdPopupListener(this)).show();
	}

	/**
	 * Drops the cached ads, so they are fetched again.
	 */
	void updateSponsorList() {
		Obderen.getObderen().clearCache();
	}

	/**
	 * Caches the app wall; "More apps" is enabled only when show is true.
	 */
	void loadNewApps(boolean show) {
		Obderen.getObderen().cacheAppWall(this);
		// Even when show is false the wall is still cached; only the entry is disabled.
		findPreference("more_apps").setEnabled(show);
	}
}
