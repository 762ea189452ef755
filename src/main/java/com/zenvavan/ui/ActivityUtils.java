/*
 * Applies the user's saved theme and list text size to an activity, and restarts an activity with
 * a fresh intent for its own class.
 */
package com.zenvavan.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.zenvavan.R;

public class ActivityUtils {

    /**
     * The new intent carries no extras from the one that started the old instance.
     */
    public static void restartActivity(Activity activity) {
        activity.finish();
        Intent intent = new Intent(activity, activity.getClass());
        activity.startActivity(intent);
    }

    public static void applyThemeAndTextSize(Activity activity) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(activity);

        // A missing preference gives "Light", and any unrecognized stored value also falls to the
        // light theme.
        switch (prefs.getString("prefTheme", "Light")) {
            case "Light":
            default:
                activity.setTheme(R.style.CoreTheme_Light);
                break;
            case "Dark":
                activity.setTheme(R.style.CoreTheme_Dark);
                break;
        }

        Resources.Theme theme = activity.getTheme();

        // The text-size style is applied over the chosen theme with force true, so its attributes
        // replace the theme's. A missing preference gives "Medium", but an unrecognized stored
        // value lands on the small style.
        switch (prefs.getString("prefTextSize", "Medium")) {
            case "Small":
            default:
                theme.applyStyle(R.style.TextViewForListSmall, true);
                break;
            case "Medium":
                theme.applyStyle(R.style.TextViewForListMedium, true);
                break;
            case "Large":
                theme.applyStyle(R.style.TextViewForListLarge, true);
                break;
        }
    }

}
