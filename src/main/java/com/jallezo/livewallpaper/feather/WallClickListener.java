/*
 * On a preference click, tries AdManager.showAdActivity with settings. Only when that returns
 * false does it call displayWall instead. It always returns true.
 */
package com.jallezo.livewallpaper.feather;

import android.preference.Preference;

import com.jallezo.ads.AdManager;
import com.obderen.sdk.Obderen;

class WallClickListener implements Preference.OnPreferenceClickListener {
	
	final Settings settings;

	WallClickListener(Settings settings) {
		this.settings = settings;
	}

    @Override
    public boolean onPreferenceClick(Preference preference) {
    	if(!AdManager.showAdActivity(settings)) {
	       	 Obderen.getObderen().displayWall(settings);
    	}
    	
     return true;
   }
}
