package com.zenvavan.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.zenvavan.DrawerActivity;

/**
 * Opens store pages: this app's own (to rate it) and the flashcards app's.
 */
public class ActivityLauncher {

	/**
	 * Opens the store app on the package's page, or the store's web page where no app takes it.
	 */
	public static void openStorePage(Activity activity, String packageName) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}

	public static void rateApp(DrawerActivity activity) {
		openStorePage(activity, activity.getPackageName());
	}

	public static void openFlashcardsStorePage(DrawerActivity activity) {
		openStorePage(activity, "pl.melrimex.flashcards.app");
	}
}
