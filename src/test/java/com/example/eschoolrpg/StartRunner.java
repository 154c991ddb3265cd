/*
 * Builds the launcher activity through its full start-up lifecycle, draws its window into a PNG
 * and then walks the view tree to print every visible, non-empty text, so the start screen is
 * checked by eye rather than by assertions.
 */
package com.example.eschoolrpg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.DriveServer;

/**
 * The start: launches the launcher screen as a device would, draws its window to
 * target/screens/start.png and prints the text it shows. Run with `mvn -q test -Dtest=StartRunner`;
 * its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartRunner {

    @Test
    public void start() throws Exception {
        // Installed before buildActivity so it is already in place when setup() runs the
        // activity's create, start and resume steps.
        DriveServer.install();
        loginActivity activity = Robolectric.buildActivity(loginActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // setup() has laid the window out, so the decor view has the size given by the qualifiers;
        // a zero width or height would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/screens/start.png");
        // Creates target/screens when absent, since FileOutputStream fails on a missing parent
        // directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getClass().getSimpleName() + ", drawn to " + file);
        print(root);
    }

    /**
     * Depth-first walk in child order: a view's own text prints before its children's, and a view
     * that is not VISIBLE is skipped together with its whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
