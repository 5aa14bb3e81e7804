/*
 * Tests photo sharing through the app's own content provider. Both the grid's context menu and the
 * photo screen's share item must start a chooser that wraps an ACTION_SEND intent. The stream URI
 * of that intent, opened through the resolver, must give back exactly the bytes of the bundled
 * asset. A third test queries the provider directly for a present and a missing file, checking the
 * OpenableColumns row and the FileNotFoundException on open.
 */
package com.mivorio.dev689035.app717134;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Authority prefix for provider URIs; the tests append Screens.FOLDER and a file name to it.
     */
    private static final String PROVIDER = "content://com.mivorio.dev689035.app717134.provider.FileAssetProvider/";

    /**
     * Opens the stream URIs taken from the sharing intents and queries the provider, so each
     * assertion reads through the provider's own code.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void sharesAGridPhotoThroughTheProvider() throws Exception {
        Gallery117938 grid = Screens.photoIndex();
        // Grid item 1 with context-menu choice 1 must share green.jpg, as the byte comparison
        // checks.
        Screens.chooseFromContextMenu(Screens.gridItem(grid, 1), 1);

        assertArrayEquals(Screens.asset("green.jpg"), Screens.read(resolver.openInputStream(sharedStream(grid))));
    }

    @Test
    public void sharesTheCurrentPhotoFromThePhotoScreen() throws Exception {
        // index_position 3 opens the photo screen on the fourth photo, which must be amber.jpg.
        Gallery117938_Content screen = Screens.photoScreen(new Intent().putExtra("index_position", 3));
        shadowOf(screen).clickMenuItem(R.id.share);

        assertArrayEquals(Screens.asset("amber.jpg"), Screens.read(resolver.openInputStream(sharedStream(screen))));
    }

    @Test
    public void providerDescribesAssetsAndRefusesMissingOnes() throws Exception {
        try (Cursor cursor = resolver.query(Uri.parse(PROVIDER + Screens.FOLDER + "blue.jpg"), null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("blue.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(Screens.asset("blue.jpg").length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        }

        Uri missing = Uri.parse(PROVIDER + Screens.FOLDER + "missing.jpg");
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // A missing file still yields a row, but it has no SIZE column, so getColumnIndex
            // gives -1.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
        FileNotFoundException refused = assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(missing));
        // The message must be "Unable to open " followed by the full missing URI.
        assertEquals("Unable to open " + missing, refused.getMessage());
    }

    /**
     * Consumes the next started activity, which must be a chooser wrapping an ACTION_SEND intent,
     * and returns that intent's EXTRA_STREAM; each call reads a new recorded intent.
     */
    private static Uri sharedStream(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }
}
