/*
 * Search screen that fills the shared AppModuleRegistry with this app's pieces before the base
 * class starts up. These are the drawer titles, the drawer action handler, the Italian–Polish
 * language pair with flags, and a word formatter. After the base views are built, it loads an ad.
 */
package pl.melrimex.dictionary.intalianpl;

import android.os.Bundle;

import com.zenvavan.AppModuleRegistry;
import com.zenvavan.SearchWordActivity;
import com.zenvavan.database.search.WordFormatter;
import com.zenvavan.ui.LanguageOption;
import com.zenvavan.ui.LanguagePair;

import java.util.Locale;

public class IntalianPlSearchActivity extends SearchWordActivity {

    @Override
    protected void initialize(Bundle savedInstanceState) {
        AppModuleRegistry appModuleRegistry = AppModuleRegistry.getInstance();

        appModuleRegistry.setDictionaryData(new NavigationTitlesProvider(this));
        appModuleRegistry.setNavigator(new IntalianPlActionHandler());
        // Language one is Italian (it_IT) and language two is Polish (pl_PL), each with its name
        // from string resources and its flag drawable.
        LanguageOption languageOneOption =
            new LanguageOption(new Locale("it", "IT"), getString(R.string.language_name_one),
                getResources().getDrawable(R.drawable.italy));
        LanguageOption languageTwoOption =
            new LanguageOption(new Locale("pl", "PL" ), getString(R.string.language_name_two),
                getResources().getDrawable(R.drawable.poland_flag));
        appModuleRegistry.setLanguages(new LanguagePair(languageOneOption, languageTwoOption));

        // The formatter is built with the first language's locale, so it uses Italian.
        appModuleRegistry.setWordFormatter(new WordFormatter(languageOneOption.locale));
        // The base initialization runs last, after every registry setter, so all registrations are
        // already in place when it starts.
        super.initialize(savedInstanceState);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        super.setupViews(savedInstanceState);
        // The ad unit id comes from string resources. It is loaded only after the base views are
        // set up.
        loadAd(getResources().getString(R.string.ad_unit_id));
    }
}
