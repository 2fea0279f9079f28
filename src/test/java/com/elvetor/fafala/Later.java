package com.elvetor.fafala;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The later screens: the app started and signed in on its login, then a screen started by its intent, as Android does. */
final class Later {

    private Later() {}

    /** The app from its launcher to Main, signed in on the My tab's login page. */
    static Activity signedIn() {
        return UserDriver.mainOnTab(R.id.nav_my);
    }

    /** Starts the screen by its intent (the manifest's entry), from the screen given. */
    static Activity open(Activity from, Class<? extends Activity> screen) {
        return AppDriver.start(new Intent(from, screen));
    }

    /** Runs the app until the condition holds (5 s at most). */
    static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) AppDriver.settle(50);
        return condition.getAsBoolean();
    }

    /** Taps the view and returns the toast that follows (null for none within 5 s). */
    static String tapForToast(android.view.View view) {
        ShadowToast.reset();
        Session.tap(view);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
