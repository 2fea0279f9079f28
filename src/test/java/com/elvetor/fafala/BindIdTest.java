/*
 * Runs with native graphics so real bitmaps can be made, compressed to JPEG and decoded. open
 * starts the screen from the signed-in main screen and waits for its loading dialog to close.
 * shownPanel returns the one visible state panel, or 0 when none is visible. photo writes a sized
 * JPEG into the app's files directory, and pick walks the image menu, takes the album intent off
 * the queue and returns the photo's Uri as its result. The test covers input checks, the crop step
 * for large photos, submission and the server's state on reopen.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.server.UserScreens;
import com.elvetor.fafala.ui.activity.CropImgActivity;
import com.elvetor.fafala.ui.activity.user.BindIdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Binding the ID card (a later screen, started by its intent) for the user signed in on the app's login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BindIdTest {

    static Activity open(Activity main) {
        Activity screen = Later.open(main, BindIdActivity.class);
        // The latest dialog is the one shown while the card state is fetched; once it is closed,
        // the panels reflect the server.
        assertTrue("the card state loads", Later.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        return screen;
    }

    /** Which state panel is shown. */
    static int shownPanel(Activity screen) {
        int shown = 0;
        for (int id : new int[]{R.id.status_no_bind, R.id.status_checking, R.id.status_check_passed, R.id.status_check_failed}) {
            if (screen.findViewById(id).getVisibility() == View.VISIBLE) {
                // A second visible panel fails here because shown is already non-zero.
                assertEquals("one panel", 0, shown);
                shown = id;
            }
        }
        return shown;
    }

    /** A photo of the size given, in the gallery (a JPEG file). */
    static Uri photo(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A single fill colour is enough; only the picture's dimensions matter to the screen.
        bitmap.eraseColor(Color.rgb(90, 140, 200));
        // The size is part of the file name, so photos of different sizes never overwrite each
        // other.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "card-" + width + "x" + height + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /** Taps the photo, chooses the album in the menu, and picks the photo there. */
    static void pick(Activity screen, Uri photo) {
        Session.tap(screen.findViewById(R.id.id_img_btn));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        ListView items = ((AlertDialog) menu).getListView();
        // The first menu entry must be the album before it is clicked as position 0.
        assertEquals(screen.getString(R.string.album_title), ((android.view.MenuItem) items.getItemAtPosition(0)).getTitle().toString());
        items.performItemClick(items.getChildAt(0), 0, items.getItemIdAtPosition(0));
        AppDriver.settle(300);
        // Taking the album intent off the started-activity queue keeps it from being read later as
        // a new screen.
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // Delivers the result as the gallery would, with the photo's Uri as the data.
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(photo));
        AppDriver.settle(300);
    }

    @Test
    public void aPhotoAndARealNameAreSentAndTheServerChecksThem() throws Exception {
        Activity main = Later.signedIn();
        // Kept so the server-side state can be checked and changed after submission.
        int uid = UserSession.getInstance().getUser().uid;
        Activity screen = open(main);
        assertEquals(R.id.status_no_bind, shownPanel(screen));

        EditText name = screen.findViewById(R.id.real_name_edit);
        name.setText("张");
        // A one-character name is refused with the name hint toast.
        assertEquals(main.getString(R.string.real_name_hint), Later.tapForToast(screen.findViewById(R.id.action_btn)));
        name.setText("张三");
        // A valid name with no photo is refused with the missing-picture toast.
        assertEquals(main.getString(R.string.pic_null_tip), Later.tapForToast(screen.findViewById(R.id.action_btn)));

        // A smaller photo is shown as it is; one of at least 960x560 goes through the crop screen, which hands the
        // cropped picture back.
        pick(screen, photo(800, 500));
        // Nothing was started, so the photo went straight into the button, which still holds a
        // bitmap 800 pixels wide.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(800, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.id_img_btn)).getDrawable()).getBitmap().getWidth());
        pick(screen, photo(1200, 800));
        Activity crop = AppDriver.next(5000);
        assertEquals(CropImgActivity.class, crop.getClass());
        Session.tap(crop.findViewById(R.id.confirm_btn));
        // Hands the crop screen's result back to the binding screen's onActivityResult.
        Session.returnResult(screen, crop);

        assertEquals(main.getString(R.string.submit_success), Later.tapForToast(screen.findViewById(R.id.action_btn)));
        assertEquals(R.id.status_checking, shownPanel(screen));
        assertFalse(screen.findViewById(R.id.real_name_edit).isEnabled());
        assertFalse(screen.findViewById(R.id.id_img_btn).isEnabled());
        // The server now holds status 2 for this uid, the value expected right after submission.
        assertEquals(2, UserScreens.cardStatus(uid));
        // While the card is being checked, a second submit is refused.
        assertEquals(main.getString(R.string.no_rebind), Later.tapForToast(screen.findViewById(R.id.action_btn)));

        // Opened again, the state is the server's: checking, then what the reviewers decided.
        screen.finish();
        // Reopening reads the state back from the server, including the saved real name.
        screen = open(main);
        assertEquals(R.id.status_checking, shownPanel(screen));
        assertEquals("张三", ((EditText) screen.findViewById(R.id.real_name_edit)).getText().toString());
        // review sets the server's decision, and each reopen must show the matching panel.
        UserScreens.review(uid, false);
        screen = open(main);
        assertEquals(R.id.status_check_failed, shownPanel(screen));
        UserScreens.review(uid, true);
        screen = open(main);
        assertEquals(R.id.status_check_passed, shownPanel(screen));
        // A passed card is also refused a rebind.
        assertEquals(main.getString(R.string.no_rebind), Later.tapForToast(screen.findViewById(R.id.action_btn)));
    }
}
