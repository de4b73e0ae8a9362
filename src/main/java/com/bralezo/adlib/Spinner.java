/*
 * Shows a non-cancelable, untitled dialog holding only a progress bar. The dialog is kept in one
 * static field, so a second Show while it is up returns early, and Close dismisses it and clears
 * the field.
 */
package com.bralezo.adlib;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A modal loading indicator over the activity while an interstitial or splash is on its way. Only
 * one is shown at a time; Close does nothing when none is shown.
 */
class Spinner
{
	private static Dialog mDialog = null;

	static void Show (Activity activity)
	{
		if (mDialog != null && mDialog.isShowing())
		{
			return;
		}
		mDialog = new Dialog(activity);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setCancelable(false);
		mDialog.setContentView(new ProgressBar(activity));
		mDialog.show();
	}

	static void Close ()
	{
		if (mDialog != null)
		{
			mDialog.dismiss();
			// Clearing the field lets the next Show build a fresh dialog.
			mDialog = null;
		}
	}
}
