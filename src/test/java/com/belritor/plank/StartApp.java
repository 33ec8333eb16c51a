/*
 * Launches the app against the local stub server and dumps what the first screen shows, as text on
 * standard output and as a PNG image. The server starts on a free port. The sync and media
 * addresses are pointed at it through system properties before the activity is built. The server
 * is stopped in finally, even when building or drawing fails.
 */
package com.belritor.plank;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belritor.plank.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.LocalServer;

/**
 * The start (not a test, so `mvn test` leaves it out): runs the local server, builds MainActivity
 * through its lifecycle, prints the texts on the screen and writes the window to
 * target/plank-start.png. Run with
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // Port 0 lets the server pick a free port; getPort reports the port it took.
        LocalServer server = new LocalServer(0, new File("stubs/media"));
        server.start();
        try {
            // Both addresses are set before the activity is built and point at the port just
            // taken.
            System.setProperty("plank.sync.url", "http://127.0.0.1:" + server.getPort() + "/sync.php");
            System.setProperty("plank.media.url", "http://127.0.0.1:" + server.getPort() + "/");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            View decor = activity.getWindow().getDecorView();
            printTexts(decor);
            // At the configured 360x640 dp and xhdpi (two pixels per dp), the decor view measures
            // about 720x1280 pixels, which becomes the image size.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            // The drawing produces real pixels only because native graphics mode is selected on
            // the class.
            decor.draw(new Canvas(bitmap));
            File png = new File("target/plank-start.png");
            // Creates the target directory when it is missing, so the stream can open the file.
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // Views hidden, or outside the window (the pagers' other pages), are left out.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are skipped so blank labels print no lines; the children of a view are still
        // visited.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
