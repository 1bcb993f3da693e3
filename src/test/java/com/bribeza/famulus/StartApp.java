/*
 * Walks through the app's first screens under Robolectric, with no device, and is run as a program
 * rather than as part of a test suite. main runs the single test through JUnit and turns its
 * result into an exit code. start opens SplashActivity, records it, then opens whichever screen it
 * launched, using the same intent, for at most five screens. Each screen is printed as an indented
 * view tree and drawn to a PNG; the window is 720 by 1280 pixels, which is 360 by 640 dp times
 * xhdpi's factor of two.
 */
package com.bribeza.famulus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribeza.famulus.activities.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a user does, from SplashActivity, under Robolectric: prints each screen's
 * visible views (ids and texts), writes a PNG of it to target/start/ and follows the screens it
 * starts. Run by exec:java (see the README), not by Surefire.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    public static void main(String[] args) {
        // Set before runClasses, so the value is already in place when the Robolectric runner
        // starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // Failure traces are printed first; the exit code is 0 only when the test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        new File("target/start").mkdirs();
        Class<?> screen = SplashActivity.class;
        Intent intent = null;
        for (int step = 1; step <= 5 && screen != null; step++) {
            // Building the screen with the started intent keeps its extras, so each screen gets
            // what the previous one sent it.
            Activity activity = (intent == null ? Robolectric.buildActivity(screen.asSubclass(Activity.class))
                    : Robolectric.buildActivity(screen.asSubclass(Activity.class), intent)).setup().visible().get();
            // Idling runs any work the screen posted during setup, before its views are printed
            // and drawn.
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + step + ". " + screen.getSimpleName());
            print(root, "");
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String png = "target/start/" + step + "-" + screen.getSimpleName() + ".png";
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("-> " + png);
            intent = shadowOf(activity).getNextStartedActivity();
            screen = intent == null ? null : Class.forName(intent.getComponent().getClassName());
        }
    }

    /**
     * Invisible and gone views are skipped together with their whole subtree, and each level of
     * children is indented two more spaces.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        String line = indent + view.getClass().getSimpleName();
        // Only ids with a nonzero top byte, as resource ids have, are given a name. Ids made at
        // run time have that byte set to zero and have no entry name to look up.
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) > 0)
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView)
            line += " \"" + ((TextView) view).getText() + "\"";
        System.out.println(line);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
