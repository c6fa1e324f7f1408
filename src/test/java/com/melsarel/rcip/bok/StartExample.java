/*
 * Launches MainActivity against the local backend and prints the toolbar title and every row of
 * the main list. It then draws the window's decor view into an ARGB_8888 bitmap and saves it as a
 * PNG.
 */
package com.melsarel.rcip.bok;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.melsarel.rcip.bok.activity.MainActivity;
import com.melsarel.rcip.bok.utils.Constants;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command's example, outside the default test run: the host's part of starting the app
 * against the ad backend stand-in on 127.0.0.1:8099. It prints the home screen and writes
 * target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends AppTestCase {

    @Test
    public void start() throws Exception {
        // Set before launch so the activity's requests go to the local backend.
        Constants.MainUrl = "http://127.0.0.1:8099/";
        MainActivity main = launch();
        System.out.println("Toolbar: " + MainActivity.toolbar.getTitle());
        ListView list = main.findViewById(R.id.lvHindi);
        // Walks the adapter rather than the visible children, so rows off screen are printed too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("Row " + i + ": " + row(list, i));
        }
        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, because FileOutputStream does not create it.
        try (FileOutputStream png = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
