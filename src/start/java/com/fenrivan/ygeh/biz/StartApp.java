/*
 * Drives the app under Robolectric as a breadth-first walk over its screens. The walk starts from
 * the launcher intent, or from the class named by the activity system property, and builds each
 * queued intent into an activity. It gives that activity time to run its main-looper work, prints
 * its visible texts and any showing dialog, and draws its decor view to a PNG. The intents started
 * by the application or the activity are then drained and queued in the order they were asked for.
 * An AppServer on port 8765 runs for the whole walk and is stopped in the finally block even when
 * a screen throws.
 */
package com.fenrivan.ygeh.biz;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import appserver.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a phone would, with the app's server stand-in: the manifest's application, then
 * the launcher activity (or the one named by -Dactivity), then each activity that the app asks
 * for. It prints the texts of each screen and saves its picture under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Caps the walk at eight screens, so screens that keep starting one another can't loop
     * forever; any intents still queued after that are dropped.
     */
    private static final int MAX_SCREENS = 8;

    @Test
    public void start() throws Exception {
        File folder = new File(System.getProperty("server", "target/server"));
        folder.mkdirs();
        AppServer server = new AppServer(folder, 8765);
        File screens = new File(System.getProperty("screens", "target/screens"));
        screens.mkdirs();
        try {
            Application app = RuntimeEnvironment.getApplication();
            String name = System.getProperty("activity", "");
            Deque<Intent> queue = new ArrayDeque<>();
            // When the activity property is unset, the launcher intent is queued; otherwise an
            // explicit intent for the named class is queued, and a class that is not an Activity
            // fails at asSubclass below.
            queue.add(name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                    : new Intent().setClassName(app, name));
            // shown counts from 1 and also prefixes the picture's file name, so the second screen
            // is saved as "2-" followed by the activity's simple name and ".png".
            for (int shown = 1; !queue.isEmpty() && shown <= MAX_SCREENS; shown++) {
                Intent intent = queue.poll();
                // collect queues only intents that have a component, so every entry after the
                // first has a class name to load.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup() takes the activity through create, start, resume and visible, so its
                // decor view is attached before anything is printed or drawn.
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                // Settling comes before printing so that texts filled in by work posted back to
                // the main looper are already shown.
                settle();
                System.out.println("== Screen " + shown + ": " + type.getName());
                print(activity.getWindow().getDecorView());
                // ShadowDialog keeps the most recent dialog of the whole run, not just of this
                // screen; the isShowing check skips one that has already been dismissed.
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("-- dialog:");
                    print(dialog.getWindow().getDecorView());
                }
                save(activity.getWindow().getDecorView(), new File(screens, shown + "-" + type.getSimpleName() + ".png"));
                // Application-level starts are drained first, then the activity's own; each
                // getNextStartedActivity call removes what it returns, so no intent is queued
                // twice.
                collect(shadowOf(app).getNextStartedActivity(), queue, app);
                for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) collect(next, queue, app);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Follows a chain that begins with the given intent and continues with the application's
     * started intents until none remain. Implicit intents, which have no component, can't be built
     * into an activity here, so they are only printed.
     */
    private static void collect(Intent intent, Deque<Intent> queue, Application app) {
        for (; intent != null; intent = shadowOf(app).getNextStartedActivity()) {
            if (intent.getComponent() != null) queue.add(intent);
            else System.out.println("-- the app asks for " + intent);
        }
    }

    /** Lets the screen's own work (update check, map load, downloads) run for a while. */
    private static void settle() throws InterruptedException {
        // Runs thirty rounds of 100 ms looper time plus a 50 ms real sleep, about 3 s simulated
        // and 1.5 s wall time; the sleep lets background threads post their results before the
        // next idle picks them up.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static void print(View view) {
        // An invisible or gone view skips its whole subtree, since its children are not on screen
        // either.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        // Recurses depth-first in child order, so texts print in layout nesting order rather than
        // by their position on screen.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }

    private static void save(View view, File file) throws Exception {
        // Math.max(1, …) is needed because createBitmap throws on a zero size, which a view that
        // was never laid out reports; such a view yields a 1×1 picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("-- picture: " + file.getAbsolutePath());
    }
}
