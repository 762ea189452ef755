/*
 * Launches the app and optionally searches the word system property, then prints which panel shows
 * and its rows, and the drawer titles. The printed panel is history if its container is shown,
 * otherwise the no-results message or each result row. Finally it renders the window's decor view
 * into target/screen.png.
 */
package pl.melrimex.dictionary.intalianpl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Starts the app (mvn -q test -Dtest=StartApp, optionally -Dword=casa), prints what the screen
 * shows and saves it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver app = AppDriver.launch();
        String word = System.getProperty("word");
        // An unset or empty property leaves the screen as launched.
        if (word != null && !word.isEmpty()) {
            app.search(word);
        }
        boolean history = app.shown(R.id.container_history);
        System.out.println("Panel: " + (history ? "history" : "search results"));
        if (history) {
            System.out.println("History: " + AppDriver.rows((ListView) app.activity.findViewById(R.id.list)));
        } else if (app.shown(R.id.no_found)) {
            System.out.println("Results: none (" + app.activity.getString(R.string.no_found) + ")");
        } else {
            for (String row : AppDriver.rows(app.results())) {
                System.out.println("Result: " + row);
            }
        }
        System.out.println("Drawer: " + Arrays.toString(
                app.activity.getResources().getStringArray(R.array.navigation_titles)));
        View screen = app.activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, fixed by the Config qualifiers; a zero
        // width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create the target directory, so it must exist; the quality 100
        // is ignored for lossless PNG.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
