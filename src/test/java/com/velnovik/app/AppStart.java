package com.velnovik.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: Robolectric plays the device (network, screen), the server stand-in
 * answers, and SplashActivity is launched; the app goes on by itself. Prints the screen it reaches and
 * writes target/screen.png. Not part of the test run (see the pom's surefire excludes).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {

    @Test
    public void launch() throws Exception {
        Activity screen = start(SplashActivity.class);
        for (int i = 0; i < 40; i++) {
            waitFor(() -> false);
            Intent intent = next(screen);
            if (intent == null) {
                break;
            }
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        }
        waitFor(() -> false);
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The app reached " + screen.getClass().getSimpleName() + ":\n" + texts(root)
                + "Picture of the screen: " + png.getAbsolutePath());
    }
}
