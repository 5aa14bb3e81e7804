package com.mivorio.dev689035.app717134;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Starts the app's screens as a user reaches them, and finds what they show. */
final class Screens {
    static final String FOLDER = "Gallery117938/gallery_717134_689035_117938/";

    private Screens() {
    }

    /** The launcher's screen, with image loaders run as soon as they start. */
    static Gallery117938 photoIndex() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        shadowOf(getMainLooper()).idle();
        return (Gallery117938) activity;
    }

    static Gallery117938_Content photoScreen(Intent intent) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Gallery117938_Content screen = Robolectric.buildActivity(Gallery117938_Content.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return screen;
    }

    /** The page view of a live page of the photo screen. */
    static View page(Gallery117938_Content screen, int position) {
        return screen.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    static List<ImageView> thumbnails(View view) {
        List<ImageView> found = new ArrayList<>();
        if (view.getId() == R.id.thumbnail) {
            found.add((ImageView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(thumbnails(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** The grid's item view at that position. */
    static View gridItem(Gallery117938 grid, int position) {
        return (View) thumbnails(grid.getWindow().getDecorView()).get(position).getParent();
    }

    /** Long-presses the view and returns the context menu that opens. */
    static AlertDialog longPress(View view) {
        view.performLongClick();
        shadowOf(getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Long-presses the view and chooses the context menu's item at that position. */
    static void chooseFromContextMenu(View view, int item) {
        shadowOf(longPress(view)).clickOnItem(item);
        shadowOf(getMainLooper()).idle();
    }

    static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    static byte[] asset(String file) throws IOException {
        return read(RuntimeEnvironment.getApplication().getAssets().open(FOLDER + file));
    }
}
