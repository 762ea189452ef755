/*
 * Checks, through Robolectric, edge cases of the search screen. It covers the drawer codes the
 * action handler resolves and what performing them starts, when the suggestion adapter empties,
 * when holding a result word starts the flashcard intent, when text reaches the speech engine, and
 * that a cancelled or empty voice result changes nothing. Tests act through AppDriver and read
 * effects back from shadows, where each getNextStartedActivity call takes the next queued intent.
 */
package pl.melrimex.dictionary.intalianpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zenvavan.DrawerActivity;
import com.zenvavan.speech.TextToSpeechHelper;
import com.zenvavan.ui.PreferencesStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Callable;

/** The branches of the search screen that its jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenRulesTest {

    @Test
    public void drawerActionsMapMinusOneToTheSearchScreenAndRowFourToTheStoreOnly() throws Exception {
        AppDriver app = AppDriver.launch();
        IntalianPlActionHandler handler = new IntalianPlActionHandler();
        app.search("casa");
        // After a search the handler resolves -1 for the screen; performing -1 brings back the
        // history panel, and from there it resolves 0.
        assertEquals(-1, handler.resolveAction(app.activity));
        handler.performAction(app.activity, -1);
        assertTrue(app.shown(R.id.container_history));
        assertEquals(0, handler.resolveAction(app.activity));

        // Row 4 starts exactly one intent, the flashcard app's store page, and leaves the history
        // panel in place; the second getNextStartedActivity returning null proves nothing else was
        // queued.
        handler.performAction(app.activity, 4);
        assertEquals("market://details?id=pl.melrimex.flashcards.app",
                shadowOf(app.activity).getNextStartedActivity().getDataString());
        assertNull(shadowOf(app.activity).getNextStartedActivity());
        assertTrue(app.shown(R.id.container_history));

        // On an activity that is not the search screen the handler resolves -1, and row 0 starts
        // the search activity with FLAG_ACTIVITY_CLEAR_TOP, which closes the activities above an
        // existing search activity in the task.
        DrawerActivity other = Robolectric.buildActivity(DrawerActivity.class).create().get();
        assertEquals(-1, handler.resolveAction(other));
        handler.performAction(other, 0);
        Intent started = shadowOf(other).getNextStartedActivity();
        assertEquals(IntalianPlSearchActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void suggestionsAreEmptyForAnEmptyPrefixOrNoMatch() throws Exception {
        AppDriver app = AppDriver.launch();
        final ListAdapter adapter = app.searchField().getAdapter();
        // A one-element array lets the anonymous observer set a flag that the test reads
        // afterwards.
        final boolean[] invalidated = { false };
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onInvalidated() {
                invalidated[0] = true;
            }
        });
        filter(app, "do", 4);
        filter(app, "qq", 0);
        // The flag is read only after the no-match filter, so it shows the adapter invalidated
        // during the first two filters.
        assertTrue(invalidated[0]);
        filter(app, "do", 4);
        filter(app, "", 0);
        // An empty prefix gives zero rows, and getItem(0) on the emptied adapter returns null
        // instead of throwing.
        assertNull(adapter.getItem(0));
    }

    /**
     * Filter.filter works on a background thread and returns at once, so the helper waits until
     * the adapter count equals rows.
     */
    private static void filter(AppDriver app, String prefix, final int rows) throws Exception {
        final android.widget.Filterable adapter = (android.widget.Filterable) app.searchField().getAdapter();
        adapter.getFilter().filter(prefix);
        app.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ListAdapter) adapter).getCount() == rows;
            }
        });
    }

    @Test
    public void holdingABoldWordAddsAFlashcardUnlessMovedOrSwitchedOff() throws Exception {
        AppDriver app = AppDriver.launch();
        app.search("cane");
        TextView row = (TextView) app.row(R.id.listView, 0);
        AppDriver.touch(row, MotionEvent.ACTION_DOWN, 20, 10);
        AppDriver.touch(row, MotionEvent.ACTION_MOVE, 40, 10);
        // With a 20-pixel horizontal move between press and hold, no intent is started even after
        // 1300 ms on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertNull(shadowOf(app.activity).getNextStartedActivity());

        // A fresh press held 1300 ms without moving starts the add-flashcard intent.
        AppDriver.touch(row, MotionEvent.ACTION_DOWN, 20, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals("pl.melrimex.flashcards.app.ADD_FLASHCARD_INTENT",
                shadowOf(app.activity).getNextStartedActivity().getAction());

        new PreferencesStore(app.activity).setFlashcardEnabled(false);
        // With the flashcard preference off, a long click is reported unhandled and starts
        // nothing.
        assertFalse(row.performLongClick());
        assertNull(shadowOf(app.activity).getNextStartedActivity());
    }

    @Test
    public void speechIsSpokenOnlyOnceTheEngineIsReady() {
        TextToSpeechHelper speaker = new TextToSpeechHelper(Locale.ITALIAN);
        speaker.initialize(RuntimeEnvironment.getApplication());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Neither a speak before onInit nor one after an ERROR result reaches the engine.
        speaker.speak("casa");
        speaker.onInit(TextToSpeech.ERROR);
        speaker.speak("casa");
        assertNull(shadowOf(tts).getLastSpokenText());
        speaker.onInit(TextToSpeech.SUCCESS);
        speaker.speak("cane");
        assertEquals("cane", shadowOf(tts).getLastSpokenText());
        speaker.shutdown();
        // After shutdown, speak no longer reaches the engine, so the last spoken text stays cane.
        speaker.speak("gatto");
        assertEquals("cane", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void aCancelledOrEmptyRecognitionSearchesNothing() throws Exception {
        AppDriver app = AppDriver.launch();
        Intent recognize = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        app.activity.startActivityForResult(recognize, 1234);
        // Both results answer request code 1234 through the shadow: the cancelled one carries no
        // data and the OK one an empty result list. Neither may leave the history panel, fill the
        // search field or add rows.
        shadowOf(app.activity).receiveResult(recognize, Activity.RESULT_CANCELED, null);
        app.activity.startActivityForResult(recognize, 1234);
        shadowOf(app.activity).receiveResult(recognize, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>()));
        assertTrue(app.shown(R.id.container_history));
        assertEquals("", app.searchField().getText().toString());
        assertEquals(Arrays.asList(), AppDriver.rows(app.results()));
    }
}
