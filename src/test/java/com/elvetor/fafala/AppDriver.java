package com.elvetor.fafala;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvetor.fafala.server.AppServer;
import com.elvetor.fafala.ui.activity.GuideActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Drives the app as a person would under Robolectric: from the launcher, through the screens it opens. */
final class AppDriver {

    // The app's server: its stand-in (stubs/server) on a free port of 127.0.0.1, started once per class loader (each
    // Robolectric sandbox has its own), and the setting pointed at it before any app class reads it (UrlConstants
    // reads it once).
    static {
        try {
            System.setProperty("fafala.server", AppServer.start());
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    // The looper clock also runs on with the wall clock, as on a device: ultra-ptr's ScrollChecker posts itself again at
    // once until its Scroller's time is up, which never comes while the clock stands still as the looper runs its tasks,
    // and Robolectric runs the main looper itself too (ActivityController.setup does).
    static {
        Thread clock = new Thread(() -> {
            while (true) {
                sleep(1);
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            }
        }, "looper-clock");
        clock.setDaemon(true);
        clock.start();
    }

    private AppDriver() {}

    /** Resolves MAIN/LAUNCHER for the package, as the launcher does, and starts the activity it names. */
    static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        if (info == null) throw new AssertionError("no launcher activity in the manifest");
        return start(new Intent(main).setClassName(info.activityInfo.packageName, info.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Launcher -> (the guide on a first run, finished) -> MainActivity. */
    static Activity main() {
        launch();
        Activity main = next(10000);
        return main instanceof GuideActivity ? LaunchFlowTest.finishGuide(main) : main;
    }

    /** Runs the main looper and the app's own threads until the app starts another screen, then starts it. */
    static Activity next(long timeoutMillis) {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + timeoutMillis;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no screen was started");
            idle(50);
            sleep(10);
        }
        return start(intent);
    }

    /** Lets the clock run on the main looper, with a little wall time for background threads. */
    static void settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            idle(50);
            sleep(5);
        }
    }

    /** Starts the screen the intent names, as Android does. */
    static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle(0);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The texts a person sees on the screen: every shown TextView with some text, in layout order. */
    static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 720;
        int height = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
