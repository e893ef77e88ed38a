package com.ixvorix.stvv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start command (`mvn -B test -Dtest=StartApp`): starts the stub backend, launches the app from its
 * launcher as a phone does (StadiaApp, then SplashActivity), follows the screens it opens, and prints the screen it
 * reaches (activity, title, visible texts) and saves a picture of it as target/start-screen.png.
 * Not part of the test suite (its name doesn't end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        // Runs TestSupport's static set-up first, so the stub backend is up before the app reads
        // its server address, and clears what an earlier run left.
        TestSupport.reset();
        System.out.println("Stub backend: " + TestSupport.backend().base());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The splash screen only routes and finishes itself, so the loop follows each screen it
        // asks for until one stays open or none is asked for.
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        while (activity.isFinishing()) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) break;
            activity = TestSupport.startIntent(next);
        }
        // Let the start-up downloads finish and their results reach the screen.
        TestSupport.waitUntil(() -> TestSupport.backend().requests().size() >= 5);

        System.out.println("Screen: " + activity.getClass().getName());
        System.out.println("Title: " + activity.getTitle());
        View root = activity.getWindow().getDecorView();
        printTexts(root);

        // The decor view's size comes from the layout that setup() ran; createBitmap throws on a
        // width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        // Creates target/ when it doesn't exist yet, so the stream below can open the file.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is gone or invisible hides its whole subtree, so only what the screen shows
        // is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty TextViews are skipped, so they don't print blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
