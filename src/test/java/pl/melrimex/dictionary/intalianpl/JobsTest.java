/*
 * Drives the whole app through AppDriver, one user task per test: first-start database copy,
 * suggestions, searching, history and drawers, settings, text-to-speech, links, speech input,
 * flashcard export, shared text and the ad banner. Each test starts from the activity the package
 * manager resolves, on the sample dictionary, in a fresh Robolectric application, and asserts on
 * what the screen shows. Native graphics mode gives real text layout, which tap() and the swipe
 * gestures rely on for positions. popupList and findList find the list of a popup window. choose
 * and textSize read and change settings the way a user's choices would.
 */
package pl.melrimex.dictionary.intalianpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zenvavan.AppModuleRegistry;
import com.zenvavan.SettingsActivity;
import com.zenvavan.database.DictionaryDatabase;
import com.zenvavan.database.search.Suggestion;
import com.zenvavan.ui.PreferencesStore;
import com.zenvavan.ui.StorageLocations;
import com.zenvavan.widget.SearchEditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

/** One test a job of the app, each from the launcher activity on the sample dictionary. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobsTest {

    /**
     * The row text the sample dictionary gives for "casa". Its "zob. casetta" part is a link,
     * which tappingALinkSearchesTheLinkedWord taps.
     */
    private static final String CASA = "casa ż dom, mieszkanie; zob. casetta";

    @Test
    public void firstStartCopiesTheDictionaryBehindAProgressDialogAndALaterStartDoesNot() throws Exception {
        StorageLocations storage = new StorageLocations(RuntimeEnvironment.getApplication());
        // Each test starts without the dictionary file, so this launch is a first start.
        assertFalse(storage.getDatabaseFile("Dictionary").exists());

        AppDriver app = AppDriver.launch();
        // launch() returns only after the history controller exists, so by then the copy dialog
        // has been dismissed.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("Przygotowywanie bazy danych", shadowOf(progress).getTitle());
        assertFalse(progress.isShowing());
        assertTrue(storage.getDatabaseFile("Dictionary").exists());
        // The version file is read as one big-endian int, and it must hold 4.
        try (DataInputStream version = new DataInputStream(
                new FileInputStream(storage.getDatabaseFile("version")))) {
            assertEquals(4, version.readInt());
        }
        // After start, the history container is showing and the search container is not.
        assertTrue(app.shown(R.id.container_history));
        assertFalse(app.shown(R.id.container_search));

        app.controller.pause().stop().destroy();
        Activity later = Robolectric.buildActivity(IntalianPlSearchActivity.class).setup().get();
        assertNotNull(((IntalianPlSearchActivity) later).getHistoryController());
        // A later start with the file in place opens no new dialog, so the latest dialog is still
        // the first one.
        assertSame(progress, ShadowDialog.getLatestDialog());
    }

    @Test
    public void typingAPrefixDropsDownWordsOfBothLanguagesShortestFirstWithTheirFlags() throws Exception {
        final AppDriver app = AppDriver.launch();
        final SearchEditView field = app.searchField();
        // The field takes focus first, as it would when a user types. The drop-down is then
        // awaited because it shows only after the main looper has run.
        field.requestFocus();
        field.setText("do");
        app.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return field.isPopupShowing();
            }
        });
        List<String> words = new ArrayList<String>();
        int lastLength = 0;
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            Suggestion suggestion = (Suggestion) field.getAdapter().getItem(i);
            words.add(suggestion.word);
            // Suggestions must be in non-decreasing length.
            assertTrue(suggestion.word.length() >= lastLength);
            lastLength = suggestion.word.length();
            TextView row = (TextView) field.getAdapter().getView(i, null, null);
            // "dopo" is the only word of the first language, so it alone carries the first flag.
            // Index 0 is the left compound drawable.
            assertSame(suggestion.word.equals("dopo")
                    ? AppModuleRegistry.getInstance().getLanguages().first.flag
                    : AppModuleRegistry.getInstance().getLanguages().second.flag,
                    row.getCompoundDrawables()[0]);
        }
        // This compares sets because the order of equal-length words is not checked.
        assertEquals(new HashSet<String>(Arrays.asList("dom", "dopo", "domek", "dobry")),
                new HashSet<String>(words));

        ListView popup = popupList(app.activity);
        // Picking the second suggestion fills the field with it and runs the search, which hides
        // the history.
        popup.performItemClick(popup.getChildAt(1), 1, 1);
        app.waitForResults();
        assertEquals(words.get(1), field.getText().toString());
        assertFalse(app.shown(R.id.container_history));
        assertEquals(1, AppDriver.rows(app.results()).size());

        // the clear icon at the field's end empties it, and an empty field lists nothing
        app.settle();
        AppDriver.touch(field, MotionEvent.ACTION_UP, field.getWidth() - 1, field.getHeight() / 2f);
        assertEquals("", field.getText().toString());
        app.settle();
        // Settling again lets any pending popup work run before checking that nothing drops down.
        assertFalse(field.isPopupShowing());
    }

    @Test
    public void searchListsTheDefinitionsByButtonOrKeyboardWithOrWithoutDiacritics() throws Exception {
        final AppDriver app = AppDriver.launch();
        // Spaces around the word must not change the hits.
        assertEquals(Arrays.asList(CASA), app.search("  casa "));
        assertFalse(app.shown(R.id.no_found));

        app.searchField().setText("citta");
        // The keyboard's search action must work like the button.
        app.searchField().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        app.waitForResults();
        // "citta" typed without the accent still finds "città".
        assertEquals(Arrays.asList("città ż nieodm miasto"), AppDriver.rows(app.results()));
        // Case and diacritics must not change the result rows.
        assertEquals(app.search("città"), app.search("CITTÀ"));
        assertEquals(app.search("żółw"), app.search("zolw"));

        assertEquals(0, app.search("xyz").size());
        // The "not found" view is shown only when a search has no rows.
        assertTrue(app.shown(R.id.no_found));
    }

    @Test
    public void historyListsSearchedWordsAndIsSearchedAgainOrSwipedAway() throws Exception {
        AppDriver app = AppDriver.launch();
        // At the start the history is empty, and an empty history hides the hint.
        assertFalse(app.shown(R.id.help));
        app.search("cane");
        // "xyz" finds nothing, and the expected history below leaves it out.
        app.search("xyz");
        app.search("casa");
        app.activity.refreshHistory();
        ListView history = (ListView) app.activity.findViewById(R.id.list);
        // The rows are listed alphabetically, each as "word | definition".
        assertEquals(Arrays.asList("cane | cane m pies", "casa | " + CASA), AppDriver.rows(history));
        assertTrue(app.shown(R.id.help));

        // row() settles first, so the list has laid out children to click.
        View casa = app.row(R.id.list, 1);
        history.performItemClick(casa, 1, 1);
        app.waitForResults();
        assertEquals(Arrays.asList(CASA), AppDriver.rows(app.results()));

        app.activity.refreshHistory();
        View cane = app.row(R.id.list, 0);
        // The swipe starts near the right edge and moves left along the row's middle. This matches
        // the START swipe direction, given left-to-right layout.
        float y = cane.getTop() + cane.getHeight() / 2f;
        AppDriver.touch(history, MotionEvent.ACTION_DOWN, history.getWidth() - 10, y);
        AppDriver.touch(history, MotionEvent.ACTION_MOVE, history.getWidth() / 2f, y);
        AppDriver.touch(history, MotionEvent.ACTION_MOVE, 20, y);
        AppDriver.touch(history, MotionEvent.ACTION_UP, 20, y);
        // Settling runs the dismiss animation. The history list drops the row, and the History
        // table drops its entry too.
        app.settle();
        assertEquals(Arrays.asList("casa | " + CASA), AppDriver.rows(history));
        assertEquals(1, DatabaseUtils.queryNumEntries(DictionaryDatabase.getDatabase(), "History"));
    }

    @Test
    public void rightDrawerListsTheHistoryReadAgainOnOpeningAndSearchesATappedWord() throws Exception {
        AppDriver app = AppDriver.launch();
        DrawerLayout drawers = (DrawerLayout) app.activity.findViewById(R.id.drawer_layout);
        ListView right = (ListView) app.activity.findViewById(R.id.right_drawer);
        app.search("cane");
        // false opens without animation, so the rows can be read at once.
        drawers.openDrawer(Gravity.RIGHT, false);
        assertEquals(Arrays.asList("cane"), AppDriver.rows(right));
        drawers.closeDrawer(Gravity.RIGHT, false);
        app.search("gatto");
        drawers.openDrawer(Gravity.RIGHT, false);
        // The drawer reads the history again when it opens, so the word searched after the first
        // opening appears.
        assertEquals(Arrays.asList("cane", "gatto"), AppDriver.rows(right));

        right.performItemClick(app.row(R.id.right_drawer, 0), 0, 0);
        app.waitForResults();
        assertEquals("cane", app.searchField().getText().toString());
        assertEquals(Arrays.asList("cane m pies"), AppDriver.rows(app.results()));
    }

    @Test
    public void leftDrawerRowsOpenTheirScreensAndTheCheckedRowIsBold() throws Exception {
        // A first launch is run and closed, so the launch under test is a later start with the
        // dictionary already copied.
        AppDriver.launch().controller.pause().stop().destroy();
        AppDriver app = AppDriver.launch();
        ListView left = (ListView) app.activity.findViewById(R.id.left_drawer);
        assertEquals(Arrays.asList("Szukaj", "Oceń aplikację", "Fiszki", "Ustawienia", "Super Fiszki"),
                AppDriver.rows(left));
        assertEquals(0, left.getCheckedItemPosition());
        assertTrue(((TextView) app.row(R.id.left_drawer, 0)).getTypeface().isBold());
        // Only the checked row is bold, and unchecked rows have no typeface set.
        assertNull(((TextView) app.row(R.id.left_drawer, 1)).getTypeface());

        app.search("casa");
        // After a search, no row is checked.
        assertTrue(left.getCheckedItemPosition() < 0);
        left.performItemClick(null, 0, 0);
        assertTrue(app.shown(R.id.container_history));
        // Choosing "Szukaj" returns to the history and checks that row again.
        assertEquals(0, left.getCheckedItemPosition());

        left.performItemClick(null, 1, 1);
        // Rating opens the market URI with the app's own package, which tried first.
        assertEquals(Uri.parse("market://details?id=pl.melrimex.dictionary.intalianpl"),
                shadowOf(app.activity).getNextStartedActivity().getData());
        left.performItemClick(null, 2, 2);
        assertEquals("Fiszki", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        left.performItemClick(null, 4, 4);
        assertEquals(Uri.parse("market://details?id=pl.melrimex.flashcards.app"),
                shadowOf(app.activity).getNextStartedActivity().getData());

        left.performItemClick(null, 3, 3);
        // The intent is peeked and then taken, so the request code read next belongs to the same
        // start.
        Intent settings = shadowOf(app.activity).peekNextStartedActivityForResult().intent;
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(1, shadowOf(app.activity).getNextStartedActivityForResult().requestCode);
        shadowOf(app.activity).receiveResult(settings, Activity.RESULT_OK, new Intent());
        // RESULT_OK from the settings finishes the activity and starts it anew, so the settings
        // take effect.
        assertTrue(app.activity.isFinishing());
        assertEquals(IntalianPlSearchActivity.class.getName(),
                shadowOf(app.activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsOpenTtsSettingsStoreTheCheckboxesAndApplyThemeAndTextSize() throws Exception {
        AppDriver app = AppDriver.launch();
        ((ListView) app.activity.findViewById(R.id.left_drawer)).performItemClick(null, 3, 3);
        Intent intent = shadowOf(app.activity).getNextStartedActivityForResult().intent;
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        PreferenceActivity settings = screen.get();
        ListView rows = settings.getListView();
        // The first settings row opens the system text-to-speech settings.
        rows.performItemClick(null, 0, 0);
        assertEquals("com.android.settings.TTS_SETTINGS",
                shadowOf(settings).getNextStartedActivity().getAction());
        // Coming back from that screen through the whole lifecycle must not finish the settings.
        screen.pause().stop().restart().start().resume();
        assertFalse(settings.isFinishing());
        rows.performItemClick(null, 1, 1);
        rows.performItemClick(null, 2, 2);
        PreferencesStore store = new PreferencesStore(settings);
        assertFalse(store.isTtsEnabled());
        // One click each turns both checkboxes off, so both start checked.
        assertFalse(store.isFlashcardEnabled());

        // The default text size is 16, measured in sp by textSize().
        assertEquals(16f, textSize(app.activity), 0.01f);
        choose(settings, "prefTheme", 1);
        choose(settings, "prefTextSize", 2);
        Activity restarted = Robolectric.buildActivity(IntalianPlSearchActivity.class).setup().get();
        // Choices 1 and 2 take effect on a new activity, which shows a 20 sp text size and a theme
        // that is not light.
        assertEquals(20f, textSize(restarted), 0.01f);
        android.util.TypedValue light = new android.util.TypedValue();
        restarted.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.isLightTheme, light, true);
        assertEquals(0, light.data);
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        // Back finishes the settings with RESULT_OK, the result that restarts the search screen.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    /** Stores the choice of a list preference of the screen, as its dialog does. */
    private static void choose(PreferenceActivity settings, String key, int choice) {
        ListPreference list = (ListPreference) settings.findPreference(key);
        // choice is an index into the entry values, and setValue stores the value in the
        // preferences.
        list.setValue(list.getEntryValues()[choice].toString());
    }

    private static float textSize(Activity activity) {
        TextView row = (TextView) ((ListView) activity.findViewById(R.id.left_drawer))
                .getAdapter().getView(0, null, null);
        // Pixels divided by scaledDensity give sp. For example, 32 px at density 2 is 16 sp.
        return row.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity;
    }

    @Test
    public void tappingABoldHeadwordSpeaksItInItalianOnlyWhileTtsIsOn() throws Exception {
        AppDriver app = AppDriver.launch();
        app.search("uomo");
        app.settle();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The engine is reported ready by hand, since nothing else would call onInit.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        TextView row = (TextView) app.row(R.id.listView, 0);
        // The offset + 2 falls inside "uomini", in the bold headword of the first row.
        app.tap(row, row.getText().toString().indexOf("uomini") + 2);
        assertEquals("uomini", shadowOf(tts).getLastSpokenText());
        assertEquals("it", shadowOf(tts).getCurrentLanguage().getLanguage());

        // Clearing the spoken text makes the null below prove that the second tap spoke nothing.
        shadowOf(tts).clearLastSpokenText();
        new PreferencesStore(app.activity).setTtsEnabled(false);
        // Offset 1 is inside "uomo". With TTS off, tapping it must stay silent.
        app.tap(row, 1);
        assertNull(shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void tappingALinkSearchesTheLinkedWord() throws Exception {
        AppDriver app = AppDriver.launch();
        app.search("casa");
        TextView row = (TextView) app.row(R.id.listView, 0);
        // indexOf("casetta") + 1 taps a letter inside the link, not at its edge.
        app.tap(row, CASA.indexOf("casetta") + 1);
        app.waitForResults();
        assertEquals("casetta", app.searchField().getText().toString());
        assertEquals(Arrays.asList("casetta ż domek; zob. casa"), AppDriver.rows(app.results()));
    }

    @Test
    public void theMicrophoneOfAnEmptyFieldStartsRecognitionAndTheFirstPhraseIsSearched() throws Exception {
        AppDriver app = AppDriver.launch();
        app.settle();
        SearchEditView field = app.searchField();
        // In an empty field, the icon at the end opens a menu of speech languages.
        AppDriver.touch(field, MotionEvent.ACTION_UP, field.getWidth() - 1, field.getHeight() / 2f);
        app.settle();
        ListView menu = popupList(app.activity);
        assertEquals("Mów: włoski", ((MenuItem) menu.getAdapter().getItem(0)).getTitle());
        assertEquals("Mów: polski", ((MenuItem) menu.getAdapter().getItem(1)).getTitle());
        // The second item asks for Polish recognition.
        menu.performItemClick(menu.getChildAt(1), 1, 1);

        org.robolectric.shadows.ShadowActivity.IntentForResult started =
                shadowOf(app.activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
        assertEquals("pl", started.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // 1234 is the request code the result must come back under.
        assertEquals(1234, started.requestCode);
        Intent said = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<String>(Arrays.asList("kot", "kod")));
        shadowOf(app.activity).receiveResult(started.intent, Activity.RESULT_OK, said);
        app.waitForResults();
        // Of the phrases returned, only the first, "kot", is searched.
        assertEquals("kot", field.getText().toString());
        assertEquals(1, AppDriver.rows(app.results()).size());
    }

    /** The list of the popup window over the activity: suggestions, or a menu. */
    private static ListView popupList(Activity activity) {
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            // The activity's own window is skipped, so the list found belongs to the popup. A
            // popup window without a list is passed over.
            if (root != activity.getWindow().getDecorView() && findList(root) != null) {
                return findList(root);
            }
        }
        // No popup window with a list is open.
        throw new AssertionError("no popup menu");
    }

    private static ListView findList(View view) {
        // The search goes depth first and returns the first ListView met, so a nested list is
        // found only if no earlier branch holds one.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void longPressingAResultSendsItToTheFlashcardsAppOrOffersToInstallIt() throws Exception {
        AppDriver app = AppDriver.launch();
        app.search("casa");
        View row = app.row(R.id.listView, 0);
        assertTrue(row.performLongClick());
        Intent sent = shadowOf(app.activity).getNextStartedActivity();
        assertEquals("pl.melrimex.flashcards.app.ADD_FLASHCARD_INTENT", sent.getAction());
        // The definition sent holds the headword as bold HTML.
        assertTrue(sent.getStringExtra("definition").startsWith("<b>casa</b>"));

        // With checkActivities(true), starting an activity that nothing resolves throws. The
        // flashcard intent then counts as missing, and the dialog offering the install appears.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=pl.melrimex.flashcards.app"));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "store";
        storeApp.activityInfo.name = "store.Details";
        // Only the store's market URI resolves, so the install button's intent can start.
        shadowOf(app.activity.getPackageManager()).addResolveInfoForIntent(store, storeApp);
        row.performLongClick();
        AlertDialog install = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Brak Super fiszek", shadowOf(install).getTitle());
        install.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
        // Pressing the install button opens the flashcards app's store page.
        assertEquals(store.getData(), shadowOf(app.activity).getNextStartedActivity().getData());
    }

    @Test
    public void sharedPlainTextIsSearched() throws Exception {
        // A plain-text share resolves to an activity of the app, and that activity searches the
        // shared text.
        AppDriver app = AppDriver.launch(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "gatto"));
        app.waitForResults();
        assertEquals("gatto", app.searchField().getText().toString());
        assertEquals(Arrays.asList("gatto, gatta m, ż kot, kotka; zob. cane"), AppDriver.rows(app.results()));
    }

    @Test
    public void aBannerIsPlacedAndAskedToLoadAndFollowsTheActivity() throws Exception {
        AppDriver app = AppDriver.launch();
        ViewGroup place = (ViewGroup) app.activity.findViewById(R.id.view_for_ad);
        AdView banner = (AdView) place.getChildAt(0);
        // The banner sits first in its placeholder and uses the ad unit id from resources.
        assertEquals(app.activity.getString(R.string.ad_unit_id), banner.getAdUnitId());
        assertEquals(AdSize.BANNER, banner.getAdSize());
        boolean requested = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The log is the only evidence here that the banner asked for an ad.
            requested |= item.msg != null && item.msg.contains("Starting ad request");
        }
        assertTrue(requested);
        // Going through pause, resume, stop and destroy must not throw while the banner follows
        // the activity.
        app.controller.pause().resume().pause().stop().destroy();
    }
}
