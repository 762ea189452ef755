/*
 * Gives the navigation drawer its titles from the navigation_titles string array, read through the
 * activity it was built with, and gives no icons.
 */
package pl.melrimex.dictionary.intalianpl;

import android.app.Activity;
import android.content.res.TypedArray;

import com.zenvavan.NavigationProvider;

public class NavigationTitlesProvider extends NavigationProvider {
    private Activity activity;

    public NavigationTitlesProvider(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String[] getTitles() {
        return activity.getResources().getStringArray(R.array.navigation_titles);
    }

    @Override
    public TypedArray getIcons() {
        // No icon array is supplied.
        return null;
    }
}
