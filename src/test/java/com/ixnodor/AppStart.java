/*
 * Starts the loopback server, launches StartActivity under Robolectric, moves the main looper's
 * clock past the splash, then follows the activity the splash started, if there is one. It reports
 * the final activity, its visible top-level fragments and its shown texts, and renders the window
 * into a PNG. The server must be started before the activity is built, because starting it sets
 * the ixnodor.server property that the app's requests use. collectTexts is the only helper, a
 * recursive walk over the window's views.
 */
package com.ixnodor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnodor.activity.StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host (README: "Start the app"): the replacement server runs on loopback, Robolectric
 * launches the manifest's launcher activity (TplusApplication, then StartActivity), the splash runs its course, then the screen that shows is printed with its visible texts and saved as
 * target/start-screen.png. Not part of the test run (surefire excludes it); run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Calling server() here, before any activity exists, makes the app's first requests go to
        // the loopback server and not to the default address.
        System.out.println("Server: " + AppTestSupport.server().baseUrl());
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // This advances the looper's clock by 3.5 seconds and runs every task that falls due in
        // that time, so delayed posts such as a splash timer fire without the test waiting in real
        // time.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        // The shadow returns the recorded intent and removes it. It returns null when the splash
        // started nothing, and in that case StartActivity itself is reported.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            // The target is built from the same intent so that it receives its extras. asSubclass
            // throws if the named class is not an Activity.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // Builds a line such as "A > B": the activity's simple name, then each visible top-level
        // fragment in fragment-manager order. Child fragments are not listed.
        StringBuilder screen = new StringBuilder(activity.getClass().getSimpleName());
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    screen.append(" > ").append(f.getClass().getSimpleName());
                }
            }
        }
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<String>();
        collectTexts(root, texts);
        System.out.println("Screen: " + screen);
        System.out.println("Visible texts: " + texts);
        // The bitmap takes the decor view's laid-out size. Under the w360dp-h640dp-xhdpi
        // qualifiers (density 2), a decor view filling the screen gives 720 by 1280 pixels. A zero
        // width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so the target directory must
        // exist or FileOutputStream throws.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first, parents before children. isShown is false when the view or any
     * ancestor is not VISIBLE, so a hidden subtree adds nothing. Every TextView subclass (buttons
     * and edit boxes too) adds its text, and empty texts are skipped.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
