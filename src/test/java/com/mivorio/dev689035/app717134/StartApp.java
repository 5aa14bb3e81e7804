/*
 * Opens the photo index through Screens.photoIndex. It then prints the activity's class name and
 * title, the number of thumbnail views that hold a drawable, and every visible non-empty text,
 * found by walking the view tree recursively from the decor view.
 */
package com.mivorio.dev689035.app717134;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric, its host here: the manifest's MAIN/LAUNCHER activity is created
 * and resumed, and what its screen shows is printed. It asserts nothing; see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * A field rather than a return value, so every level of the recursive walk adds to the same
     * count.
     */
    private int thumbnails;

    @Test
    public void start() throws Exception {
        Activity activity = Screens.photoIndex();

        System.out.println("Screen: " + activity.getClass().getSimpleName() + ", title \"" + activity.getTitle() + "\"");
        StringBuilder texts = new StringBuilder();
        walk(activity.getWindow().getDecorView(), texts);
        System.out.println("Thumbnails showing their photo: " + thumbnails);
        System.out.println("Texts:" + texts);
    }

    private void walk(View view, StringBuilder texts) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole and none of its thumbnails or texts are counted.
        if (!view.isShown()) {
            return;
        }
        // The cast relies on every view with the thumbnail id being an ImageView; one without a
        // drawable is not counted.
        if (view.getId() == R.id.thumbnail && ((ImageView) view).getDrawable() != null) {
            thumbnails++;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                walk(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
