package pl.melrimex.dictionary.intalianpl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvavan.widget.SearchEditView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
                return driver.activity.getHistoryView() != null;
            }
        });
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

    public boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
