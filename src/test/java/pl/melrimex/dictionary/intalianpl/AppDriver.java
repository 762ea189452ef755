package pl.melrimex.dictionary.intalianpl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvavan.widget.SearchEditView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the app as Android does (the activity the package manager resolves for an intent, with
 * the manifest's application) and drives its search screen as a user does.
 */
public class AppDriver {
    public final ActivityController<? extends Activity> controller;
    public final IntalianPlSearchActivity activity;

    private AppDriver(ActivityController<? extends Activity> controller) {
        this.controller = controller;
        this.activity = (IntalianPlSearchActivity) controller.get();
    }

    /** The launcher: ACTION_MAIN in CATEGORY_LAUNCHER. */
    public static AppDriver launch() throws Exception {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Whatever activity of the app takes the intent, started and ready to use. */
    public static AppDriver launch(Intent intent) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        intent.setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> type =
                Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        final AppDriver driver = new AppDriver(Robolectric.buildActivity(type, intent).setup());
        driver.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return driver.activity.getHistoryController() != null;
            }
        });
        // as Android does once the progress dialog has gone, the window gets its focus back
        driver.controller.windowFocusChanged(true);
        return driver;
    }

    /** Runs the main looper until the condition holds, while background tasks go on. */
    public void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the screen did not get there");
    }

    public SearchEditView searchField() {
        return (SearchEditView) activity.getSupportActionBar().getCustomView().findViewById(R.id.search);
    }

    public ListView results() {
        return (ListView) activity.findViewById(R.id.listView);
    }

    /** Waits until the lookup has ended: the spinner is gone. */
    public void waitForResults() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.progressBar).getVisibility() == View.GONE;
            }
        });
    }

    /** Types the word and presses the search button. */
    public List<String> search(String word) throws Exception {
        searchField().setText(word);
        activity.getSupportActionBar().getCustomView().findViewById(R.id.search_start_btn).performClick();
        waitForResults();
        return rows(results());
    }

    /** The rows of a list as its adapter gives them, laid out as the screen shows them. */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row));
        }
        return rows;
    }

    private static String text(View row) {
        if (row instanceof TextView) {
            return ((TextView) row).getText().toString();
        }
        TextView title = (TextView) row.findViewById(R.id.text1);
        TextView subtitle = (TextView) row.findViewById(R.id.text2);
        return title.getText() + " | " + subtitle.getText();
    }

    /** Lets the main looper run what is due within the next second: layout, posts, animations. */
    public void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A touch on the view at the view's own coordinates. */
    public static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A tap on the character at the offset of a laid out text view. */
    public void tap(TextView view, int offset) {
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(offset);
        float x = view.getTotalPaddingLeft() + (layout.getPrimaryHorizontal(offset)
                + layout.getPrimaryHorizontal(offset + 1)) / 2;
        float y = view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** The laid out row of a list at the position. */
    public View row(int listId, int position) {
        settle();
        ListView list = (ListView) activity.findViewById(listId);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    public boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
