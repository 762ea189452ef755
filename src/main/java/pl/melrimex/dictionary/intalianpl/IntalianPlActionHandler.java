/*
 * Maps the position of a picked drawer item to an action: opening or refreshing the search screen,
 * rating the app, showing the flashcards hint, opening settings, or opening the flashcards store
 * page. Positions without a case here are passed on to the base navigator.
 */
package pl.melrimex.dictionary.intalianpl;

import com.zenvavan.ActivityNavigator;
import com.zenvavan.DrawerActivity;
import com.zenvavan.SettingsActivity;
import com.zenvavan.ui.ActivityLauncher;

public class IntalianPlActionHandler extends ActivityNavigator {

    @Override
    public void performAction(DrawerActivity activity, int position) {
        switch (position) {
            case 0:
            // Position -1 is handled the same as 0.
            case -1:
                // A screen that is already the search activity only refreshes its history and does
                // not start a new copy of itself.
                if(!(activity instanceof IntalianPlSearchActivity)) {
                    startActivityClearTop(activity, IntalianPlSearchActivity.class);
                } else{
                    ((IntalianPlSearchActivity)activity).refreshHistory();
                }
                break;
            case 1:
                ActivityLauncher.rateApp(activity);
                break;
            case 2:
                activity.showFlashcardsHint();
                break;
            case 3:
                // Request code 1 is passed along, so the settings screen is started for a result.
                startActivityForResult(activity, SettingsActivity.class, 1);
                break;
            // After openFlashcardsStorePage, this case deliberately falls through so the base
            // navigator also handles position 4.
            case 4:
                ActivityLauncher.openFlashcardsStorePage(activity);
                // falls through to the default handling
            default:
                super.performAction(activity, position);
        }
    }
}
