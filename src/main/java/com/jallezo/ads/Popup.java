/*
 * Wraps an AlertDialog built in createAdPopup, so callers only supply a title and a listener and
 * then call show. The OK button goes to the listener's onClick. The Cancel button and a cancel by
 * back both go to onCancel, so the listener hears one of the two for each answer.
 */
package com.jallezo.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A dialog with a title, OK and Cancel. OK calls the listener's onClick; Cancel, or dismissing the
 * dialog with back, calls onCancel.
 */
public class Popup {

	public static abstract class OnAdPopupListener {
		public abstract void onClick();

		public abstract void onCancel();
	}

	final AlertDialog dialog;

	private Popup(AlertDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * All three callbacks capture the listener, so a null one fails only when a button is pressed
	 * or the dialog is cancelled, not here.
	 */
	public static Popup createAdPopup(Context context, String title, final OnAdPopupListener listener) {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(title)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onClick();
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancel();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						listener.onCancel();
					}
				})
				.create();
		// The dialog is created but not shown; nothing appears until show() is called.
		return new Popup(dialog);
	}

	public void show() {
		dialog.show();
	}
}
