package com.nordatec.tamara;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.nordatec.tamara.util.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: runs the app in its host, Robolectric, against the stand-in server
 * given by -Dtamara.base, from the launcher the manifest declares, through TamaraApplication. Prints
 * the texts of the first screen and saves a picture of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Const.BASE_URL = System.getProperty("tamara.base", Const.BASE_URL);
        Const.BASE_API_URL = Const.BASE_URL + "api/v1.3/";

        Activity launcher = AppHost.launch();
        Activity screen = launcher.isFinishing() ? AppHost.next() : launcher;
        Thread.sleep(500);
        AppHost.idle();

        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : AppHost.texts(screen)) {
            System.out.println("  " + text);
        }

        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start-screen.png");
    }
}
