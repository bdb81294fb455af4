/*
 * Robolectric tests of the settings screen. They check that preferences land in the file the
 * engine reads, and that More apps and the ad outcomes set the entry and start
 * DisplayAppWallActivity. They also check that back shows a popup that opens the wall or not and
 * finishes the screen either way. The main looper is idled around each popup answer, so posted
 * work runs.
 */
package com.jallezo.livewallpaper.feather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import com.obderen.sdk.DisplayAppWallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	static Settings open() {
		// setup runs the activity up to resumed, so onCreate has already requested an ad before a
		// test looks.
		return Robolectric.buildActivity(Settings.class).setup().get();
	}

	static void assertWallStarted(Settings settings) {
		// getNextStartedActivity consumes the recorded intent, so each call checks the next start,
		// and a missing start fails on the null intent.
		Intent started = shadowOf(settings).getNextStartedActivity();
		assertEquals(DisplayAppWallActivity.class.getName(), started.getComponent().getClassName());
	}

	/** Answers the popup on show with a button, or with back when there is none. */
	static void answer(int button) {
		// Idling first lets a popup shown through a post appear before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("More apps", shadowOf(dialog).getTitle());
		if (button == 0) {
			// cancel takes the same onCancel path that back takes.
			dialog.cancel();
		} else {
			dialog.getButton(button).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void changesLandInTheEnginesPreferences() {
		Settings settings = open();
		((CheckBoxPreference) settings.findPreference("sound")).setChecked(true);
		((ListPreference) settings.findPreference("quantity")).setValue("8");

		SharedPreferences prefs = settings.getSharedPreferences("settings", 0);
		assertTrue(prefs.getBoolean("sound", false));
		assertEquals("8", prefs.getString("quantity", null));
	}

	@Test
	public void moreAppsOpensTheAppWall() {
		Settings settings = open();
		Preference moreApps = settings.findPreference("more_apps");
		// no ad was shown on create, so the entry is on
		assertTrue(moreApps.isEnabled());

		// true means the listener handled the click itself.
		assertTrue(moreApps.getOnPreferenceClickListener().onPreferenceClick(moreApps));
		assertWallStarted(settings);
	}

	@Test
	public void adOutcomesSetTheEntryAndOfferTheWall() {
		Settings settings = open();
		AdListener listener = new AdListener(settings);
		Preference moreApps = settings.findPreference("more_apps");

		// The entry is enabled only after adNotShowed; a shown ad or a shown wall turns it off.
		listener.adShowed();
		assertFalse(moreApps.isEnabled());
		listener.adNotShowed();
		assertTrue(moreApps.isEnabled());
		listener.adWallShowed();
		assertFalse(moreApps.isEnabled());

		listener.failToLoad();
		// failToLoad and loadThirdPartyAd both show the More apps popup, whose OK opens the wall.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertWallStarted(settings);

		listener.loadThirdPartyAd();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertWallStarted(settings);

		listener.loadThirdPartyAd();
		answer(DialogInterface.BUTTON_NEGATIVE);
		// Cancel neither starts an activity nor finishes the settings screen.
		assertNull(shadowOf(settings).getNextStartedActivity());
		assertFalse(settings.isFinishing());
	}

	@Test
	public void theExitPopupOffersTheWallThenFinishes() {
		Settings settings = open();
		settings.onBackPressed();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertWallStarted(settings);
		// Unlike the ad popups, the exit popup finishes the settings screen after OK.
		assertTrue(settings.isFinishing());

		settings = open();
		settings.onBackPressed();
		// 0 makes answer cancel the dialog, covering the back path.
		answer(0);
		assertNull(shadowOf(settings).getNextStartedActivity());
		assertTrue(settings.isFinishing());
	}
}
