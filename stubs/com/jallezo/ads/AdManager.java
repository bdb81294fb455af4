// Stand-in for the maker's ad manager, an ad service that isn't here: no ad is ever shown, and a
// listener is told so.
package com.jallezo.ads;

import android.content.Context;

public class AdManager {

	/** What became of an ad request. */
	public static abstract class OnAdListener {
		public abstract void failToLoad();

		public abstract void adShowed();

		public abstract void adWallShowed();

		public abstract void adNotShowed();

		public abstract void loadThirdPartyAd();
	}

	/** Asks for an ad; there is no ad service here, so the listener hears adNotShowed. */
	public static void requestAd(Context context, OnAdListener listener) {
		listener.adNotShowed();
	}

	/** Shows the ad activity; there is none here, so this returns false. */
	public static boolean showAdActivity(Context context) {
		return false;
	}
}
