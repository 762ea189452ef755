/*
 * Checks, under Robolectric, the rules that searching, suggestions, history and the dictionary
 * file depend on: tidying typed text, robust full-text queries, diacritic folding, merging ranked
 * lists, clickable headword spans, suggestion order, history retention and order, and whether the
 * copied database is current. Tests that read the dictionary call
 * DictionaryDatabase.copyDatabase() first, so they query the sample dictionary. The only shared
 * state is the Robolectric application context.
 */
package com.zenvavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.Spanned;
import android.widget.TextView;

import com.zenvavan.database.DictionaryDatabase;
import com.zenvavan.database.DictionaryOpenHelper;
import com.zenvavan.database.HistoryStore;
import com.zenvavan.database.WordRepository;
import com.zenvavan.database.WordSource;
import com.zenvavan.database.search.Suggestion;
import com.zenvavan.database.search.SuggestionProvider;
import com.zenvavan.database.search.WordFormatter;
import com.zenvavan.ui.DiacriticFolder;
import com.zenvavan.ui.LanguageOption;
import com.zenvavan.ui.LanguagePair;
import com.zenvavan.ui.ListUtils;
import com.zenvavan.ui.LocaleTextClickSpan;
import com.zenvavan.ui.StorageLocations;
import com.zenvavan.ui.Strings;
import com.zenvavan.ui.TextClickSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The rules the search, the suggestions and the history rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void typedWordsAreTidiedAndSanitizingIsStable() {
        // Trimming leaves "buon \t giorno", and the run " \t " collapses to one space.
        assertEquals("buon giorno", Strings.normalize(" buon \t giorno\n"));
        // Trace: the quote, asterisk, percent and underscore are removed, giving "  Città  BELLA
        // ". Lower-casing with Locale.ROOT gives "  città  bella ", and normalizing gives "città
        // bella".
        String sanitized = Strings.sanitize("  \"Città*  BELLA%_ ");
        assertEquals("città bella", sanitized);
        // Sanitizing must be idempotent, so a word that was sanitized earlier can be sanitized
        // again without changing.
        assertEquals(sanitized, Strings.sanitize(sanitized));
    }

    @Test
    public void quotesAndAsterisksInAQueryNeitherThrowNorChangeTheHits() {
        // The database copy must exist before WordRepository queries it.
        DictionaryDatabase.copyDatabase();
        WordRepository words = new WordRepository();
        List<String> casa = words.lookupAll("casa");
        assertEquals(1, casa.size());
        // A stray quote or asterisk must neither throw nor change the hits, so each of these
        // queries must equal the plain "casa" lookup.
        assertEquals(casa, words.lookupAll("\"casa"));
        assertEquals(casa, words.lookupAll("ca*sa\""));
        assertEquals(words.searchLanguageTwo("do"), words.searchLanguageTwo("\"do*"));
        // A query made only of a quote gives an empty list rather than an error.
        assertEquals(Collections.emptyList(), words.lookupAll("\""));
    }

    @Test
    public void foldingDropsPolishAndItalianDiacritics() {
        DiacriticFolder folder = new DiacriticFolder();
        assertEquals("zolw zrodlo citta perche", folder.fold("żółw źródło città perché"));
        // Folding can change the length of a word: ß becomes two letters.
        assertEquals("Strasse", folder.fold("Straße"));
    }

    @Test
    public void mergingKeepsRankOrderAndTheBestRankOfARepeatedDefinition() {
        // Each pair is (rank, definition), and a lower rank sorts first. "x" is in both lists,
        // with ranks 5 and 4.
        List<Pair<Integer, String>> exact = new ArrayList<Pair<Integer, String>>(
                Arrays.asList(Pair.create(5, "x"), Pair.create(3, "y")));
        List<Pair<Integer, String>> partial = Arrays.asList(Pair.create(4, "x"), Pair.create(3, "z"));
        // Trace: y(3) and z(3) come first, with the exact entry ahead of the partial one. x
        // follows once, with its better rank, 4.
        assertEquals(Arrays.asList("y", "z", "x"),
                ListUtils.getSecondValues(ListUtils.mergeSortedDistinct(exact, partial)));

        // Only items absent from the first list are appended ("b" is skipped), yet a repeat inside
        // the second list, "c", goes in twice.
        assertEquals(Arrays.asList("a", "b", "c", "c"), ListUtils.appendMissing(
                new ArrayList<String>(Arrays.asList("a", "b")), Arrays.asList("b", "c", "c")));
        // A null second list leaves the first list as it was.
        assertEquals(Arrays.asList("a"), ListUtils.appendMissing(new ArrayList<String>(Arrays.asList("a")), null));
        List<String> alternations = Arrays.asList("q");
        // With a null first list, the second list instance itself is returned, not a copy.
        assertSame(alternations, ListUtils.appendMissing(null, alternations));
    }

    @Test
    public void boldHeadwordsSplitAtSeparatorsIntoSpokenPiecesAndLinksReportTheirText() {
        // Headwords are spoken in the formatter's locale, Italian here, which is what "/it" checks
        // below.
        WordFormatter formatter = new WordFormatter(Locale.ITALIAN);
        final List<String> heard = new ArrayList<String>();
        formatter.setWordListener(new WordFormatter.WordListener() {
            public void onWordClicked(String text, Locale locale) {
                heard.add(text + "/" + locale.getLanguage());
            }
        });
        formatter.setLinkListener(new WordFormatter.LinkListener() {
            public void onLinkClicked(String url) {
                heard.add("link " + url);
            }
        });
        TextView view = new TextView(context);
        // The bold "uomo, lm uomini" must yield two spoken pieces, "uomo" and "uomini". "(bel):"
        // must yield "bel" without brackets or colon. The link reports its text "casa", not its
        // href.
        view.setText(formatter.formatHtml("<b>uomo, lm uomini</b> m <b>a</b> <b>(bel):</b> <a href=\"x\">casa</a>"));
        Spanned text = (Spanned) view.getText();
        TextClickSpan[] spans = text.getSpans(0, text.length(), TextClickSpan.class);
        // Sorting by span start makes the clicks, and so the list heard, follow the order of the
        // text, which the expected list assumes.
        Arrays.sort(spans, (one, two) -> text.getSpanStart(one) - text.getSpanStart(two));
        for (TextClickSpan span : spans) {
            span.onClick(view);
        }
        assertEquals(Arrays.asList("uomo/it", "uomini/it", "a/it", "bel/it", "link casa"), heard);
        // Headword spans carry a locale, while the link span (index 4) is a plain TextClickSpan.
        assertTrue(spans[0] instanceof LocaleTextClickSpan);
        assertFalse(spans[4] instanceof LocaleTextClickSpan);
        assertEquals("", formatter.formatHtml(null).toString());
    }

    @Test
    public void suggestionsAreDistinctWithinEachLanguageAndShortestFirst() {
        // The stub repeats words within each language and shares "ab" across both. lookupAll is
        // unused by suggestions here.
        WordSource source = new WordSource() {
            public List<String> searchLanguageOne(String text) {
                return Arrays.asList("abc", "ab", "abc");
            }

            public List<String> searchLanguageTwo(String text) {
                return Arrays.asList("ab", "a", "a");
            }

            public List<String> lookupAll(String word) {
                return null;
            }
        };
        LanguagePair pair = new LanguagePair(new LanguageOption(Locale.ITALIAN, "it", null),
                new LanguageOption(new Locale("pl"), "pl", null));
        List<String> found = new ArrayList<String>();
        for (Suggestion suggestion : new SuggestionProvider(source, null, pair).getSuggestions("a")) {
            found.add(suggestion.word + "/" + suggestion.locale.getLanguage());
        }
        // Repeats are dropped within one language only, so "ab" appears for both. Order is by
        // length, and at equal length the first language (it) comes before the second (pl).
        assertEquals(Arrays.asList("a/pl", "ab/it", "ab/pl", "abc/it"), found);
    }

    @Test
    public void historyDropsOldEntriesRefreshesARepeatedWordAndOrdersByPreference() throws Exception {
        DictionaryDatabase.copyDatabase();
        // The L makes day a long. Then 61 * day, which is 5,270,400,000, does not overflow int.
        long day = 24 * 3600 * 1000L;
        long now = System.currentTimeMillis();
        String insert = "insert into History (Word, Date, Definition) values (?, ?, ?)";
        // Rows are inserted directly with backdated dates. The 61-day row must be dropped and the
        // 59-day row kept, so the cutoff lies between them.
        DictionaryDatabase.getDatabase().execSQL(insert, new Object[] { "old", now - 61 * day, "o" });
        DictionaryDatabase.getDatabase().execSQL(insert, new Object[] { "kept", now - 59 * day, "k" });
        HistoryStore store = new HistoryStore(context);
        store.addHistory("zebra", "first");
        // The pauses give each added entry a distinct timestamp, so the date order below is fixed.
        Thread.sleep(5);
        store.addHistory("ala", "a");
        Thread.sleep(5);
        // The same word in another case must not add a row. The expected "zebra first" shows that
        // the stored word and first definition stay.
        store.addHistory("Zebra", "second");
        // The default order is alphabetical.
        assertEquals(Arrays.asList("ala a", "kept k", "zebra first"), entries(store));

        // commit() writes synchronously, so the store built next sees alphOrder false.
        context.getSharedPreferences("Configuration", Context.MODE_PRIVATE).edit()
                .putBoolean("alphOrder", false).commit();
        // In newest-first order, zebra leads, which shows that re-adding "Zebra" refreshed its
        // date.
        assertEquals(Arrays.asList("zebra first", "ala a", "kept k"), entries(new HistoryStore(context)));
    }

    private static List<String> entries(HistoryStore store) {
        List<String> entries = new ArrayList<String>();
        for (HistoryStore.HistoryEntry entry : store.getHistory()) {
            entries.add(entry.word + " " + entry.definition);
        }
        return entries;
    }

    @Test
    public void theDictionaryIsCurrentWithItsFileAndAMatchingOrUncheckedVersion() {
        DictionaryOpenHelper helper = new DictionaryOpenHelper(context);
        // Before any copy, the dictionary is not current even with 0.
        assertFalse(helper.isDatabaseCurrent(0));
        helper.copyDatabaseFromAssets();
        assertTrue(helper.isDatabaseCurrent(0));
        // The version file written by the copy holds 4, so 4 matches and 5 does not.
        assertTrue(helper.isDatabaseCurrent(4));
        assertFalse(helper.isDatabaseCurrent(5));
        // Without the version file, version 4 can no longer be confirmed, but 0 still passes, so 0
        // means the version is not checked.
        assertTrue(new StorageLocations(context).getDatabaseFile("version").delete());
        assertFalse(helper.isDatabaseCurrent(4));
        assertTrue(helper.isDatabaseCurrent(0));

        File dictionary = new StorageLocations(context).getDatabaseFile("Dictionary");
        // A directory now stands where the dictionary file belongs. copyDatabaseFromAssets must
        // not throw, and the result must not count as current.
        assertTrue(dictionary.delete() && dictionary.mkdir());
        helper.copyDatabaseFromAssets();
        assertFalse(helper.isDatabaseCurrent(4));
    }
}
