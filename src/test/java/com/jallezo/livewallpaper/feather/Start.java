/*
 * Scripted run of the whole app under Robolectric that prints each step. It binds the wallpaper
 * through Host and shows it for a simulated second. It taps, drags and scrolls through the
 * engine's touch and offset paths, then hides it and counts the frames that ran while hidden. It
 * then looks up the settings activity from the wallpaper's metadata, lists the preferences, opens
 * the app wall through More apps and answers the exit popup with OK. The local ad server started
 * first is stopped in finally, even when a step throws.
 */
package com.jallezo.livewallpaper.feather;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperInfo;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.badlogic.gdx.Gdx;
import com.jallezo.gdxlw.GdxWallpaperService;
import com.obderen.sdk.DisplayAppWallActivity;
import com.obderen.server.StandInAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * Starts Feather under Robolectric, which stands for Android here, and prints what happens: the
 * host binds the wallpaper, shows it, touches and scrolls it, hides it, then opens its settings
 * against the stand-in ad server. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	static void idle(int millis) {
		// idleFor advances the main looper's clock, running every frame post that falls due in
		// that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void touch(GdxWallpaperService.GdxEngine host, int action, int x, int y) {
		// Down and event times and meta state are 0; only the action and the coordinates reach the
		// input processor.
		host.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void run() throws Exception {
		StandInAdServer server = new StandInAdServer(6, 7);
		try {
			GdxWallpaperService.GdxEngine host = Host.engine(false);
			FeatherWallpaperEngine engine = (FeatherWallpaperEngine) host.listener;
			System.out.println("settings after the first run: " + engine.prefs.getAll());
			System.out.println("engine read: " + engine.petalCount + " petals of size " + engine.petalSize
					+ " at speed " + engine.speed + ", " + engine.fps + " fps (" + engine.frameDelay
					+ " ms a frame), water " + engine.waterEnabled + ", sound " + engine.sound);

			host.onVisibilityChanged(true);
			idle(1000);
			System.out.println("visible for 1 s: " + Gdx.graphics.getFrameId() + " frames, state " + engine.state
					+ " (the scene is built only under the package name that setup() checks)");
			touch(host, MotionEvent.ACTION_DOWN, 240, 400);
			touch(host, MotionEvent.ACTION_UP, 240, 400);
			// DOWN then UP at the same point is expected to register as a tap.
			System.out.println("a tap reached the touch handler: " + engine.touchHandler.tapped);
			touch(host, MotionEvent.ACTION_DOWN, 240, 400);
			touch(host, MotionEvent.ACTION_MOVE, 300, 400);
			touch(host, MotionEvent.ACTION_UP, 300, 400);
			// Offsets go straight to the listener, without waiting for a frame.
			host.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
			System.out.println("after a drag and a scroll, state " + engine.state);
			host.onVisibilityChanged(false);
			// The count is taken after hiding, so the next difference covers only frames run while
			// hidden.
			long frames = Gdx.graphics.getFrameId();
			idle(1000);
			System.out.println("hidden for 1 s: " + (Gdx.graphics.getFrameId() - frames) + " frames");

			Intent wallpaper = new Intent(WallpaperService.SERVICE_INTERFACE)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			WallpaperInfo info = new WallpaperInfo(RuntimeEnvironment.getApplication(), RuntimeEnvironment
					.getApplication().getPackageManager().queryIntentServices(wallpaper, 128).get(0));
			System.out.println("the wallpaper's settings: " + info.getSettingsActivity());
			Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
			PreferenceScreen screen = settings.getPreferenceScreen();
			for (int i = 0; i < screen.getPreferenceCount(); i++) {
				Preference preference = screen.getPreference(i);
				System.out.println("  " + preference.getTitle() + " [" + preference.getKey() + "]"
						+ (preference.isEnabled() ? "" : " (off)"));
			}
			// Waits half a second of real time, then runs the main-looper work that is due, before
			// the entry is clicked.
			Thread.sleep(500);
			idle(0);

			Preference moreApps = settings.findPreference("more_apps");
			moreApps.getOnPreferenceClickListener().onPreferenceClick(moreApps);
			Intent wall = shadowOf(settings).getNextStartedActivity();
			// The started intent is used to build the wall activity, so its WebView's loaded
			// markup can be printed.
			DisplayAppWallActivity wallActivity = Robolectric.buildActivity(DisplayAppWallActivity.class, wall).setup().get();
			System.out.println("More apps opened " + wall.getComponent().getShortClassName() + ", which loaded "
					+ shadowOf((WebView) ((ViewGroup) wallActivity.findViewById(1)).getChildAt(0)).getLastLoadDataWithBaseURL().data);

			settings.onBackPressed();
			idle(0);
			AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
			System.out.println("back shows the popup \"" + shadowOf(popup).getTitle() + "\"; OK");
			// OK goes through AdPopupListener, which starts the wall and finishes the settings
			// screen.
			popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle(0);
			System.out.println("opened " + shadowOf(settings).getNextStartedActivity().getStringExtra(
					DisplayAppWallActivity.APP_WALL_URL_EXTRA) + ", settings finishing: " + settings.isFinishing());
		} finally {
			// The server is stopped even if an earlier step throws.
			server.stop();
		}
	}
}
